/*
 * Holds the SDK's shared configuration: string keys, mutable static slots for game and channel
 * values, screen defaults, folder and file names for hot-fix patches, request type codes and the
 * hot-update endpoint. The endpoint is built during class initialization. getUCApi picks a base
 * URL, and HOT_FIX_URL extends it, so both are fixed once the class loads.
 */
package com.pelrovia.supersdk.constants;

import com.ylwl.fixpatch.AntilazyLoad;
import com.pelrovia.supersdk.model.params.ScreenType;

import java.io.File;

/**
 * SDK一些常量类
 */
public class YDSuperConstants {
    public static final String APPVERSION_KEY = "AppVersion";
    public static final String GAME_ID_KEY = "GameId";
    public static final String PID_KEY = "Pid";
    public static final String PKEY_KEY = "PKey";
    public static final String NEXT_CHANNEL_KEY = "ChannelKey";
    public static final String DEEP_CHANNEL_KEY = "DeepChannel";
    public static final String SCREEN_TYPE_KEY = "ScreenType";
    public static final String FULL_SCREEN_KEY = "FullScreen";
    public static final String GAME_NAME_KEY = "GameName";
    public static final String INTRODUCTION_KEY = "Introduction";
    public static final String SOURCE_ID_KEY = "SourceId";
    public static final String PARAM_KEY = "Param";
    public static final String OTHER_KEY = "Other";
    public static final String SWITCH_KEY = "Switch";

    /**
     * These fields are non-final and have no initializer, so each reads null until code assigns
     * it.
     */
    public static String APPVERSION;
    public static String GAME_ID;
    public static String PID;
    public static String PKEY;
    public static String NEXT_CHANNEL;
    public static String DEEP_CHANNEL;
    /**
     * Landscape and full screen.
     */
    public static int SCREEN_TYPE= ScreenType.SCREEN_LAND;
    public static boolean FULL_SCREEN=true;
    public static String GAME_NAME;
    public static String INTRODUCTION;
    public static String SOURCE_ID;
    /**
     * 透传的自定义参数
     */
    public static String PARAM="";
    public static String OTHER;

    public static String YL_FOLDER_PATH = "YDMergeSDK";
    public static String YL_FIX_PATH = "YLFixPatch";
    /**
     * Computed once at class initialization from the two fields above, so reassigning
     * YL_FOLDER_PATH or YL_FIX_PATH later does not change it. With a '/' separator it is
     * "YDMergeSDK/YLFixPatch".
     */
    public static String YL_FIX_DIR = YL_FOLDER_PATH+File.separator+ YL_FIX_PATH;
    public static String YL_FIX_ZIP_NAME = "YLFixPackage.zip";
    public static String YL_RES_NAME="YLResApk.apk";
    public static String YL_FIX_NAME = "YLFixPatch.apk";
    public static String YL_LOG_PATH = "Log";

    /**
     * Holds the four-character text "null", not a null reference, until reassigned.
     */
    public static String PACKAGE_NAME="null";


    //用户身份验证类型
    public static final int TYPE_AUTH=1;        //用户身份验证
    public static final int TYPE_LOGIN=2;       //用户上下线
    public static final int TYPE_PAY=3;         //支付相关上传
    public static final int TYPE_GET_INFO=4;    //获取用户相关信息
    public static final int TYPE_APPLIFE=5;     //从广告过来的
    public static final int TYPE_OTHER=6;       //除此之外，若有新规则则添加至此之后

    /**
     * Selectors tested by getUCApi's switch.
     */
    public static final int CONFIG_TYPE_OUT=1;  //外网config配置
    public static final int CONFIG_TYPE_IN=2;   //内网config配置

    public YDSuperConstants() {
        // 防止类被预校验打上 CLASS_ISPREVERIFIED 标记
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * The switch is on the constant CONFIG_TYPE_OUT, so the first case always matches and the
     * result is BASE_URL_UCAPI_OUT; the other branches are never reached.
     */
    private static final String getUCApi(){
        String baseUrl;
        switch (CONFIG_TYPE_OUT){
            case CONFIG_TYPE_OUT:
                baseUrl=BASE_URL_UCAPI_OUT;
                break;
            case CONFIG_TYPE_IN:
                baseUrl=BASE_URL_UCAPI_IN;
                break;
            default:
                baseUrl=BASE_URL_UCAPI_OUT;
                break;
        }
        return baseUrl;
    }



    /**
     * These are compile-time constants, so getUCApi sees their values even though they are
     * declared below it.
     */
    public static final String BASE_URL_UCAPI_OUT="https://ucapi.sdk-vendor.example/";
    public static final String BASE_URL_UCAPI_IN="http://siteucapi.sdk-vendor.example/";
    public static final String BASE_URL_UCAPI=getUCApi();
    /**
     * 热更新接口地址
     */
    public static String HOT_FIX_URL= BASE_URL_UCAPI+"Apiv2/hotUpdata";

}
