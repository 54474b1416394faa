/*
 * Robolectric tests of the weather screen against a local WeatherServer that serves a stub
 * forecast file on a fixed port. The server is started once for the class and stopped after all
 * tests. CityGeocoder replaces the platform Geocoder and answers every lookup with the city held
 * in its static field. fix() sets that city, waits for the app's location client to start,
 * simulates one GPS fix and drains the main looper. showBeijing() builds a screen and waits until
 * the forecast is drawn. The tests check the three days shown, the saved forecast a second screen
 * reads, the skipped refetch, and the toasts for an unknown or missing city.
 */
package com.belradex.app.runner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belradex.app.runner.activity.WeatherActivity;
import com.belradex.app.runner.context.AndroidApplication;
import com.belradex.app.runner.weather.server.WeatherServer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WeatherTest.CityGeocoder.class)
public class WeatherTest {

	/** Gives every fix the city set here (none when null). */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Static, so the shadow instance Robolectric creates reads the value fix() sets; null
		 * makes the lookup return an empty list.
		 */
		static String city;

		@Implementation
		protected static boolean isPresent() {
			// Reporting the geocoder as present lets the app reach getFromLocation instead of
			// treating lookup as unavailable.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lon, int max) {
			Address a = new Address(Locale.CHINA);
			a.setLocality(city);
			// Only the locality is filled in and max is ignored: a null city gives an empty list
			// (the no-city case), otherwise one address.
			return city == null ? new ArrayList<Address>() : Arrays.asList(a);
		}
	}

	/**
	 * Shared by every test in the class; tests run against the same forecasts file, so their
	 * expected values match.
	 */
	static WeatherServer server;

	@BeforeClass
	public static void startService() throws Exception {
		server = new WeatherServer(18386, "stubs/weather/forecasts.txt");
	}

	@AfterClass
	public static void stopService() {
		server.stop();
	}

	/** Waits until the screen's location thread has started the client, then sends a fix of city. */
	void fix(String city) throws Exception {
		CityGeocoder.city = city;
		AndroidApplication app = AndroidApplication.getInstance();
		// Polls at most 100 × 20 ms, about 2 s, then sends the fix anyway; if the client never
		// started, the caller's later wait fails instead.
		for (int i = 0; i < 100 && !app.mLocationClient.isStarted(); i++) Thread.sleep(20);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(39.9);
		l.setLongitude(116.4);
		l.setTime(System.currentTimeMillis());
		// The coordinates never change between fixes; only the geocoder's city varies. Idling the
		// main looper runs the callbacks the fix posted.
		shadowOf((LocationManager) app.getSystemService("location")).simulateLocation(l);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Idles the looper before each check so callbacks posted from background work get to run. It
	 * waits up to tries × 25 ms (400 tries is about 10 s) and returns false rather than throwing,
	 * so a caller can assert that something did not happen.
	 */
	static boolean waitFor(int tries, java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < tries; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) return true;
			Thread.sleep(25);
		}
		return false;
	}

	static String text(WeatherActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int image(WeatherActivity a, int id) {
		// The shadow records the resource id the background drawable was created from, so it can
		// be compared with R.drawable ids.
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	static String day(int n) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, n);
		// The date n days from today in the default time zone and the same pattern the screen
		// writes; day(0) is today.
		return new SimpleDateFormat("MM月dd日").format(c.getTime());
	}

	WeatherActivity showBeijing() throws Exception {
		final WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		fix("北京市");
		// after_tomorrow is filled last, so a non-empty value means the whole forecast has been
		// applied.
		assertTrue(waitFor(400, () -> text(a, R.id.after_tomorrow).length() > 0));
		return a;
	}

	@Test
	public void fixCityShowsThreeDaysSavedForNextScreen() throws Exception {
		WeatherActivity a = showBeijing();
		// The geocoder gives 北京市 but the screen shows 北京, as in the 西藏自治区 → 西藏 case below.
		assertEquals("北京", text(a, R.id.position));
		assertEquals("北京", text(a, R.id.pre_position));
		// Day (8-18) or night fields, whichever the hour picks
		assertTrue(text(a, R.id.today), text(a, R.id.today).matches(day(0) + " (晴|多云)"));
		// Each alternation pairs a day value with a night value, e.g. 26 or 15 ℃ and 3-4 or ≤3 for
		// the wind level.
		assertTrue(text(a, R.id.today_weather).matches("温度：(26|15)℃\n风向：北风\n(3-4|≤3)级\n紫外线：强\n穿衣：薄短袖类"));
		assertTrue(Arrays.asList(R.drawable.qing_0, R.drawable.duoyun_0).contains(image(a, R.id.today_img)));
		assertEquals(day(1) + " 多云", text(a, R.id.tomorrow));
		assertEquals("14℃/24℃\n南风≤3级", text(a, R.id.tomorrow_weather));
		assertEquals(R.drawable.duoyun_0, image(a, R.id.tomorrow_img));
		assertEquals(day(2) + " 小雨", text(a, R.id.after_tomorrow));
		assertEquals(R.drawable.xiaoyu_0, image(a, R.id.after_tomorrow_img));
		// Kept so the second screen can be shown to have the same time, proving it read the file
		// instead of fetching.
		String updated = text(a, R.id.updatetime);
		assertTrue(updated.startsWith("更新时间："));

		// A new screen shows the saved forecast before any fix
		File saved = new File(a.getFilesDir(), "weather.temp");
		// weather.temp in the app's files directory is where the fetched forecast was saved.
		assertTrue(saved.exists());
		// b gets no fix before its fields are checked, so everything it shows comes from the saved
		// file.
		final WeatherActivity b = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		assertEquals("北京", text(b, R.id.position));
		assertEquals(updated, text(b, R.id.updatetime));
		assertEquals(day(1) + " 多云", text(b, R.id.tomorrow));
		assertEquals(R.drawable.xiaoyu_0, image(b, R.id.after_tomorrow_img));

		// Within two hours the same city is not fetched again (a fetch would save the file anew)
		assertTrue(saved.delete());
		fix("北京市");
		// About 40 idle-and-wait rounds with neither a rewritten file nor a toast, so waitFor must
		// return false.
		assertFalse(waitFor(40, () -> saved.exists() || ShadowToast.getTextOfLatestToast() != null));
		assertEquals(View.GONE, b.findViewById(R.id.progressBar1).getVisibility());
	}

	@Test
	public void unknownCityKeepsForecastAndNoCityIsLocationError() throws Exception {
		final WeatherActivity a = showBeijing();
		String tomorrow = text(a, R.id.tomorrow);
		// This city is not in the stub forecasts: the position still updates, but the server
		// answer leads to the maintenance toast.
		fix("西藏自治区");
		assertEquals("西藏", text(a, R.id.position));
		assertTrue(waitFor(400, () -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals(a.getString(R.string.weather_server_maintain), ShadowToast.getTextOfLatestToast());
		// The progress bar is hidden once the failed fetch ends; the previous forecast fields must
		// still hold Beijing's values.
		assertTrue(waitFor(400, () -> a.findViewById(R.id.progressBar1).getVisibility() == View.GONE));
		assertEquals(tomorrow, text(a, R.id.tomorrow));
		assertEquals(R.drawable.duoyun_0, image(a, R.id.tomorrow_img));

		// Clears the last toast so the next wait only succeeds on a new one.
		ShadowToast.reset();
		// A null city makes the geocoder return no address, which shows get_location_error and
		// leaves the forecast unchanged.
		fix(null);
		assertTrue(waitFor(400, () -> ShadowToast.getTextOfLatestToast() != null));
		assertEquals(a.getString(R.string.get_location_error), ShadowToast.getTextOfLatestToast());
		assertEquals(tomorrow, text(a, R.id.tomorrow));
	}
}
