/*
 * Runs the payment screen for one PayOrderInfo taken from the "order_info" extra. onCreate builds
 * the view, then loadVoucherList fetches the user's vouchers and refills the spinner when they
 * arrive. Tapping pay builds a PayInfoWrapper from the chosen method and voucher and hands it to
 * PayControl under a cancelable loading dialog. Every result route ends in payOver: PayControl's
 * callback, onActivityResult, msfPayOver, wxPayOver, close, back and onDestroy. isPayOver lets
 * payOver report once to CallBackManager's PayCallBack and finish.
 */
package com.solvolix.deep19196.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseActivity;
import com.solvolix.deep19196.bean.PayInfoWrapper;
import com.solvolix.deep19196.bean.PayOrderInfo;
import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.callback.PayCallBack;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetVoucherListControl;
import com.solvolix.deep19196.control.pay.PayControl;
import com.solvolix.deep19196.manager.CallBackManager;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 支付中心：显示订单，选择支付方式和代金券，发起支付。
 * 结果只回调一次 PayCallBack（成功/失败/取消），然后关闭页面。
 */
public class PayCenterActivity extends BaseActivity implements View.OnClickListener {

    /* 结果（PayControl的状态码） */
    private static final int PAY_SUCCESS = 5;
    private static final int PAY_FAIL = 6;
    /**
     * payOver treats every state other than PAY_SUCCESS and PAY_FAIL as a cancel, so PAY_CANCEL is
     * also its fallback.
     */
    private static final int PAY_CANCEL = 3;

    /* 盛付通支付页面的请求码（TipManager.tipToHybridClientActivity） */
    private static final int REQUEST_SFT_PAY = 1001;

    /* 支付方式，顺序即支付方式编号 1..6 */
    private static final String[] PAY_METHOD_IDS = {
            "rb_pay_alipay", "rb_pay_sft", "rb_pay_lb", "rb_pay_card", "rb_pay_cmbc", "rb_pay_wx"};

    private View contentView;
    private ImageView imgClose;
    private TextView tvTitle;
    private TextView tvProductName;
    private TextView tvPayAmount;
    /**
     * These follow the order of PAY_METHOD_IDS: index i is method i+1. For example,
     * rbPayMethods[3] (rb_pay_card) is method 4.
     */
    private RadioButton[] rbPayMethods;
    private Spinner spVoucher;
    private Button btnPay;

    /**
     * initView and loadVoucherList both read this object, so the starting intent must carry it.
     */
    private PayOrderInfo mPayOrderInfo;
    /* 可用代金券，与下拉框第1项之后的条目一一对应（第0项为不使用） */
    private ArrayList<PayVoucher> mVoucherList = new ArrayList<PayVoucher>();

    /**
     * A new control is created on each tap of pay. The field keeps the latest one, which the
     * dialog's cancel listener and onDestroy stop.
     */
    private PayControl mPayControl;
    private GetVoucherListControl mGetVoucherListControl;

    /* 是否已回调支付结果 */
    private boolean isPayOver = false;

