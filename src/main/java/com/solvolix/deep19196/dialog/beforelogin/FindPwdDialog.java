/*
 * Resets a forgotten password using a phone number, a verification code and a new password. The
 * get-code button starts its countdown at once and sends a GetCodeControl request; the callback
 * stops the countdown only if that request fails. The confirm button checks all three fields and
 * sends a FindPwdControl request under a loading dialog. On success this box closes and the login
 * dialog opens with the account filled in, while back and cancel close it and call
 * UserHelper.login instead. Each control is cancelled when a new request replaces it, and both are
 * cancelled in onDestroy.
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

import com.solvolix.deep19196.base.BaseAnimationDialog;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.FindPwdControl;
import com.solvolix.deep19196.control.GetCodeControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.TimeTextView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 找回密码：用绑定的手机号和验证码设置新密码，成功后回到登录框。
 */
@SuppressLint("ValidFragment")
public class FindPwdDialog extends BaseAnimationDialog implements View.OnClickListener {

    private View contentView;
    private ImageView imgBack;
    private EditText etPhone, etCode, etNewPwd;
    private TimeTextView btnGetCode;
    private Button btnConfirm;

    private GetCodeControl mGetCodeControl;
    private FindPwdControl mFindPwdControl;
    private ActionCallBack getCodeCallBack;
    private ActionCallBack findPwdCallBack;

    public FindPwdDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_find_pwd");
        initView();
        initCallBack();
        return contentView;
    }

    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "iv_back");
        etPhone = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_phone");
        btnGetCode = (TimeTextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_get_code");
        etCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_code");
        etNewPwd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_new_pwd");
        btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_confirm");
        CheckUtil.inputFilterSpace(etPhone);
        CheckUtil.inputFilterSpace(etCode);
        CheckUtil.inputFilterSpace(etNewPwd);
    }

    private void initCallBack() {
        getCodeCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int code, Object object) {
                // 点击时已开始倒计时，这里只在失败时停止（不再二次 starRun）
                if (code != 1) {
                    btnGetCode.stopRun();
                }
            }
        };

        findPwdCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int code, Object object) {
                DialogManager.getInstance().closeLoadingDialog();
                // Code 1 is success and code 2 shows the returned object as a message. Any other
                // code only closes the loading dialog.
                if (code == 1) {
                    ToastUtil.showToast("密码重置成功，请使用新密码登录", mContext);
                    // 服务器若返回账号则用它，否则用手机号（手机号注册的账号即手机号）
                    String account = object instanceof String && !TextUtils.isEmpty((String) object)
                            ? (String) object : etPhone.getText().toString().trim();
                    DialogManager.getInstance().closeFindPwdDialog();
                    DialogManager.getInstance().showLoginDialog(mContext, account, "");
                } else if (code == 2) {
                    ToastUtil.showToast(String.valueOf(object), mContext);
                }
            }
        };
    }

    @Override
    public void initListener() {
        imgBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    public void removeListener() {
        imgBack.setOnClickListener(null);
        btnGetCode.setOnClickListener(null);
        btnConfirm.setOnClickListener(null);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // 取消与返回键相同：回到登录框
        super.onCancel(dialog);
        DialogManager.getInstance().closeFindPwdDialog();
        // Cancelling reopens login, whereas onDismiss below only closes this box.
        UserHelper.login(mContext);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        DialogManager.getInstance().closeFindPwdDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {
            DialogManager.getInstance().closeFindPwdDialog();
            UserHelper.login(mContext);
        } else if (id == btnGetCode.getId()) {
            getCode();
        } else if (id == btnConfirm.getId()) {
            doFindPwd();
        }
    }

    private void getCode() {
        String phone = etPhone.getText().toString().trim();
        if (!CheckUtil.isPhoneNumberValid(phone)) {
            ToastUtil.showToast("请输入正确的手机号码", mContext);
            return;
        }
        // An invalid phone number shows a message and never starts the countdown. A valid one
        // starts it before the request is sent.
        btnGetCode.starRun();
        if (mGetCodeControl != null) {
            mGetCodeControl.cancelTask();
        }
        mGetCodeControl = new GetCodeControl(mContext);
        mGetCodeControl.getCode(phone, getCodeCallBack);
    }

    private void doFindPwd() {
        // 依次校验手机号、验证码、新密码，只提示第一个错误
        String phone = etPhone.getText().toString().trim();
        String code = etCode.getText().toString().trim();
        String newPwd = etNewPwd.getText().toString().trim();
        // For example, an invalid phone number reports the phone message even if the code is
        // empty. With a valid phone number the code check decides, and the password is checked
        // only when the code passed.
        String error = CheckUtil.isPhoneNumberValid(phone) ? CheckUtil.checkCodeVaild(code) : "请输入正确的手机号码";
        if (TextUtils.isEmpty(error)) {
            error = CheckUtil.checkPasswdVaild(newPwd);
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error, mContext);
            return;
        }
        DialogManager.getInstance().showLoadingDialog(mContext, "提交中，请稍候...");
        if (mFindPwdControl != null) {
            mFindPwdControl.cancelTask();
        }
        mFindPwdControl = new FindPwdControl(mContext);
        mFindPwdControl.findPwd(phone, code, newPwd, findPwdCallBack);
    }

    @Override
    public void onDestroy() {
        // Cancels both requests that may still be pending when the dialog is destroyed.
        super.onDestroy();
        if (mGetCodeControl != null) {
            mGetCodeControl.cancelTask();
        }
        if (mFindPwdControl != null) {
            mFindPwdControl.cancelTask();
        }
    }
}
