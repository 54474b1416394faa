/*
 * Runs a timed session: the user sets a target duration, and the screen shows remaining time,
 * elapsed time, distance, speed and calories until elapsed time reaches the target. The run then
 * stops and a share dialog opens with a snapshot of the title bar. Timing, distance and state (the
 * running field) come from BaseRunnerActivity, which calls updateViews and the GPS callbacks here.
 * The target, tSecond, is filled from the profile duration on the first GPS fix while idle, or set
 * through the wheel dialog.
 */
package com.belradex.app.runner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationProvider;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.util.Strings;
import com.belradex.app.runner.view.NumericWheelAdapter;
import com.belradex.app.runner.view.OnWheelChangedListener;
import com.belradex.app.runner.view.TitleBarView;
import com.belradex.app.runner.view.WheelView;

import java.math.RoundingMode;

/**
 * Timer mode is running mode that you score your best during time.
 * 
 */
public class TimerModeActivity extends BaseRunnerActivity {
	
	private AlertDialog dialog;
	
	/**
	 * Target duration in seconds; 0 means it has not been set yet.
	 */
	long tSecond = 0;
	
	TextView tv_mil;    //mileage distance
	TextView tv_spe;    //run_speed
	TextView tv_cal;    //calories
	TextView tv_time;   //set_time
	TextView tv_time_record;
	TitleBarView titleBarView;
	
	Button startRun, stopRun;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View mContentView = inflater.inflate(R.layout.timermode, null);
		
		// initViews uses titleBarView and is not called in this class, so the title bar is created
		// before super.onCreate.
		titleBarView = new TitleBarView(this, mContentView, 
				getString(R.string.timer_mode));
		
