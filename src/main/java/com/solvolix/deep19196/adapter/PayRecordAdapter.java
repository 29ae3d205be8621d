/*
 * Shows PayRecord entries as read-only rows with the order id, the amount, the time and a coloured
 * state label. Rows are inflated by layout name and cached through a ViewHolder in the view tag.
 * Nothing here reacts to clicks, so the adapter only reads the list it was given.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solvolix.deep19196.bean.PayRecord;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 充值记录列表（PayRecordDialog）：每行订单号、金额（元）、时间、状态（state "1" 为成功，其余为未完成）
 */
public class PayRecordAdapter extends BaseAdapter {
    private ArrayList<PayRecord> mPayRecords;
    private Context mContext;

    public PayRecordAdapter(ArrayList<PayRecord> payRecords, Context context) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mPayRecords = payRecords;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mPayRecords.size();
    }

    @Override
    public Object getItem(int position) {
        return mPayRecords.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when convertView is null. A recycled row keeps its holder and
        // just has its four texts and its colour rebound below.
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_pay_record_item");
            holder = new ViewHolder();
            holder.tvOrder = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_record_order");
            holder.tvAmount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_record_amount");
            holder.tvTime = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_record_time");
            holder.tvState = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_record_state");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PayRecord record = mPayRecords.get(position);
        holder.tvOrder.setText("订单号：" + record.getOrder_id());
        // String concatenation turns a null amount into "null元".
        holder.tvAmount.setText(record.getAmount() + "元");
        holder.tvTime.setText(record.getPay_time());
        // Calling equals on the constant keeps a null state from throwing. Null, "0" or any value
        // other than "1" all count as not paid.
        boolean paid = "1".equals(record.getState());
        holder.tvState.setText(paid ? "成功" : "未完成");
        // Both colours are opaque ARGB ints. The colour must be set on every bind, or a recycled
        // row would keep the previous record's colour.
        holder.tvState.setTextColor(paid ? 0xFF2E9E3E : 0xFF999999);
        return convertView;
    }

    public class ViewHolder {
        TextView tvOrder;
        TextView tvAmount;
        TextView tvTime;
        TextView tvState;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
}
