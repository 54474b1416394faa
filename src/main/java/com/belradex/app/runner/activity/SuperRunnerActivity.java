/*
 * Start screen for a run: it offers free, timer and distance modes and launches the matching
 * activity when one of them is tapped. onCreate inflates the layout and builds the title bar
 * before initViews runs. initViews needs the title bar to exist because it sets up that bar's
 * buttons.
 */
package com.belradex.app.runner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.belradex.app.runner.R;
import com.belradex.app.runner.view.TitleBarView;

/**
 * Let's run. Select running mode: free mode, timer mode, distance mode.
 * 
 */
public class SuperRunnerActivity extends BaseActivity {

	View mContentView;
	View freeMode;
	View timerMode;
	View distanceMode;
	View titleView;	
	TitleBarView titleBarView;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mContentView = inflater.inflate(R.layout.superrunner, null);

		// The title bar must exist before initViews, which sets its right button to Settings and
		// hides the left one.
		titleBarView = new TitleBarView(this, mContentView, 
				getString(R.string.super_runner));
		initViews();
	}

	private void initViews() {
		freeMode      = findViewById(R.id.free_mode);
		timerMode 	 =  findViewById(R.id.timer_mode);
		distanceMode  = findViewById(R.id.distance_mode);
		
		// All three mode tiles share one listener, which tells them apart by view id.
		freeMode.setOnClickListener(listener);
		timerMode.setOnClickListener(listener);
		distanceMode.setOnClickListener(listener);
		
		titleBarView.setRightTitleBarButton(TitleBarView.TitleBarButtonAction.Settings, null);
		// No back button is shown on this screen.
		titleBarView.hideLeftTitleBarButton();
	}

	

	/**
	 * Each tile id starts a new activity for its mode. Any other id does nothing.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.free_mode:
				startActivity(new Intent(SuperRunnerActivity.this, FreeModeActivity.class));
				break;

			case R.id.timer_mode:
				startActivity(new Intent(SuperRunnerActivity.this, TimerModeActivity.class));
				break;
			case R.id.distance_mode:
				startActivity(new Intent(SuperRunnerActivity.this, DistanceModeActivity.class));
				break;
			default:
				break;
			}
		}
	};
}
