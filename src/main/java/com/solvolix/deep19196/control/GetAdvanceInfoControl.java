/*
 * Fetches adverts of one type in a single background request. There is no onSuccess override here,
 * so the inherited Request decides what the callback gets from the RequestApi.getAdvanceInfo
 * result.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取广告（退出框）：成功回调 1（AdvertListResponse），失败回调 2（提示信息）。
 */
public class GetAdvanceInfoControl extends BaseControl {

    public GetAdvanceInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    /**
     * type is forwarded unchanged, with no check.
     */
    public void getAdvanceInfo(final String type, ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.getAdvanceInfo(type);
            }
        });
    }
}
