/*
 * Fetches the profile shown in the personal center and unwraps it. The background step asks the
 * server by user name, and onSuccess replaces the whole response with its data part before it
 * reaches the callback.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.bean.response.PersonalInfoResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 获取个人中心资料：成功回调 1（PersonalInfo），失败回调 2（提示信息，由界面提示）。
 */
public class GetPersonalInfoControl extends BaseControl {

    public GetPersonalInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void getPersonalInfo(final UserInfo userInfo, ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                // userInfo is read here, when the background task runs, so it must be non-null and
                // already carry the user name at that point.
                return RequestApi.getPersonalInfo(userInfo.getUserName());
            }

            @Override
            protected Object onSuccess(Object obj) {
                // The cast requires RequestApi.getPersonalInfo to have returned a
                // PersonalInfoResponse.
                return ((PersonalInfoResponse) obj).getData();
            }
        });
    }
}
