/*
 * Second step of phone registration: it takes the phone number and code handed over from the first
 * step, asks for a password, checks it, and submits the registration with a loading dialog shown
 * meanwhile. onCreateView loads the layout by resource name, binds the widgets and builds the
 * result callback before any click can reach doRegister. The back image and a cancel both reopen
 * the first step with the same number and code, and the text link switches to account
 * registration. Only a result code of 1 closes this dialog; every result closes the loading
 * dialog.
 */
package com.solvolix.deep19196.dialog.beforelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.RegisterControl;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;

@SuppressLint("ValidFragment")
public class RegByPhoneSecondDialog extends BaseAnimationDialog implements View.OnClickListener {
    /**
     * Root of the loaded layout; initView looks the widgets up inside it, so it must be assigned
     * first.
     */
    private View contentView;

    /**
     * 注册第二步View中包含的组件
     */
    private ImageView imgBack;
    private EditText etPasswd;
    private Button btCommit;
    private TextView tvTipRegNormal;


    /**
     * The registration request in flight. It is replaced on each submit and cancelled in
     * onDestroy.
     */
    private RegisterControl mRegisterControl;
    // 手机号码
    private String account;
    // 验证码
    private String code;

    /**
     * The number and code are kept only to be handed back when the user returns to the first step.
     */
    public RegByPhoneSecondDialog(Context context, String account, String code) {
        super(context);
        this.account = account;
        this.code = code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initView needs contentView, and initCallBack must set regiserCallBack
        // before a commit click passes it to register.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_reg_set_pwd");
        initView();
        initCallBack();
        return contentView;
    }

    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "regist_back");
        etPasswd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "loginpassword2");
        btCommit = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "login2");
        tvTipRegNormal = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");

        CheckUtil.inputFilterSpace(etPasswd);
    }

    @Override
    public void initListener() {
        // Attaches the same three listeners that removeListener clears.
        imgBack.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        tvTipRegNormal.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btCommit.setOnClickListener(null);
        tvTipRegNormal.setOnClickListener(null);
    }

    private ActionCallBack regiserCallBack;

    private void initCallBack() {
        // The loading dialog closes for any result. A result code other than 1 leaves this dialog
        // open, so the user can edit the password and retry.
        regiserCallBack = new ActionCallBack() {

            @Override
            public void onActionResult(int resultCode, Object object) {
                DialogManager.getInstance().closeLoadingDialog();
                if (resultCode == 1) {
                    DialogManager.getInstance().closeRegByPhoneSecondDialog();
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Widget ids are read from the bound views because the layout is resolved by name at
        // runtime, not through generated constants.
        int id = v.getId();
        if (id == imgBack.getId()) {
            DialogManager.getInstance().closeRegByPhoneSecondDialog();
            DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, String.valueOf(account), String.valueOf(code));
        } else if (id == btCommit.getId()) {
            doRegister();
        } else if (id == tvTipRegNormal.getId()) {
            DialogManager.getInstance().closeRegByPhoneSecondDialog();
            DialogManager.getInstance().showRegByAccountDialog(mContext);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Every dismissal, however it is triggered, is also reported to DialogManager's close
        // method.
        DialogManager.getInstance().closeRegByPhoneSecondDialog();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        DialogManager.getInstance().closeRegByPhoneSecondDialog();
        // A cancel, such as the back key, acts like the back image and returns to the first step.
        DialogManager.getInstance().showRegByPhoneFirstDialog(mContext, account, code);
    }

    private void doRegister() {
        // Surrounding whitespace is trimmed before the check. checkPasswdVaild returns a message
        // to show when the password fails, and null or empty when it passes.
        String passwd = etPasswd.getText().toString().trim();
        String result = CheckUtil.checkPasswdVaild(passwd);
        if (!TextUtils.isEmpty(result)) {
            ToastUtil.showToast(result, mContext);
            return;
        }
        DialogManager.getInstance().showLoadingDialog(mContext, "注册中，请稍候...");

        // Cancelling the earlier request first means a second tap on commit leaves only one
        // request that can call regiserCallBack.
        if (mRegisterControl != null) {
            mRegisterControl.cancelTask();
        }
        mRegisterControl = new RegisterControl(mContext);
        mRegisterControl.register(account, passwd, code, false, regiserCallBack);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops a pending request from calling back after the dialog is gone.
        if (mRegisterControl != null) {
            mRegisterControl.cancelTask();
        }
    }

}
