package com.belradex.app.runner.activity.myalarm;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TimePicker;

import com.belradex.app.runner.R;
import com.belradex.app.runner.activity.BaseActivity;
import com.belradex.app.runner.view.TitleBarView;

/**
 * Edits the alarm given by the extra alarm_id, or a new one without it. Save stores it and sets
 * or cancels its AlarmManager alarm; Back leaves without saving.
 */
public class SetAlarm extends BaseActivity {

	TitleBarView titleBarView;
	View mContentView;
	TimePicker timePicker;
	CheckBox onoff;
	Alarm alarm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mContentView = inflater.inflate(R.layout.set_alarm, null);
		titleBarView = new TitleBarView(this, mContentView, getString(R.string.set_alarm));
		titleBarView.setLeftTitleBarButton(TitleBarView.TitleBarButtonAction.Back, null);
		titleBarView.setRightTitleBarButton(TitleBarView.TitleBarButtonAction.Save,
				new TitleBarView.TitleBarButtonHandler() {
					@Override
					public void handle() {
						alarm.hour = timePicker.getCurrentHour();
						alarm.minutes = timePicker.getCurrentMinute();
						alarm.enabled = onoff.isChecked();
						Alarms.saveAlarm(SetAlarm.this, alarm);
						finish();
					}
				});

		timePicker = (TimePicker) findViewById(R.id.timepick);
		timePicker.setIs24HourView(true);
		onoff = (CheckBox) findViewById(R.id.clock_onoff);

		// Without alarm_id (or with an id no row has) a new alarm starts at the picker's current
		// time, switched on as the layout sets it.
		alarm = Alarms.getAlarm(getContentResolver(), getIntent().getIntExtra("alarm_id", 0));
		if (alarm == null) {
			alarm = new Alarm();
		} else {
			timePicker.setCurrentHour(alarm.hour);
			timePicker.setCurrentMinute(alarm.minutes);
			onoff.setChecked(alarm.enabled);
		}
	}

	/**
	 * Back only leaves this screen, as Back in the title bar does.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
