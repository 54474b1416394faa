/*
 * Tests PlayMusicActivity together with MusicService without a device: Media, registered under the
 * "media" authority, serves the song rows, and ShadowMediaPlayer's create listener captures the
 * shadow of the player the service makes. The screen only starts the service with command intents;
 * deliver takes each one and runs it through a single ServiceController. So a test must call
 * deliver after every press that should reach the player. open goes the way a user would, from a
 * run screen's Music button, and plays the first song.
 */
package com.belradex.app.runner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.belradex.app.runner.activity.FreeModeActivity;
import com.belradex.app.runner.activity.PlayMusicActivity;
import com.belradex.app.runner.service.MusicService;
import com.belradex.app.runner.util.Applications;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
	/** Stand-in for the platform's media provider: the rows of SONGS (title, artist, _data). */
	public static class Media extends ContentProvider {
		/**
		 * Static, so a test sets the rows before the screen queries; each row is title, artist,
		 * path.
		 */
		static String[][] songs = {};
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] cols, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(cols);
			for (String[] song : songs) {
				Object[] row = new Object[cols.length];
				for (int i = 0; i < cols.length; i++)
					row[i] = song[cols[i].equals("title") ? 0 : cols[i].equals("artist") ? 1 : 2];
				c.addRow(row);
			}
			return c;
		}
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	Application app = RuntimeEnvironment.getApplication();
	ShadowApplication shadowApp = shadowOf(app);
	ShadowMediaPlayer player;
	ServiceController<MusicService> service;

	@Before
	public void setUp() {
		// "media" is the MediaStore authority, so the screen's queries of it reach Media.
		Robolectric.setupContentProvider(Media.class, "media");
		// Granted beforehand so a check for the audio-reading permission passes.
		shadowApp.grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
		for (String p : new String[] { "/sdcard/a.mp3", "/sdcard/b.mp3" })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new MediaInfo(60000, 0));
		// Keeps the shadow of the latest player made; MusicService reuses its player through
		// reset, so one shadow follows every song.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
	}

	/** Passes the screen's next command to the service as the system would. */
	void deliver() {
		// Intents are taken once each, in the order the screen started them.
		Intent i = shadowApp.getNextStartedService();
		assertEquals(MusicService.class.getName(), i.getComponent().getClassName());
		// The first command creates the service; later ones reuse it with the new intent, as a
		// running service gets further onStartCommand calls.
		service = service == null ? Robolectric.buildService(MusicService.class, i).create() : service.withIntent(i);
		service.startCommand(0, 1);
	}

	PlayMusicActivity open() {
		Media.songs = new String[][] { { "晴天", "周", "/sdcard/a.mp3" }, { "稻香", "周", "/sdcard/b.mp3" } };
		// opened by a run screen's Music button
		FreeModeActivity run = Robolectric.buildActivity(FreeModeActivity.class).setup().get();
		run.findViewById(R.id.tb_right).performClick();
		Intent music = shadowOf(run).getNextStartedActivity();
		assertEquals(PlayMusicActivity.class.getName(), music.getComponent().getClassName());
		PlayMusicActivity a = Robolectric.buildActivity(PlayMusicActivity.class, music).setup().get();
		// idle lets the song list fill before its rows are read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = a.findViewById(R.id.music_list);
		assertEquals("稻香", ((TextView) list.getChildAt(1).findViewById(R.id.musicname)).getText().toString());
		// Tapping row 0 starts the service with the first path; deliver then plays it.
		list.performItemClick(list.getChildAt(0), 0, 0);
		deliver();
		return a;
	}

	String title(PlayMusicActivity a) {
		return ((TextView) a.findViewById(R.id.tb_title)).getText().toString();
	}

	@Test
	public void tapPlaysAndButtonsStepPauseAndResume() {
		PlayMusicActivity a = open();
		assertEquals(DataSource.toDataSource("/sdcard/a.mp3"), player.getDataSource());
		assertEquals(State.STARTED, player.getState());
		assertEquals("晴天", title(a));

		a.findViewById(R.id.next).performClick();
		deliver();
		assertEquals(DataSource.toDataSource("/sdcard/b.mp3"), player.getDataSource());
		assertEquals(State.STARTED, player.getState());
		assertEquals("稻香", title(a));

		// MusicService pauses only on ACTION_PAUSE and restarts only on ACTION_RESUME, so these
		// two presses must send those commands in turn.
		a.findViewById(R.id.play_pause).performClick();
		deliver();
		assertEquals(State.PAUSED, player.getState());
		a.findViewById(R.id.play_pause).performClick();
		deliver();
		assertEquals(State.STARTED, player.getState());

		// past either end the list wraps round
		a.findViewById(R.id.next).performClick();
		deliver();
		assertEquals(DataSource.toDataSource("/sdcard/a.mp3"), player.getDataSource());
		a.findViewById(R.id.last).performClick();
		deliver();
		assertEquals(DataSource.toDataSource("/sdcard/b.mp3"), player.getDataSource());

		// Back closes the screen but not the music
		a.findViewById(R.id.tb_left).performClick();
		assertTrue(a.isFinishing());
		// No stop intent was sent, so the player keeps STARTED after the screen finishes.
		assertNull(shadowApp.getNextStoppedService());
		assertEquals(State.STARTED, player.getState());
	}

	@Test
	public void noSongsShowsMessage() {
		Media.songs = new String[][] {};
		PlayMusicActivity a = Robolectric.buildActivity(PlayMusicActivity.class).setup().get();
		assertEquals(a.getString(R.string.no_music_in_phone), ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.play_pause).performClick();
		a.findViewById(R.id.next).performClick();
		// With no songs, neither button starts the service.
		assertNull(shadowApp.getNextStartedService());
	}

	@Test
	public void exitStopsServiceAndMusic() {
		PlayMusicActivity a = open();
		// exit must finish the screen and stop the service; destroy then runs
		// MusicService.onDestroy, which releases the player into END.
		Applications.exit();
		assertTrue(a.isFinishing());
		Intent stop = shadowApp.getNextStoppedService();
		assertEquals(MusicService.class.getName(), stop.getComponent().getClassName());
		service.destroy();
		assertEquals(State.END, player.getState());
	}
}
