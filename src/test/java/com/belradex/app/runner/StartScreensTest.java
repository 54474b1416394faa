/*
 * Checks the launcher's tabs and the screens reached from SettingsActivity. open taps a settings
 * row, checks the intent's target and keeps the new screen's controller in screen. leave presses
 * Back on that screen, requires it to finish and tears it down, which is when MyInfoActivity and
 * SetUpActivity save. Tests read the "settings" preferences directly; Robolectric gives each test
 * fresh preferences, so an empty map means nothing was written.
 */
package com.belradex.app.runner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import com.belradex.app.runner.activity.*;
import com.belradex.app.runner.service.MusicService;
import com.belradex.app.runner.view.WheelView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreensTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences("settings", 0);

	ActivityController<? extends Activity> screen;

	// Opens the screen through its row on the settings screen.
	private Activity open(int row, Class<? extends Activity> cls) {
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		settings.get().findViewById(row).performClick();
		Intent intent = shadowOf(settings.get()).getNextStartedActivity();
		settings.pause().stop().destroy();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// Kept in the field so leave closes the screen opened last.
		screen = Robolectric.buildActivity(cls, intent).setup();
		return screen.get();
	}

	private static void back(Activity a) {
		// Calls onKeyDown directly as a Back press, without going through key dispatch.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private void leave() {
		back(screen.get());
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static Spinner sex(Activity a) {
		return (Spinner) a.findViewById(R.id.spinner_sex);
	}

	private TabHost launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get().getTabHost();
	}

	private Intent tab(TabHost host, int i) {
		// Tab i is looked up by the i-th name of tab_names, the tag its spec carries.
		return shadowOf(shadowOf(host).getSpecByTag(app.getResources().getStringArray(R.array.tab_names)[i])).getContentAsIntent();
	}

	@Test
	public void launcherOpensFourTabsEachNamingItsScreen() {
		TabHost host = launch();
		Class<?>[] screens = { SuperRunnerActivity.class, RecordActivity.class, WeatherActivity.class, MobileActivity.class };
		// The tab count must equal the four expected screens.
		assertEquals(screens.length, app.getResources().getStringArray(R.array.tab_names).length);
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), tab(host, i).getComponent().getClassName());
		}
	}

	@Test
	public void myInfoIsSavedOnLeavingAndShownOnReopen() {
		Activity a = open(R.id.infolayout, MyInfoActivity.class);
		sex(a).setSelection(1);
		type(a, R.id.age_et, "30");
		type(a, R.id.height_et, "170");
		type(a, R.id.weight_et, "56");
		leave();
		// Reopened, it shows what was saved.
		a = open(R.id.infolayout, MyInfoActivity.class);
		assertEquals(1, sex(a).getSelectedItemPosition());
		assertEquals("30", text(a, R.id.age_et));
		// Height and weight come back as float text such as 170.0, age as whole-number text.
		assertEquals("170.0", text(a, R.id.height_et));
		assertEquals("56.0", text(a, R.id.weight_et));
		// A saved boy comes back as the boy (the screen compares with "男").
		sex(a).setSelection(0);
		leave();
		a = open(R.id.infolayout, MyInfoActivity.class);
		assertEquals(0, sex(a).getSelectedItemPosition());
		leave();
	}

	@Test
	public void myInfoWithAFieldEmptySavesNothing() {
		Activity a = open(R.id.infolayout, MyInfoActivity.class);
		type(a, R.id.height_et, "170");
		type(a, R.id.weight_et, "60");
		leave();
		assertTrue(prefs.getAll().isEmpty());
	}

	@Test
	public void weightMessageFollowsTheStandardWeight() {
		Activity a = open(R.id.infolayout, MyInfoActivity.class);
		type(a, R.id.height_et, "170"); // boy: standard 63, band 6.3
		// With 63 and a band of 6.3 the range is 56.7 to 69.3: 65 inside gives message 1, 70 above
		// gives 2, 55 below gives 3.
		String[] weights = { "65", "70", "55" };
		int[] msgs = { R.string.weight_msg_1, R.string.weight_msg_2, R.string.weight_msg_3 };
		for (int i = 0; i < weights.length; i++) {
			type(a, R.id.weight_et, weights[i]);
			assertEquals(a.getString(msgs[i]), text(a, R.id.weight_msg));
		}
		sex(a).setSelection(1);
		type(a, R.id.weight_et, "56"); // girl: standard 60.5; the boy's would call it light
		assertEquals(a.getString(R.string.weight_msg_1), text(a, R.id.weight_msg));
		leave();
	}

	@Test
	public void runSetupSavesWheelsAndMileageOnLeaving() {
		Activity a = open(R.id.modelayout, SetUpActivity.class);
		WheelView mins = (WheelView) a.findViewById(R.id.mins);
		// A long upward drag turns the minute wheel to its end, 59; the hour wheel starts on 1.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 3000 }, { MotionEvent.ACTION_MOVE, 0 }, { MotionEvent.ACTION_UP, 0 } }) {
			// The arguments are down time 0, event time 0, the action, x 10, y and meta state 0;
			// dispatch reaches WheelView.onTouchEvent.
			mins.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		}
		type(a, R.id.mileage_et, "5");
		leave();
		assertEquals(119, prefs.getInt("duration", 0));
		assertEquals(5f, prefs.getFloat("mileage", 0), 0);

		a = open(R.id.modelayout, SetUpActivity.class);
		assertEquals(1, ((WheelView) a.findViewById(R.id.hour)).getCurrentItem());
		assertEquals(59, ((WheelView) a.findViewById(R.id.mins)).getCurrentItem());
		assertEquals("5.0", text(a, R.id.mileage_et));
		leave();
	}

	@Test
	public void runSetupWithEmptyOrZeroMileageSavesNothing() {
		// Both an empty and a zero mileage must leave the preferences empty, even with the wheels
		// set.
		for (String mileage : new String[] { "", "0" }) {
			Activity a = open(R.id.modelayout, SetUpActivity.class);
			type(a, R.id.mileage_et, mileage);
			leave();
			assertTrue(mileage, prefs.getAll().isEmpty());
		}
	}

	@Test
	public void aboutShowsTheManifestVersionName() throws Exception {
		Activity a = open(R.id.aboutlayout, AboutUs.class);
		// The shown version must match the versionName the package manager reports.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName,
				text(a, R.id.version_text));
		leave();
	}

	@Test
	public void backOnATabAsksAndOkFinishesEveryScreenAndStopsMusic() {
		// The run screen is built from tab 0's intent; its tb_right opens settings on top.
		Activity run = Robolectric.buildActivity(SuperRunnerActivity.class, tab(launch(), 0)).setup().get();
		run.findViewById(R.id.tb_right).performClick();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, shadowOf(run).getNextStartedActivity()).setup().get();
		back(run);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.app_prompt_exit), shadowOf(dialog).getMessage().toString());
		// OK must finish the tab screen and every screen opened from it; idle runs the work the
		// click posts.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(run.isFinishing());
		assertTrue(settings.isFinishing());
		// The music service must be stopped as part of leaving the app.
		assertEquals(MusicService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