		super.onCreate(savedInstanceState);
		
	}

	private void showSetTimeDialog(boolean cancelable) {
		// A new dialog is built only when none is showing, so repeated taps cannot stack dialogs.
		if (dialog == null || !dialog.isShowing()) {
			View view = LayoutInflater.from(this).inflate(R.layout.time_layout, null);
			dialog = new AlertDialog.Builder(this).create();
			dialog.setTitle(R.string.please_set_time);
			dialog.setView(view);
			dialog.setCancelable(cancelable);
			
			
			final WheelView hours = (WheelView) view.findViewById(R.id.hour);
			hours.setAdapter(new NumericWheelAdapter(0, 23));
			hours.setLabel(TimerModeActivity.this.getString(R.string.hour_text));
			
			
			final WheelView mins = (WheelView) view.findViewById(R.id.mins);
			mins.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
			mins.setLabel(TimerModeActivity.this.getString(R.string.minute_text));
			
			// a duration of 0h 00m is not allowed
			OnWheelChangedListener listener = new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Whenever the wheels rest at 0h 00m, minutes are moved to 1, so the smallest
					// target is one minute.
					if (hours.getCurrentItem() == 0 && mins.getCurrentItem() == 0) {
						mins.setCurrentItem(1);
					}
				}
			};
			
			hours.addChangingListener(listener);
			mins.addChangingListener(listener);
			
			if (tSecond == 0) {
				hours.setCurrentItem(1);
				mins.setCurrentItem(0);
			} else {
				// An existing target is split back into wheels, e.g. 5400 seconds gives hour 1 and
				// minute 30.
				hours.setCurrentItem((int) (tSecond / 60 / 60));
				mins.setCurrentItem((int) (tSecond / 60 % 60));
			}
			
			dialog.setButton(getString(R.string.app_ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					int h = hours.getCurrentItem();
					int m = mins.getCurrentItem();
					
					dialog.dismiss();
					
					// The target is rebuilt in seconds, e.g. 1h 30m gives 5400.
					tSecond = h * 60 * 60 + m * 60;
					
					tv_time.setText(Strings.second2String(tSecond));
				}
			});
			
			// Only the cancelable form gets a Cancel button. The form shown from
			// gpsLocationChanged when no target exists offers only OK.
			if (cancelable) {
				dialog.setButton2(getString(R.string.app_cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
			}
			
			dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Returning false leaves key handling to the dialog, so Back still obeys
					// setCancelable.
					return false;
				}
			});
			dialog.show();
		}
	}

	protected void initViews() {
		tv_mil = (TextView) findViewById(R.id.mileage);
		tv_spe = (TextView) findViewById(R.id.speed);
		tv_cal = (TextView) findViewById(R.id.calories);
		tv_time = (TextView) findViewById(R.id.time);
		tv_time_record = (TextView) findViewById(R.id.time_record);
		startRun = (Button) findViewById(R.id.start_running);
		stopRun = (Button) findViewById(R.id.stop_running);
		
		startRun.setOnClickListener(listener);
		stopRun.setOnClickListener(listener);
		
		tv_time.setOnClickListener(listener);
		
		titleBarView.setLeftTitleBarButton(TitleBarView.TitleBarButtonAction.Back, thandler);
		titleBarView.setRightTitleBarButton(TitleBarView.TitleBarButtonAction.Music, null);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// The profile is reloaded on every start. A weight entered in MyInfoActivity therefore
		// takes effect when the user returns.
		personInfo = getPersionInfo();
		
		if (personInfo.getWeight() == 0) {
			tv_cal.setText(R.string.pls_set_weight);
			// With no weight, calories cannot be computed, so the calories label becomes a link to
			// the personal info screen.
			tv_cal.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					if (personInfo != null && personInfo.getWeight() == 0) {
						startActivity(new Intent(TimerModeActivity.this, MyInfoActivity.class));
					}
				}
			});
		} 
		else
			tv_cal.setText("0");
	}
	
	

	// running: 0 = idle, 1 = running, 2 = paused
	protected View.OnClickListener listener = new View.OnClickListener() {
		
		// One listener serves the start button, the stop button and the time label.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.start_running:
				startRun();
				break;
			case R.id.stop_running:
				stopRun();
				// The old cache is dropped first so the bitmap reflects the title bar's current
				// state.
				titleBarView.destroyDrawingCache();
				Bitmap bitmap = titleBarView.getDrawingCache();
				showShareDialog(bitmap);
				break;
			case R.id.time:
				// The target can be changed only while idle.
				if (running == 0) {
					showSetTimeDialog(true);
				}
				break;
			default:
				break;
			}
		}
	};
	

	@Override
	protected void updateViews() {
		
		// Remaining time is shown only while it is not negative, e.g. a 1800-second target with
		// runTime 600 shows 1200.
		if (tSecond >= runTime) {
			tv_time.setText(Strings.second2String(tSecond - runTime));
		}

		tv_time_record.setText(Strings.second2String(runTime));
		
		// Distance is in metres and shown in kilometres rounded to two decimals, e.g. 1234 becomes
		// 1.23.
		if (distance / 1000.0 > 0) {
			tv_mil.setText(String.format(getString(R.string.n_kilometers), Applications.round(distance / 1000.0, "#.##", RoundingMode.HALF_UP)));
		}
		
		if (runTime > 0) {
			tv_spe.setText(String.format(getString(R.string.n_km_hour), Applications.round(cur_spe, "#.##", RoundingMode.HALF_UP)));
		}
		
		// Reaching the target ends the run the same way the stop button does.
		if (runTime >= tSecond) {
			stopRun();
			titleBarView.destroyDrawingCache();
			Bitmap bitmap = titleBarView.getDrawingCache();
			showShareDialog(bitmap);
		}
		
		if (calories > 0) {
			tv_cal.setText(String.format(getString(R.string.n_calories), Applications.round(calories, "#.##", RoundingMode.HALF_UP) + ""));
		}
	};
	

	@Override
	protected void stopRun() {
		super.stopRun();
		// The start button stays disabled after stopping. Only gpsLocationChanged re-enables it,
		// and only while idle.
		stopRun.setEnabled(false);
	}
	
	@Override
	protected void startRun() {
		super.startRun();
		stopRun.setEnabled(true);
		startRun.setEnabled(false);	
		tv_mil.setText("0");
		tv_spe.setText("0");
		tv_time_record.setText("0");
		// With zero weight the calories label keeps its prompt text.
		if(personInfo.getWeight()!=0)
			tv_cal.setText("0");
	}
	

	@Override
	protected void gpsLocationChanged(Location location) {
		if (running == 0) {
			// A fix while idle means GPS is ready, so starting is allowed.
			startRun.setEnabled(true);
			
			if (tSecond == 0) {
				if (personInfo == null) {
					personInfo = getPersionInfo();
				}
				// The profile duration is in minutes, e.g. 30 gives 1800 seconds. If the profile
				// has none, the non-cancelable dialog forces a choice.
				tSecond = personInfo.getDuration() * 60;
				if (tSecond == 0) {
					showSetTimeDialog(false);
				} else {
					tv_time.setText(Strings.second2String(tSecond));
				}
				
				
			}
		} else if (running == 2) {
			// A fix while paused resumes the run.
			restoreRun();
		}
	}
	

	@Override
	protected void gpsStatusChanged(int status, Bundle bundle) {
		// With no run in progress any status change disables start. During a run, losing the
		// provider ends it.
		if (running != 1 && running != 2) {
			startRun.setEnabled(false);
		} else if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
			stopRun();
		}
	}

	@Override
	protected void noLocationOverMaxSec() {
		// Going too long without a fix pauses an active run; otherwise starting is blocked.
		if (running == 1) {
			pauseRun();
		} else {
			startRun.setEnabled(false);
		}
	}
}
