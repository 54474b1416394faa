/*
 * Runs a timed run toward a target distance in kilometers, on top of the run state and callbacks
 * of BaseRunnerActivity. The target lives in cur_Distance and comes from the stored profile
 * mileage or from a wheel dialog. updateViews shows time, covered and remaining distance, speed
 * and calories, and ends the run once distance / 1000 reaches the target. The GPS callbacks switch
 * the start button on or off by the value of running: 0 enables it, 1 pauses or stops the run, and
 * 2 resumes it.
 */
package com.belradex.app.runner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.belradex.app.runner.view.NumericWheelAdapter;
import com.belradex.app.runner.view.TitleBarView;
import com.belradex.app.runner.view.WheelView;

import java.math.RoundingMode;

/**
 * 距离模式
 * 
 */
public class DistanceModeActivity extends BaseRunnerActivity {

	TitleBarView titleBarView;

	TextView tv_mil;
	TextView tv_spe;
	TextView tv_cal;
	TextView tv_total_dis;
	TextView tv_time_record;
	Button startRun, stopRun;
private AlertDialog dialog;
	/**
	 * Target in kilometers; 0 means no target yet. The dialog sets it to 1–99 and
	 * gpsLocationChanged may load it from the profile mileage.
	 */
	double cur_Distance = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Built before super.onCreate. initViews calls methods on titleBarView, so the field must
		// already be set when that runs.
		titleBarView = new TitleBarView(this,
				LayoutInflater.from(this).inflate(R.layout.distancemode, null),
				getString(R.string.distance_mode));
		super.onCreate(savedInstanceState);

	}

	/**
	 * cancelable decides both whether the dialog can be dismissed and whether it gets a cancel
	 * button. It is passed false when no target exists, so the user must pick one. Nothing happens
	 * while a dialog is already showing, so dialogs never stack.
	 */
	private void showSetDistanceDialog(boolean cancelable) {
		if (dialog == null || !dialog.isShowing()) {
			View dialogView = LayoutInflater.from(this).inflate(
					R.layout.distance_set_dialog_layout, null);
			dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(R.string.please_set_distance);
			dialog.setView(dialogView);
			dialog.setCancelable(cancelable);
			
			final WheelView wv_distance = (WheelView) dialogView
			.findViewById(R.id.distance);
			
			// Wheel values run 1–99 while wheel indexes start at 0, so index n shows n + 1
			// kilometers.
			NumericWheelAdapter distanceAdapter = new NumericWheelAdapter(
			1, 99);
			wv_distance.setAdapter(distanceAdapter);
			wv_distance.setLabel(getString(R.string.kilometers));
			if(cur_Distance == 0){
				wv_distance.setCurrentItem(0);
				
			}else{
				// The cast drops any fraction, so a 5.5 km target selects index 5.
				wv_distance.setCurrentItem((int) cur_Distance);
			}
			
			dialog.setButton(getString(R.string.app_ok),
					new AlertDialog.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Turns the index back into kilometers: index 0 gives 1, index 98
							// gives 99.
							cur_Distance = wv_distance.getCurrentItem() + 1;
							tv_total_dis.setText(cur_Distance+"");
						}
					});
			if(cancelable){
				dialog.setButton2(getString(R.string.app_cancel),
						new AlertDialog.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			
			dialog.show();
		}
	}

	
