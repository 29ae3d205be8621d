/*
 * Reads the old SDK database so saved accounts and channel info can move into the current one. The
 * constructor opens the file read-only, each query method turns a missing table into an empty
 * result and always closes its cursor, and closeDataBase ends the use; queries after it fail
 * because the handle is cleared.
 */
package com.solvolix.deep19196.database.old;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.solvolix.deep19196.bean.AppInformation;
import com.solvolix.deep19196.bean.UserInfo;
import com.ylwl.fixpatch.AntilazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取旧版SDK的数据库 "YL_SDK"（只读），用于把旧账号和渠道信息迁移到新版。
 * 旧库的表：
 *   user(username, password)                  旧版保存的账号（密码为明文）
 *   app_info(introduction, sourceid, other)   旧版保存的渠道信息（取第一行）
 * 表不存在时对应的结果为空。
 */
public class OldUserInfoDao {

    public static final String DATABASE_NAME = "YL_SDK";

    public static final String USER_TABLE = "user";
    public static final String USER_NAME = "username";
    public static final String PASSWORD = "password";

    public static final String APP_INFO_TABLE = "app_info";
    public static final String INTRODUCTION = "introduction";
    public static final String SOURCE_ID = "sourceid";
    public static final String OTHER = "other";

    private SQLiteDatabase mDatabase;

    public OldUserInfoDao(Context context) {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        // openDatabase without a create flag throws SQLiteException when the file is absent, so a
        // missing old database surfaces here as an exception.
        mDatabase = SQLiteDatabase.openDatabase(context.getDatabasePath(DATABASE_NAME).getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * 旧版保存的账号，账号名同时作为 account 和 userName
     */
    public List<UserInfo> getUserInfoList() {
        ArrayList<UserInfo> userInfoList = new ArrayList<UserInfo>();
        Cursor cursor;
        try {
            // A null selection reads every row; column 0 is username and column 1 password, in
            // projection order.
            cursor = mDatabase.query(USER_TABLE, new String[]{USER_NAME, PASSWORD}, null, null, null, null, null);
        } catch (SQLiteException e) {
            // 旧库中没有这张表
            return userInfoList;
        }
        try {
            while (cursor.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setAccount(cursor.getString(0));
                userInfo.setUserName(cursor.getString(0));
                userInfo.setPassword(cursor.getString(1));
                userInfoList.add(userInfo);
            }
        } finally {
            // Closed in finally so an error part way through the loop still frees the cursor.
            cursor.close();
        }
        return userInfoList;
    }

    /**
     * 旧版保存的渠道信息；没有时各字段为空
     */
    public AppInformation searchAPPInfo() {
        AppInformation appInformation = new AppInformation();
        Cursor cursor;
        try {
            // The last argument is the LIMIT clause, so at most one row is read even if the old
            // table holds several.
            cursor = mDatabase.query(APP_INFO_TABLE, new String[]{INTRODUCTION, SOURCE_ID, OTHER}, null, null, null, null, null, "1");
        } catch (SQLiteException e) {
            // 旧库中没有这张表
            return appInformation;
        }
        try {
            // An empty table leaves the fields as a new AppInformation has them.
            if (cursor.moveToFirst()) {
                appInformation.setIntroduction(cursor.getString(0));
                appInformation.setSouceid(cursor.getString(1));
                appInformation.setOther(cursor.getString(2));
            }
        } finally {
            cursor.close();
        }
        return appInformation;
    }

    public void closeDataBase() {
        if (mDatabase != null && mDatabase.isOpen()) {
            mDatabase.close();
        }
        // Clearing the field makes a second close do nothing.
        mDatabase = null;
    }
}
