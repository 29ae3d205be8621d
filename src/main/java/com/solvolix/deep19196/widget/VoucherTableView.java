/*
 * Shows the user's vouchers in a pull-to-refresh list and lets the user redeem a code typed into
 * an EditText. Construction inflates a layout by name, binds the adapter to vouList, wires the
 * refresh delegate and the exchange button, builds two callbacks and then starts a refresh. A
 * refresh sends a list request whose callback replaces or extends vouList and notifies the
 * adapter. A click with a non-empty code shows a loading dialog and sends an exchange request; its
 * callback closes the dialog and, on result code 1, starts another refresh so the list is
 * reloaded. One request of each kind is tracked, an earlier one is cancelled when a new one
 * starts, and both are cancelled on detach.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.solvolix.deep19196.adapter.VoucherAdapter;
import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.ExchangeVoucherControl;
import com.solvolix.deep19196.control.GetVoucherListControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.CheckUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.solvolix.deep19196.widget.refresh.BGANormalRefreshViewHolder;
import com.solvolix.deep19196.widget.refresh.BGARefreshLayout;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherTableView extends LinearLayout implements View.OnClickListener,
        BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * The original context, used for every resource lookup, toast, dialog and control created
     * here.
     */
    private Context mContext;
    private Button btnExchange;
    private EditText etVouCode;
    private ListView listView;
    private BGARefreshLayout mBgaRefreshLayout;
    /**
     * Shared by the adapter and getVoucherCallBack, which clears and fills it in place.
     */
    private ArrayList<PayVoucher> vouList;
    private VoucherAdapter voucherAdapter;

    /* callback */
    private ActionCallBack getVoucherCallBack;
    /**
     * Receives the exchange result; it closes the loading dialog and on success triggers a reload
     * of the list.
     */
    private ActionCallBack exchangeVoucherCallBack;

    /* Control */
    private GetVoucherListControl mGetVoucherListControl;
    /**
     * The latest exchange request, cancelled before a new click replaces it and when the view
     * detaches.
     */
    private ExchangeVoucherControl mExchangeVoucherControl;

    /* 当前view */
    private View contentView;

    public VoucherTableView(Context context) {
        // Every constructor funnels into the three-argument one, which alone stores the context
        // and calls init.
        this(context, null);
        // 热修复补丁用的类引用，防止类被预校验
        if (Boolean.FALSE) {
            // Boolean.FALSE unboxes to false, so this println never runs.
            System.out.println(AntilazyLoad.class);
        }
    }

    public VoucherTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }

    public VoucherTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
        // init must follow the assignment of mContext, since every lookup inside it reads that
        // field.
        init();
    }

    private void init(){

        // The layout is found by its name and becomes this view's child, which initView then
        // searches for its widgets.
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_voucher_list");
        this.addView(contentView);
        // Order matters: the adapter must exist before initView sets it, and the widgets must be
        // found before initListener attaches listeners to them.
        initData();
        initView();
        initListener();
        // Both callbacks exist before the refresh below begins, so
        // onBGARefreshLayoutBeginRefreshing never passes a null callback.
        initCallBack();

        // 更新最新数据
        mBgaRefreshLayout.beginRefreshing();
    }

    private void initData() {
        vouList = new ArrayList<PayVoucher>();
        // The adapter is handed vouList, the list object that getVoucherCallBack later clears and
        // fills.
        voucherAdapter = new VoucherAdapter(mContext, vouList);
    }

    private void initView() {
        btnExchange = (Button) ReflectResource.getInstance(mContext).getWidgetView(contentView, "btn_vou_exchange");
        etVouCode = (EditText) ReflectResource.getInstance(mContext).getWidgetView(contentView, "et_vou_code");
        listView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "lv_voucher");
        mBgaRefreshLayout = (BGARefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,
                "yl_game_refresh");
        mBgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mContext, true));
        listView.setAdapter(voucherAdapter);
        etVouCode.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("border_shape"));
        CheckUtil.inputFilterSpace(etVouCode);
    }

    private void initListener() {
        mBgaRefreshLayout.setDelegate(this);
        mBgaRefreshLayout.setIsShowLoadingMoreView(true);// 设置是否启用加载更多
        mBgaRefreshLayout.setPullDownRefreshEnable(true);// 设置是否启用下拉刷新功能
        // Only btnExchange is given this listener, so onClick does not check which view was
        // clicked.
        btnExchange.setOnClickListener(this);
    }

    private void initCallBack() {
        getVoucherCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int resultCode, Object obj) {
                // 获取最新数据时，请求到数据先清空列表
                if (mBgaRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                    // Only a refresh still in the REFRESHING status replaces the list; otherwise
                    // the new vouchers are appended to the rows already there.
                    vouList.clear();
                }
                // Only endRefreshing is called here, because loading more starts no request in
                // this view.
                mBgaRefreshLayout.endRefreshing();
                // Only resultCode 1 is treated as carrying data; obj is cast to
                // ArrayList<PayVoucher>, and a null or empty list adds nothing and skips the
                // notification.
                if (resultCode == 1) {
                    ArrayList<PayVoucher> list = (ArrayList<PayVoucher>) obj;
                    if (list != null && list.size() > 0) {
                        vouList.addAll(list);
                        ((VoucherAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        };

        exchangeVoucherCallBack = new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int resultCode, Object obj) {
                // The dialog opened in onClick is closed whatever the result code.
                DialogManager.getInstance().closeLoadingDialog();
                if (resultCode == 1) {
                    // A successful exchange starts a fresh refresh, which goes through
                    // onBGARefreshLayoutBeginRefreshing and replaces the list.
                    mBgaRefreshLayout.beginRefreshing();
                }
            }
        };
    }

    // BGARefreshLayoutDelegate
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // An earlier list request is cancelled before a new control replaces it, so only the
        // newest one is tracked.
        if (mGetVoucherListControl != null) {
            mGetVoucherListControl.cancelTask();
        }
        mGetVoucherListControl = new GetVoucherListControl(mContext);
        // The first argument is an empty string and the user name is read from UserHelper at each
        // refresh.
        mGetVoucherListControl.getVoucherList("", UserHelper.getUserInfo().getUserName(), getVoucherCallBack);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Loading more sends no request here and returns false.
        return false;
    }

    @Override
    public void onClick(View v) {
        // An empty code only shows a toast; no dialog opens and no request is sent.
        if (TextUtils.isEmpty(etVouCode.getEditableText().toString())) {
            ToastUtil.showToast(mContext, "请输入代金券兑换码！", Toast.LENGTH_SHORT);
        } else {
            // The loading dialog opens before the request and is closed by
            // exchangeVoucherCallBack.
            DialogManager.getInstance().showLoadingDialog(mContext, "兑换中");
            if (mExchangeVoucherControl != null) {
                mExchangeVoucherControl.cancelTask();
            }
            // A new control is created for each click, after any previous exchange has been
            // cancelled.
            mExchangeVoucherControl = new ExchangeVoucherControl(mContext);
            mExchangeVoucherControl.exchangeVoucher(etVouCode.getEditableText().toString(), exchangeVoucherCallBack);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Both tracked requests are cancelled once the view leaves the window.
        if (mExchangeVoucherControl != null) {
            mExchangeVoucherControl.cancelTask();
        }
        if (mGetVoucherListControl != null) {
            mGetVoucherListControl.cancelTask();
        }
    }
}
