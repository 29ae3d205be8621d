/*
 * Static entry point for a game SDK. authorization must run first: it starts crash handling,
 * copies a resource package into app files, sets up the image loader, migrates stored accounts and
 * copies the caller's settings into YLSYSContants. Only when no exception occurs does it set
 * isInited, register the home-key receiver and report success. login refuses to run until isInited
 * is true, and pay needs a logged-in user before it creates an order through
 * DeepCreateOrderControl and opens the pay screen. Callbacks passed in are stored in the
 * CallBackManager singleton and read back from it when results arrive.
 */
package com.solvolix.deep19196.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.L;
import com.solvolix.deep19196.base.BaseCrashHandler;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.AppInformation;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.bean.response.DeepCreateResponse;
import com.solvolix.deep19196.callback.AuthCallBack;
import com.solvolix.deep19196.callback.ExitCallBack;
import com.solvolix.deep19196.callback.LoginCallBack;
import com.solvolix.deep19196.callback.LogoutAccountCallBack;
import com.solvolix.deep19196.callback.PayCallBack;
import com.solvolix.deep19196.callback.RegisterCallBack;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.constant.FileConstants;
import com.solvolix.deep19196.constant.YLSYSContants;
import com.solvolix.deep19196.control.deep.DeepCreateOrderControl;
import com.solvolix.deep19196.control.deep.DeepSubmitRoleControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.database.YLAppSharedPreferences;
import com.solvolix.deep19196.database.old.OldUserInfoDao;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.manager.TipManager;
import com.solvolix.deep19196.manager.YLActivityManager;
import com.solvolix.deep19196.receiver.HomeListenerReceiver;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.DataTransformUtil;
import com.solvolix.deep19196.util.FileUtil;
import com.solvolix.deep19196.util.Md5Util;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class YLSYGame {

    public YLSYGame() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
    * 单例异常捕捉系统
            */
    private static void initCrashHandle(Context context) {

        BaseCrashHandler.getInstance().init(context);
    }

    /**
     * 异步加载图片工具初始化
     */
    private static void iniImageLoader(Context context) {
        // The shared ImageLoader is configured only once, so a repeated authorization leaves the
        // existing configuration and its logging setting in place.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(context);
            ImageLoader.getInstance().init(config);
            L.disableLogging();//设置关闭ImageLoader的LOG日志
        }
    }

    /**
     * 检测资源包
     */
    private static void initResourceApk(Context context, String apkPath) throws BaseYLException {
        // Every failure, including the missing-file case thrown inside the try, is caught and
        // rethrown as one BaseYLException with code 0. authorization turns that into onAuthFailed.
        try {
            // With no path given, the bundled asset is the source. An existing copy under the
            // files dir is kept only if its MD5 equals the fixed digest; otherwise it is deleted
            // and copied again.
            if (TextUtils.isEmpty(apkPath)) {
                String out = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_URI;
                File file = new File(out);
                if (file.exists()) {
                    //检查文件本次和之前是否一致
                    if (!Md5Util.getMd5ByFile(file).equals("010A7CA605C6150683DB9BB06557F17D")) {
                        file.delete();
                        FileUtil.assetFile2Out(context, FileConstants.YL_RES_NAME, out);
                    }
                } else {
                    FileUtil.assetFile2Out(context, FileConstants.YL_RES_NAME, out);
                }
            } else {
                File inputFile = new File(apkPath);
                // A caller path must name an existing regular file. The copy is refreshed only
                // when the MD5 of the source and of the existing copy differ, so an unchanged
                // package is not copied on each start.
                if (inputFile.isFile() && inputFile.exists()) {
                    String out = context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_URI;

                    File file = new File(out);

                    if (file.exists()) {
                        //检查文件本次和之前是否一致
                        if (!Md5Util.getMd5ByFile(inputFile).equals(Md5Util.getMd5ByFile(file))) {
                            file.delete();
                            FileUtil.inputFile2Out(context, apkPath, out);
                        }
                    } else {
                        FileUtil.inputFile2Out(context, apkPath, out);
                    }
                } else {
                    throw new BaseYLException(0, "游龙资源包初始化异常");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new BaseYLException(0, "游龙资源包初始化异常");
        }
    }


    /**
     * Moves accounts into UserInfoDao from the older YL_SDK database and from yx19196.txt on
     * external storage. Saving isMoveUserData as true at the end makes later calls skip the
     * database step, but the text-file step is checked on every call. Any exception is only
     * printed and skips the flag save, so the database step runs again on the next authorization.
     */
    private static void dataBaseMove(Context mContext) {
        try {
            boolean isMoveUserData = YLAppSharedPreferences.getInstance(mContext).loadBooleanKey(YLAppSharedPreferences.isMoveUserData, false);
            File yl_databases = new File(mContext.getDatabasePath("YL_SDK").getPath());
            if (yl_databases != null && yl_databases.exists() && !isMoveUserData) {
                OldUserInfoDao oldUserInfoDao = new OldUserInfoDao(mContext);
                ArrayList<UserInfo> userInfoList = (ArrayList<UserInfo>) oldUserInfoDao.getUserInfoList();
                if (userInfoList.size() > 0) {
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    for (UserInfo userInfo : userInfoList) {
                        userInfoDao.insert(userInfo);
                    }
                    userInfoDao.closeDataBase();
                }

                AppInformation appInformation = oldUserInfoDao.searchAPPInfo();
                // Channel values from the old store are saved only when its introduction is
                // non-empty. authorization reads these same three keys as its fallback.
                if (!TextUtils.isEmpty(appInformation.getIntroduction())) {
                    YLAppSharedPreferences.getInstance(mContext).saveKey("SOURCEID", appInformation.getSouceid());
                    YLAppSharedPreferences.getInstance(mContext).saveKey("INTRODUCTION", appInformation.getIntroduction());
                    YLAppSharedPreferences.getInstance(mContext).saveKey(YLAppSharedPreferences.OTHER, appInformation.getOther());
                }
                oldUserInfoDao.closeDataBase();
            }

            File yx19196 = new File(Environment.getExternalStorageDirectory(), "yx19196.txt");
            if (yx19196.exists()) {
                String yx_data_string = DataTransformUtil.readOldUserDataString();
                if (!TextUtils.isEmpty(yx_data_string)) {
                    JSONObject jsonObject = new JSONObject(yx_data_string);
                    UserInfo userInfo = new UserInfo();
                    // Both fields are cast to String. A missing key makes get throw JSONException,
                    // which ends the method before the flag is saved.
                    userInfo.setAccount((String) jsonObject.get("username"));
                    userInfo.setPassword((String) jsonObject.get("password"));
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    userInfoDao.insertOldData(userInfo);
                    userInfoDao.closeDataBase();
                }
            }
            YLAppSharedPreferences.getInstance(mContext).saveBooleanKey(YLAppSharedPreferences.isMoveUserData, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void initHomeListener(Context context) {
        // Registration happens only while getHomeListenerReceiver returns null. It uses the
        // application context, so the registration is not tied to the calling activity.
        if (HomeListenerReceiver.getHomeListenerReceiver() == null) {
            HomeListenerReceiver receiver = HomeListenerReceiver.getInstance();
            IntentFilter filter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
            context.getApplicationContext().registerReceiver(receiver, filter);
        }
    }

    public static boolean isLogin(){
        // Tests UserHelper.getUserInfo, while getUserInfo below is built from getDeepUserInfo.
        // logoutAccount clears both.
        return UserHelper.getUserInfo()!=null;
    }

    public static boolean isInited() {
        return isInited;
    }

    /**
     * Written only by authorization: true after every setup step passes, false on any exception.
     */
    private static boolean isInited = false;

    public static String getFixSDKVersion() {
        return "1.0";
    }


    public static String getSDKVersion() {
        return "1.0";
    }



    public static  UserInfo getUserInfo(){
        // Builds a new UserInfo from the deep user record on each call, or returns null when none
        // is stored.
        return UserHelper.getDeepUserInfo()==null?null:new UserInfo(UserHelper.getDeepUserInfo(),false);
    }

    public static  void registerLogoutCallBack(LogoutAccountCallBack callBack){
        CallBackManager.getInstance().setLogoutAccountCallBack(callBack);
    }



    public static void authorization(Context context,HashMap<String,String> authMessage, AuthCallBack authCallBack){
         // The callback is stored before any work so that both failure paths below can reach it
         // through CallBackManager.
         CallBackManager.getInstance().setAuthCallBack(authCallBack);
         try {

             // Keys are case-sensitive. A missing or non-numeric Screentype makes parseInt throw
             // NumberFormatException, which the generic catch turns into a failed authorization.
             // FullScreen and Switch are true only for the text "true" in any letter case, so a
             // missing key gives false.
             int Screentype=Integer.parseInt(authMessage.get("Screentype"));
             boolean isFull=Boolean.parseBoolean( authMessage.get("FullScreen"));
             boolean switchFunction=Boolean.valueOf(authMessage.get("Switch"));
             String Pid=authMessage.get("Pid");
             String pKey=authMessage.get("PKey");
             String version=authMessage.get("Version");
             String introduction=authMessage.get("Introduction");
             String sourceid=authMessage.get("SourceId");
             String other=authMessage.get("Other");
             String resApkPath=authMessage.get("ResApkPath");

             // Crash handling starts first so that the later steps run under it. A
             // resource-package failure throws before the image loader, the migration and every
             // YLSYSContants assignment.
             initCrashHandle(context);
             initResourceApk(context,resApkPath);
             iniImageLoader(context);
             dataBaseMove(context);
             YLSYSContants.PID = Pid;
             YLSYSContants.PKEY = pKey;
             YLSYSContants.FULL_SCREEN = isFull;
             YLSYSContants.SCREEN_TYPE = Screentype;
             YLSYSContants.SWITCH_FUNCTION = switchFunction;

             //App包名
             YLSYSContants.PACKAGE_NAME = context.getPackageName();

             //渠道号
             String localIntroduction = YLAppSharedPreferences.getInstance(context).loadKey("INTRODUCTION");
             String localOther = YLAppSharedPreferences.getInstance(context).loadKey(YLAppSharedPreferences.OTHER);
             String localSourceid = YLAppSharedPreferences.getInstance(context).loadKey("SOURCEID");
             // Caller channel values win unless introduction is empty or "0". In that case the
             // stored trio is used, but only when the stored introduction is itself non-empty and
             // not "0". Example: a caller introduction of "0" with a stored "12" gives
             // introduction "12" plus the stored other and sourceid; with a stored "0", the
             // caller's values stay.
             if (TextUtils.isEmpty(introduction)||introduction.equals("0")){
                 if (!TextUtils.isEmpty(localIntroduction)&&!localIntroduction.equals("0")){
                     introduction=localIntroduction;
                     other=localOther ;
                     sourceid=localSourceid;
                 }
             }

             // The chosen values are written back, so the next authorization can fall back on
             // them.
             YLAppSharedPreferences.getInstance(context).saveKey("SOURCEID",sourceid);
             YLAppSharedPreferences.getInstance(context).saveKey("INTRODUCTION",introduction);
             YLAppSharedPreferences.getInstance(context).saveKey(YLAppSharedPreferences.OTHER,other);
             YLSYSContants.INTRODUCTION=introduction;
             YLSYSContants.SOURCEID=sourceid;
             YLSYSContants.OTHER=other;



         }catch (BaseYLException e){
             // Both catches act the same way: they clear isInited, report onAuthFailed if a
             // callback is set, and return before the home listener is registered.
             e.printStackTrace();
             isInited = false;
             if(CallBackManager.getInstance().getAuthCallBack()!=null){
                 CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
             }
             return ;
         }catch (Exception e){
             e.printStackTrace();
             isInited=false;
             if(CallBackManager.getInstance().getAuthCallBack()!=null){
                 CallBackManager.getInstance().getAuthCallBack().onAuthFailed();
             }
             return ;
         }
         isInited=true;
         //注册Home键监听
          initHomeListener(context);
         if(CallBackManager.getInstance().getAuthCallBack()!=null){
             CallBackManager.getInstance().getAuthCallBack().onAuthSuccess();
         }

    }


    /**
    *   登录方法
     */

    public static void login(Activity activity,LoginCallBack loginCallBack, RegisterCallBack registerCallBack){
        // Without a prior successful authorization only a toast appears, and neither callback is
        // stored.
        if(isInited()){
            CallBackManager.getInstance().setLoginCallBack(loginCallBack);
            CallBackManager.getInstance().setRegisterCallBack(registerCallBack);
            // With no network the failure is reported at once through the callback just stored,
            // and UserHelper is not called.
            if(!CheckUtil.checkNetworkConnection(activity)){
                CallBackManager.getInstance().getLoginCallBack().onLoginFail();
            }else{
                // SWITCH_FUNCTION comes from the Switch key during authorization and selects
                // UserHelper.autoLogin over UserHelper.login.
                if(YLSYSContants.SWITCH_FUNCTION){
                    UserHelper.autoLogin(activity);
                }else{
                    UserHelper.login(activity);
                }
            }
        }else{
            ToastUtil.showToast("请联系客服：YLSY has not auth", activity);
        }
    }

    /**
     *
     * 支付函数
     *
     * @param mActivity  页面活动
     * @param mPayOrderInfo 支付信息
     * @param mPayCallBack 支付回调
     *
     *
     */

    public static void pay(final Activity mActivity, final PayOrderInfo mPayOrderInfo, final PayCallBack mPayCallBack){

        // Login is checked before the parameters. Neither early return stores the pay callback,
        // and the not-logged case calls no callback at all.
        if(!isLogin()){

            ToastUtil.showToast("请联系客服：YLSY has not logged", mActivity);
            return;
        }
        // A non-empty message from checkPayParamsVaild means the order data was rejected. It is
        // shown and reported as onPayCancel, not onPayFailed.
        String errorMsg = CheckUtil.checkPayParamsVaild(mPayOrderInfo);
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtil.showToast(errorMsg,mActivity);
            if (mPayCallBack!=null){
                mPayCallBack.onPayCancel();
            }
            return;
        }

        CallBackManager.getInstance().setPayCallBack(mPayCallBack);
        // The loading dialog opens before the order request starts. It is closed at the top of the
        // result handler, whatever the outcome.
        final Dialog dialog= DialogManager.getInstance().showLoadingDialog(mActivity, "正在跳转安全支付...");

        final DeepCreateOrderControl mDeepCreateOrderControl=new DeepCreateOrderControl(mActivity);

        mDeepCreateOrderControl.deepCreateOrder(mPayOrderInfo, new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int type, Object data) {
                DialogManager.getInstance().closeLoadingDialog();
                // Type 1 means the order was created and data is a DeepCreateResponse; any other
                // type carries a String message. On success the caller's PayOrderInfo is copied
                // and given the server order id and the current user name before going to the pay
                // screen, and no pay callback is called here.
                if (type==1){
                    DeepCreateResponse mDeepCreateResponse =(DeepCreateResponse)data;
                    PayOrderInfo payOrderInfo=new PayOrderInfo(mPayOrderInfo);
                    payOrderInfo.setOrder(mDeepCreateResponse.getOrderid());
                    payOrderInfo.setUserName(UserHelper.getUserInfo().getUserName());
                    TipManager.tipToPayCenterActivity(mActivity,payOrderInfo);
                }else{
                    String msg=(String)data;
                    // An empty message falls back to a generic retry text. Both branches report
                    // onPayFailed.
                    if (TextUtils.isEmpty(msg)){
                        ToastUtil.showToast(mActivity,"支付异常，请稍后重试！",Toast.LENGTH_SHORT);
                    }else{
                        ToastUtil.showToast(mActivity,msg,Toast.LENGTH_SHORT);
                    }
                    if (mPayCallBack!=null){
                        mPayCallBack.onPayFailed();
                    }
                }
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the loading dialog stops the order task and reports onPayCancel.
                mDeepCreateOrderControl.cancelTask();
                if (mPayCallBack!=null){
                    mPayCallBack.onPayCancel();
                }
            }
        });

    }

    public static void closeSdkFloatWindow(Activity activity){
        FloatWindowManager.getInstance().releaseAllViews();
    }

    public static void showSdkFloatWindow(Activity activity){
        // Shows the float window only when DialogManager reports that the after-landing dialog is
        // not showing.
        if (!DialogManager.getInstance().isAfterLandingShow()) {
            FloatWindowManager.getInstance().showCurrentFloatWindow(activity);
        }
    }


    public static void submitUserGameRole(Context mContext, String Areaid, String roleID, String nickName, String gameLevel, String areaName){
        // Passes area id, area name, nick name and level, in that order (not the parameter order),
        // with null as the last argument.
        new DeepSubmitRoleControl(mContext).submitRoleData(Areaid,areaName,nickName,gameLevel,null);
    }


    /**
     * 退出账号
     */
    public static void logoutAccount(){
        // With both user records cleared, isLogin returns false and getUserInfo returns null.
        // Activities, dialogs and float views are torn down before the logout callback, if one is
        // registered, is told.
        UserHelper.setUserInfo(null);
        UserHelper.setDeepUserInfo(null);
        YLActivityManager.getInstance().closeAllActivity();
        DialogManager.getInstance().closeAllDialog();
        FloatWindowManager.getInstance().releaseAllViews();
        if(CallBackManager.getInstance().getLogoutAccountCallBack()!=null) {
            CallBackManager.getInstance().getLogoutAccountCallBack().onLogout();
        }
    }



    /**
     * 游戏退出
     */
    public static void exit(Context context, ExitCallBack callBack){
         // Only stores the callback and shows the exit dialog. This method itself never calls the
         // callback.
         CallBackManager.getInstance().setExitCallBack(callBack);
         DialogManager.getInstance().showExitGameDialog(context);
    }





}
