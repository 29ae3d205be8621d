/*
 * First step of phone registration: collects a phone number and a verification code, and hands
 * them to the second step. The only server call made here is the request for a code. Next checks
 * the phone number, then the code, closes this box and opens RegByPhoneSecondDialog with both
 * values. Back and cancel return to a login dialog with empty fields, and the account-registration
 * link switches to RegByAccountDialog.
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
import com.solvolix.deep19196.control.GetCodeControl;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.TimeTextView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 手机号注册第一步：手机号和验证码，下一步到 RegByPhoneSecondDialog 设置密码。
 */
@SuppressLint("ValidFragment")
public class RegByPhoneFirstDialog extends BaseAnimationDialog implements View.OnClickListener {

    private View contentView;
    private ImageView imgBack;
    private EditText etPhone, etCode;
    private TimeTextView btnGetCode;
    private Button btnNext;
    private TextView tvTipRegNormal;

    private GetCodeControl mGetCodeControl;
    private ActionCallBack getCodeCallBack;

    // 从第二步返回时带回的手机号和验证码，用于回填
    private String phone;
    private String code;

    public RegByPhoneFirstDialog(Context context, String phone, String code) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.phone = phone;
        this.code = code;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_reg_phone_first");
        initView();
        initCallBack();
        return contentView;
    }

    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_back");
        etPhone = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_phone");
        btnGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_get_code");
        etCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_code");
        btnNext = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_next");
        tvTipRegNormal = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_regist_normal");
        CheckUtil.inputFilterSpace(etPhone);
        CheckUtil.inputFilterSpace(etCode);
        // Null values leave the fields empty, since TextView treats null text as empty.
        etPhone.setText(phone);
        etCode.setText(code);
    }

    private void initCallBack() {
        getCodeCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int resultCode, Object object) {
                // 点击时已开始倒计时，这里只在失败时停止
                if (resultCode != 1) {
                    btnGetCode.stopRun();
                }
            }
        };
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        tvTipRegNormal.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btnGetCode.setOnClickListener(null);
        btnNext.setOnClickListener(null);
        tvTipRegNormal.setOnClickListener(null);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 取消与返回键相同：回到登录框
        super.onCancel(dialog);
        DialogManager.getInstance().closeRegByPhoneFirstDialog();
        // Unlike the password-reset flow, login reopens here with both account and password empty.
        DialogManager.getInstance().showLoginDialog(mContext, "", "");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogManager.getInstance().closeRegByPhoneFirstDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {
            DialogManager.getInstance().closeRegByPhoneFirstDialog();
            DialogManager.getInstance().showLoginDialog(mContext, "", "");
        } else if (id == btnGetCode.getId()) {
            getCode();
        } else if (id == btnNext.getId()) {
            next();
        } else if (id == tvTipRegNormal.getId()) {//账号注册
            // The account-registration link switches to RegByAccountDialog in the same
            // close-then-open order as the other routes.
            DialogManager.getInstance().closeRegByPhoneFirstDialog();
            DialogManager.getInstance().showRegByAccountDialog(mContext);
        }
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (!CheckUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showToast("请输入正确的手机号码", mContext);
            return;
        }
        // The countdown starts only after the phone number passes the check, and before the
        // request is sent.
        btnGetCode.starRun();
        if (mGetCodeControl != null) {
            mGetCodeControl.cancelTask();
        }
        mGetCodeControl = new GetCodeControl(mContext);
        mGetCodeControl.getCode(phone, getCodeCallBack);
    }

    private void next() {
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        // For example, an invalid phone number shows the phone message whatever the code is. A
        // valid one leaves the error to CheckUtil.checkCodeVaild, where empty means the code is
        // accepted.
        String error = CheckUtil.isPhoneNumberValid(phone) ? CheckUtil.checkCodeVaild(code) : "请输入正确的手机号码";
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error, mContext);
            return;
        }
        // next does no network call; the trimmed phone and code are passed straight to the second
        // step, the only local check on the code being checkCodeVaild.
        DialogManager.getInstance().closeRegByPhoneFirstDialog();
        DialogManager.getInstance().showRegByPhoneSecondDialog(mContext, phone, code);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a code request that may still be pending when the dialog is destroyed.
        if (mGetCodeControl != null) {
            mGetCodeControl.cancelTask();
        }
    }
}
