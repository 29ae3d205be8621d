/*
 * Asks the user to confirm before leaving the current account. The caller passes in the action to
 * run on confirm. Each button and the cancel gesture first close the box through DialogManager.
 * Only the confirm button then runs that action, with the clicked view as its argument.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solvolix.deep19196.base.BaseNothingDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 切换账号前的再次确认。确认时先关闭本框，再执行调用方传入的 onConfirm。
 */
public class ExitLoginDialog extends BaseNothingDialog implements View.OnClickListener {

    private View contentView;
    private Button btnConfirm, btnCancel;
    private View.OnClickListener onConfirm;

    public ExitLoginDialog(Context context, View.OnClickListener onConfirm) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.onConfirm = onConfirm;
        // Back or an outside touch cancels the dialog, and the cancel listener set in onCreate
        // routes that through DialogManager as well.
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_exit_login");
        setContentView(contentView);
        btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_confirm");
        btnCancel = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_cancel");
        btnConfirm.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeExitLoginDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The box is closed before the confirm action runs. onConfirm must be non-null whenever
        // the confirm button can be pressed.
        DialogManager.getInstance().closeExitLoginDialog();
        if (v.getId() == btnConfirm.getId()) {
            onConfirm.onClick(v);
        }
    }
}
