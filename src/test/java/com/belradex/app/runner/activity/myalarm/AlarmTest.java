/*
 * Robolectric tests of the alarm flow: the Settings row opens SetAlarm, which writes the alarm
 * through Alarms and sets it in AlarmManager. alarmRow() clicks that row and returns the intent;
 * edit() builds SetAlarm from it, sets the time and switch, and presses a title bar button. rows()
 * dumps the stored alarms, and assertSetAt() checks the one scheduled alarm. The tests cover
 * saving, reopening with the saved id, leaving without saving, disabling, and firing. A fired
 * alarm starts AlarmAlert, is set again for the next day, and plays a looping sound until
 * dismissed.
 */
package com.belradex.app.runner.activity.myalarm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.belradex.app.runner.R;
import com.belradex.app.runner.activity.SettingsActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

	Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the app's AlarmManager; the assertions read scheduled alarms from it.
	 */
	ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));

	/** Clicks the Settings alarm row and returns the SetAlarm intent it starts. */
	private Intent alarmRow() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.alarmlayout).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		// Asserts the row starts SetAlarm before handing the intent back.
		assertEquals(SetAlarm.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Sets the time and switch on SetAlarm and presses the title bar's Save or Back. */
	private SetAlarm edit(Intent intent, int hour, int minute, boolean on, int button) {
		SetAlarm set = Robolectric.buildActivity(SetAlarm.class, intent).setup().get();
		TimePicker picker = (TimePicker) set.findViewById(R.id.timepick);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		((CheckBox) set.findViewById(R.id.clock_onoff)).setChecked(on);
		// tb_right saves and tb_left goes back without saving, as the first test shows; either way
		// the screen finishes.
		set.findViewById(button).performClick();
		assertTrue(set.isFinishing());
		return set;
	}

	private String rows() {
		Cursor c = Alarms.getAlarmsCursor(app.getContentResolver());
		String s = "";
		while (c.moveToNext()) s += c.getInt(0) + "," + c.getInt(1) + ":" + c.getInt(2) + "," + c.getInt(3) + ";";
		c.close();
		return s;
	}

	/** Asserts exactly one alarm is set, at hour:minute, between from and a day later. */
	private ShadowAlarmManager.ScheduledAlarm assertSetAt(int hour, int minute, long from) {
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm a = alarms.peekNextScheduledAlarm();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(a.triggerAtTime);
		// Seconds and milliseconds must be zero, e.g. 6:30:0.0; the numbers are not zero-padded.
		assertEquals(hour + ":" + minute + ":0.0", c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)
				+ ":" + c.get(Calendar.SECOND) + "." + c.get(Calendar.MILLISECOND));
		// The upper bound of now plus 25 h leaves an hour of slack beyond one day.
		assertTrue(a.triggerAtTime > from && a.triggerAtTime <= System.currentTimeMillis() + 25 * 3600000L);
		assertEquals(AlarmManager.RTC_WAKEUP, a.type);
		return a;
	}

	@Test
	public void savesOneAlarmFromSettingsAndUpdatesOrCancelsIt() {
		long from = System.currentTimeMillis();
		Intent first = alarmRow();
		// No alarm exists yet, so the first intent carries no alarm_id.
		assertFalse(first.hasExtra("alarm_id"));
		edit(first, 6, 30, true, R.id.tb_right);
		assertEquals("1,6:30,1;", rows());
		assertSetAt(6, 30, from);

		Intent again = alarmRow();
		// After the save, the row passes the stored id 1 so SetAlarm edits that alarm.
		assertEquals(1, again.getIntExtra("alarm_id", 0));
		SetAlarm shown = Robolectric.buildActivity(SetAlarm.class, again).setup().get();
		assertEquals(6, (int) ((TimePicker) shown.findViewById(R.id.timepick)).getCurrentHour());
		assertEquals(30, (int) ((TimePicker) shown.findViewById(R.id.timepick)).getCurrentMinute());
		assertTrue(((CheckBox) shown.findViewById(R.id.clock_onoff)).isChecked());

		edit(again, 7, 0, false, R.id.tb_left);
		// Going back discards the changed time and switch; the row and the scheduled alarm stay.
		assertEquals("1,6:30,1;", rows());
		assertEquals(1, alarms.getScheduledAlarms().size());

		edit(again, 7, 15, false, R.id.tb_right);
		assertEquals("1,7:15,0;", rows());
		// Saving with the switch off updates the row's enabled flag to 0 and cancels the alarm.
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void firedAlarmPlaysUntilDismissAndIsSetForNextDay() throws Exception {
		DataSource sound = DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
		// Registers a 30 000 ms clip for the default alarm sound so ShadowMediaPlayer can prepare
		// it; the listener collects each player created.
		ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(30000, 0));
		final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		// An alarm at this very minute has passed for today, as when it goes off.
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
		edit(alarmRow(), hour, minute, true, R.id.tb_right);
		ShadowAlarmManager.ScheduledAlarm set = alarms.getNextScheduledAlarm();
		// The current minute has already begun, so the next trigger is tomorrow, at least 22 h
		// away.
		assertTrue(set.triggerAtTime - now.getTimeInMillis() > 22 * 3600000L);

		long fired = System.currentTimeMillis();
		// Sending the pending intent stands in for the alarm firing; idling runs what it triggers.
		set.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent alert = shadowOf(app).getNextStartedActivity();
		assertEquals(AlarmAlert.class.getName(), alert.getComponent().getClassName());
		// Firing sets the same time again, at least 22 h after firing.
		assertSetAt(hour, minute, fired + 22 * 3600000L);

		AlarmAlert screen = Robolectric.buildActivity(AlarmAlert.class, alert).setup().get();
		assertEquals(1, players.size());
		assertTrue(players.get(0).isLooping() && players.get(0).isPlaying());
		screen.findViewById(R.id.dismiss).performClick();
		// Dismiss releases the player, leaving it in END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void exactWhenAllowedTodayIfAheadAlertWithoutSound() {
		// Exact alarms are allowed in this test, so the alarm should use an exact window.
		ShadowAlarmManager.setCanScheduleExactAlarms(true);
		Calendar soon = Calendar.getInstance();
		soon.add(Calendar.MINUTE, 2);
		long from = System.currentTimeMillis();
		edit(alarmRow(), soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), true, R.id.tb_right);
		ShadowAlarmManager.ScheduledAlarm a = assertSetAt(soon.get(Calendar.HOUR_OF_DAY), soon.get(Calendar.MINUTE), from);
		// Two minutes ahead is still today, so the trigger is at most 120 000 ms away.
		assertTrue(a.triggerAtTime - from <= 120000L);
		assertEquals(ShadowAlarmManager.WINDOW_EXACT, a.getWindowLengthMs());

		// No playable sound registered: the alert still shows and Dismiss closes it.
		AlarmAlert screen = Robolectric.buildActivity(AlarmAlert.class).setup().get();
		screen.findViewById(R.id.dismiss).performClick();
		assertTrue(screen.isFinishing());
	}
}
