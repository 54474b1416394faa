package com.belradex.app.runner.activity.myalarm;
// SKELETON: replaced by the alarm work
public class Alarms {
	public static android.database.Cursor getAlarmsCursor(android.content.ContentResolver resolver) { return null; }
}
