/*
 * Loads the user's vouchers and doubles as the post-login expiry check. The request runs in the
 * background; onSuccess turns a null list into an empty one and, only when no callback was given,
 * scans it for a soon-expiring voucher and shows a top warning. The list is never null when it is
 * returned.
 */
package com.solvolix.deep19196.control;

import android.content.Context;

import com.solvolix.deep19196.base.BaseControl;
import com.solvolix.deep19196.base.BaseYLException;
import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.bean.response.VoucherListResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.http.RequestApi;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 获取用户的代金券：成功回调 1（ArrayList<PayVoucher>），失败回调 2（提示信息）。
 * 没有回调时（登录后的检查），有一天内过期的可用代金券就在顶部提示。
 */
public class GetVoucherListControl extends BaseControl {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long EXPIRE_WARN_MILLIS = 24 * 60 * 60 * 1000L;

    public GetVoucherListControl(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public void getVoucherList(final String type, final String userName, final ActionCallBack callBack) {
        startTask(new Request(callBack, false) {
            @Override
            public Object doInBackground() throws BaseYLException {
                return RequestApi.getVoucherList(type, userName);
            }

            @Override
            protected Object onSuccess(Object obj) {
                ArrayList<PayVoucher> list = ((VoucherListResponse) obj).getData();
                if (list == null) {
                    list = new ArrayList<PayVoucher>();
                }
                // A null callback marks the check run after login, so screens that pass a callback
                // never trigger the warning.
                if (callBack == null && hasVoucherToExpire(list)) {
                    FloatWindowManager.getInstance().showTopWarnFloatView(mContext, "您有代金券即将过期，请尽快使用");
                }
                return list;
            }
        });
    }

    private boolean hasVoucherToExpire(ArrayList<PayVoucher> list) {
        long now = System.currentTimeMillis();
        for (PayVoucher voucher : list) {
            // type_etime is taken as seconds and scaled to milliseconds; a voucher 3,600 seconds
            // ahead gives expire − now = 3,600,000, under the limit, so it warns, while an already
            // expired one does not. A value that is not a decimal integer makes parseLong throw.
            long expire = Long.parseLong(voucher.getType_etime()) * 1000;
            if ("0".equals(voucher.getUsing()) && expire > now && expire - now < EXPIRE_WARN_MILLIS) {
                return true;
            }
        }
        return false;
    }
}
