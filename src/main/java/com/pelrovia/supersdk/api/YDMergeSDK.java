/*
 * Static facade over the SDK's singleton components. Account, payment, role and exit calls are
 * forwarded to YDAuth, YDLogin, YDPay, YDGetInfo and YDOther. Activity lifecycle events go to
 * YDAppLife, and YDFloatViewManager shows or removes floating views on resume and pause. The
 * channel and game getters read from YDSuperSDKManager, and auth is the only method here that
 * passes the game parameters to its init. The application hooks come last: appAttachBaseContext
 * decides from a bundled assets properties file whether to initialise DroidFix and install a
 * stored patch, and the two path getters rebuild patch locations from the same stored
 * "patch_path_now" key.
 */
package com.pelrovia.supersdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ylwl.fixcore.DroidFix;
import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.callback.YDAuthCallBack;
import com.pelrovia.supersdk.callback.YDExitCallBack;
import com.pelrovia.supersdk.callback.YDLoginCallBack;
import com.pelrovia.supersdk.callback.YDLogoutCallBack;
import com.pelrovia.supersdk.callback.YDPayCallBack;
import com.pelrovia.supersdk.components.YDAppLife;
import com.pelrovia.supersdk.components.YDAuth;
import com.pelrovia.supersdk.components.YDGetInfo;
import com.pelrovia.supersdk.components.YDLogin;
import com.pelrovia.supersdk.components.YDOther;
import com.pelrovia.supersdk.components.YDPay;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.manager.YDFloatViewManager;
import com.pelrovia.supersdk.manager.YDSuperSDKManager;
import com.pelrovia.supersdk.model.params.PayParams;
import com.pelrovia.supersdk.utils.LogUtil;
import com.pelrovia.supersdk.utils.StatusHelper;
import com.pelrovia.supersdk.utils.YLFixSharedPreferences;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * SDK入口
 */
public class YDMergeSDK {

