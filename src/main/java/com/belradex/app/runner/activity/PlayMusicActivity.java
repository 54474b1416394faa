/*
 * Loads the audio the media store marks as music into musics, one map per song with title, artist
 * and path keys, and shows title and artist in the list. Taps and the three buttons become Intents
 * to MusicService. current and playing are the shared state: play sets both and the title, and the
 * play/pause button reads them to choose between pausing, resuming or playing the first song.
 * Loading waits for the storage permission request when the runtime check finds it missing.
 */
package com.belradex.app.runner.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.belradex.app.runner.R;
import com.belradex.app.runner.service.MusicService;
import com.belradex.app.runner.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the songs of the phone's media store and drives MusicService with them: a tapped song
 * plays, last and next step through the list, play_pause pauses and resumes. The title shows the
 * song playing. Back closes only this screen; the music goes on until the app exits.
 */
public class PlayMusicActivity extends BaseActivity {
	View mContentView;
	TitleBarView titleBarView;
	ListView musicList;
	Button lastButton;
	Button playPauseButton;
	Button nextButton;
	/**
	 * Filled by loadMusic; the adapter shows this same list, so a row position is an index here.
	 */
	List<Map<String, String>> musics = new ArrayList<Map<String, String>>();
	/**
	 * Index in musics of the song played last, -1 before any.
	 */
	int current = -1;
	/**
	 * True after play or resume, false after pause; changed only through setPlaying so the button
	 * image follows it.
	 */
	boolean playing = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater factory = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		mContentView = factory.inflate(R.layout.play_music, null);
		titleBarView = new TitleBarView(this, mContentView);
		titleBarView.setTitleBarText(getString(R.string.local_music));
		titleBarView.setLeftTitleBarButton(TitleBarView.TitleBarButtonAction.Back, null);
		titleBarView.hideRightTitleBarButton();
		musicList = (ListView) mContentView.findViewById(R.id.music_list);
		lastButton = (Button) mContentView.findViewById(R.id.last);
		playPauseButton = (Button) mContentView.findViewById(R.id.play_pause);
		nextButton = (Button) mContentView.findViewById(R.id.next);

		musicList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(position);
			}
		});
		lastButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (musics.size() > 0) {
					// Wraps backwards: from the first song, or with none chosen yet (current -1),
					// it plays the last. With 5 songs and current 0 it plays index 4.
					play(current <= 0 ? musics.size() - 1 : current - 1);
				}
			}
		});
		nextButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (musics.size() > 0) {
					// Wraps forwards: with 5 songs and current 4 it plays index 0, and with
					// current -1 it plays index 0.
					play((current + 1) % musics.size());
				}
			}
		});
		playPauseButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before any song is chosen the button plays the first one.
				if (current < 0) {
					if (musics.size() > 0) {
						play(0);
					}
				} else if (playing) {
					send(MusicService.ACTION_PAUSE);
					setPlaying(false);
				} else {
					send(MusicService.ACTION_RESUME);
					setPlaying(true);
				}
			}
		});

		// From Android 6 the media store lists other apps' songs only once the user allows it.
		String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				? Manifest.permission.READ_MEDIA_AUDIO : Manifest.permission.READ_EXTERNAL_STORAGE;
		// The runtime check only runs on API 23 (M) and up; below that the permission comes with
		// the install, so music loads at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { permission }, 0);
		} else {
			loadMusic();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Loads whatever the result is; if access was refused, the query can throw
		// SecurityException, which loadMusic catches, leaving the list empty.
		loadMusic();
	}

	private void loadMusic() {
		Cursor cursor = null;
		try {
			// The projection order TITLE, ARTIST, DATA is what getString(0), (1) and (2) below
			// rely on. The selection keeps rows whose IS_MUSIC is non-zero, sorted by title.
			cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
							MediaStore.Audio.Media.DATA },
					MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
			while (cursor != null && cursor.moveToNext()) {
				Map<String, String> music = new HashMap<String, String>();
				music.put("title", cursor.getString(0));
				music.put("artist", cursor.getString(1));
				music.put("path", cursor.getString(2));
				musics.add(music);
			}
		} catch (SecurityException e) {
			// Refused storage access lists nothing.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// The adapter is bound even when nothing was found. The map keys title and artist fill the
		// musicname and singer views of each row.
		musicList.setAdapter(new SimpleAdapter(this, musics, R.layout.music_list_item,
				new String[] { "title", "artist" }, new int[] { R.id.musicname, R.id.singer }));
		if (musics.isEmpty()) {
			Toast.makeText(this, R.string.no_music_in_phone, Toast.LENGTH_SHORT).show();
		}
	}

	private void play(int position) {
		// Set before the service is started, so last and next step from the song chosen here.
		current = position;
		Intent intent = new Intent(this, MusicService.class);
		intent.setAction(MusicService.ACTION_PLAY);
		intent.putExtra(MusicService.EXTRA_PATH, musics.get(position).get("path"));
		startService(intent);
		titleBarView.setTitleBarText(musics.get(position).get("title"));
		setPlaying(true);
	}

	private void send(String action) {
		Intent intent = new Intent(this, MusicService.class);
		intent.setAction(action);
		startService(intent);
	}

	/**
	 * Keeps the flag and the button image in step; every play, pause and resume goes through here.
	 */
	private void setPlaying(boolean playing) {
		this.playing = playing;
		playPauseButton.setBackgroundResource(playing ? R.drawable.button_pause_music
				: R.drawable.button_play_music);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back closes only this screen, instead of the exit-app prompt BaseActivity shows.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		} else {
			// Other keys get BaseActivity's handling.
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}
}
