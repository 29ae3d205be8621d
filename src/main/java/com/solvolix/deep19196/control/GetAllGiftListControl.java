/*
 * Loads one page of the gift centre through a background call to RequestApi.getAllGiftList. There
 * is no onSuccess override here, so the result is handled by the inherited Request.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取礼包中心的一页（page 从 1 开始）：成功回调 1（GameGiftList），失败回调 2（提示信息）。
 */
public class GetAllGiftListControl extends BaseControl {

    public GetAllGiftListControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * page and pageSize pass through unchecked, so a page of 0 or a negative size reaches the
     * server as is.
     */
    public void getAllGiftList(final String userName, final int page, final int pageSize,
            ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.getAllGiftList(userName, page, pageSize);
            }
        });
    }
}