    public YDMergeSDK() {
        // Never runs; references the hotfix class so it is not preverified away
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * 初始化游戏信息
     *
     * @param act
     * @param yDGameIfno 游戏参数信息
     * @param callback   授权回调
     */
    public static void auth(Activity act,
                            HashMap<String, String> yDGameIfno, YDAuthCallBack
                                    callback) {
        // Clears the "pay_interface_status" flag to false on every auth, before initialisation, so
        // it never carries over from an earlier session.
        StatusHelper.getInstance(act).saveBooleanKey("pay_interface_status", false);
        // The manager is initialised with the game parameters before YDAuth.auth runs, so
        // authorisation starts only after the manager has received them.
        YDSuperSDKManager.getInstance().init(act, yDGameIfno);
        YDAuth.getInstance().auth(act, callback);
    }

    /**
     * 登录账号管理中心 (没有账号会提示注册)
     *
     * @param act
     * @param loginCallBack 登录回调结果
     */
    public static void login(Activity act, YDLoginCallBack loginCallBack) {
        YDLogin.getInstance().Login(act, loginCallBack);
    }

    /**
     * 默认账号登录 (当前为空实现)
     *
     * @param act
     * @param loginCallBack 登录回调结果
     */
    public static void loginDefault(Activity act, YDLoginCallBack loginCallBack) {
    }

    /**
     * SDK支付方法
     *
     * @param act          必填: Activity上下文
     * @param productParam 必填: 支付参数对象
     * @param payCallBack  必填: 支付回调结果
     */
    public static void pay(Activity act, PayParams productParam,
                           YDPayCallBack payCallBack) {
        YDPay.getInstance().Pay(act, productParam, payCallBack);
    }

    /**
     * 提交用户角色游戏信息
     *
     * @param context   Activity上下文
     * @param serverId   区服ID
     * @param serverName 区服名称
     * @param roleId     角色ID
     * @param roleName   角色名称
     * @param roleLevel  角色等级
     */
    public static void setUserGameRole(Context context, String serverId,
                                       String serverName, String roleId, String roleName,
                                       int roleLevel) {
        YDGetInfo.getInstance().setUserGameRole(context, serverId, serverName, roleId, roleName, roleLevel);
    }

    /**
     * 获取用户是否已经登录
     */
    public static boolean isLogin() {
        return YDLogin.getInstance().isLogin();
    }

    /**
     * 获取用户是否已经验证通过
     */
    public static boolean isAuth() {
        return YDAuth.getInstance().isAuthed();
    }

    /**
     * 登出账号管理中心
     */
    public static void logoutAccount() {
        YDLogin.getInstance().logoutAccount();
    }

    /**
     * 作用: 注册登出账号的回调监听
     *
     * @param listener 登出回调结果
     */
    public static void registerLogoutCallBack(YDLogoutCallBack listener) {
        YDLogin.getInstance().registerLogoutCallBack(listener);
    }

    public static void onCreate(Activity activity) {
        YDAppLife.getInstance().onCreate(activity);
    }

    public static void onResume(Activity activity) {
        // The current floating window is shown before YDAppLife gets the resume, and onPause
        // removes every floating view, so overlays exist only while an activity is in the
        // foreground.
        YDFloatViewManager.getInstance().showCurrentFloatWindow(activity);
        YDAppLife.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        YDFloatViewManager.getInstance().releaseAllViews();
        YDAppLife.getInstance().onPause(activity);
    }

    public static void onStop(Activity activity) {
        YDAppLife.getInstance().onStop(activity);
    }

    public static void onRestart(Activity activity) {
        YDAppLife.getInstance().onRestart(activity);
    }

    public static void onStart(Activity activity) {
        YDAppLife.getInstance().onStart(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        YDAppLife.getInstance().onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        YDAppLife.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onDestroy(Activity activity) {
        YDAppLife.getInstance().onDestroy(activity);
    }

    public static void exit(Context context, YDExitCallBack exitCallBack) {
        YDOther.getInstance().exit(context, exitCallBack);
    }

    public static String getUserName() {
        return YDOther.getInstance().getUserName();
    }

    public static String getGameId() {
        return YDOther.getInstance().getGameId();
    }

    public static String getToken() {
        return YDOther.getInstance().getToken();
    }

    public static String getDeepChannel() {
        return YDSuperSDKManager.getInstance().getDeepChannel();
    }

    public static String getNextChannel() {
        return YDSuperSDKManager.getInstance().getNextChannel();
    }

    public static String getGameName() {
        return YDSuperSDKManager.getInstance().getGameName();
    }

    public static String getPId() {
        return YDSuperSDKManager.getInstance().getPid();
    }

    public static String getPKey() {
        return YDSuperSDKManager.getInstance().getPKey();
    }

    public static String getAppVersion() {
        return YDSuperSDKManager.getInstance().getAppVersion();
    }

    public static int getScreenType() {
        return YDSuperSDKManager.getInstance().getScreenType();
    }

    public static boolean getFullScreen() {
        return YDSuperSDKManager.getInstance().getFullScreen();
    }

    public static boolean getAccountSwitch() {
        return YDSuperSDKManager.getInstance().getAccountSwitch();
    }

    public static String getIntroduction() {
        return YDSuperSDKManager.getInstance().getIntroduction();
    }

    public static String getSourceId() {
        return YDSuperSDKManager.getInstance().getSourceId();
    }

    public static String getOther() {
        return YDSuperSDKManager.getInstance().getOther();
    }

    public static String getParam() {
        return YDSuperSDKManager.getInstance().getParam();
    }

    public static String getUSuperSDKVersion() {
        // Fixed literal, unlike getUSDKVersion, which asks YDOther.
        return "1.1";
    }

    public static String getUSDKVersion() {
        return YDOther.getInstance().getFixSDKVersion();
    }

    public static String getSuperSDKVersion() {
        // Same fixed literal as getUSuperSDKVersion, not read from YDOther like getSDKVersion.
        return "1.1";
    }

    public static String getSDKVersion() {
        return YDOther.getInstance().getSDKVersion();
    }

    public static void runOnMainThread(Runnable runnable) {
        YDSuperSDKManager.getInstance().runOnMainThread(runnable);
    }

    public static void appAttachBaseContext(Context context) {

        /*Fix*/

        boolean fixStatus;

        // Try-with-resources closes the asset stream. Any failure falls into the catch and turns
        // the flag on: a missing file, or a missing "HotFix" key (prop.get returns null and
        // toString throws). parseBoolean accepts only "true" in any case, so "HotFix=yes" gives
        // false.
        try (InputStream in = context.getResources().getAssets().open("YLBackDoor.ini")) {
            Properties prop = new Properties();
            prop.load(in);
            fixStatus = Boolean.parseBoolean(prop.get("HotFix").toString());
        }catch (Exception error){
            LogUtil.e(error.getMessage());
            fixStatus = true;
        }

        // When the flag is false, DroidFix is never initialised and no stored patch is installed.
        if(fixStatus){
            // DroidFix.init runs before any installPatch call in this method.
            DroidFix.init(context);

            // If the stored "patch_version_build" marker is anything other than "1", this launch
            // stores "1" and deletes the patch path and status keys. No patch is installed on that
            // launch, so an older stored patch path is dropped.
            if (!YLFixSharedPreferences.getInstance(context).loadKey("patch_version_build").equals("1")){
                /*清空数据*/YLFixSharedPreferences.getInstance(context.getApplicationContext()).saveKey("patch_version_build","1");
                /*News*/ YLFixSharedPreferences.getInstance(context).removeKey("patch_path_now");
                /*News*/ YLFixSharedPreferences.getInstance(context).removeKey("patch_path_updata_status");
                /*Old*/ YLFixSharedPreferences.getInstance(context).removeKey("patch_version_super_updata");
                /*Old*/ YLFixSharedPreferences.getInstance(context).removeKey("patch_version_sdk_updata");
            }else {

                // Stores the same marker again, so the key stays "1" after every later launch.
                YLFixSharedPreferences.getInstance(context.getApplicationContext()).saveKey("patch_version_build","1");

                String patchPath = YLFixSharedPreferences.getInstance(context).loadKey("patch_path_now");
                // The File is built before the emptiness check. It is used only when patchPath is
                // non-empty and the file exists.
                File filePatch = new File(patchPath + File.separator + YDSuperConstants.YL_FIX_NAME);

                if (!TextUtils.isEmpty(patchPath)) {
                    if (filePatch.exists()) {
                        DroidFix.installPatch(context, filePatch);
                    }
                }
            }
        }
    }

    /**
     * The context is not used; only YDOther.application is called.
     */
    public static void appOnCreate(Context context){
        YDOther.getInstance().application();
    }

    /**
     * Returns null when no patch path is stored. Otherwise it returns path + separator +
     * YL_FIX_NAME without checking that the file exists, unlike getFixResDir.
     */
    public static String getFixPatchDir(Context context) {

        String path = YLFixSharedPreferences.getInstance(context).loadKey("patch_path_now");

        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            return path + File.separator + YDSuperConstants.YL_FIX_NAME;
        }
    }

    /**
     * Returns the resource path only when the file exists and the stored status equals "3". With
     * the file present and status "2", or with status "3" and no file, it returns null. Using
     * "3".equals avoids a null status throwing.
     */
    public static String getFixResDir(Context context) {

        String path = YLFixSharedPreferences.getInstance(context).loadKey("patch_path_now");
        String status = YLFixSharedPreferences.getInstance(context).loadKey("patch_path_updata_status");

        if (TextUtils.isEmpty(path)) {
            return null;
        } else {
            if (new File(path + File.separator + YDSuperConstants.YL_RES_NAME).exists()
                    && "3".equals(status)) {
                return path + File.separator + YDSuperConstants.YL_RES_NAME;
            } else {
                return null;
            }
        }
    }
}
