/*
 * Shows the current user's gift list in a ListView inside a pull-to-refresh layout and reloads it
 * from the server. Construction inflates a layout looked up by name, binds the adapter to
 * userGiftList, makes this view the refresh delegate, builds the result callback and then starts a
 * refresh. Each refresh cancels the previous request and sends a new one whose ActionCallBack
 * fills userGiftList and notifies the adapter. Detaching from the window cancels any request still
 * pending.
 */
package com.solvolix.deep19196.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvolix.deep19196.adapter.UserGiftAdapter;
import com.solvolix.deep19196.bean.UserOwnGift;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetGiftListControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.widget.refresh.BGANormalRefreshViewHolder;
import com.solvolix.deep19196.widget.refresh.BGARefreshLayout;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class GiftTableView extends LinearLayout implements BGARefreshLayout.BGARefreshLayoutDelegate {

	/**
	 * The original context, kept for every ReflectResource lookup and for creating
	 * GetGiftListControl.
	 */
	private Context mContext;
	private ListView listView;
	private BGARefreshLayout mBgaRefreshLayout;
	private UserGiftAdapter userGiftAdapter;
	private ArrayList<UserOwnGift> userGiftList;// 当前用户拥有的礼包

	/* Control */
	private GetGiftListControl mGetGiftListControl;

	/* callback */
	private ActionCallBack getGiftListCallBack;

	/*该控件的view*/
	private View contentView;

	public GiftTableView(Context context) {
		// Every constructor funnels into the three-argument one, which alone stores the context
		// and calls init.
		this(context, null);
		// 热修复补丁用的类引用，防止类被预校验
		if (Boolean.FALSE) {
			// Boolean.FALSE unboxes to false, so this println never runs and only the class
			// reference remains.
			System.out.println(AntilazyLoad.class);
		}
	}

	public GiftTableView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	public GiftTableView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		mContext = context;
		// init must come after mContext is set, because every resource lookup in it reads that
		// field.
		init();
	}

	private void init(){
		// The layout is found by its name rather than an R id and becomes this view's child, which
		// initView then searches.
		contentView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_gift_list");
		this.addView(contentView);
		// Order matters: the adapter must exist before initView sets it on the list, and initView
		// must find the refresh layout before initListener configures it.
		initData();
		initView();
		initListener();
		// The callback is built before the refresh below starts, so the request sent from
		// onBGARefreshLayoutBeginRefreshing never receives a null callback.
		initCallBack();

		// 更新最新数据
		mBgaRefreshLayout.beginRefreshing();
	}

	private void initData() {
		userGiftList = new ArrayList<UserOwnGift>();
		// The adapter is handed userGiftList, the same list object the callback later clears and
		// fills before calling notifyDataSetChanged.
		userGiftAdapter = new UserGiftAdapter(userGiftList, mContext);
	}

	private void initView() {
		listView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"lv_my_gift");
		mBgaRefreshLayout = (BGARefreshLayout) ReflectResource.getInstance(mContext).getWidgetView(contentView,"yl_game_refresh");
		mBgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mContext, true));
		listView.setAdapter(userGiftAdapter);
	}

	private void initListener() {
		// With this view as delegate, a refresh beginning on the layout reaches
		// onBGARefreshLayoutBeginRefreshing below.
		mBgaRefreshLayout.setDelegate(this);
		mBgaRefreshLayout.setIsShowLoadingMoreView(true);// 设置是否启用加载更多
		mBgaRefreshLayout.setPullDownRefreshEnable(true);// 设置是否启用下拉刷新功能
	}

	private void initCallBack(){
		getGiftListCallBack = new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onActionResult(int resultCode, Object obj) {
				// 获取最新数据时，请求到数据先清空列表
				if(mBgaRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING){
					// Only a refresh still in the REFRESHING status replaces the list; in any
					// other status the new gifts are appended to the rows already there.
					userGiftList.clear();
				}
				// Both end calls run whatever the result code, so the refresh indicator stops on
				// failure as well as on success.
				mBgaRefreshLayout.endLoadingMore();
				mBgaRefreshLayout.endRefreshing();
				// Only resultCode 1 is treated as carrying data; obj is then cast to
				// ArrayList<UserOwnGift>, and a null or empty list adds no rows and skips the
				// adapter notification.
				if (resultCode == 1) {
					ArrayList<UserOwnGift> list = (ArrayList<UserOwnGift>)obj;
					if(list != null && list.size() > 0){
						userGiftList.addAll(list);
						((UserGiftAdapter)listView.getAdapter()).notifyDataSetChanged();
					}
				}
			}
		};
	}
	// BGARefreshLayoutDelegate
	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// An earlier request is cancelled before a new control replaces it in mGetGiftListControl,
		// so at most one request is tracked at a time.
		if(mGetGiftListControl != null){
			mGetGiftListControl.cancelTask();
		}
		mGetGiftListControl = new GetGiftListControl(mContext);
		// The user name is read from UserHelper at each refresh, not cached in this view.
		mGetGiftListControl.getGiftList(UserHelper.getUserInfo().getUserName(),getGiftListCallBack);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Loading more sends no request here and just returns false.
		return false;
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// The pending request is cancelled once the view leaves the window.
		if(mGetGiftListControl != null){
			mGetGiftListControl.cancelTask();
		}
	}
}
