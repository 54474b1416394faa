/*
 * Tests the phone-service tab under Robolectric: openRow taps a row of MobileActivity and hands
 * back the intent it started, and each test builds the target screen from that intent and checks
 * what it shows, plays or starts. The two ring tests share one ShadowMediaPlayer taken from the
 * RingAdapter and register media info for the urls they play. They rely on await to run
 * main-looper messages until work posted from other threads has landed. Each test pauses, stops
 * and destroys the screens it builds, so their players are released before the next test.
 */
package com.belradex.app.runner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belradex.app.runner.activity.GprsActivity;
import com.belradex.app.runner.activity.MobileActivity;
import com.belradex.app.runner.activity.RingtoneActivity;
import com.belradex.app.runner.activity.WebBroswerActivity;
import com.belradex.app.runner.adapter.RingAdapter;
import com.belradex.app.runner.bean.PlayerMusic;
import com.belradex.app.runner.bean.Ring;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MobileTest {

	/** Taps a row of MobileActivity and returns the intent it started. */
	private Intent openRow(int rowId) {
		// setup() runs create, start and resume, so the row views exist and take clicks.
		ActivityController<MobileActivity> c = Robolectric.buildActivity(MobileActivity.class).setup();
		c.get().findViewById(rowId).performClick();
		// The intent is taken while the screen is alive, and the caller builds the target activity
		// from it so any extras MobileActivity set reach it.
		Intent i = shadowOf(c.get()).getNextStartedActivity();
		// Only the target screen stays alive in the test after this.
		c.pause().stop().destroy();
		return i;
	}

	private interface Cond { boolean ok(); }

	/**
	 * Polls up to 300 times with 10 ms sleeps, about three seconds, running queued main-looper
	 * messages on each pass so messages posted from other threads get handled.
	 */
	private static void await(Cond cond) throws InterruptedException {
		for (int n = 0; n < 300 && !cond.ok(); n++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle runs messages posted during the last sleep; the assert then fails the test
		// if the condition never held.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cond.ok());
	}

	@Test
	public void ringsPlayPauseAndSwitch() throws Exception {
		Intent i = openRow(R.id.ring);
		ActivityController<RingtoneActivity> c = Robolectric.buildActivity(RingtoneActivity.class, i).setup();
		RingtoneActivity a = c.get();
		try {
			final ListView list = (ListView) a.findViewById(R.id.list);
			final RingAdapter ad = (RingAdapter) list.getAdapter();
			// The count and the first row's texts pin the ring list the screen loads.
			assertEquals(77, ad.getCount());
			// each ring has its own id, and its url is the path of that id
			Set<String> ids = new HashSet<String>();
			for (int p = 0; p < ad.getCount(); p++) {
				Ring r = ((PlayerMusic) ad.getItem(p)).getMusic();
				String id = r.getRingId();
				assertTrue(ids.add(id));
				// The url must end in the id split at 3, 3, 1, 4 and 4 characters plus the rest;
				// e.g. id ABCDEFGHIJKLMNOPQR gives /al/ABC/DEF/G/HIJK/LMNO/PQR.wav. An id shorter
				// than 15 characters throws and fails the test.
				assertTrue(r.getUrl(), r.getUrl().endsWith("/al/" + id.substring(0, 3) + "/" + id.substring(3, 6) + "/"
						+ id.charAt(6) + "/" + id.substring(7, 11) + "/" + id.substring(11, 15) + "/" + id.substring(15) + ".wav"));
				// Name and singer form the message, so a failure shows the offending row.
				assertFalse(r.getName() + r.getSinger(), r.getName().endsWith(",") || r.getSinger().matches(",.*|.*,"));
			}
			assertEquals("父亲", ((TextView) list.getChildAt(0).findViewById(R.id.ringname)).getText().toString());
			assertEquals("筷子兄弟", ((TextView) list.getChildAt(0).findViewById(R.id.ringsinger)).getText().toString());
			final PlayerMusic first = (PlayerMusic) ad.getItem(0), second = (PlayerMusic) ad.getItem(1);
			// Each url gets 60000 ms of media with no preparation delay, so the shadow player
			// accepts it as a data source.
			for (PlayerMusic pm : new PlayerMusic[] { first, second })
				ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pm.getMusic().getUrl()),
						new ShadowMediaPlayer.MediaInfo(60000, 0));
			// One player serves every row; its shadow follows the state through the whole test.
			final ShadowMediaPlayer player = shadowOf((MediaPlayer) ad.getPlayer());

			list.getChildAt(0).performClick();
			// the monitor's message redraws the row: its icon turns to pause
			await(new Cond() { public boolean ok() {
				ImageView icon = (ImageView) list.getChildAt(0).findViewById(R.id.ringplay);
				return player.getState() == State.STARTED
						&& shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ring_img_stop; } });
			assertEquals(DataSource.toDataSource(first.getMusic().getUrl()), player.getDataSource());

			// A second tap on the playing row pauses at once, so no await is needed.
			list.getChildAt(0).performClick();
			assertEquals(State.PAUSED, player.getState());

			// Tapping another row switches the shared player to the second url and drops the first
			// row back to STATUS_STOP.
			list.getChildAt(1).performClick();
			await(new Cond() { public boolean ok() {
				return second.getStatus() == PlayerMusic.STATUS_PLAYING && player.getState() == State.STARTED; } });
			assertEquals(DataSource.toDataSource(second.getMusic().getUrl()), player.getDataSource());
			assertEquals(PlayerMusic.STATUS_STOP, first.getStatus());
		} finally {
			// In finally, so a failed assertion still releases the player.
			c.pause().stop().destroy();
		}
		// release() puts the shadow player in END, which is what destroying the screen must reach.
		assertTrue(a.isMediaplayerDestoryed());
		assertEquals(State.END, shadowOf((MediaPlayer) ((RingAdapter) ((ListView) a.findViewById(R.id.list))
				.getAdapter()).getPlayer()).getState());
	}

	@Test
	public void tapWhileLoadingStartsNothingAndTheNextTapReloads() throws Exception {
		ActivityController<RingtoneActivity> c = Robolectric.buildActivity(RingtoneActivity.class, openRow(R.id.ring)).setup();
		try {
			final ListView list = (ListView) c.get().findViewById(R.id.list);
			final RingAdapter ad = (RingAdapter) list.getAdapter();
			final PlayerMusic first = (PlayerMusic) ad.getItem(0);
			final ShadowMediaPlayer player = shadowOf((MediaPlayer) ad.getPlayer());
			// the first load waits until the test lets it go on
			final CountDownLatch loading = new CountDownLatch(1), go = new CountDownLatch(1);
			// The click returns while this provider blocks, so the load runs off the test thread;
			// loading tells the test the load has begun and go holds it there.
			ShadowMediaPlayer.setMediaInfoProvider(source -> {
				loading.countDown();
				try {
					go.await();
				} catch (InterruptedException e) {
				}
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			});

			list.getChildAt(0).performClick();
			assertTrue(loading.await(5, TimeUnit.SECONDS));
			// This tap lands while the first load is still blocked; once go opens, that load must
			// not start playback.
			list.getChildAt(0).performClick();
			go.countDown();
			// A fixed sleep gives the released load time to finish before checking that nothing
			// started and the status is still STATUS_STOP.
			Thread.sleep(300);
			assertNotEquals(State.STARTED, player.getState());
			assertEquals(PlayerMusic.STATUS_STOP, first.getStatus());

			// go stays open, so this third tap loads straight through and must reach STARTED with
			// STATUS_PLAYING.
			list.getChildAt(0).performClick();
			await(() -> player.getState() == State.STARTED && first.getStatus() == PlayerMusic.STATUS_PLAYING);

			// an error listener set on the player is the one told of errors
			final int[] told = { 0 };
			// The lambda counts and returns true, as ++told[0] > 0 always holds; a count of
			// exactly one proves the listener set last is the one told.
			ad.getPlayer().setOnErrorListener((mp, what, extra) -> ++told[0] > 0);
			player.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			assertEquals(1, told[0]);
		} finally {
			c.pause().stop().destroy();
		}
	}

	@Test
	public void gprsRowsSendTheirPlanTo10086() {
		Intent i = openRow(R.id.gprs);
		ActivityController<GprsActivity> c = Robolectric.buildActivity(GprsActivity.class, i).setup();
		Activity a = c.get();
		ListView list = (ListView) a.findViewById(R.id.gprslist);
		String[] names = a.getResources().getStringArray(R.array.gprs_plan);
		// plans holds the expected SMS body of each row in order: row p must send plans[p].
		int[] plans = { R.string.two_Plan, R.string.five_Plan, R.string.ten_Plan, R.string.twenty_Plan,
				R.string.thirty_Plan, R.string.fifty_Plan, R.string.hundred_Plan, R.string.twohund_Plan,
				R.string.threehund_Plan };
		assertEquals(9, list.getAdapter().getCount());
		for (int p = 0; p < 9; p++) {
			// setSelection scrolls row p into view and idle lays it out; getChildAt indexes
			// visible children only, so p is shifted by the first visible position, e.g. p 8 with
			// position 2 first gives child 6.
			list.setSelection(p);
			shadowOf(Looper.getMainLooper()).idle();
			View row = list.getChildAt(p - list.getFirstVisiblePosition());
			assertEquals(names[p], ((TextView) row.findViewById(R.id.setting_text)).getText().toString());
			// Fires the list's item click listener as a tap on the row would.
			list.performItemClick(row, p, p);
			Intent sms = shadowOf(a).getNextStartedActivity();
			assertEquals(Intent.ACTION_SENDTO, sms.getAction());
			assertEquals("smsto:10086", sms.getDataString());
			assertEquals(a.getString(plans[p]), sms.getStringExtra("sms_body"));
		}
		c.pause().stop().destroy();
	}

	@Test
	public void listenAnd12580OpenTheirPagesInApp() {
		// Each entry is the row to tap, the url the screen must load first and the string expected
		// as its title.
		Object[][] rows = { { R.id.listener, "http://wap.cmread.com/iread/wml/p/tsindex.jsp", R.string.listener },
				{ R.id.mobile12580, "http://12580.10086.cn/", R.string.website } };
		for (Object[] r : rows) {
			Intent i = openRow((Integer) r[0]);
			ActivityController<WebBroswerActivity> c = Robolectric.buildActivity(WebBroswerActivity.class, i).setup();
			Activity a = c.get();
			// The screen's WebView is the first child of content_layout.
			WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.content_layout)).getChildAt(0);
			assertEquals(r[1], shadowOf(web).getLastLoadedUrl());
			assertEquals(a.getString((Integer) r[2]), ((TextView) a.findViewById(R.id.tb_title)).getText().toString());
			// tb_left must finish the screen, which a second row could not be tested past
			// otherwise.
			a.findViewById(R.id.tb_left).performClick();
			assertTrue(a.isFinishing());
			c.pause().stop().destroy();
		}
	}
}
