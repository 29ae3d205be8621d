/*
 * Shows the account-safety screen: the bound phone with its middle digits hidden and a button to
 * change it. Views are looked up by resource name through ReflectResource, and every exit (back
 * arrow, change button or cancel) closes the dialog through DialogManager; only the change button
 * then opens the bind dialog with the same phone and user name.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 账号安全：显示已绑定的手机号（中间四位隐藏），可更换绑定手机。
 */
public class AccountSafetyDialog extends BaseFullScreenDialog implements View.OnClickListener {

    private View contentView;
    private ImageView imgBack;
    private Button btnChangePhone;

    private String mBindPhone;
    private String mUserName;

    public AccountSafetyDialog(Context context, String bindPhone, String userName) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        mBindPhone = bindPhone;
        mUserName = userName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and widget lookups are by string name, so renaming those resources means changing
        // these strings.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_account_safety");
        setContentView(contentView);

        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
        TextView tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
        TextView tvBindPhone = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_bind_phone");
        btnChangePhone = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_change_phone");
        tvTitle.setText("账号安全");
        imgBack.setVisibility(View.VISIBLE);
        // 13812345678 显示为 138****5678
        String phone = mBindPhone.length() >= 11
                ? mBindPhone.substring(0, 3) + "****" + mBindPhone.substring(7) : mBindPhone;
        tvBindPhone.setText("已绑定手机：" + phone);

        imgBack.setOnClickListener(this);
        btnChangePhone.setOnClickListener(this);
        // A back-key cancel goes through the same DialogManager close as the buttons.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeAccountSafetyDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Closed before the branch, so the back arrow and the change button both dismiss this
        // dialog first.
        DialogManager.getInstance().closeAccountSafetyDialog();
        if (v.getId() == btnChangePhone.getId()) {
            DialogManager.getInstance().showBindSafetyDialog(mContext, mBindPhone, mUserName);
        }
    }
}
