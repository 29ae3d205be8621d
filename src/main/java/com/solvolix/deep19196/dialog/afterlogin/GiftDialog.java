/*
 * Shows the current game's gift list in a full-screen dialog with pull-down refresh and paged
 * load-more. Both gestures reach the BGARefreshLayout delegate methods at the end. Each of them
 * replaces mGetAllGiftListControl and requests page currentPage of pageSze items for the logged-in
 * user, and every response returns to getGiftListCallBack. That callback clears the list during a
 * refresh, appends the new page to mGiftList, which the adapter displays, advances currentPage and
 * turns isLoadMore off after the last page. Detaching the dialog cancels the running request and
 * the adapter's control, then restores the floating window.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvolix.deep19196.adapter.GiftAdapter;
import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.GameGift;
import com.solvolix.deep19196.bean.GameGiftList;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetAllGiftListControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.manager.FloatWindowManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ImageLoaderOptionUtil;
import com.solvolix.deep19196.widget.refresh.BGANormalRefreshViewHolder;
import com.solvolix.deep19196.widget.refresh.BGARefreshLayout;

import java.util.ArrayList;

/**
 * 礼包页面
 *
 */
public class GiftDialog extends BaseFullScreenDialog implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate  {

    private View contentView;
    //标题
    private TextView tvTtitle;
    private ImageView imgClose;
    // 礼包数量（共x款）
    private TextView tvNum;
    //游戏Log
    private ImageView imgIcon;
    //游戏名
    private TextView tvGameName;
    //数据listview
    private ListView listView;
    //礼包Adapter
    private GiftAdapter mGiftAdapter;
    /**
     * Replaced for every page request; it is kept so the previous request, and the current one on
     * detach, can be cancelled.
     */
    private GetAllGiftListControl mGetAllGiftListControl;
    //数据回调
    private ActionCallBack getGiftListCallBack;
    //加载更多
    private BGARefreshLayout mBgaRefreshLayout;
    //当前页码
    private int currentPage ;
    //每页数量
    private int pageSze;
    //是否还有数据
    private boolean isLoadMore;
    //礼包list
   private ArrayList<GameGift> mGiftList;

    public GiftDialog(Context context) {
        super(context);
        // Same starting values that initData sets again in onCreate.
        currentPage = 1;
        pageSze = 20;
        isLoadMore = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_win_bag");
        // initData must run before initView, which binds the adapter it creates. initListener must
        // set the delegate before beginRefreshing, whose begin-refreshing callback requests page
        // 1.
        initData();
        initView();
        initCallBack();
        initListener();
        mBgaRefreshLayout.beginRefreshing();
        setContentView(contentView);

    }

    /**
     * 初始化View
     */

    private void initView() {
        tvNum = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"win_bag_sum");
        imgClose =(ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"win_close");
        imgIcon = (ImageView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"win_bag_gamelog");
        tvGameName = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"win_bag_gametitle");
        tvTtitle = (TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"win_title");
        tvTtitle.setText("礼包中心");
        imgClose.setVisibility(View.VISIBLE);
        tvGameName.setText(UserHelper.getUserInfo().getGameName());
        mBgaRefreshLayout=(BGARefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,"yl_game_gift_refresh");
        mBgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mContext, true));
        listView=(ListView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"yl_game_gift_data");
        // The adapter wraps mGiftList itself, so rows appear by adding to that list and notifying
        // the adapter.
        listView.setAdapter(mGiftAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        currentPage =1;
        pageSze=20;
        isLoadMore =true;
        mGiftList = new ArrayList<GameGift>();
        mGiftAdapter = new GiftAdapter(mGiftList, mContext);
    }

    /**
     * 初始化回调
     */
    private void initCallBack(){
        getGiftListCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object obj) {
                //下拉刷新时，置空数据源
                if (mBgaRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                    mGiftList.clear();
                    mGiftAdapter.notifyDataSetChanged();
                }
                //结束RefreshLayout加载状态
                mBgaRefreshLayout.endLoadingMore();
                mBgaRefreshLayout.endRefreshing();
                // Only resultCode 1 is read as a GameGiftList; any other code stops here once the
                // states are reset.
                if (resultCode == 1) {
                    // The page advances only when it arrived, so a failed page is asked for again.
                    // After page 1 arrives, currentPage is 2, the next page to request.
                    currentPage ++;
                    final GameGiftList gameGiftList = (GameGiftList) obj;
                    tvNum.setText("共"+gameGiftList.getTotal()+"款礼包");
                    ImageLoader.getInstance().displayImage(gameGiftList.getGame_log(), imgIcon , ImageLoaderOptionUtil.getOptions(mContext, "_yl_splash_19196"));
                    // Once the next page number passes max_page, load-more stops requesting.
                    if (currentPage > gameGiftList.getMax_page()) {
                        isLoadMore = false;
                    }
                    final ArrayList<GameGift> pageGifts = gameGiftList.getData();
                    // A null or empty page adds nothing to the list.
                    if (pageGifts != null && pageGifts.size() > 0) {
                        mGiftList.addAll(pageGifts);
                        ((GiftAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        };
    }

    /**
     * 监听
     */
    private void initListener() {
        //关闭
        imgClose.setOnClickListener(this);
        //设置回调
        mBgaRefreshLayout.setDelegate(this);
        // 设置正在加载更多时显示加载更多控件
        mBgaRefreshLayout.setIsShowLoadingMoreView(true);
        // 设置下拉刷新
        mBgaRefreshLayout.setPullDownRefreshEnable(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        FloatWindowManager.getInstance().releaseAllViews();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the live request and the adapter's own control before the floating window comes
        // back.
        if (mGetAllGiftListControl != null) {
            mGetAllGiftListControl.cancelTask();
        }
        if (mGiftAdapter != null) {
            mGiftAdapter.cancelControl();
        }
        FloatWindowManager.getInstance().showCurrentFloatWindow(mContext);
    }

    @Override
    public void onClick(View v) {
        // Only imgClose registers this listener; the id check closes the dialog through
        // DialogManager.
        if (v.getId() == imgClose.getId()) {
            DialogManager.getInstance().closeGiftDialog();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout mBGARefreshLayout) {
        // A refresh restarts from page 1 and turns load-more back on, even after an earlier last
        // page had turned it off.
        currentPage = 1;
        isLoadMore = true;
        if (mGetAllGiftListControl != null) {
            mGetAllGiftListControl.cancelTask();
        }
        mGetAllGiftListControl = new GetAllGiftListControl(mContext);
        // Runs after the reset above, so this request always asks for page 1.
        mGetAllGiftListControl.getAllGiftList(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getGiftListCallBack);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout mBGARefreshLayout) {
        // Returns whether a request was started. When isLoadMore is false, nothing is sent and the
        // layout is told false.
        boolean isHasMore = false;
        if (isLoadMore) {
            isHasMore = true;
            if (mGetAllGiftListControl != null) {
                mGetAllGiftListControl.cancelTask();
            }
            mGetAllGiftListControl = new GetAllGiftListControl (mContext);
            // Requests currentPage, which the callback has already moved past the last page
            // received.
            mGetAllGiftListControl.getAllGiftList(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getGiftListCallBack);
        }
        return isHasMore;
    }
}
