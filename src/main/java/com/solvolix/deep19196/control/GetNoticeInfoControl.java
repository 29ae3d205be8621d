/*
 * Fetches the notice address after login and, on success, shows it in a dialog before passing it
 * on. getNoticeInfo starts a background RequestApi.getNoticeInfo call through the inherited
 * startTask. onSuccess reads the address, opens the notice dialog through DialogManager with the
 * inherited mContext when the address is non-empty, and returns it as the callback data.
 * cancelLBTask passes straight to the inherited cancelTask.
 */
package com.solvolix.deep19196.control;

import android.content.Context;
import android.text.TextUtils;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.response.DataResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.DialogManager;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 登录后获取公告：有公告地址就弹出公告框。回调（可为 null）：成功 1（公告地址，无公告为 ""），失败 2。
 */
public class GetNoticeInfoControl extends BaseControl {

    public GetNoticeInfoControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void getNoticeInfo(final String userName, ActionCallBack mActionCallBack) {
        startTask(new Request(mActionCallBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.getNoticeInfo(userName);
            }

            @Override
            protected Object onSuccess(Object obj) {
                String url = ((DataResponse) obj).getData();
                // TextUtils.isEmpty is true for both null and "", so in either case no dialog
                // opens, and that value is still returned.
                if (!TextUtils.isEmpty(url)) {
                    DialogManager.getInstance().showNoticeDialog(mContext, url);
                }
                return url;
            }
        });
    }

    public void cancelLBTask() {
        cancelTask();
    }
}
