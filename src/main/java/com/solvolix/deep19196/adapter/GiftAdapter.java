/*
 * Binds a list of GameGift objects into rows inflated by name through ReflectResource, and reuses
 * those rows through a ViewHolder stored in each row's tag. A row's button is enabled and reads
 * "领取" while the gift has no key. Once the gift has a key, the button shows it and is disabled. A
 * click starts a claim through the single GetGiftControl the adapter holds. On success the key is
 * written into the same GameGift object in the caller's list and the list redraws, so the key
 * stays visible when the row scrolls.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.solvolix.deep19196.bean.GameGift;
import com.solvolix.deep19196.callback.function.ActionCallBack;
import com.solvolix.deep19196.control.GetGiftControl;
import com.solvolix.deep19196.database.UserHelper;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 礼包中心的礼包列表（GiftDialog）：每行礼包名、内容和领取按钮。
 * 领取成功后激活码存进礼包，按钮上显示激活码且不能再点。同一时间只保留一个领取请求。
 */
public class GiftAdapter extends BaseAdapter {
    /**
     * This is the caller's own list reference, not a copy, so setGift_key on an element also
     * changes what the caller sees.
     */
    private ArrayList<GameGift> mGiftList;
    private Context mContext;
    private GetGiftControl mGetGiftControl;

    public GiftAdapter(ArrayList<GameGift> giftList, Context context) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mGiftList = giftList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mGiftList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGiftList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a new row must be inflated. Otherwise the tag set below lets
        // the row reuse its holder without looking up the widgets again.
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_game_gift_item");
            holder = new ViewHolder();
            holder.tvGiftName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_gift_name");
            holder.tvGiftContent = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_gift_content");
            holder.btnGetGift = (Button) ReflectResource.getInstance(mContext).getWidgetView(convertView, "btn_get_gift");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener below captures this position's gift.
        final GameGift gift = mGiftList.get(position);
        holder.tvGiftName.setText(gift.getGift_name());
        holder.tvGiftContent.setText(gift.getGift_content());
        // TextUtils.isEmpty treats both null and "" as unclaimed.
        if (TextUtils.isEmpty(gift.getGift_key())) {
            holder.btnGetGift.setText("领取");
            holder.btnGetGift.setEnabled(true);
        } else {
            holder.btnGetGift.setText(gift.getGift_key());
            holder.btnGetGift.setEnabled(false);
        }
        // 每次绑定都换监听，回收的行领取的是当前位置的礼包
        holder.btnGetGift.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                getGift(gift);
            }
        });
        return convertView;
    }

    private void getGift(final GameGift gift) {
        // The previous control is cancelled before a new one replaces it, so the adapter keeps
        // only the request from the latest click.
        cancelControl();
        mGetGiftControl = new GetGiftControl(mContext);
        mGetGiftControl.getGift(UserHelper.getUserInfo().getUserName(), gift.getGift_id(), new ActionCallBack() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1) {
                    // On success data is the key string. notifyDataSetChanged re-runs getView,
                    // which now finds a non-empty key and disables the button.
                    gift.setGift_key((String) data);
                    notifyDataSetChanged();
                    ToastUtil.showToast(mContext, "领取成功，激活码：" + data, Toast.LENGTH_SHORT);
                } else {
                    // On failure data is expected to be a message String; a null or empty one
                    // falls back to the generic retry text.
                    ToastUtil.showToast(mContext, TextUtils.isEmpty((String) data) ? "领取失败，请稍后重试" : (String) data,
                            Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * 取消还未返回的领取请求（GiftDialog 关闭时调用）
     */
    public void cancelControl() {
        // After a cancel the field still holds the old control, so a later call simply repeats the
        // cancel on it.
        if (mGetGiftControl != null) {
            mGetGiftControl.cancelTask();
        }
    }

    /**
     * Holds the three row widgets, looked up once per inflated row.
     */
    public class ViewHolder {
        TextView tvGiftName;
        TextView tvGiftContent;
        Button btnGetGift;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
}
