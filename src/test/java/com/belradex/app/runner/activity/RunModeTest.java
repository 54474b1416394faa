/*
 * Robolectric tests of the free, timer and distance run screens, driven only by the main looper's
 * clock and simulated GPS fixes. Each test writes a profile to preferences and opens a mode by
 * clicking its row on SuperRunnerActivity, then building the activity from the intent that click
 * started. fix() advances the clock one second and sends a fix a given number of metres north of a
 * fixed point; tick() advances the clock and runs due tasks. records() reads saved runs to check
 * their count, model and mileage. firstFix() must come before start_running, because click()
 * asserts the button is enabled and start stays disabled until GPS counts as ready.
 */
package com.belradex.app.runner.activity;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.dao.RecordDAO;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RunModeTest {
	/**
	 * The test application context, used for preferences, strings and the location service.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	private LocationManager lm;

	@Before
	public void setUp() {
		lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Each test starts with GPS enabled; the GPS-off test turns it off before opening a
		// screen.
		shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
	}

	private void profile(String weight, String duration, String mileage) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("weight", weight);
		m.put("duration", duration);
		m.put("mileage", mileage);
		// All values are strings. A weight of 0 makes the screen ask for one, a duration of 1
		// shows as 00:01:00, and a mileage of 2.5 becomes the distance target.
		Applications.saveToPreferences(app, m);
	}

	private ActivityController<? extends Activity> screen;

	/** Opens a mode the way the app does: a row of SuperRunnerActivity, then the intent it starts. */
	private <T extends Activity> T open(int row, Class<T> cls) {
		Activity home = Robolectric.buildActivity(SuperRunnerActivity.class).setup().get();
		home.findViewById(row).performClick();
		Intent i = shadowOf(home).getNextStartedActivity();
		// Asserts the row opens the expected screen before building it from the same intent, so
		// any extras reach it.
		assertEquals(cls.getName(), i.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
		// Kept so a test can drive the screen's lifecycle, e.g. destroying it mid-run.
		screen = c;
		return c.get();
	}

	/** The first fix, and the 3 s the screen waits after it before GPS counts as ready. */
	private void firstFix() {
		fix(0);
		// Four seconds of looper time in all: one inside fix() and three here.
		tick(3);
	}

	/** A GPS fix the given metres north of a start point, one second after the last. */
	private void fix(double metres) {
		// Advancing first keeps consecutive fixes one second apart, so time stamps and the run
		// clock move together.
		tick(1);
		Location l = new Location(GPS_PROVIDER);
		// The offset is metres / 110852.4 degrees of latitude, e.g. a 130 m step adds 130 /
		// 110852.4.
		l.setLatitude(30 + metres / 110852.4);
		l.setLongitude(120);
		l.setTime(System.currentTimeMillis());
		// Both time stamps come from the looper-driven clocks.
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(lm).simulateLocation(l);
		// Runs what the listener posted without advancing time.
		tick(0);
	}

	private void tick(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	/** {count of records, model of the last one, its mileage × 100} */
	private int[] records() {
		Cursor c = RecordDAO.query();
		int[] r = { c.getCount(), 0, 0 };
		if (c.moveToLast()) {
			r[1] = c.getInt(c.getColumnIndex(RecordDAO.R_MODEL));
			// Mileage is scaled by 100 and rounded so it compares as an int, e.g. 0.06 becomes 6
			// and 1.04 becomes 104.
			r[2] = Math.round(c.getFloat(c.getColumnIndex(RecordDAO.R_MILEAGE)) * 100);
		}
		c.close();
		return r;
	}

	private String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void click(Activity a, int id) {
		// A disabled button fails the test here rather than ignoring the click.
		assertTrue(a.findViewById(id).isEnabled());
		a.findViewById(id).performClick();
		tick(0);
	}

	private void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		tick(0);
	}

	private AlertDialog alert(int message) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		// The message must match the resource text exactly, which identifies which alert is
		// showing.
		assertEquals(app.getString(message), shadowOf(d).getMessage().toString());
		return d;
	}

	/** Run under a locale that writes decimals with a comma: the rounded values must still read back. */
	@Test
	@Config(qualifiers = "de-rDE")
	public void freeRunCountsFixesPausesAndSavesThenShares() {
		profile("60", "0", "0");
		FreeModeActivity f = open(R.id.free_mode, FreeModeActivity.class);
		// The waiting dialog shows and start stays disabled until the first fix plus its 3 s wait.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(f.findViewById(R.id.start_running).isEnabled());
		firstFix();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(f, R.id.start_running);
		// Fixes at 10 to 50 m, one second apart; the time shown is those five seconds plus the
		// tick after.
		for (int m = 10; m <= 50; m += 10) {
			fix(m);
		}
		tick(1);
		assertEquals("00:00:06", text(f, R.id.time));
		assertEquals("0.04 公里", text(f, R.id.mileage));
		assertEquals("21.6 公里/小时", text(f, R.id.speed));
		assertTrue(text(f, R.id.calories).endsWith("大卡"));
		// a jump of 200 m is dropped
		fix(250);
		tick(1);
		assertEquals("0.04 公里", text(f, R.id.mileage));
		// 15 s without a fix pauses behind the waiting dialog; a fix resumes the run 3 s later, and
		// the next fix is measured from the last kept point
		tick(15);
		// Fifteen seconds with no fix opens the waiting dialog again.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		fix(60);
		tick(3);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		fix(70);
		tick(1);
		// 40 m before the pause plus the 50→60 and 60→70 steps make 60 m, shown as 0.06.
		assertEquals("0.06 公里", text(f, R.id.mileage));
		int before = records()[0];
		click(f, R.id.stop_running);
		// Stopping saves one record with model 2 (free mode) and mileage 6, i.e. 0.06 km.
		assertArrayEquals(new int[] { before + 1, 2, 6 }, records());
		press(alert(R.string.stop_run_share), AlertDialog.BUTTON_POSITIVE);
		Intent chooser = shadowOf(f).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// Sharing starts a chooser wrapping an ACTION_SEND intent.
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
	}

	@Test
	public void firstFixLeavesMainThreadFreeAndClosedScreenStopsItsClock() {
		profile("60", "0", "0");
		FreeModeActivity f = open(R.id.free_mode, FreeModeActivity.class);
		// nanoTime is real time, which the looper's clock does not move.
		long t = System.nanoTime();
		fix(0);
		// the 3 s wait after the first fix runs on the looper's clock, not on the main thread
		assertTrue(System.nanoTime() - t < 2000000000L);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tick(3);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		click(f, R.id.start_running);
		// Two seconds of running before the screen closes.
		tick(2);
		// closed during a run, as on rotation: the clock stops and no waiting dialog opens
		screen.pause().stop().destroy();
		// Longer than the 15 s gap that would otherwise open the waiting dialog.
		tick(20);
		// runTime still holds the 2 s counted before the screen closed.
		assertEquals(2, f.runTime);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void gpsOffPromptsAndNoWeightAsksForOne() {
		profile("0", "0", "0");
		shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
		FreeModeActivity f = open(R.id.free_mode, FreeModeActivity.class);
		// With GPS off, opening the screen shows the gps_not_open alert.
		AlertDialog d = alert(R.string.gps_not_open);
		assertEquals(app.getString(R.string.pls_set_weight), text(f, R.id.calories));
		f.findViewById(R.id.calories).performClick();
		// With weight 0 the calories field asks for a weight and opens MyInfoActivity when
		// clicked.
		assertEquals(MyInfoActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
		press(d, AlertDialog.BUTTON_NEGATIVE);
		// Declining to turn on GPS finishes the screen.
		assertTrue(f.isFinishing());
	}

	@Test
	public void timerRunStopsAtProfileDuration() {
		profile("60", "1", "0");
		TimerModeActivity t = open(R.id.timer_mode, TimerModeActivity.class);
		firstFix();
		assertEquals("00:01:00", text(t, R.id.time));
		click(t, R.id.start_running);
		int before = records()[0];
		tick(59);
		// After 59 of the 60 s nothing is saved yet.
		assertEquals(before, records()[0]);
		tick(1);
		assertEquals(before + 1, records()[0]);
		// The second record read gives model 1 (timer mode), and the clock reads zero.
		assertEquals(1, records()[1]);
		assertEquals("00:00:00", text(t, R.id.time));
		alert(R.string.stop_run_share);
	}

	@Test
	public void timerWithoutDurationMustPickOne() {
		profile("60", "0", "0");
		TimerModeActivity t = open(R.id.timer_mode, TimerModeActivity.class);
		firstFix();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertFalse(shadowOf(d).isCancelable());
		// The picker can't be cancelled and has no visible negative button, so a duration must be
		// chosen.
		assertFalse(d.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
		// 0h 00m is bumped to 0h 01m
		((WheelView) d.findViewById(R.id.hour)).setCurrentItem(0);
		// With both wheels at 0 the accepted duration becomes one minute.
		press(d, AlertDialog.BUTTON_POSITIVE);
		assertEquals("00:01:00", text(t, R.id.time));
	}

	@Test
	public void distanceRunStopsAtPickedDistance() {
		profile("60", "0", "0");
		DistanceModeActivity a = open(R.id.distance_mode, DistanceModeActivity.class);
		firstFix();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(shadowOf(d).isCancelable());
		press(d, AlertDialog.BUTTON_POSITIVE);
		// Accepting the distance picker's default gives a 1.0 km target.
		assertEquals("1.0", text(a, R.id.distance));
		click(a, R.id.start_running);
		int before = records()[0];
		// Eight fixes 130 m apart, each under the 200 m jump limit; 130 to 1040 m counts 910 m.
		for (int m = 130; m <= 1040; m += 130) {
			fix(m);
		}
		tick(1);
		// The field shows the distance left: 1.0 − 0.91 = 0.09.
		assertEquals("0.09", text(a, R.id.distance));
		assertEquals(before, records()[0]);
		fix(1170);
		tick(1);
		// The next 130 m makes 1040 m, reaching the target: saved with model 3 and mileage 104,
		// i.e. 1.04 km.
		assertArrayEquals(new int[] { before + 1, 3, 104 }, records());
		alert(R.string.stop_run_share);
	}

	@Test
	public void gpsLossStopsAndSavesAndBackAsks() {
		profile("60", "0", "2.5");
		DistanceModeActivity a = open(R.id.distance_mode, DistanceModeActivity.class);
		firstFix();
		assertEquals("2.5", text(a, R.id.distance));
		int n = records()[0];
		// provider out of service
		click(a, R.id.start_running);
		// Calls every registered listener directly, as the platform would on a status change.
		for (LocationListener l : shadowOf(lm).getLocationUpdateListeners()) {
			l.onStatusChanged(GPS_PROVIDER, LocationProvider.OUT_OF_SERVICE, null);
		}
		assertEquals(n + 1, records()[0]);
		// The run was saved and ended, so stop is disabled.
		assertFalse(a.findViewById(R.id.stop_running).isEnabled());
		// GPS switched off
		fix(0);
		click(a, R.id.start_running);
		shadowOf(lm).setProviderEnabled(GPS_PROVIDER, false);
		tick(0);
		// Switching the provider off mid-run saves the run and shows gps_closed.
		assertEquals(n + 2, records()[0]);
		alert(R.string.gps_closed);
		// Back asks, OK saves and closes
		shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
		fix(0);
		click(a, R.id.start_running);
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		press(alert(R.string.running_back_prompt), AlertDialog.BUTTON_POSITIVE);
		// No distance was covered, so the third saved run has mileage 0.
		assertArrayEquals(new int[] { n + 3, 3, 0 }, records());
		assertTrue(a.isFinishing());
	}
}
