/*
 * Shows payment vouchers as list rows, each with a name, an expiry display and an available or
 * unavailable state. Row views are inflated by resource name and cached in a tagged ViewHolder,
 * the same way as in the gift list. The expiry field is read as a count of seconds and compared
 * with the current time in milliseconds. When more than the span returned for 72 hours is left,
 * the row shows a formatted date. Otherwise it shows a count of remaining hours.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.bean.PayVoucher;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.DataTransformUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class VoucherAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<PayVoucher> list;

	public void VoucherAdapter(Context mContext,
			ArrayList<PayVoucher> list) {
		this.mContext = mContext;
		this.list = list;
	}

	public VoucherAdapter(Context mContext,
			ArrayList<PayVoucher> list) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_voucher_item");
			holder = new ViewHolder();

			holder.ivVoucher = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "iv_voucher");
			holder.tvVouName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_voucher_name");
			holder.tvVouDate = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_voucher_date");
			holder.tvVouState = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "iv_using_state");
			
			holder.tvDatehint1 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_date_hint1");
			holder.tvDatehint2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_date_hint2");
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PayVoucher voucher = list.get(position);
		
	
		holder.tvVouName.setText(voucher.getType_name());
		// Long.valueOf throws NumberFormatException when getType_etime() is not a whole number.
		// The multiplication by 1000 turns seconds into milliseconds so the value can be compared
		// with currentTimeMillis.
		long remain_etime=Long.valueOf(voucher.getType_etime())*1000 - System.currentTimeMillis();
		if(remain_etime > DataTransformUtil.getOneHourToLong(24*3)){//3天之前，则显示时间
			// The raw seconds value, not the scaled one, goes to getDateToString.
			holder.tvVouDate.setText(DataTransformUtil.getDateToString(Long.valueOf(voucher.getType_etime())));
			holder.tvDatehint1.setVisibility(View.VISIBLE);
			holder.tvDatehint2.setVisibility(View.GONE);
		}else{//3天之内，则显示倒计时（小时精确）
			// Integer division drops any part-hour, and the +1 rounds it up. With a one-hour span
			// of 3,600,000 ms, 5,400,000 ms left gives 1 + 1 = 2. Exactly 7,200,000 ms left gives
			// 2 + 1 = 3.
			long remainHours = remain_etime/DataTransformUtil.getOneHourToLong(1)+1;
			holder.tvVouDate.setText(String.valueOf(remainHours));
			// Each branch sets both hints, so a recycled row does not keep the hint left from its
			// previous item.
			holder.tvDatehint1.setVisibility(View.GONE);
			holder.tvDatehint2.setVisibility(View.VISIBLE);
			
		}
		// Only the exact string "0" counts as available; any other value, including an empty one,
		// shows as unavailable, and a null value throws NullPointerException here.
		if (voucher.getUsing().equals("0")) {
			holder.ivVoucher.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("vou_unusing_icon"));
			holder.tvVouState.setText("可用");
		} else {
			holder.ivVoucher.setBackgroundDrawable(ReflectResource.getInstance(mContext).getDrawable("vou_using_icon"));
			holder.tvVouState.setText("不可用");
		}

		return convertView;
	}

	public class ViewHolder {
		ImageView ivVoucher;
		TextView tvVouName;
		TextView tvVouDate;
		TextView tvVouState;
		TextView tvDatehint1;
		TextView tvDatehint2;

		public ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}

}
