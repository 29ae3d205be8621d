/*
 * Groups the integer codes the SDK passes around: request outcomes handed to callbacks, Handler
 * message codes sent from the download thread, and hot-fix update kinds.
 */
package com.pelrovia.supersdk.constants;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 返回执行状态的常量
 */
public class YDResponseConstants {
	/**
	 * 返回的状态码
	 */
	public static final int REQUEST_SUCCESS=1;
	/**
	 * UpdataPatchControl.onResponse checks only REQUEST_SUCCESS, so FAIL and CANCEL both leave it
	 * doing nothing.
	 */
	public static final int REQUEST_FAIL=2;
	public static final int REQUEST_CANCEL=3;

    /**
     * 线程间的交换message中code的值
     */
    public static final int STATUS_REFRESH_PROGRESS=1;
    public static final int STATUS_DOWNLOAD_COMPOLETE = 2;
    public static final int STATUS_UNZIP_COMPOLETE = 3;
    public static final int STATUS_INTERCEPT=4;         //手动中断
    public static final int STATUS_EXCEPTION=5;         //异常
    public static final int STATUS_HOT_FIX_SUCCESS=6;   //热修复成功

    /**
     * 热修复支持的状态
     */
    public static final int STATUS_FIX_UPDATA_DONE=0;       //没有更新
    /**
     * UpdataPatchControl starts a download for any parsed state other than STATUS_FIX_UPDATA_DONE
     * (0), so CLASS, RES and ALL all take the same path there.
     */
    public static final int STATUS_FIX_UPDATA_CLASS=1;      //更新dex
    public static final int STATUS_FIX_UPDATA_RES=2;        //更新资源文件
    public static final int STATUS_FIX_UPDATA_ALL=3;        //更新dex和资源文件

    public YDResponseConstants() {
        // 防止类被预校验打上 CLASS_ISPREVERIFIED 标记
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
