/*
 * Stores running-session records in one SQLite table. All static methods share one helper instance
 * and one writable database, both opened when the class loads. insert adds a row stamped with the
 * current time, and delete removes a row by _id. getRecord maps every row, newest first, into
 * RecordBean objects with an elapsed-time string and a save date. query hands back a raw cursor.
 * onCreate builds the table the first time the database is opened, and onUpgrade adds a column to
 * databases created before version 2.
 */
package com.belradex.app.runner.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belradex.app.runner.bean.RecordBean;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.util.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *
 * <p>数据访问对象</p>
 */
public class RecordDAO extends BaseDAO {

    private static final String TABLE_NAME = "super_runner";

    public static final String ID = "_id";

    public static final String R_MODEL = "model";

    public static final String R_SAVE_TIME = "savetime";

    public static final String R_START_TIME = "start_time";

    public static final String R_END_TIME = "end_time";

    public static final String R_SPEED = "speed";

    public static final String R_MILEAGE = "mileage";

    public static final String R_CALORIE = "calorie";

    private static final RecordDAO DAO;

    /**
     * Opened once and never closed in this class; every static method reuses this connection.
     */
    private static final SQLiteDatabase WRITABLE_DB;

    static {
        DAO = new RecordDAO();
        // Opening the writable database here runs onCreate or onUpgrade when needed. The first use
        // of any static method therefore does disk I/O on the calling thread.
        WRITABLE_DB = DAO.getWritableDatabase();
    }

    /**
     * 插入一条数据
     *
     * @param model -- int 运动模式
     * @param startTime -- long
     * @param endTime -- long
     * @param speed -- float
     * @param mileage -- float
     * @param calorie --float
     * @return 插入成功返回true
     */
    public static boolean insert(int model, long startTime, long endTime, float speed, float mileage, float calorie) {
        ContentValues values = new ContentValues();
        values.put(R_MODEL, model);
        values.put(R_START_TIME, startTime);
        values.put(R_END_TIME, endTime);
        values.put(R_SPEED, speed);
        values.put(R_MILEAGE, mileage);
        values.put(R_CALORIE, calorie);
        // savetime comes from the wall clock, not from the caller, so getRecord orders rows by
        // when they were saved.
        values.put(R_SAVE_TIME, System.currentTimeMillis());
        WRITABLE_DB.beginTransaction();
        try {
            long r = WRITABLE_DB.insert(TABLE_NAME, null, values);
            // On -1 the method returns before setTransactionSuccessful, so endTransaction in the
            // finally block rolls the insert back.
            if (r == -1) {
                return false;
            }
            WRITABLE_DB.setTransactionSuccessful();
        }
        finally {
            WRITABLE_DB.endTransaction();
        }
        return true;
    }

    /**
     * 删除一条数据
     *
     * @param id
     */
    public static void delete(int id) {
        // The id is bound as a string argument. If no row matches, the table is left unchanged and
        // the caller gets no signal.
        WRITABLE_DB.delete(TABLE_NAME, "_id=?", new String[] { id + "" });
    }

    /**
     * 按保存时间倒序查询全部记录
     *
     * @return -- List，无数据时返回null
     */
    public static List<RecordBean> getRecord() {
        List<RecordBean> records = new ArrayList<RecordBean>();
        // Reads every column of every row, ordered by savetime with the newest first.
        Cursor cursor = WRITABLE_DB.query(TABLE_NAME, null, null, null, null, null, "savetime desc");
        // An empty table, or a null cursor, makes the method return null rather than an empty
        // list, so callers must check for null.
        if (null != cursor && cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex(ID));
                int model = cursor.getInt(cursor.getColumnIndex(R_MODEL));
                long saveTime = cursor.getLong(cursor.getColumnIndex(R_SAVE_TIME));
                long startTime = cursor.getLong(cursor.getColumnIndex(R_START_TIME));
                long endTime = cursor.getLong(cursor.getColumnIndex(R_END_TIME));
                float speed = cursor.getFloat(cursor.getColumnIndex(R_SPEED));
                float mileage = cursor.getFloat(cursor.getColumnIndex(R_MILEAGE));
                float calorie = cursor.getFloat(cursor.getColumnIndex(R_CALORIE));

                RecordBean rb = new RecordBean();
                rb.setId(id);
                rb.setModel(model);
                rb.setStart(startTime);

                // Times are in milliseconds. For example, start 1000 and end 61000 give dur 60000,
                // so second2String gets 60. Integer division drops leftover milliseconds. A
                // negative duration (end before start) gives an empty string.
                long dur = endTime - startTime;
                if (dur >= 0) {
                    rb.setElapsed(Strings.second2String(dur / 1000));
                }
                else {
                    rb.setElapsed("");
                }
                rb.setEnd(endTime);
                rb.setSpeed(speed);
                rb.setMileage(mileage);
                rb.setCalorie(calorie);
                // Only the date part is kept, so the time of day is lost. If formatDate returns
                // null, the + "" turns it into the text "null".
                rb.setSavetime(Applications.formatDate(new Date(saveTime), "yyyy-MM-dd") + "");
                records.add(rb);
            } while (cursor.moveToNext());

        }
        else {
            records = null;
        }
        // The cursor is closed on both the data and no-data paths.
        if (null != cursor) {
            cursor.close();
        }
        return records;
    }

    /**
     * 查询整表数据
     *
     * @return -- Cursor
     */
    public static Cursor query() {
        // Returns all rows unsorted; the caller owns the cursor and must close it.
        return WRITABLE_DB.query(TABLE_NAME, null, null, null, null, null, null);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so insert assigns
        // ids itself. The other type names only set SQLite column affinity.
        StringBuffer sb = new StringBuffer("create table ").append(TABLE_NAME).append("(").append(ID).append(" INTEGER PRIMARY KEY,").append(R_MODEL).append(" int ,").append(R_SAVE_TIME).append(" long ,")
                .append(R_START_TIME).append(" long ,").append(R_END_TIME).append(" long ,").append(R_SPEED).append(" float ,").append(R_MILEAGE).append(" float ,").append(R_CALORIE).append(" float )");

        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 2 added the is_current_user column, so only databases older than that get it.
        // onCreate's schema has no is_current_user column, so only upgraded databases have it.
        if (oldVersion < 2) {
            db.execSQL("alter table " + TABLE_NAME + " add column is_current_user int");
        }
    }

}
