/*
 * Extends MediaPlayer with a preparing flag and a volatile musicID that tags which ring the
 * current load belongs to. Loading, tapping and monitoring threads read musicID to tell whether
 * their work is still current. prepare and setPreparing set the flag, and start clears it.
 * isPlaying reports false instead of throwing.
 */
package com.belradex.app.runner.bean;

import android.media.MediaPlayer;

import java.io.IOException;

public class MyPlayer extends MediaPlayer{
	private boolean preparing=false;
	/**
	 * Volatile so a change from one thread is seen at once by the loops and checks on other
	 * threads.
	 */
	public volatile String musicID;

	@Override
	public void start() throws IllegalStateException {
		super.start();
		preparing = false;
	}

	@Override
	public void stop() throws IllegalStateException {
		super.stop();
	}

	@Override
	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			// Any exception from the player is printed and turned into false.
			isPlaying = super.isPlaying();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isPlaying;
	}

	public void prepare() throws IOException, IllegalStateException {
		super.prepare();
		preparing = true;
	}
	
	public void setPreparing(boolean preparing){
		this.preparing = preparing;
	}
	public boolean getPrepare(){
		return preparing ;
	}

	@Override
	public void release() {
		super.release();
	}

	@Override
	public void prepareAsync() throws IllegalStateException {
		super.prepareAsync();
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		super.setOnPreparedListener(listener);
	}

	public void setOnErrorListener(OnErrorListener listener){
		super.setOnErrorListener(listener);
	}
}
