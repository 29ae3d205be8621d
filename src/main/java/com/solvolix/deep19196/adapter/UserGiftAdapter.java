/*
 * Shows the user's owned gifts as list rows. Each row has a game logo, the gift name, the
 * activation key, an expiry date and a button that copies the key to the clipboard. Row layouts
 * and widgets are looked up by resource name through ReflectResource. The widgets are cached in a
 * ViewHolder stored as the row's tag, so recycled rows skip those lookups. The adapter keeps the
 * caller's list itself rather than a copy, so later edits to that list change what the rows show.
 */
package com.solvolix.deep19196.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.solvolix.deep19196.bean.UserOwnGift;
import com.solvolix.deep19196.resource.ReflectResource;
import com.solvolix.deep19196.util.ImageLoaderOptionUtil;
import com.solvolix.deep19196.util.ToastUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

public class UserGiftAdapter extends BaseAdapter {
	private ArrayList<UserOwnGift> mUserGiftList;
	private Context mContext;

	public UserGiftAdapter(ArrayList<UserOwnGift> userGiftList, Context context) {
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
		this.mUserGiftList = userGiftList;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mUserGiftList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserGiftList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list is
		// reordered or changed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Only a brand-new row is inflated and searched for its widgets; a recycled row gets the
		// holder it was tagged with.
		if (convertView == null) {
			convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_gift_item");
			holder = new ViewHolder();
			holder.ivGameLogo = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "iv_game_logo");
			holder.tvGiftName = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_gift_name");
			holder.tvGiftKey = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_giftkey");
			holder.tvDate = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_date");
			holder.btnCopy = (Button) ReflectResource.getInstance(mContext).getWidgetView(convertView, "btn_copy");
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		UserOwnGift userGift = mUserGiftList.get(position);

		// ImageLoader fills the logo from the URL in getGame_log(), with display options built
		// around the drawable named ic_launcher.
		ImageLoader.getInstance().displayImage(userGift.getGame_log(), holder.ivGameLogo,
				ImageLoaderOptionUtil.getOptions(mContext, "ic_launcher"));
		
		
		holder.tvGiftName.setText(userGift.getGift_name());
		// The labels read "activation code:" and, below, "deadline:".
		holder.tvGiftKey.setText("激活码:" + userGift.getGift_key());
		holder.tvDate.setText("截止日期:" + userGift.getGift_etime());

		// The key is copied into a final local so the listener keeps this position's key even
		// after the row view is recycled. Each bind sets a new listener, which replaces the
		// previous one.
		final String giftKey = userGift.getGift_key();
		holder.btnCopy.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(AntilazyLoad.class);
				}
			}

			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(giftKey);
				// The toast tells the user the gift code was copied.
				ToastUtil.showToast(mContext, "礼包码已复制到剪切板", Toast.LENGTH_SHORT);
			}
		});
		return convertView;
	}

	public class ViewHolder {
		ImageView ivGameLogo;
		TextView tvGiftName;
		TextView tvGiftKey;
		TextView tvDate;
		Button btnCopy;

		public ViewHolder() {
			if (Boolean.FALSE) {
				System.out.println(AntilazyLoad.class);
			}
		}
	}
}
