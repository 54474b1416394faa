/*
 * Menu screen whose rows each open another screen: personal info, the alarm editor, the run setup
 * screen and an about page. initLayout builds the title bar and gives every row this activity as
 * its click listener. onClick then chooses the target screen by view id.
 */
package com.belradex.app.runner.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.belradex.app.runner.R;
import com.belradex.app.runner.activity.myalarm.Alarms;
import com.belradex.app.runner.activity.myalarm.SetAlarm;
import com.belradex.app.runner.view.TitleBarView;

/**
 * Settings: you can configure yours running goal, etc.
 *
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {
	
	View mContentView;
	View infolayout;
	View alarmlayout;
	View modelayout;
	View aboutlayout;
	TitleBarView titleBarView;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();
	}
	
	private void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = inflater.inflate(R.layout.setting, null);
		
		titleBarView = new TitleBarView(this, mContentView, 
				getString(R.string.settings));
		titleBarView.hideRightTitleBarButton();
		// The title bar gets only a Back button; its right button is hidden.
		titleBarView.setLeftTitleBarButton(TitleBarView.TitleBarButtonAction.Back, null);
		
		
		infolayout = findViewById(R.id.infolayout);
		infolayout.setOnClickListener(this);
		
		alarmlayout = findViewById(R.id.alarmlayout);
		alarmlayout.setOnClickListener(this);
		
		modelayout= findViewById(R.id.modelayout);
		modelayout.setOnClickListener(this);
		aboutlayout= findViewById(R.id.aboutlayout);
		aboutlayout.setOnClickListener(this);

	}
	
	
	/**
	 * Back finishes the activity, and every key press is reported as handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return true;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.infolayout:
			Intent intent_info = new Intent(this,MyInfoActivity.class);
			startActivity(intent_info);
			break;
		case R.id.alarmlayout:
			// The alarm table is queried only to learn whether any alarm exists.
			Cursor mCursor = Alarms.getAlarmsCursor(getContentResolver());
			Log.e("SettingsActivity", "Alarm count*******" + mCursor.getCount());
			Intent intent = new Intent(this,SetAlarm.class);
			// When at least one alarm row exists, SetAlarm gets alarm_id 1 and so edits that
			// alarm. Otherwise no extra is passed.
			if (mCursor.getCount() > 0){// only one alarm is supported
				intent.putExtra("alarm_id",1);
			}
			startActivity(intent);
			// Only the row count was needed, so the cursor is closed right after the launch.
			mCursor.close();
			break;
		case R.id.modelayout:
			Intent intent_mode = new Intent(this,SetUpActivity.class);
			startActivity(intent_mode);
			break;
		case R.id.aboutlayout:
			Intent intent_about = new Intent(this,AboutUs.class);
			startActivity(intent_about);
			break;
		
		// Clicks from views other than the four rows are ignored.
		default:
			break;
		}
	}
	
}
