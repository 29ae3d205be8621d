/*
 * Claims one gift for a user with a background call to RequestApi.getGift. onSuccess narrows the
 * DataResponse to its data string, so the callback gets that text rather than the whole reply.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.DataResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 领取礼包：成功回调 1（激活码 String），失败回调 2（提示信息）。
 */
public class GetGiftControl extends BaseControl {

    public GetGiftControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void getGift(final String userName, final String giftId, ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.getGift(userName, giftId);
            }

            @Override
            protected Object onSuccess(Object obj) {
                // The cast assumes RequestApi.getGift returns a DataResponse, or it throws
                // ClassCastException. A null data value passes through as null.
                return ((DataResponse) obj).getData();
            }
        });
    }
}
