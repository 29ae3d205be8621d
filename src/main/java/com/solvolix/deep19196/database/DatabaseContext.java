/*
 * A ContextWrapper with no overrides: it behaves exactly like the context it wraps and serves as
 * the distinct type UserInfoDao opens its database with.
 */
package com.solvolix.deep19196.database;

import android.content.Context;
import android.content.ContextWrapper;

import com.ylwl.fixpatch.AntilazyLoad;

/**
 * UserInfoDao 打开数据库用的上下文。数据库放在应用自己的 databases 目录中
 * （getDatabasePath 等都交给被包装的上下文）。
 */
public class DatabaseContext extends ContextWrapper {

    public DatabaseContext(Context base) {
        super(base);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
    }
}
