/*
 * Reports the current user's game role to the server in the background. Without a logged-in user
 * it stops at once and, if a callback exists, answers with result 2 and a not-logged-in message.
 */
package com.solvolix.deep19196.control.deep;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.http.RequestApi;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 上报当前用户的游戏角色（区服、角色名、等级）：成功回调 1，失败回调 2（回调可为 null）。
 */
public class DeepSubmitRoleControl extends BaseControl {

    public DeepSubmitRoleControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void submitRoleData(final String areaId, final String areaName, final String nickName,
            final String gameLevel, ActionCallBack mActionCallBack) {
        // This check lets game code call before login without a crash; the callback may be null,
        // so it is guarded.
        if (UserHelper.getUserInfo() == null) {
            if (mActionCallBack != null) {
                mActionCallBack.onActionResult(2, "未登录");
            }
            return;
        }
        final String userName = UserHelper.getUserInfo().getUserName();
        startTask(new Request(mActionCallBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.submitRoleData(userName, areaId, areaName, nickName, gameLevel);
            }
        });
    }
}
