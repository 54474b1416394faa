package com.belradex.app.runner.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the music of PlayMusicActivity. Each start intent carries one command as its action; the
 * player lives until the service is stopped, so the music goes on after the screen closes.
 */
public class MusicService extends Service {
	public static final String ACTION_PLAY = "com.belradex.app.runner.music.PLAY";
	public static final String ACTION_PAUSE = "com.belradex.app.runner.music.PAUSE";
	public static final String ACTION_RESUME = "com.belradex.app.runner.music.RESUME";
	/**
	 * The path of the file ACTION_PLAY plays.
	 */
	public static final String EXTRA_PATH = "path";

	private MediaPlayer player;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = intent == null ? null : intent.getAction();
		if (ACTION_PLAY.equals(action)) {
			play(intent.getStringExtra(EXTRA_PATH));
		} else if (ACTION_PAUSE.equals(action)) {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
		} else if (ACTION_RESUME.equals(action)) {
			if (player != null && !player.isPlaying()) {
				player.start();
			}
		}
		return START_NOT_STICKY;
	}

	private void play(String path) {
		if (player == null) {
			player = new MediaPlayer();
		} else {
			player.reset();
		}
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// A file that cannot be played leaves no player, so pause and resume do nothing.
			e.printStackTrace();
			player.release();
			player = null;
		}
	}

	@Override
	public void onDestroy() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.release();
			player = null;
		}
		super.onDestroy();
	}
}
