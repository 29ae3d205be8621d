/*
 * Opens the SOLVOLIX_SY.db SQLite database at version 1 and creates the User_info table from
 * UserInfoDao.CREATE_TABLE_SQL when the file is first made. onUpgrade is empty, so raising version
 * would leave the existing schema unchanged.
 */
package com.solvolix.deep19196.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ylwl.fixpatch.AntilazyLoad;

public class YLDataBaseHelper extends SQLiteOpenHelper {
	private static final int version = 1;
	private static final String DATABASE_NAME = "SOLVOLIX_SY.db";

	public YLDataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, version);
		if (Boolean.FALSE) {
			System.out.println(AntilazyLoad.class);
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(UserInfoDao.CREATE_TABLE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
