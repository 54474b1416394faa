/*
 * Writes and reads rows of a "ring" table (ringid, name, singer, url) through RingDBOpenHelper.
 * Each call opens the database and closes it before returning.
 */
package com.belradex.app.runner.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.belradex.app.runner.bean.Ring;

import java.util.ArrayList;
import java.util.List;

public class RingDao {
	RingDBOpenHelper dbOpenHelper;
	Context context;

	public RingDao(Context context) {
		dbOpenHelper = new RingDBOpenHelper(context);
	}

	/**
	 * 插入一条信息
	 * */
	public void insertRing(Ring ring) {
		// Values are bound positionally in the column order listed here.
		String sql = "insert into ring(ringid, name,singer,url) values(?,?,?,?)";
		Object[] object = { ring.getRingId(), ring.getName(), ring.getSinger(), ring.getUrl() };
		SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
		// If the database is not open, the insert is skipped without any error.
		if (db.isOpen()) {
			db.execSQL(sql, object);
			db.close();
		}
	}

	/**
	 * 查找所有数据
	 * */
	public List<Ring> findAll() {
		List<Ring> list = new ArrayList<Ring>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		// If the database is not open, an empty list comes back.
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from ring", null);
			Log.e("Ringdao", "cursor.getCount()+**" + cursor.getCount());
			// The cursor starts before the first row, so moveToNext visits every row in turn.
			while (cursor.moveToNext()) {
				Ring ring = new Ring();
				ring.setRingId(cursor.getString(cursor.getColumnIndex("ringid")));
				ring.setName(cursor.getString(cursor.getColumnIndex("name")));
				ring.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
				ring.setUrl(cursor.getString(cursor.getColumnIndex("url")));
				list.add(ring);
			}
			cursor.close();
			db.close();
		}
		return list;
	}

}
