/*
 * Pairs a Ring with its play status, which starts as STOP, and a flag marking a load that was
 * cancelled while preparing. monitorPlayer starts a thread that loops until the player reports
 * playing, sets PLAYING and posts to the activity's handler. It then loops until playback ends,
 * sets STOP and posts again. Both loops end early once the activity reports the player destroyed
 * or the player's musicID stops matching this ring's id.
 */
package com.belradex.app.runner.bean;

import android.os.Handler;

import com.belradex.app.runner.adapter.RingAdapter;

public class PlayerMusic {
	 
	public static final int STATUS_STOP = 1;
	public static final int STATUS_PAUSE = 2;
	public static final int STATUS_PLAYING = 3;
	public static final int STATUS_PREPARING = 4;
	
	/**
	 * Set by RingAdapter when a load is cancelled, so the next tap reloads instead of resuming.
	 */
	public boolean isInterruptedWhenPreparing = false;
	private int status;
	private Ring music;

	public PlayerMusic(Ring music) {
	 	this.status = STATUS_STOP;
		this.music = music;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	public Ring getMusic() {
		return music;
	}

	public void monitorPlayer(final RingAdapter adapter, final MyPlayer player) {

		new Thread(new Runnable() {

			@Override
			public void run() {
				// wait until this ring starts playing
				while (!adapter.getRingAcitivity().isMediaplayerDestoryed()
						&& player.musicID == music.getRingId()) {
					// The loop spins until playback begins.
					if (!player.isPlaying()) {
						continue;
					}
					// The id is checked again because another tap may retag the player after the
					// loop test.
					if (player.musicID == music.getRingId()) {
						status = STATUS_PLAYING;
					}
					Handler handler = adapter.getRingAcitivity()
							.getRingAdapterHandler();
					// An empty message from the handler signals the activity to refresh the rows.
					handler.sendMessage(handler.obtainMessage());
					break;
				}

				// wait until this ring stops playing
				while (!adapter.getRingAcitivity().isMediaplayerDestoryed()
						&& player.musicID == music.getRingId()) {
					if (player.isPlaying()) {
						continue;
					}
					if (player.musicID == music.getRingId()) {
						// Set only while the player still belongs to this ring, so a ring replaced
						// in the meantime keeps the STOP already given by playRing.
						status = STATUS_STOP;
					}
					Handler handler = adapter.getRingAcitivity()
							.getRingAdapterHandler();
					handler.sendMessage(handler.obtainMessage());
					break;
				}
			}

		}).start();
	}
}
