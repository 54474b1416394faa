package com.belradex.app.runner.activity.myalarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.util.Calendar;

/**
 * Reads and saves the alarms of AlarmProvider and sets or cancels their AlarmManager alarm.
 * Only one alarm is used, so one PendingIntent serves for setting and cancelling.
 */
public class Alarms {

	private static final Uri CONTENT_URI = Uri.parse("content://com.belradex.app.runner.alarm/alarm");

	private static final String[] COLUMNS = { "_id", "hour", "minutes", "enabled" };

	public static Cursor getAlarmsCursor(ContentResolver resolver) {
		return resolver.query(CONTENT_URI, COLUMNS, null, null, null);
	}

	/**
	 * Returns null when no row has this id.
	 */
	public static Alarm getAlarm(ContentResolver resolver, int id) {
		Cursor cursor = resolver.query(CONTENT_URI, COLUMNS, "_id=?",
				new String[] { String.valueOf(id) }, null);
		Alarm alarm = null;
		if (cursor.moveToFirst()) {
			alarm = new Alarm();
			alarm.id = cursor.getInt(0);
			alarm.hour = cursor.getInt(1);
			alarm.minutes = cursor.getInt(2);
			alarm.enabled = cursor.getInt(3) == 1;
		}
		cursor.close();
		return alarm;
	}

	/**
	 * Inserts a new alarm (id 0) or updates its row, then sets its next time or cancels it.
	 */
	public static void saveAlarm(Context context, Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minutes);
		values.put("enabled", alarm.enabled ? 1 : 0);
		ContentResolver resolver = context.getContentResolver();
		if (alarm.id == 0) {
			alarm.id = (int) ContentUris.parseId(resolver.insert(CONTENT_URI, values));
		} else {
			resolver.update(CONTENT_URI, values, "_id=?",
					new String[] { String.valueOf(alarm.id) });
		}
		if (alarm.enabled) {
			setAlert(context, alarm);
		} else {
			cancelAlert(context);
		}
	}

	/**
	 * Sets the alarm for the next time its hour and minutes come: today if still ahead, else
	 * tomorrow. Exact where the system allows it (SCHEDULE_EXACT_ALARM may be denied from
	 * Android 12 on), else inexact.
	 */
	public static void setAlert(Context context, Alarm alarm) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long time = calculateAlarm(alarm.hour, alarm.minutes);
		PendingIntent sender = getSender(context, alarm.id);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || am.canScheduleExactAlarms())) {
			am.setExact(AlarmManager.RTC_WAKEUP, time, sender);
		} else {
			am.set(AlarmManager.RTC_WAKEUP, time, sender);
		}
	}

	private static void cancelAlert(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(getSender(context, 0));
	}

	/**
	 * The extra does not count in PendingIntent matching, so any id cancels the alarm.
	 */
	private static PendingIntent getSender(Context context, int id) {
		Intent intent = new Intent(context, AlarmReceiver.class);
		intent.putExtra("alarm_id", id);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private static long calculateAlarm(int hour, int minutes) {
		Calendar c = Calendar.getInstance();
		long now = c.getTimeInMillis();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minutes);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		if (c.getTimeInMillis() <= now) {
			c.add(Calendar.DAY_OF_YEAR, 1);
		}
		return c.getTimeInMillis();
	}
}