@Override
protected void initViews() {
	tv_mil = (TextView) findViewById(R.id.mileage);
	tv_spe = (TextView) findViewById(R.id.speed);
	tv_cal = (TextView) findViewById(R.id.calories);
	tv_total_dis = (TextView) findViewById(R.id.distance);
	tv_time_record = (TextView) findViewById(R.id.time_record);

	startRun = (Button) findViewById(R.id.start_running);
	stopRun = (Button) findViewById(R.id.stop_running);
	startRun.setOnClickListener(listener);
	stopRun.setOnClickListener(listener);
	
	titleBarView.setLeftTitleBarButton(TitleBarView.TitleBarButtonAction.Back,thandler);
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
				// destroyDrawingCache comes first, so getDrawingCache renders a fresh bitmap of
				// the title bar for the share dialog instead of an older cached one.
				Bitmap bitmap = titleBarView.getDrawingCache();

				showShareDialog(bitmap); 
				break;
			}

		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		// Reloaded on every start, so a weight entered in MyInfoActivity shows up on return. With
		// weight 0 the calorie field becomes a prompt that opens MyInfoActivity.
		personInfo = getPersionInfo();
		if(personInfo.getWeight()==0){
			tv_cal.setText(R.string.pls_set_weight);
			tv_cal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener stays attached after a weight is set, so it checks the weight
					// again and only opens the profile screen while the weight is still 0.
					if(personInfo!=null&&personInfo.getWeight()==0)
					{
						startActivity(new Intent(DistanceModeActivity.this, MyInfoActivity.class));
					}
				}
			});
		}else{
			tv_cal.setText("0");
		}
	}
	@Override
	protected void updateViews() {
		tv_time_record.setText(Strings.second2String(runTime));
		if (distance / 1000 > 0) {
			// Remaining distance is the target minus kilometers covered, rounded HALF_UP to two
			// places. For example, a 5 km target with 1234 m covered gives 3.766, shown as 3.77.
			tv_total_dis.setText(Applications.round(cur_Distance - distance / 1000, "#.##",RoundingMode.HALF_UP)+"");
			tv_mil.setText(String.format(getString(R.string.n_kilometers), Applications.round(distance / 1000, "#.##",
					RoundingMode.HALF_UP)));
		}

		if (runTime > 0) {
			tv_spe.setText(String.format(getString(R.string.n_km_hour), Applications.round(cur_spe, "#.##",
					RoundingMode.HALF_UP)));
		}
		// Ends the run, then shares a title bar snapshot just as the stop button does. For
		// example, a 5 km target ends at 5000 m.
		if(distance/1000>=cur_Distance){
			stopRun();
			titleBarView.destroyDrawingCache();
			Bitmap bitmap = titleBarView.getDrawingCache();

			showShareDialog(bitmap); 
		}
		if (calories > 0) {
			tv_cal.setText(String.format(getString(R.string.n_calories), Applications.round(calories, "#.##",
					RoundingMode.HALF_UP) + ""));
		}

	}

	protected void stopRun() {
		super.stopRun();
		// Only the stop button is disabled here. The start button is enabled again by
		// gpsLocationChanged while running is 0.
		stopRun.setEnabled(false);
	}

	protected void startRun() {
		super.startRun();
		stopRun.setEnabled(true);
		
		Applications.log("-----startRun()-----", "startRun enable");
		startRun.setEnabled(false);
		tv_mil.setText("0");
		tv_spe.setText("0");
		tv_time_record.setText("0");
		// Without a known weight the calorie field keeps its "set weight" prompt rather than
		// showing 0.
		if(personInfo.getWeight()!=0)
			tv_cal.setText("0");
		tv_total_dis.setText(cur_Distance+"");
	}

	@Override
	protected void gpsLocationChanged(Location location) {
		if (running == 0) {// 未运行时启用运行按钮，未设置距离时提示设置
			Applications.log("-----gpsLocationChanged-----", "startRun enable");
			startRun.setEnabled(true);
			// On the first fix with no target, the profile mileage is tried. If that is also 0, a
			// dialog without a cancel button forces the user to choose a target.
			if(cur_Distance==0){
				// personInfo is normally set in onStart. It is loaded here as well in case it is
				// still null when a fix arrives.
				if(personInfo==null)
				{
					personInfo= getPersionInfo();
				}
				cur_Distance = personInfo.getMileage();
				if(cur_Distance==0){
				showSetDistanceDialog(false);
				}else{
					tv_total_dis.setText(Applications.round(cur_Distance, "#.##",
							RoundingMode.HALF_UP)+"");
				}
			}
		}else if(running ==2){
			restoreRun();
		}
	}

	@Override
	protected void gpsStatusChanged(int status, Bundle extras) {// 当gps状态不可用时，停止运动，等待恢复指令
		// Only OUT_OF_SERVICE and TEMPORARILY_UNAVAILABLE act. An AVAILABLE report changes
		// nothing, and start comes back on with the next location fix.
		if (running == 1) {
			if (status == LocationProvider.OUT_OF_SERVICE
					|| status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				stopRun();
			}
		} else {
			if (status == LocationProvider.OUT_OF_SERVICE
					|| status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
				Applications.log("-----gpsStatusChanged----", "startRun disable");
				startRun.setEnabled(false);
			}
		}
	}

	@Override
	protected void noLocationOverMaxSec() {
		// When fixes stop for too long, a run in state 1 is paused. In any other state, start is
		// disabled until a fix arrives.
		if (running == 1) {
			pauseRun();// 间隔指定时间没有更新地理位置，自动暂停
		} else {
			Applications.log("-----noLocationOverMaxSec----", "startRun disable");
			startRun.setEnabled(false);
		}
	}
}