    public PayCenterActivity() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(this).getLayoutView("yl_activity_pay_center");
        setContentView(contentView);
        // The value must be a PayOrderInfo stored as a Serializable extra under "order_info".
        mPayOrderInfo = (PayOrderInfo) getIntent().getSerializableExtra("order_info");
        initView();
        // This call must come after initView, because its callback calls showVoucherList, which
        // needs spVoucher.
        loadVoucherList();
    }

    private void initView() {
        imgClose = (ImageView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_close");
        tvTitle = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "win_title");
        tvProductName = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "tv_product_name");
        tvPayAmount = (TextView) ReflectResource.getInstance(this).getWidgetView(contentView, "tv_pay_amount");
        spVoucher = (Spinner) ReflectResource.getInstance(this).getWidgetView(contentView, "sp_voucher");
        btnPay = (Button) ReflectResource.getInstance(this).getWidgetView(contentView, "btn_pay");
        // The array is sized from PAY_METHOD_IDS, so adding an id there adds a method number.
        rbPayMethods = new RadioButton[PAY_METHOD_IDS.length];
        for (int i = 0; i < PAY_METHOD_IDS.length; i++) {
            rbPayMethods[i] = (RadioButton) ReflectResource.getInstance(this).getWidgetView(contentView, PAY_METHOD_IDS[i]);
        }

        tvTitle.setText("支付中心");
        tvProductName.setText(mPayOrderInfo.getProductName());
        tvPayAmount.setText(mPayOrderInfo.getAmount() + " 元");
        // The first method is checked by default, so getPayMethod returns 1 unless the user
        // changes it.
        rbPayMethods[0].setChecked(true);
        // This first fill shows only the entry for no vouchers, since mVoucherList is still empty.
        showVoucherList();

        imgClose.setOnClickListener(this);
        btnPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == imgClose) {
            payOver(PAY_CANCEL);
        } else if (v == btnPay) {
            startPay();
        }
    }

    /**
     * 获取代金券列表
     */
    private void loadVoucherList() {
        mGetVoucherListControl = new GetVoucherListControl(this);
        mGetVoucherListControl.getVoucherList("", mPayOrderInfo.getUserName(), new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                // Only code 1 is handled as a result. Any other code leaves the current list and
                // spinner unchanged.
                if (code != 1) {
                    return;
                }
                // The list is cleared before refilling, so a repeated callback does not add
                // duplicate entries.
                mVoucherList.clear();
                @SuppressWarnings("unchecked")
                ArrayList<PayVoucher> list = (ArrayList<PayVoucher>) data;
                for (PayVoucher voucher : list) {
                    // "0" 为可用
                    if ("0".equals(voucher.getUsing())) {
                        mVoucherList.add(voucher);
                    }
                }
                showVoucherList();
            }
        });
    }

    /**
     * 代金券下拉框：第0项为不使用代金券（默认）
     */
    private void showVoucherList() {
        ArrayList<String> names = new ArrayList<String>();
        // Entry 0 always means no voucher, and only its label depends on whether vouchers exist.
        // For example, two usable vouchers give three entries, and entry k above 0 is
        // mVoucherList.get(k - 1).
        names.add(mVoucherList.isEmpty() ? "无可用代金券" : "不使用代金券");
        for (PayVoucher voucher : mVoucherList) {
            // For example, type_name "A" with type_money "5" shows as "A（5 元）".
            names.add(voucher.getType_name() + "（" + voucher.getType_money() + " 元）");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spVoucher.setAdapter(adapter);
        // Every refill resets the choice to no voucher.
        spVoucher.setSelection(0);
    }

    /**
     * 当前选中的支付方式 1..6
     */
    private int getPayMethod() {
        // The first checked button wins; if none is checked, method 1 is returned.
        for (int i = 0; i < rbPayMethods.length; i++) {
            if (rbPayMethods[i].isChecked()) {
                return i + 1;
            }
        }
        return 1;
    }

    /**
     * 选中的代金券id，未选为 ""
     */
    private String getVoucherId() {
        int position = spVoucher.getSelectedItemPosition();
        // Position 0 (no voucher) and -1 (nothing selected) both give "". For example, position 2
        // returns mVoucherList.get(1).getId().
        if (position <= 0) {
            return "";
        }
        return mVoucherList.get(position - 1).getId();
    }

    /**
     * 发起支付
     */
    private void startPay() {
        PayInfoWrapper mPayInfoWrapper = new PayInfoWrapper();
        mPayInfoWrapper.setPayMethod(getPayMethod());
        mPayInfoWrapper.setOrder(mPayOrderInfo);
        mPayInfoWrapper.setVoucherId(getVoucherId());

        // payOver closes this dialog through DialogManager.closeLoadingDialog.
        Dialog loadingDialog = DialogManager.getInstance().showLoadingDialog(this, "正在支付，请稍候...");
        // If the dialog is cancelled, the running payment task is stopped and a cancel is
        // reported.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mPayControl != null) {
                    mPayControl.cancelTask();
                }
                payOver(PAY_CANCEL);
            }
        });

        mPayControl = new PayControl(this);
        mPayControl.pay(mPayInfoWrapper, new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                // Other state codes are ignored here, which leaves the screen open for a result
                // from another route.
                if (state == PAY_SUCCESS || state == PAY_FAIL || state == PAY_CANCEL) {
                    payOver(state);
                }
            }
        });
    }

    /**
     * 盛付通支付页面返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes are ignored.
        if (requestCode != REQUEST_SFT_PAY) {
            return;
        }
        // data can be null, for example when the launched screen finishes without setting a
        // result.
        String payResult = data == null ? null : data.getStringExtra("payResult");
        // RESULT_OK with "success" in any letter case gives success. RESULT_OK with any other
        // text, or with none, gives failure. RESULT_CANCELED gives cancel whatever the data holds,
        // and any other result code gives failure.
        if (resultCode == Activity.RESULT_OK && "SUCCESS".equalsIgnoreCase(payResult)) {
            payOver(PAY_SUCCESS);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            payOver(PAY_CANCEL);
        } else {
            payOver(PAY_FAIL);
        }
    }

    /**
     * 民生银行支付结束（CMBCWebActivity）：回调页面内容含 success / paying / cancel，或为 "cancel"；
     * 银行卡支付页面（CardPayWebActivity）关闭时传 "cancel"
     */
    public void msfPayOver(String result) {
        // result must not be null. "success" is checked first, so a text containing both "success"
        // and "paying" counts as success. "cancel" and any other text give cancel.
        if (result.contains("success")) {
            payOver(PAY_SUCCESS);
        } else if (result.contains("paying")) {
            // 银行处理中，到账以服务器通知为准
            ToastUtil.showToast("支付处理中，请稍后查看充值记录", this);
            // The caller receives onPaySuccess even though the payment is still pending.
            payOver(PAY_SUCCESS);
        } else {
            payOver(PAY_CANCEL);
        }
    }

    /**
     * 微信支付（聚财通）结束（paytendWXEntryActivity）
     */
    public void wxPayOver(boolean ok, String msg) {
        // ok takes precedence over msg. When ok is false and msg is null, the result is failure
        // with no toast.
        if (ok) {
            payOver(PAY_SUCCESS);
        } else if (msg != null && msg.contains("cancel")) {
            payOver(PAY_CANCEL);
        } else {
            if (msg != null && msg.length() > 0) {
                ToastUtil.showToast(msg, this);
            }
            payOver(PAY_FAIL);
        }
    }

    /**
     * 回调支付结果（只回调一次）并关闭支付中心
     */
    private void payOver(int state) {
        // Second and later calls return at once. For example, onDestroy after the close button
        // reports nothing more.
        if (isPayOver) {
            return;
        }
        isPayOver = true;
        DialogManager.getInstance().closeLoadingDialog();
        PayCallBack mPayCallBack = CallBackManager.getInstance().getPayCallBack();
        // With no registered callback, the screen still closes and nothing is reported.
        if (mPayCallBack != null) {
            if (state == PAY_SUCCESS) {
                mPayCallBack.onPaySuccess();
            } else if (state == PAY_FAIL) {
                mPayCallBack.onPayFailed();
            } else {
                mPayCallBack.onPayCancel();
            }
        }
        // isPayOver is already true when finish runs, so the onDestroy that follows does not
        // report again.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed and treated as a cancel.
            payOver(PAY_CANCEL);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The voucher and payment tasks are stopped if they were started.
        if (mGetVoucherListControl != null) {
            mGetVoucherListControl.cancelTask();
        }
        if (mPayControl != null) {
            mPayControl.cancelTask();
        }
        // 被外部关闭（如切换账号关闭所有页面）时也要回调一次
        if (!isPayOver && !isChangingConfigurations()) {
            // This reports a cancel when the screen is closed from outside before any result was
            // reported. During a configuration change the activity is recreated, so no result is
            // reported then.
            payOver(PAY_CANCEL);
        }
    }
}
