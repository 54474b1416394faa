/*
 * Shows the alarm_alert layout and loops the default alarm ringtone on the alarm stream. The
 * player is released either by the dismiss button, which also finishes the screen, or by
 * onDestroy.
 */
package com.belradex.app.runner.activity.myalarm;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.belradex.app.runner.R;

/**
 * Plays the system's default alarm sound until Dismiss is pressed or the screen goes away.
 */
public class AlarmAlert extends Activity {

	MediaPlayer player;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarm_alert);
		findViewById(R.id.dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stopPlaying();
				finish();
			}
		});

		player = new MediaPlayer();
		try {
			player.setDataSource(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM));
			// Set before prepare, since MediaPlayer applies the stream type only when it is given
			// before preparing.
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			player.setLooping(true);
			player.prepare();
			player.start();
		} catch (Exception e) {
			// No playable default alarm sound: the screen still shows.
			Log.e("AlarmAlert", "cannot play the alarm sound", e);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopPlaying();
	}

	private void stopPlaying() {
		// The null check makes a second call harmless: dismiss releases and clears the player,
		// then onDestroy calls this again.
		if (player != null) {
			player.release();
			player = null;
		}
	}
}
