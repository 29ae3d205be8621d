/*
 * Full-screen form that changes the logged-in user's password. doUpdatePwd checks the three
 * fields, stores the new password in newPwd, shows a loading dialog and starts an UpdatePwdControl
 * request. updatePwdCallBack receives the result and closes the loading dialog. On success it
 * writes newPwd into the current UserInfo and the local UserInfoDao record, then closes the form.
 * At most one control is held at a time: a new submit cancels the previous one, and detaching the
 * dialog cancels the last one.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.UpdatePwdControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 修改密码：旧密码、新密码、确认新密码。成功后把新密码写回当前用户和本地账号库。
 */
public class UpdatePwdDialog extends BaseFullScreenDialog implements View.OnClickListener {

    private View contentView;
    private ImageView imgBack;
    private EditText etOldPwd, etNewPwd, etConfirmPwd;
    private Button btnConfirm;

    private UpdatePwdControl mUpdatePwdControl;
    private ActionCallBack updatePwdCallBack;
    /**
     * The callback receives only a code and an object, so the submitted password is kept here for
     * it to save; each submit overwrites it.
     */
    private String newPwd;

    public UpdatePwdDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_update_pwd");
        setContentView(contentView);
        // initView must come first because initListener registers handlers on the views it looks
        // up.
        initView();
        initCallBack();
        initListener();
    }

    private void initView() {
        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
        TextView tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
        tvTitle.setText("修改密码");
        imgBack.setVisibility(View.VISIBLE);
        etOldPwd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_old_pwd");
        etNewPwd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_new_pwd");
        etConfirmPwd = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_confirm_pwd");
        btnConfirm = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_confirm");
        // The filter is applied to all three fields, and doUpdatePwd also trims each value before
        // checking it.
        CheckUtil.inputFilterSpace(etOldPwd);
        CheckUtil.inputFilterSpace(etNewPwd);
        CheckUtil.inputFilterSpace(etConfirmPwd);
    }

    private void initListener() {
        imgBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeUpdatePwdDialog();
            }
        });
    }

    private void initCallBack() {
        updatePwdCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int code, Object obj) {
                DialogManager.getInstance().closeLoadingDialog();
                // Code 1 means success. Any other code shows obj as a message only when obj is a
                // String; otherwise the only visible effect is that the loading dialog closes.
                if (code == 1) {
                    ToastUtil.showToast("密码修改成功", mContext);
                    // 当前用户和本地保存的账号都换成新密码，下次自动登录才能成功
                    UserInfo userInfo = UserHelper.getUserInfo();
                    userInfo.setPassword(newPwd);
                    UserInfoDao userInfoDao = new UserInfoDao(mContext);
                    // The DAO is opened for this one update and closed right after.
                    userInfoDao.updata(userInfo);
                    userInfoDao.closeDataBase();
                    DialogManager.getInstance().closeUpdatePwdDialog();
                } else if (obj instanceof String) {
                    ToastUtil.showToast((String) obj, mContext);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == imgBack.getId()) {
            DialogManager.getInstance().closeUpdatePwdDialog();
        } else if (id == btnConfirm.getId()) {
            doUpdatePwd();
        }
    }

    private void doUpdatePwd() {
        String oldPwd = etOldPwd.getText().toString().trim();
        String pwd = etNewPwd.getText().toString().trim();
        // Checks run in the order old password, new password, confirmation, and only the first
        // error is shown; an empty error means the field passed. For example, a valid old and new
        // password with a different confirmation shows the mismatch message and sends no request.
        String error = CheckUtil.checkPasswdVaild(oldPwd);
        if (TextUtils.isEmpty(error)) {
            error = CheckUtil.checkPasswdVaild(pwd);
        }
        if (TextUtils.isEmpty(error) && !pwd.equals(etConfirmPwd.getText().toString().trim())) {
            error = "两次输入的新密码不一致";
        }
        if (!TextUtils.isEmpty(error)) {
            ToastUtil.showToast(error, mContext);
            return;
        }
        newPwd = pwd;
        DialogManager.getInstance().showLoadingDialog(mContext, "提交中，请稍候...");
        // Any earlier request is cancelled before a new control replaces it.
        if (mUpdatePwdControl != null) {
            mUpdatePwdControl.cancelTask();
        }
        mUpdatePwdControl = new UpdatePwdControl(mContext);
        // The username comes from the current UserInfo, and both passwords are sent trimmed,
        // exactly as they were checked.
        mUpdatePwdControl.updatePwd(UserHelper.getUserInfo().getUserName(), oldPwd, pwd, updatePwdCallBack);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels any request still held when the dialog leaves the window.
        super.onDetachedFromWindow();
        if (mUpdatePwdControl != null) {
            mUpdatePwdControl.cancelTask();
        }
    }
}
