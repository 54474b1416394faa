package com.belradex.app.runner.activity;
// SKELETON: replaced by the mobile work
public class RingtoneActivity extends BaseActivity {
	public android.os.Handler getRingAdapterHandler() { return null; }
	public boolean isMediaplayerDestoryed() { return false; }
}
