/*
 * Lists the rings from RingDao, each wrapped in a PlayerMusic, through RingAdapter. Background
 * threads reach the UI through the main-looper handler and watch mediaplayerDestoryed. onDestroy
 * raises that flag first, then tears down the adapter and releases its player.
 */
package com.belradex.app.runner.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.adapter.RingAdapter;
import com.belradex.app.runner.bean.PlayerMusic;
import com.belradex.app.runner.bean.Ring;
import com.belradex.app.runner.dao.RingDao;
import com.belradex.app.runner.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 炫铃试听
 * 
 */
public class RingtoneActivity extends BaseActivity {

	TitleBarView titleBarView;
	View mContentView;
	ListView ringList;
	RingAdapter adapter;

	/**
	 * Read by the monitor threads of PlayerMusic, which end once it is true.
	 */
	private volatile boolean mediaplayerDestoryed = false;

	/**
	 * The monitor threads post here when a ring starts or stops, so the rows are redrawn on the
	 * main thread.
	 */
	private Handler ringAdapterHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// The message's content is not read; any message just redraws the rows.
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.ringtone, null);

		titleBarView = new TitleBarView(this, mContentView,
				getString(R.string.ringtong));
		titleBarView.hideLeftTitleBarButton();
		titleBarView.hideRightTitleBarButton();

		// Each ring becomes one PlayerMusic, in the order RingDao returns them.
		List<Ring> rings = new RingDao(this).findAll();
		List<PlayerMusic> musics = new ArrayList<PlayerMusic>();
		for (Ring ring : rings) {
			musics.add(new PlayerMusic(ring));
		}
		ringList = (ListView) mContentView.findViewById(R.id.list);
		adapter = new RingAdapter(this, musics);
		ringList.setAdapter(adapter);
	}

	public Handler getRingAdapterHandler() {
		return ringAdapterHandler;
	}

	public boolean isMediaplayerDestoryed() {
		return mediaplayerDestoryed;
	}

	@Override
	protected void onDestroy() {
		// Set before the adapter and player are torn down, so threads reading it can end.
		mediaplayerDestoryed = true;
		adapter.destory();
		adapter.getPlayer().release();
		super.onDestroy();
	}

	/**
	 * Back finishes this screen only.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns true for every key, so no key reaches BaseActivity's handling.
		return true;
	}
}
