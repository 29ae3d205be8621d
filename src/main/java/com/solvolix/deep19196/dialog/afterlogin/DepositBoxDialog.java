/*
 * Shows a full-screen box with two tabs, vouchers and gifts, whose pages share one FrameLayout.
 * onCreate builds both pages at once, stacks them in the frame and opens on the voucher tab. After
 * that, tab clicks only change which page is visible and which tab label is highlighted. The back
 * button and cancelling the dialog both close it through DialogManager.closeDepositBoxDialog.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.widget.GiftTableView;
import com.solvolix.deep19196.widget.VoucherTableView;
import com.ylwl.fixpatch.AntilazyLoad;

/**
 * 我的宝箱：代金券和礼包两个标签页，各由 VoucherTableView / GiftTableView 显示。
 */
public class DepositBoxDialog extends BaseFullScreenDialog implements View.OnClickListener {

    private View contentView;
    private ImageView imgBack;
    private TextView tvTabVoucher, tvTabGift;
    private VoucherTableView voucherTableView;
    private GiftTableView giftTableView;

    public DepositBoxDialog(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and child views are looked up by resource name through ReflectResource, so these
        // strings must match the names used in the layout resource.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_deposit_box");
        setContentView(contentView);

        imgBack = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_back");
        TextView tvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "win_title");
        tvTabVoucher = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_tab_voucher");
        tvTabGift = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "tv_tab_gift");
        FrameLayout content = (FrameLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView, "fl_deposit_content");
        tvTitle.setText("我的宝箱");
        imgBack.setVisibility(View.VISIBLE);

        // 两个页面各自在构造时开始加载数据，切换标签只切换可见性
        voucherTableView = new VoucherTableView(mContext);
        giftTableView = new GiftTableView(mContext);
        // Both pages fill the whole frame, and the gift page, added second, would draw on top, so
        // selectTab must run right after this to hide one of them.
        content.addView(voucherTableView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        content.addView(giftTableView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        selectTab(true);

        imgBack.setOnClickListener(this);
        tvTabVoucher.setOnClickListener(this);
        tvTabGift.setOnClickListener(this);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                DialogManager.getInstance().closeDepositBoxDialog();
            }
        });
    }

    /**
     * Passing true shows the voucher page and gives its label the highlight color; false does the
     * reverse. The hidden page is GONE rather than INVISIBLE, so it takes no space in the frame.
     */
    private void selectTab(boolean voucher) {
        voucherTableView.setVisibility(voucher ? View.VISIBLE : View.GONE);
        giftTableView.setVisibility(voucher ? View.GONE : View.VISIBLE);
        tvTabVoucher.setTextColor(Color.parseColor(voucher ? "#FF1E6FD9" : "#666666"));
        tvTabGift.setTextColor(Color.parseColor(voucher ? "#666666" : "#FF1E6FD9"));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Any click that is not the back button is treated as a tab click.
        if (id == imgBack.getId()) {
            DialogManager.getInstance().closeDepositBoxDialog();
        } else {
            // Only the voucher tab's id selects vouchers; every other id, including any view added
            // to this listener later, selects the gift page.
            selectTab(id == tvTabVoucher.getId());
        }
    }
}
