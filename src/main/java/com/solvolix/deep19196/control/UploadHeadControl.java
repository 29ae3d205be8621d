/*
 * Uploads a bitmap as the current user's avatar. The user name is fixed when uploadHead is called,
 * the upload runs in the background, and onSuccess reduces the reply to its data field, which is
 * what the callback receives.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.graphics.Bitmap;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.DataResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 上传当前用户的头像：成功回调 1（头像地址 String），失败提示并回调 2（提示信息）。
 */
public class UploadHeadControl extends BaseControl {

    public UploadHeadControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void uploadHead(final Bitmap head, ActionCallBack mActionCallBack) {
        // Read on the calling thread before the task starts, so a logged-in user is needed here
        // and a later account switch does not change whose avatar is sent.
        final String userName = UserHelper.getUserInfo().getUserName();
        startTask(new Request(mActionCallBack, true) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.uploadHead(userName, head);
            }

            @Override
            protected Object onSuccess(Object obj) {
                return ((DataResponse) obj).getData();
            }
        });
    }
}
