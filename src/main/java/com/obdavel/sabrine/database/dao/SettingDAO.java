package com.obdavel.sabrine.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obdavel.sabrine.database.DatabaseHelper;
import com.obdavel.sabrine.database.dto.Setting;

public class SettingDAO {
	private DatabaseHelper databaseHelper;

	public SettingDAO(Context context) {
		databaseHelper = new DatabaseHelper(context);
	}

	/**
	 * Keeps one setting: a new save replaces the old one.
	 */
	public void save(Setting setting) {
		ContentValues values = new ContentValues();
		values.put("tax", setting.getTax());
		values.put("currency", setting.getCurrency());
		SQLiteDatabase db = databaseHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("setting", null, null);
			db.insert("setting", null, values);
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		db.close();
	}
}
