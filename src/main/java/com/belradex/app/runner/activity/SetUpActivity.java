/*
 * Lets the user pick a default run duration on hour and minute wheels and type a mileage, both
 * prefilled from the user profile held in the application context. initLayout builds the title bar
 * and wheels and loads the stored duration, which is in minutes, and the mileage. save runs from
 * onPause and writes the wheel values and mileage to preferences, so the screen has no save
 * button.
 */
package com.belradex.app.runner.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.belradex.app.runner.R;
import com.belradex.app.runner.bean.PersonInfo;
import com.belradex.app.runner.context.ApplicationContext;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.util.SGA;
import com.belradex.app.runner.view.NumericWheelAdapter;
import com.belradex.app.runner.view.TitleBarView;
import com.belradex.app.runner.view.WheelView;

import java.util.HashMap;
import java.util.Map;

/**
 * Setup run configuration.
 */
public class SetUpActivity extends BaseActivity {

	View mContentView;
	
	WheelView hours, mins;
	
	TitleBarView titleBarView;
	
	EditText mileageEt;
	
	int h, m;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initLayout();
	}
	
	private void initLayout() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mContentView = inflater.inflate(R.layout.setmode, null);
		
		titleBarView = new TitleBarView(this, mContentView);
		titleBarView.setTitleBarText(getString(R.string.mode));
		titleBarView.setLeftTitleBarButton(
				TitleBarView.TitleBarButtonAction.Back, null);
		titleBarView.hideRightTitleBarButton();
		
		mileageEt = (EditText) mContentView.findViewById(R.id.mileage_et);
		
		// Both adapters start at 0, so a wheel's item index equals the hour or minute it shows.
		hours = (WheelView) mContentView.findViewById(R.id.hour);
		hours.setAdapter(new NumericWheelAdapter(0, 23));
		
		mins = (WheelView) mContentView.findViewById(R.id.mins);
		mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		
		hours.setLabel(getString(R.string.hour_text));
		mins.setLabel(getString(R.string.minute_text));
		
		PersonInfo personInfo = (PersonInfo) ApplicationContext.getContext()
				.getAttribute(SGA.KEY_USER_PROFILE);
		if (personInfo != null) {
			int duration = personInfo.getDuration();
			if (duration != 0) {
				// The duration is split into wheel positions, e.g. 95 minutes gives hour 1 and
				// minute 35.
				int hour = duration / 60;
				int mins = duration % 60;
				hours.setCurrentItem(hour);
				// The local variable mins hides the field, so the field is reached through
				// SetUpActivity.this.
				SetUpActivity.this.mins.setCurrentItem(mins);
			} else {
				// With no stored duration the wheels default to 1h 00m.
				hours.setCurrentItem(1);
				SetUpActivity.this.mins.setCurrentItem(0);
			}
			mileageEt.setText(personInfo.getMileage() + "");
		} else {
			hours.setCurrentItem(1);
			SetUpActivity.this.mins.setCurrentItem(0);
		}
	}
	 
	private void save() {
		h = hours.getCurrentItem();
		m = mins.getCurrentItem();
		String mileage = mileageEt.getText().toString();
		// An empty or zero mileage returns before anything is written, so the duration chosen on
		// the wheels is not saved either.
		if ("".equals(mileage)) {
			return;
		}
		float f = Float.valueOf(mileage);
		if (f == 0) {
			return;
		}
		
		Map<String, String> param = new HashMap<String, String>();
		// The duration is stored in minutes, e.g. 1h 30m becomes "90", the same unit initLayout
		// splits back into hours and minutes.
		param.put("duration", String.valueOf(h * 60 + m));
		param.put("mileage", mileage);
		Applications.saveToPreferences(this, param);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		save();
	}
	
	/**
	 * Every key is reported as handled by returning true, and Back closes the screen, which leads
	 * to onPause and so to save.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return true;
	}
}
