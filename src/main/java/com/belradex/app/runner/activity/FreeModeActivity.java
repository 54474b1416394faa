/*
 * Runs an open-ended run with no target, on the same BaseRunnerActivity callbacks as the distance
 * mode. Start and stop buttons drive the base run state. updateViews shows elapsed time,
 * kilometers, minutes, speed and calories once runTime is positive. GPS location and status
 * callbacks, together with the no-fix timeout, enable, pause, resume or stop the run according to
 * running (0, 1 or 2). Stopping shares a bitmap snapshot of the title bar.
 */
package com.belradex.app.runner.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.util.Strings;
import com.belradex.app.runner.view.TitleBarView;

import java.math.RoundingMode;

/**
 * 自由模式
 * 
 */
public class FreeModeActivity extends BaseRunnerActivity {
	TitleBarView titleBarView;

	TextView tv_mil;
	TextView tv_spe;
	TextView tv_cal;
	TextView tv_time;
	TextView tv_time_record;
	Button startRun, stopRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate, since initViews uses titleBarView.
		titleBarView = new TitleBarView(this,
				LayoutInflater.from(this).inflate(R.layout.freemode, null),
				getString(R.string.free_mode));
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initViews() {
		tv_mil = (TextView) findViewById(R.id.mileage);
		tv_spe = (TextView) findViewById(R.id.speed);
		tv_cal = (TextView) findViewById(R.id.calories);
		tv_time = (TextView) findViewById(R.id.time);
		startRun = (Button) findViewById(R.id.start_running);
		stopRun = (Button) findViewById(R.id.stop_running);
		tv_time_record = (TextView) findViewById(R.id.time_record);
		startRun.setOnClickListener(listener);
		stopRun.setOnClickListener(listener);
		
		titleBarView.setLeftTitleBarButton(TitleBarView.TitleBarButtonAction.Back, thandler);
		titleBarView.setRightTitleBarButton(TitleBarView.TitleBarButtonAction.Music, null);
	}

	protected View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_running:
				startRun();
				break;
			case R.id.stop_running:
				stopRun();
				titleBarView.destroyDrawingCache();
				// Clearing the cache first makes getDrawingCache build a current bitmap for
				// showShareDialog.
				Bitmap bitmap = titleBarView.getDrawingCache();

				showShareDialog(bitmap);
				break;
			}

		}
	};
	@Override
	protected void onStart() {
		super.onStart();
		// Loaded on every start so a weight saved in MyInfoActivity applies right away. A zero
		// weight turns the calorie text into a link to that screen.
		personInfo = getPersionInfo();
		if(personInfo.getWeight()==0){
			tv_cal.setText(R.string.pls_set_weight);
			tv_cal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(personInfo!=null&&personInfo.getWeight()==0)
					{
						startActivity(new Intent(FreeModeActivity.this, MyInfoActivity.class));
					}
				}
			});
		}else{
			tv_cal.setText("0");
		}
	}

	@Override
	protected void updateViews() {
		Applications.log("--------", "updateViews");
		// Nothing is updated until runTime is positive, so the zeros set by startRun stay on
		// screen at first.
		if (runTime > 0) {
			tv_time.setText(Strings.second2String(runTime));
			if (distance / 1000 > 0) {
				tv_mil.setText(String.format(getString(R.string.n_kilometers), Applications.round(distance / 1000,
						"#.##", RoundingMode.HALF_UP) + ""));
			}
			// runTime is in seconds, the same value fed to second2String, and dividing by 60 gives
			// the minutes for n_minutes.
			tv_time_record.setText(String.format(getString(R.string.n_minutes), runTime / 60));
			tv_spe.setText(String.format(getString(R.string.n_km_hour), Applications.round(cur_spe, "#.##",
					RoundingMode.HALF_UP) + ""));
			if (calories > 0) {
				tv_cal.setText(String.format(getString(R.string.n_calories), Applications.round(calories, "#.##",
						RoundingMode.HALF_UP) + ""));
			}
		}
	}

	protected void stopRun() {
		super.stopRun();
		stopRun.setEnabled(false);
	}

	protected void startRun() {
		super.startRun();
		stopRun.setEnabled(true);
		startRun.setEnabled(false);
		tv_mil.setText("0");
		tv_spe.setText("0");
		tv_time_record.setText("0");
		// Keeps the weight prompt visible when no weight is known.
		if (personInfo.getWeight() != 0)
			tv_cal.setText("0");
	}

	/**
	 * Paused and resumed runs both keep stop enabled and start disabled, so a run can still be
	 * ended but not restarted.
	 */
	protected void pauseRun() {
		super.pauseRun();
		stopRun.setEnabled(true);
		startRun.setEnabled(false);
	}

	protected void restoreRun() {
		super.restoreRun();
		stopRun.setEnabled(true);
		startRun.setEnabled(false);
	}

	@Override
	protected void gpsLocationChanged(Location location) {
		if (running == 0) {// 未运行时启用运行按钮

			startRun.setEnabled(true);
		} else if (running == 2) {
			restoreRun();
		}
	}

	@Override
	protected void gpsStatusChanged(int status, Bundle extras) {// 当gps状态不可用时，停止运动，等待恢复指令
		// In state 1 or 2, losing the provider ends the run and shows an alert. In other states
		// any status report disables start, and the next location fix enables it again.
		if (running == 1 || running == 2) {
			if (status == LocationProvider.OUT_OF_SERVICE
					|| status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				stopRun();
				Applications.alert(getString(R.string.gps_not_available), this);
			}
		} else {
			startRun.setEnabled(false);
		}
	}

	@Override
	protected void noLocationOverMaxSec() {
		if (running == 1) {
			pauseRun();// 间隔指定时间没有更新地理位置，自动暂停
		} else {
			startRun.setEnabled(false);
		}
	}
}
