package com.belradex.app.runner.service;
// SKELETON: replaced by the music work
public class MusicService extends android.app.Service {
	@Override public android.os.IBinder onBind(android.content.Intent intent) { return null; }
}
