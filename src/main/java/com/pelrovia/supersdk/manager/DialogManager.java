/*
 * Keeps one static ProgressDialog built on the SDK activity from YDSuperSDKManager.
 * showProgressDialog reuses it while it exists, and closeProgressDialog dismisses and drops it.
 */
package com.pelrovia.supersdk.manager;

import android.app.ProgressDialog;
import android.view.WindowManager;

import com.ylwl.fixpatch.AntilazyLoad;

public class DialogManager {
    private static DialogManager mDialogManager;

    public static DialogManager getInstance() {
        if (mDialogManager == null) {
            mDialogManager = new DialogManager();
        }
        return mDialogManager;
    }

    private DialogManager() {
        // 引用补丁类，防止类被预校验
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    private static ProgressDialog mProgressDialog;

    public ProgressDialog showProgressDialog(String msg) {
        // The message is applied only when the dialog is created: showing again with new text
        // before closeProgressDialog keeps the old message.
        if (mProgressDialog == null) {
            mProgressDialog =
                    new ProgressDialog(YDSuperSDKManager.getInstance().getContext());
            mProgressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            mProgressDialog.setTitle("提示");
            mProgressDialog.setMessage(msg);
        }
        mProgressDialog.show();
        return mProgressDialog;
    }

    // 关闭弹出框
    public void closeProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Cleared even when nothing was shown, so the next show builds a fresh dialog with the new
        // message.
        mProgressDialog = null;
    }
}
