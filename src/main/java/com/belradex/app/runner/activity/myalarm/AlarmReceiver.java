package com.belradex.app.runner.activity.myalarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Runs when the alarm goes off: sets it again for the next day and opens the alert screen.
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Alarm alarm = Alarms.getAlarm(context.getContentResolver(),
				intent.getIntExtra("alarm_id", 0));
		if (alarm == null || !alarm.enabled) {
			return;
		}
		Alarms.setAlert(context, alarm);
		Intent alert = new Intent(context, AlarmAlert.class);
		alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alert);
	}
}
