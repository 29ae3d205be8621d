package com.solvolix.deep19196.constant;

/**
 * SDK运行参数（由 YLSYGame.authorization 写入）和服务器地址。
 * 地址是可改的静态字段，运行和测试时可指向替身服务器。
 */
public class YLSYSContants {

    /** 服务器接口基础地址（以 "/" 结尾） */
    public static String BASE_URL = "https://ucapi.sdk-vendor.example/";

    /** 游戏中心首页（以 "/" 结尾，GameCenterDialog 会去掉最后一个字符再拼接 "?Token="） */
    public static String GAME_CENTER_URL = "https://ucapi.sdk-vendor.example/gamecenter/";

    /** 龙币充值页面 */
    public static String LB_PAY_URL = "https://ucapi.sdk-vendor.example/lbpay";

    /** 民生银行支付结果通知页面 */
    public static String CMBC_NOTIFY_ADD = "https://ucapi.sdk-vendor.example/cmbc/notify";

    /** 游戏ID */
    public static String PID;

    /** 游戏KEY */
    public static String PKEY;

    /** 游戏是否全屏 */
    public static boolean FULL_SCREEN = false;

    /** 屏幕方向类型 */
    public static int SCREEN_TYPE;

    /** 是否开启切换账号功能（开启时自动登录上次账号） */
    public static boolean SWITCH_FUNCTION = false;

    /** 游戏包名 */
    public static String PACKAGE_NAME;

    /** 渠道号 */
    public static String INTRODUCTION;

    /** 渠道来源ID */
    public static String SOURCEID;

    /** 渠道其他信息 */
    public static String OTHER;
}
