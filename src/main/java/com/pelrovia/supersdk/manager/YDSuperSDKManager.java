/*
 * Central singleton of the SDK. init stores the host activity and its application context, builds
 * the component map, loads yd_game_config.json into developInfo, copies values into
 * YDSuperConstants, applies caller overrides, and then initializes each component singleton. The
 * config getters read developInfo and load it on demand when init has not run. APK channel values
 * are read through Utils and cached in three fields. A missing key gives a default ("", true or
 * ScreenType.SCREEN_LAND), and the channel getters give "0".
 */
package com.pelrovia.supersdk.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.components.YDAppLife;
import com.pelrovia.supersdk.components.YDAuth;
import com.pelrovia.supersdk.components.YDGetInfo;
import com.pelrovia.supersdk.components.YDLogin;
import com.pelrovia.supersdk.components.YDOther;
import com.pelrovia.supersdk.components.YDPay;
import com.pelrovia.supersdk.constants.YDSuperConstants;
import com.pelrovia.supersdk.model.SDKConfigData;
import com.pelrovia.supersdk.model.params.ScreenType;
import com.pelrovia.supersdk.utils.LogUtil;
import com.pelrovia.supersdk.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class YDSuperSDKManager {
    /**
     * Bound to the main looper in the constructor, so it is non-null from construction on.
     */
    public Handler mainThreadHandler;

    private YDSuperSDKManager() {
        // 引用补丁类，防止类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 传入的Activity
     */
    private Activity context;
    /**
     * 从 APK 渠道信息中读取
     */
    private String introduction;
    /**
     * 从 APK 渠道信息中读取
     */
    private String sourceid;
    /**
     * 从 APK 渠道信息中读取
     */
    private String other;
    /**
     * 开发者信息
     */
    private SDKConfigData developInfo;
    /**
     * 传入的Activity.getApplicationContext()
     */
    private Context mContext;


    private static YDSuperSDKManager instance;

    /**
     * 获取SuperSDK的实例
     */
    public static YDSuperSDKManager getInstance() {
        if (instance == null) {
            instance = new YDSuperSDKManager();
        }

        return instance;
    }

    /**
     * SDK初始化
     *
     * @param map 覆盖配置文件的参数
     */
    public void init(final Activity context, HashMap<String, String> map) {
        // The activity is stored before ComponentFactory is used, because both of its asset
        // readers get assets through getContext().
        this.context = context;
        this.mContext = context.getApplicationContext();
        // Any exception stops the remaining steps. For example, if YDLogin init throws, then
        // YDPay, YDGetInfo, YDAppLife and YDOther are not initialized, and the error is only
        // logged.
        try {
            ComponentFactory.getInstance().init();
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
            // Runs before overrideConfigData, so YDSuperConstants.PID and PKEY keep the file
            // values even when the map overrides Pid or PKey. getPid() and getPKey() return the
            // overridden values.
            initConStantsData(context, developInfo);
            overrideConfigData(map);
            YDAuth.getInstance().init();
            YDLogin.getInstance().init();
            YDPay.getInstance().init();
            YDGetInfo.getInstance().init();
            YDAppLife.getInstance().init();
            YDOther.getInstance().init();
        } catch (Exception exception) {
            LogUtil.e("YDSuperSDKManager.init: " + exception.getMessage());
            exception.printStackTrace();
        }
    }

    private void initConStantsData(Context context, SDKConfigData developInfo) {
        // With no context, PACKAGE_NAME becomes the four-letter text "null", not a null reference.
        YDSuperConstants.PACKAGE_NAME = context != null ?
                context.getPackageName() : "null";
        if (developInfo != null) {
            YDSuperConstants.PID = developInfo.getString("Pid");
            YDSuperConstants.PKEY = developInfo.getString("PKey");

        }

    }

    /**
     * 用传入的参数覆盖开发者配置信息中的同名项
     */
    private void overrideConfigData(HashMap<String, String> sdkParams) {
        // A null or empty map leaves the file configuration untouched. Only the eleven keys
        // checked below are copied and all others are ignored: for example,
        // {"GameId":"42","Foo":"x"} replaces GameId and drops Foo.
        if (sdkParams == null || sdkParams.size() == 0) {
            return;
        }
        if (sdkParams.containsKey("GameName")) {
            // developInfo is non-null here because getSDKConfigData never returns null. Each key
            // is removed and then put again with the caller's value.
            developInfo.remove("GameName");
            developInfo.put("GameName", sdkParams.get("GameName"));
        }
        if (sdkParams.containsKey("GameId")) {
            developInfo.remove("GameId");
            developInfo.put("GameId", sdkParams.get("GameId"));
        }
        if (sdkParams.containsKey("Param")) {
            developInfo.remove("Param");
            developInfo.put("Param", sdkParams.get("Param"));
        }
        if (sdkParams.containsKey("FullScreen")) {
            developInfo.remove("FullScreen");
            developInfo.put("FullScreen", sdkParams.get("FullScreen"));
        }
        if (sdkParams.containsKey("Switch")) {
            developInfo.remove("Switch");
            developInfo.put("Switch", sdkParams.get("Switch"));
        }
        if (sdkParams.containsKey("ScreenType")) {
            developInfo.remove("ScreenType");
            developInfo.put("ScreenType", sdkParams.get("ScreenType"));
        }
        if (sdkParams.containsKey("AppVersion")) {
            developInfo.remove("AppVersion");
            developInfo.put("AppVersion", sdkParams.get("AppVersion"));
        }
        if (sdkParams.containsKey("Pid")) {
            developInfo.remove("Pid");
            developInfo.put("Pid", sdkParams.get("Pid"));
        }
        if (sdkParams.containsKey("PKey")) {
            developInfo.remove("PKey");
            developInfo.put("PKey", sdkParams.get("PKey"));
        }
        if (sdkParams.containsKey("DeepChannel")) {
            developInfo.remove("DeepChannel");
            developInfo.put("DeepChannel", sdkParams.get("DeepChannel"));
        }
        if (sdkParams.containsKey("ChannelKey")) {
            developInfo.remove("ChannelKey");
            developInfo.put("ChannelKey", sdkParams.get("ChannelKey"));
        }
    }

    /**
     * 获取主Activity
     */
    public Activity getContext() {
        // Returns the activity passed to init, not the application context, and null before init.
        return context;
    }

    /**
     * 在主线程中执行
     */
    public void runOnMainThread(Runnable runnable) {
        // post() queues the runnable even when called on the main thread, so it runs after the
        // current message finishes, not immediately. The activity fallback is reached only if the
        // handler has been set to null.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * 获取开发者信息
     */
    public SDKConfigData getSDKParams() {
        // May be null before init, unlike the getters below, which load the file on demand.
        return developInfo;
    }

    /**
     * 获取二次渠道标识
     */
    public String getDeepChannel() {
        // If called before init, this loads with no activity, so getSDKConfigData returns an empty
        // config. That empty object is cached and not reloaded until init replaces developInfo, so
        // every key reads as absent until then.
        if (developInfo == null) {
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
        }

        return developInfo != null && developInfo.contains("DeepChannel") ?
                developInfo.getString("DeepChannel") : "";
    }

    /**
     * 获取下一个渠道的标识
     */
    public String getNextChannel() {
        if (developInfo == null) {
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
        }

        return developInfo != null && developInfo.contains("ChannelKey") ?
                developInfo.getString("ChannelKey") : "";
    }

    /**
     * 从 APK 渠道信息中读取，缺省为 "0"
     */
    public String getIntroduction() {
        // Before init there is no application context, so "0" is returned without reading the APK.
        if (mContext == null) {
            return "0";
        }
        // An empty cache triggers one read that refreshes introduction, sourceid and other
        // together. If the APK holds no value, the read repeats on every call.
        if (TextUtils.isEmpty(introduction)) {
            Map<String, String> channelFromApk = Utils.getChannelFromApk(mContext);
            introduction = channelFromApk.get("introduction");
            sourceid = channelFromApk.get("sourceid");
            other = channelFromApk.get("other");
        }
        if (TextUtils.isEmpty(introduction)) {
            return "0";
        }
        return introduction;
    }

    /**
     * 从 APK 渠道信息中读取，缺省为 "0"
     */
    public String getSourceId() {
        if (mContext == null) {
            return "0";
        }
        // Same refresh as getIntroduction: one APK read updates all three cached channel fields.
        if (TextUtils.isEmpty(sourceid)) {
            Map<String, String> channelFromApk = Utils.getChannelFromApk(mContext);
            introduction = channelFromApk.get("introduction");
            sourceid = channelFromApk.get("sourceid");
            other = channelFromApk.get("other");
        }

        if (TextUtils.isEmpty(sourceid)) {
            return "0";
        }
        return sourceid;
    }

    /**
     * 从 APK 渠道信息中读取，缺省为 "0"
     */
    public String getOther() {
        if (mContext == null) {
            return "0";
        }
        if (TextUtils.isEmpty(other)) {
            Map<String, String> channelFromApk = Utils.getChannelFromApk(mContext);
            introduction = channelFromApk.get("introduction");
            sourceid = channelFromApk.get("sourceid");
            other = channelFromApk.get("other");
        }
        if (TextUtils.isEmpty(other)) {
            return "0";
        }
        return other;
    }

    public String getGameName() {
        if (developInfo == null) {
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
        }
        return developInfo != null && developInfo.contains("GameName") ?
                developInfo.getString("GameName") : "";
    }

    public String getGameId() {
        if (developInfo == null) {
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
        }
        return developInfo != null && developInfo.contains("GameId") ?
                developInfo.getString("GameId") : "";
    }

    public String getPid() {
        if (developInfo == null) {
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
        }
        return developInfo != null && developInfo.contains("Pid") ?
                developInfo.getString("Pid") : "";
    }

    public String getPKey() {
        if (developInfo == null) {
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
        }
        return developInfo != null && developInfo.contains("PKey") ?
                developInfo.getString("PKey") : "";
    }

    public String getAppVersion() {
        if (developInfo == null) {
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
        }
        return developInfo != null && developInfo.contains("AppVersion") ?
                developInfo.getString("AppVersion") : "";
    }

    public int getScreenType() {
        // Used when the key is missing or its value fails to parse. For example, "land" throws
        // NumberFormatException, which the empty catch swallows, leaving SCREEN_LAND.
        int mScreenType = ScreenType.SCREEN_LAND;
        try {
            if (developInfo == null) {
                developInfo = ComponentFactory.getInstance().getSDKConfigData();
            }
            if (developInfo != null && developInfo.contains("ScreenType")) {
                mScreenType = Integer.parseInt(developInfo.getString("ScreenType"));
            }
        } catch (Exception e) {
        }
        return mScreenType;
    }

    public boolean getFullScreen() {
        // Stays true only when the key is missing. Boolean.parseBoolean returns true only for
        // "true" in any letter case, so "1" or "yes" gives false.
        boolean mFullScreen = true;
        try {
            if (developInfo == null) {
                developInfo = ComponentFactory.getInstance().getSDKConfigData();
            }
            if (developInfo != null && developInfo.contains("FullScreen")) {
                mFullScreen = Boolean.parseBoolean(developInfo.getString("FullScreen"));
            }
        } catch (Exception e) {
        }
        return mFullScreen;
    }

    public boolean getAccountSwitch() {
        // Same rules as getFullScreen, for the "Switch" key: absent means true, and any text other
        // than "true" (ignoring case) means false.
        boolean mSwitch = true;
        try {
            if (developInfo == null) {
                developInfo = ComponentFactory.getInstance().getSDKConfigData();
            }
            if (developInfo != null && developInfo.contains("Switch")) {
                mSwitch = Boolean.parseBoolean(developInfo.getString("Switch"));
            }
        } catch (Exception e) {
        }
        return mSwitch;
    }

    /**
     * Returns "" when the key is absent, after loading the file on demand like the other getters.
     */
    public String getParam() {
        if (developInfo == null) {
            developInfo = ComponentFactory.getInstance().getSDKConfigData();
        }
        return developInfo != null && developInfo.contains("Param") ?
                developInfo.getString("Param") : "";
    }
}
