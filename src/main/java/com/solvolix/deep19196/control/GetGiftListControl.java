/*
 * Fetches the gifts a user has already claimed with one background RequestApi.getUserGiftList
 * call. onSuccess unwraps the UserGiftListResponse so the callback gets only its list.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.UserGiftListResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取用户已领取的礼包：成功回调 1（ArrayList<UserOwnGift>），失败回调 2（提示信息）。
 */
public class GetGiftListControl extends BaseControl {

    public GetGiftListControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void getGiftList(final String userName, ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.getUserGiftList(userName);
            }

            @Override
            protected Object onSuccess(Object obj) {
                // The list is null when the reply carries none, so callbacks should check it
                // before iterating. The cast throws ClassCastException if another type comes back.
                return ((UserGiftListResponse) obj).getData();
            }
        });
    }
}
