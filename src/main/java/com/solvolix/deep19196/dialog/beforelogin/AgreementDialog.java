/*
 * Shows the platform user agreement with a single close button. onCreateView builds the view and
 * finds the button. initListener and removeListener attach and clear the button's click handler.
 * Closing by button, and any dismissal, both report to DialogManager.closeAgreementDialog.
 */
package com.solvolix.deep19196.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 平台用户协议（文本在资源包的 yl_agreement_text 中），盖在注册框之上。
 */
@SuppressLint("ValidFragment")
public class AgreementDialog extends BaseAnimationDialog implements View.OnClickListener {

    private View contentView;
    private Button btnClose;

    public AgreementDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_agreement");
        btnClose = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_close");
        return contentView;
    }

    @Override
    public void initListener() {
        btnClose.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        // Clearing the listener drops the button's reference to this dialog.
        btnClose.setOnClickListener(null);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // DialogManager is notified on dismissals that do not come from the close button as well.
        DialogManager.getInstance().closeAgreementDialog();
    }

    @Override
    public void onClick(View v) {
        DialogManager.getInstance().closeAgreementDialog();
    }
}
