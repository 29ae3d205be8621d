/*
 * Shows the signed-in user's pay records as a paged list, with pull-to-refresh and load-more.
 * onCreate sets up the data, views, callback and listeners, then starts a refresh that triggers
 * the first fetch through the delegate methods. Each fetch cancels any earlier GetPayRecordControl
 * and starts a new one with the shared getPayRecordCallBack. That callback either replaces the
 * list (during a refresh) or appends to it (during load-more). currentPage and isLoadMore are read
 * and written both by the two delegate methods and by the callback.
 */
package com.solvolix.deep19196.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvolix.deep19196.adapter.PayRecordAdapter;
import com.solvolix.deep19196.base.BaseFullScreenDialog;
import com.solvolix.deep19196.bean.PayRecord;
import com.solvolix.deep19196.bean.response.PayRecordResponse;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetPayRecordControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.manager.DialogManager;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.widget.refresh.BGANormalRefreshViewHolder;
import com.solvolix.deep19196.widget.refresh.BGARefreshLayout;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class PayRecordDialog extends BaseFullScreenDialog implements View.OnClickListener,BGARefreshLayout.BGARefreshLayoutDelegate {
	private View contentView;
	private ImageView imgBack;
	private TextView tvTtitle;
	private PayRecordAdapter mPayRecordAdapter;
	private ListView listView;
	private BGARefreshLayout mBgaRefreshLayout;
	private GetPayRecordControl mGetPayRecordControl;
	private ActionCallBack getPayRecordCallBack;
	ArrayList<PayRecord> mPayRecords;
	private int currentPage;
	private int pageSze;
	private boolean isLoadMore;
	
	public PayRecordDialog(Context context) {
		super(context);
		// Boolean.FALSE unboxes to false, so this print never runs.
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		currentPage=0;
		pageSze=10;
		isLoadMore=true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView=ReflectResource.getInstance(mContext).getLayoutView("yl_dialog_pay_record");
		// initData must come before initView, because initView hands mPayRecordAdapter to the
		// ListView; in the other order the list would get a null adapter.
		initData();
		initView();
		initCallBack();
		// initListener registers this dialog as the refresh delegate, and initCallBack has already
		// built the callback the delegate passes on. Both must be in place before beginRefreshing
		// below starts the first load.
		initListener();
		//初始化数据
		mBgaRefreshLayout.beginRefreshing();
		setContentView(contentView);
	}
	
	private void initView(){
		imgBack=(ImageView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"win_back");
		tvTtitle=(TextView)ReflectResource.getInstance(mContext).getWidgetView(contentView,"win_title");
		tvTtitle.setText("充值记录");
		imgBack.setVisibility(View.VISIBLE);
		mBgaRefreshLayout=(BGARefreshLayout)ReflectResource.getInstance(mContext).getWidgetView(contentView,"yl_game_gift_refresh");
		mBgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(mContext, true));
		listView = (ListView) ReflectResource.getInstance(mContext).getWidgetView(contentView,"recharge_record_recyclerview");
		listView.setAdapter(mPayRecordAdapter);
		
	}
	
	private void initData(){
		setCancelable(true);
		currentPage=0;
		pageSze=10;
		isLoadMore=true;
		// The adapter keeps this same list, and the callback clears and fills it in place, so
		// replacing the field with a new list would leave the adapter showing the old one.
		mPayRecords=new ArrayList<PayRecord>();
		mPayRecordAdapter=new PayRecordAdapter(mPayRecords, mContext);
		
	}
	
	private void initCallBack(){
		getPayRecordCallBack=new ActionCallBack() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}
			
			@Override
			public void onActionResult(int code, Object object) {
				// A refresh drops the old rows before the new page is added, while load-more keeps
				// them. For example, pulling down after three pages leaves only the 10 rows of the
				// new page 0.
				if(mBgaRefreshLayout.getCurrentRefreshStatus()==BGARefreshLayout.RefreshStatus.REFRESHING){
					mPayRecords.clear();
					mPayRecordAdapter.notifyDataSetChanged();
				}
				// Both spinners are ended whatever the code, so a failed request still stops the
				// loading indicators.
				mBgaRefreshLayout.endLoadingMore();
				mBgaRefreshLayout.endRefreshing();
				if(code==1){
					// This advances only when the page arrived, so a failed page is asked for
					// again. A refresh asks for page 0, so the next load-more asks for page 1
					// with pageSze 10.
					currentPage++;
					// On code 1 the result object is cast to PayRecordResponse.
					PayRecordResponse response=(PayRecordResponse) object;
					// getTotal is parsed as an int, and a non-numeric string throws
					// NumberFormatException. The check uses the count held before this page is
					// added. With a total of 25 and pages of 10, the flag turns false on the
					// response to the fourth request, when the list already holds 25.
					if(mPayRecords.size()>=Integer.parseInt(response.getTotal())){
						isLoadMore=false;
					}
					ArrayList<PayRecord> payRecords=response.getData();
					// A null or empty page leaves both the list and the adapter unchanged.
					if(null!=payRecords){
						if(payRecords.size()>0){
							mPayRecords.addAll(payRecords);
							((PayRecordAdapter)listView.getAdapter()).notifyDataSetChanged();
						}
					}
				}
			}
		};
	}
	
	private void initListener(){
		imgBack.setOnClickListener(this);
		mBgaRefreshLayout.setDelegate(this);
		mBgaRefreshLayout.setIsShowLoadingMoreView(true);
		mBgaRefreshLayout.setPullDownRefreshEnable(true);
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops any request still running once the dialog leaves the window.
		if(null!=mGetPayRecordControl){
			mGetPayRecordControl.cancelTask();
		}
	}

	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==imgBack.getId()){
			// Closing goes through DialogManager rather than calling dismiss here.
			DialogManager.getInstance().closePayRecordDialog();
		}
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
		// A refresh restarts paging at page 0 and turns load-more back on.
		currentPage=0;
		isLoadMore=true;
		if(null!=mGetPayRecordControl){
			mGetPayRecordControl.cancelTask();
		}
		mGetPayRecordControl=new GetPayRecordControl(mContext);
		mGetPayRecordControl.getPayRecordInfo(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getPayRecordCallBack);
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
		// Returning false tells the refresh layout that no load-more was started; no request is
		// made once isLoadMore is false.
		if(isLoadMore){
			if(null!=mGetPayRecordControl){
				mGetPayRecordControl.cancelTask();
			}
			mGetPayRecordControl=new GetPayRecordControl(mContext);
			mGetPayRecordControl.getPayRecordInfo(UserHelper.getUserInfo().getUserName(), currentPage, pageSze, getPayRecordCallBack);
			return true;
		}else{
			return false;
		}
	}
	
}
