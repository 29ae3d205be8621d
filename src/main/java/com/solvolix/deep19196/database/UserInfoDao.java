/*
 * Stores saved accounts in the User_info table, at most one row per account because of
 * unique(account). Passwords pass through DesUtil.encode on write and DesUtil.decode on read;
 * other columns are stored as given. insert replaces a whole row, insertOldData adds a row or
 * updates only the name and password, and updata writes only non-empty fields. Each instance owns
 * its helper until closeDataBase closes it and sets it to null, after which no method on that
 * instance can be used.
 */
package com.solvolix.deep19196.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.solvolix.deep19196.bean.UserInfo;
import com.solvolix.deep19196.util.DesUtil;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class UserInfoDao {
    private YLDataBaseHelper mDataBaseHelper;

    /**
     * These column names are also used by UserHelper to query and sort the content provider's
     * rows.
     */
    public static final String USER_NAME = "username";
    public static final String PASSWORD = "password";
    public static final String IMG = "img";
    public static final String TELE = "tele";
    public static final String ACCOUNT = "account";
    public static final String USER_ID = "userid";
    public static final String TOKEN = "token";
    public static final String LAST_LOGIN_TIME = "last_login_time";
    public static final String TABLE_NAME = "User_info";

    /**
     * account and password are NOT NULL, and unique(account) makes a second insert of the same
     * account fail rather than duplicate it, which is why insert deletes first.
     */
    public static final String CREATE_TABLE_SQL = "create table if not exists " + TABLE_NAME
            + "(id integer primary key autoincrement," + ACCOUNT + " text not null," + PASSWORD
            + " text not null," + USER_NAME + " text," + USER_ID + " text,"
            + IMG + " text," + TELE +" text," + TOKEN + " text,"
            + LAST_LOGIN_TIME + " text" + ", unique(" + ACCOUNT + "));";

    public UserInfoDao(Context mContext) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // The helper is built on a DatabaseContext wrapper instead of mContext itself, so the
        // database file is located through that wrapper.
        Context compatContext = new DatabaseContext(mContext);
        mDataBaseHelper = new YLDataBaseHelper(compatContext);
    }

    /**
     * Returns every row in query order with the password decoded; an empty table gives an empty
     * list.
     */
    public ArrayList<UserInfo> getUserInfoList() {
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> mUserInfoList = new ArrayList<UserInfo>();

        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo mUserInfo = new UserInfo();
            mUserInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            mUserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            mUserInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            mUserInfo.setPassword(DesUtil.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            mUserInfo.setImg(cursor.getString(cursor.getColumnIndex(IMG)));
            mUserInfo.setTele(cursor.getString(cursor.getColumnIndex(TELE)));
            mUserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            mUserInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));

            mUserInfoList.add(mUserInfo);
        }
        cursor.close();

        return mUserInfoList;
    }

    /**
     * Finds the newest account by sorting on last_login_time as plain strings and taking the last
     * element. Empty or null times become "" and sort first. String order matches time order only
     * for one fixed-width format: "9" sorts after "10".
     */
    public UserInfo getLastLoginUserInfo() {
        SQLiteDatabase db = mDataBaseHelper.getReadableDatabase();
        ArrayList<UserInfo> mUserInfoList = new ArrayList<UserInfo>();

        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);
        while (cursor.moveToNext()) {
            UserInfo mUserInfo = new UserInfo();
            mUserInfo.setAccount(cursor.getString(cursor.getColumnIndex(ACCOUNT)));
            mUserInfo.setUserId(cursor.getString(cursor.getColumnIndex(USER_ID)));
            mUserInfo.setUserName(cursor.getString(cursor.getColumnIndex(USER_NAME)));
            mUserInfo.setPassword(DesUtil.decode(cursor.getString(cursor.getColumnIndex(PASSWORD))));
            mUserInfo.setImg(cursor.getString(cursor.getColumnIndex(IMG)));
            mUserInfo.setTele(cursor.getString(cursor.getColumnIndex(TELE)));
            mUserInfo.setToken(cursor.getString(cursor.getColumnIndex(TOKEN)));
            mUserInfo.setLastLoginTime(cursor.getString(cursor.getColumnIndex(LAST_LOGIN_TIME)));

            mUserInfoList.add(mUserInfo);
        }
        cursor.close();

        // 按最后登录时间排序
        if (mUserInfoList.size() > 1) {
            // Collections.sort is stable, so among rows with equal times the one later in query
            // order is picked.
            Collections.sort(mUserInfoList, new Comparator<UserInfo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public int compare(UserInfo lhs, UserInfo rhs) {
                    String lhs_lastLoginTime = TextUtils.isEmpty(lhs.getLastLoginTime()) ? ""
                            : lhs.getLastLoginTime();
                    String rhs_lastLoginTime = TextUtils.isEmpty(rhs.getLastLoginTime()) ? ""
                            : rhs.getLastLoginTime();

                    return lhs_lastLoginTime.compareTo(rhs_lastLoginTime);
                }

            });
        }

        UserInfo mLastUserInfo = null;
        if (mUserInfoList.size() > 0) {
            try {
                // Returns a clone of the newest entry; if cloning is unsupported, the UserInfo
                // copy constructor builds the copy instead.
                mLastUserInfo = (UserInfo) mUserInfoList.get(mUserInfoList.size() - 1).clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                mLastUserInfo = new UserInfo(mUserInfoList.get(mUserInfoList.size() - 1), true);
            }
       
        } else {
            // An empty table yields a new UserInfo rather than null, so callers such as UserHelper
            // call its getters without a null check.
            mLastUserInfo = new UserInfo();
        }
        return mLastUserInfo;
    }

    /**
     * A null UserInfo or an empty account is ignored.
     */
    public void insert(UserInfo mUserInfo) {
        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getAccount()))
            return;

        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();

        ContentValues values = new ContentValues();

        // Deleting first makes the insert a full replacement: all eight columns are rewritten from
        // mUserInfo, not merged with the old row.
        db.delete(TABLE_NAME, ACCOUNT + "=?", new String[]{
                mUserInfo.getAccount()
        });

        values.put(ACCOUNT, mUserInfo.getAccount());
        values.put(USER_ID, mUserInfo.getUserId());
        values.put(USER_NAME, mUserInfo.getUserName());
        values.put(PASSWORD, DesUtil.encode(mUserInfo.getPassword()));
        values.put(IMG, mUserInfo.getImg());
        values.put(TELE, mUserInfo.getTele());
        values.put(TOKEN, mUserInfo.getToken());
        values.put(LAST_LOGIN_TIME, mUserInfo.getLastLoginTime());

        db.insert(TABLE_NAME, null, values);
        values.clear();
    }

    /**
     * Adds the account if it is absent; if present, only username and password are overwritten,
     * leaving token, last login time and the other columns as stored.
     */
    public void insertOldData(UserInfo mUserInfo) {
        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getAccount()))
            return;

        // 先判断是否已经存储了
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, ACCOUNT + "=?", new String[]{
                mUserInfo.getAccount()
        }, null, null, null);

        // A count below 1 means no row has this account yet.
        if (cursor.getCount() < 1) {
            ContentValues values = new ContentValues();

            values.put(ACCOUNT, mUserInfo.getAccount());
            values.put(USER_ID, mUserInfo.getUserId());
            values.put(USER_NAME, mUserInfo.getUserName());
            values.put(PASSWORD, DesUtil.encode(mUserInfo.getPassword()));
            values.put(IMG, mUserInfo.getImg());
            values.put(TELE, mUserInfo.getTele());
            values.put(TOKEN, mUserInfo.getToken());
            values.put(LAST_LOGIN_TIME, mUserInfo.getLastLoginTime());

            db.insert(TABLE_NAME, null, values);
            values.clear();
        } else {
            ContentValues values = new ContentValues();

            values.put(USER_NAME, mUserInfo.getUserName());
            values.put(PASSWORD, DesUtil.encode(mUserInfo.getPassword()));

            db.update(TABLE_NAME, values, ACCOUNT + "=?", new String[]{
                mUserInfo.getAccount()
            });
            values.clear();
        }

        cursor.close();
    }

    // 进行修改
    public void updata(UserInfo mUserInfo) {
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();

        if (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getAccount()))
            return;

        ContentValues values = new ContentValues();

        // Each column is written only when its value is non-empty, so blank fields never overwrite
        // stored data.
        if (!TextUtils.isEmpty(mUserInfo.getPassword())) {
            values.put(PASSWORD, DesUtil.encode(mUserInfo.getPassword()));
        }

        if (!TextUtils.isEmpty(mUserInfo.getUserName())) {
            values.put(USER_NAME, mUserInfo.getUserName());
        }

        if (!TextUtils.isEmpty(mUserInfo.getImg())) {
            values.put(IMG, mUserInfo.getImg());
        }

        if (!TextUtils.isEmpty(mUserInfo.getTele())) {
            values.put(TELE, mUserInfo.getTele());
        }

        if (!TextUtils.isEmpty(mUserInfo.getUserId())) {
            values.put(USER_ID, mUserInfo.getUserId());
        }

        if (!TextUtils.isEmpty(mUserInfo.getToken())) {
            values.put(TOKEN, mUserInfo.getToken());
        }

        if (!TextUtils.isEmpty(mUserInfo.getLastLoginTime())) {
            values.put(LAST_LOGIN_TIME, mUserInfo.getLastLoginTime());
        }


        db.update(TABLE_NAME, values, ACCOUNT + "=?", new String[]{
                mUserInfo.getAccount()
        });
        values.clear();
    }

    /**
     * Matches on the account column, so mUserName must hold the account value.
     */
    public void deleteByName(String mUserName) {
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();

        db.delete(TABLE_NAME, ACCOUNT + "=?", new String[]{
                mUserName
        });
    }

    /**
     * If the table has at least one row, every row whose account differs from mAddName is deleted.
     * For example, with rows a, b and c and mAddName "b", only b remains; if no row has mAddName,
     * the table ends empty.
     */
    public void removeToOnlyOne(String mAddName) {
        SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null, null);

        if (cursor.moveToLast()) {
            db.delete(TABLE_NAME, ACCOUNT + "!=?", new String[] {
                mAddName
            }); 
        }
        cursor.close();
    }

    /**
     * Both handles are fetched, which opens them if needed, then each is closed if open before the
     * helper is closed and released.
     */
    public void closeDataBase() {
        SQLiteDatabase db_r = mDataBaseHelper.getReadableDatabase();
        SQLiteDatabase db_w = mDataBaseHelper.getWritableDatabase();
        if (db_r.isOpen())
            db_r.close();
        if (db_w.isOpen())
            db_w.close();

        mDataBaseHelper.close();
        mDataBaseHelper = null;
    }
}
