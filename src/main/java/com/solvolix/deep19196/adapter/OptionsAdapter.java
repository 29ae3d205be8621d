/*
 * Lists saved UserInfo accounts, one row per entry with the account text and a delete icon. Rows
 * are inflated and cached the same way as in the other adapters. The delete icon removes the entry
 * from the shared list, deletes the account by name from the local database through a short-lived
 * UserInfoDao, and then redraws the list.
 */
package com.solvolix.deep19196.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.database.UserInfoDao;
import com.solvolix.deep19196.resource.ReflectResource;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;

/**
 * 登录框下拉列表中保存的账号（LoginDialog）：每行账号和删除图标。
 * 删除同时从列表和本地数据库中去掉该账号；列表就是 LoginDialog 的那一份，点行时按位置取账号。
 */
public class OptionsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * This is the same list object the caller passed in, so removals made here are visible to the
     * caller without any callback.
     */
    private ArrayList<UserInfo> mUserInfos;

    public OptionsAdapter(Context context, ArrayList<UserInfo> userInfos) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        this.mContext = context;
        this.mUserInfos = userInfos;
    }

    @Override
    public int getCount() {
        return mUserInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mUserInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ReflectResource.getInstance(mContext).getLayoutView("yl_view_option_item");
            holder = new ViewHolder();
            holder.tvAccount = (TextView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "tv_option_account");
            holder.ivDelete = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(convertView, "iv_option_delete");
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final UserInfo userInfo = mUserInfos.get(position);
        holder.tvAccount.setText(userInfo.getAccount());
        // A new listener is set on every bind, so a recycled row deletes the account it now shows,
        // not the one it held before.
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void onClick(View v) {
                // ArrayList.remove(Object) removes the first element that equals userInfo.
                mUserInfos.remove(userInfo);
                // A DAO is opened for this one delete and closed right after, so the adapter holds
                // no database handle between clicks.
                UserInfoDao userInfoDao = new UserInfoDao(mContext);
                userInfoDao.deleteByName(userInfo.getAccount());
                userInfoDao.closeDataBase();
                // The redraw comes after both removals, so the row disappears and getCount returns
                // one fewer.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public class ViewHolder {
        TextView tvAccount;
        ImageView ivDelete;

        public ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }
    }
}
