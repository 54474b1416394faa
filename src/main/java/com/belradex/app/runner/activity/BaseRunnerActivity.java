/*
 * Base for running screens that track a run from two location feeds. The Baidu LocationClient
 * fills points and distance while running is 1. Platform GPS fixes reset the no-fix counter and
 * reach the subclass through gpsLocationChanged, with a three-second wait before the first one.
 * startRun posts a one-second tick that advances runTime, refreshes speed and calories and calls
 * updateViews. stopRun stops the tick, stores the run through RecordDAO and zeroes the totals.
 */
package com.belradex.app.runner.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.BaiduSocialShare;
import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;
import com.baidu.sharesdk.ui.BaiduSocialShareUserInterface;
import com.belradex.app.runner.R;
import com.belradex.app.runner.bean.PersonInfo;
import com.belradex.app.runner.bean.Point;
import com.belradex.app.runner.context.ApplicationContext;
import com.belradex.app.runner.dao.RecordDAO;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.util.SGA;
import com.belradex.app.runner.view.TitleBarView;

import java.io.ByteArrayOutputStream;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class BaseRunnerActivity extends BaseActivity{
	protected List<Point> points = new ArrayList<Point>();
	/**
	 * Meters, summed from consecutive Baidu fixes less than 150 m apart.
	 */
	protected double distance = 0;
	protected int running = 0;// 0 means not run 1 means running 2 means pause locationTimeOut
	protected int preparing = 0; // 0 means GPS disable 1 means GPS enable but not ready and not startRun 2 means gps now can use
	protected LocationManager locationManager;
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();
	protected long runTime = 0;
	/**
	 * Seconds without a GPS fix after which the tick reports the loss and shows the waiting dialog
	 * again.
	 */
	protected static final int MAXNOLOCTIONSECONDS = 15;
	protected int noLocatoinSeconds = 0;//if no locatoin_change event then add 1 else clear zero
	protected double calories = 0;

	/**
	 * Average speed in km/h over the whole run, set by updateStatus.
	 */
	protected double cur_spe = 0;
	protected PersonInfo personInfo;
	protected Date startDate;
	protected Date stopDate;
	Dialog alertDialog;
	
	
	/**
	 * Handler that subclasses can give a title-bar button; it opens the same exit prompt as the
	 * back key.
	 */
	protected TitleBarView.TitleBarButtonHandler thandler = new TitleBarView.TitleBarButtonHandler(){
		@Override
		public void handle() {
				 showExitDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Platform GPS fixes come at most once a second with no minimum distance; they drive
		// noLocatoinSeconds and the subclass callbacks.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
		BDLocationSetting();
		// The profile comes from a shared ApplicationContext attribute and may be null here;
		// updateStatus fetches it again.
		personInfo = getPersionInfo();
		initViews();

	}

	protected PersonInfo getPersionInfo() {
		return (PersonInfo)ApplicationContext.getContext().getAttribute(SGA.KEY_USER_PROFILE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked only while no run has started, so returning from the settings screen opened by
		// checkLocationState repeats the check.
		if(running==0){
			//gps disable or enable
			checkLocationState();
		}
	}

	private void BDLocationSetting() {
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener( myListener );
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.disableCache(true);
		option.setPriority(1);		
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		 if (mLocationClient != null && mLocationClient.isStarted())
			 mLocationClient.requestLocation();
		 else 
			 Applications.log( "LocSDK3", "locClient is null or not started");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocationClient.stop();
		locationManager.removeUpdates(locationListener);
		// Ends the one-second timer and a pending first fix, and closes the waiting dialog.
		handler.removeCallbacksAndMessages(null);
		if(progressDialog!=null)
			progressDialog.dismiss();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes are ignored unless a run is active, so a paused or idle run adds no distance.
			if (running == 1) {
				double daltitude = location.getAltitude();
				double dlatitude = location.getLatitude();
				double dlongitude = location.getLongitude();
				Point point = new Point(daltitude, dlatitude, dlongitude);
				points.add(point);
				Applications.log("----------lat lon-------","lat =" + dlatitude + " lon =" + dlongitude);
				if (points.size() > 1) {
					float[] results = new float[1];
					Location.distanceBetween(points.get(points.size() - 2).getLatitude(), points.get(points.size() - 2).getLongitude(), point.getLatitude(), point.getLongitude(), results); 
					Applications.log("--------distance--ms-------", "results[0]="+results[0]);
					// A step of 150 m or more is treated as a jump: the new point is dropped, and
					// the next fix is measured from the last kept point. For steps of 3, 4 and 300
					// m, distance grows by 7 m and the list ends at the point reached by the 4 m
					// step.
					if(results[0]<150){
						 distance += results[0];
						
					}else {
						points.remove(point);
					}
					
				}
				
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			
		}
	 
	}
	

	private LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(final Location location) {
			// Every platform fix, in any state, resets the counter that the tick counts up.
			noLocatoinSeconds = 0;
			if(running == 1){
				gpsLocationChanged(location);
			}
			else{
				// First fix after GPS becomes usable. preparing goes 0 to 1 to 2, and fixes are
				// passed on only in state 2. The 3 s wait is posted, so the main thread stays free.
				if(preparing == 0){
					preparing = 1;
					handler.postDelayed(new Runnable(){
						public void run() {
							if(progressDialog!=null&&progressDialog.isShowing())
								progressDialog.dismiss();
							preparing = 2;
							gpsLocationChanged(location);
						}
					}, 3000);
				}else if(preparing == 2){
					gpsLocationChanged(location);
				}
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Turning GPS off during an active or paused run ends it, which saves the record, and
			// then alerts the user.
			if(running!=0){
				if(provider.equals(LocationManager.GPS_PROVIDER)){
					stopRun();
					Applications.alert(getString(R.string.gps_closed), BaseRunnerActivity.this);
				}
			}
		}

		@Override
		public void onProviderEnabled(String arg0) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			
			if(provider.equals(LocationManager.GPS_PROVIDER))
				gpsStatusChanged(status, extras);
		}
	};

	protected abstract void gpsLocationChanged(Location location);

	protected abstract void gpsStatusChanged(int status, Bundle extras);

	Handler handler = new Handler();
	
	/**
	 * startRun posts this tick. It reposts itself first and keeps ticking until stopRun removes
	 * it; pauseRun leaves it running, so runTime keeps counting.
	 */
	Runnable runnable = new Runnable(){
		public void run() {
			runTime++;
			noLocatoinSeconds++;
			handler.postDelayed(this, 1000);
			updateViews();
			// Equality makes the loss handling run once per outage, on the fifteenth silent
			// second. Later ticks skip updateStatus until a fix resets the counter, and preparing
			// 0 sends the next fix through the three-second wait again.
			if (noLocatoinSeconds == MAXNOLOCTIONSECONDS ) {
				preparing = 0;
				noLocationOverMaxSec();
				showLocationProgressDialog();

			} else if(noLocatoinSeconds<MAXNOLOCTIONSECONDS){
				updateStatus();
			}
	    }
	};
	
	private void updateStatus() {
		// Meters over seconds gives m/s, and 3.6 converts that to km/h: 400 m in 120 s is 3.33
		// m/s, or 12 km/h. runTime is at least 1 here because the tick increments it first.
		cur_spe = distance/runTime*3.6;
		if(personInfo==null){
			personInfo = getPersionInfo();
		}
		if(personInfo.getWeight()!=0&&runTime!=0&&distance!=0){
				// Weight times hours times 30 over minutes per 400 m. For 60 kg, 1200 s and 4000
				// m: 0.333 h, and 20 min over 10 laps is 2 min per 400 m. 30/2 = 15, so 60 × 0.333
				// × 15 = 300.
				calories = personInfo.getWeight() * ((runTime/60.0)/60.0) * (30 / ((runTime/60.0)/(distance/400)));
		}
	}

	protected void stopRun(){
		running = 0;
		stopDate = new Date();
		handler.removeCallbacks(runnable);
		points.clear();

		// The model follows the exact runtime class: 1 for TimerModeActivity, 2 for
		// FreeModeActivity, 3 for any other class, subclasses of those two included.
		int model = 0;
		String clz = this.getClass().getName();
		if(clz.equals(TimerModeActivity.class.getName())){
			model = 1;
		}else if(clz.equals(FreeModeActivity.class.getName())){
			model = 2;
		}else{
			model = 3;
		}
		// Reads startDate, which startRun sets. Values are rounded half-up to two decimals, with
		// distance in km, so 3456 m is stored as 3.46. The totals are zeroed only after this
		// insert.
		RecordDAO.insert(model,startDate.getTime(),stopDate.getTime(),(float)Applications.round(cur_spe, "#.##", RoundingMode.HALF_UP),(float)Applications.round(distance/1000, "#.##", RoundingMode.HALF_UP),(float)Applications.round(calories, "#.##", RoundingMode.HALF_UP));
		runTime = 0;
		cur_spe = 0;
		distance = 0;
		calories = 0;
	}


	protected void startRun(){
		running = 1;
		startDate = new Date();
		handler.postDelayed(runnable,1000);
	}

	protected void pauseRun(){
		Applications.log("-------baseRunner-----", "pauseRun");
		running = 2;
	}

	protected void restoreRun(){
		Applications.log("-------baseRunner-----", "restoreRun");
		running = 1;
	}

	protected abstract void updateViews();

	protected abstract void initViews();

	private void checkLocationState(){
		// With GPS off, one non-cancelable dialog is built and then reused. Settings opens the
		// location settings, and Cancel closes this screen.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			if(alertDialog!=null) {
				if(!alertDialog.isShowing())
					alertDialog.show();
			} else {
				alertDialog = new AlertDialog.Builder(this)
						.setTitle(R.string.app_prompt)
						.setMessage(R.string.gps_not_open)
						.setPositiveButton(R.string.app_settings,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(
												android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
										startActivityForResult(intent, 0);
									}
								})
						.setNegativeButton(R.string.app_cancel,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).create();
				alertDialog.setCancelable(false);
				alertDialog.show();
			}
		} else {
			// With GPS on, waiting for the first fix starts over, with the waiting dialog shown
			// unless a run is active.
			preparing = 0; 
			if(running==0||running==2){
				showLocationProgressDialog();
			}
		}
	}

	protected abstract void noLocationOverMaxSec();

	private ProgressDialog progressDialog;
	private void showLocationProgressDialog(){
		// The dialog is built once and shown again on later calls. It cannot be cancelled; back
		// dismisses it and opens the exit prompt, and the listener returns false, so it does not
		// consume the key.
		if(progressDialog!=null){
			if(!progressDialog.isShowing())
				progressDialog.show();
		}else{
			progressDialog = ProgressDialog.show(this, getString(R.string.getting_location), getString(R.string.pls_wait_location), true, false);
			progressDialog.setCancelable(false);
			progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				  if(keyCode == KeyEvent.KEYCODE_BACK){
					  Applications.log("-----------back--------", "progressDialog back press!");
					  dialog.dismiss();
					  showExitDialog();
				  }
				  return false;
				  }
			});
			progressDialog.setIcon(0);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Back opens the run exit prompt instead of BaseActivity's app-exit prompt. Every other
		// key returns false without reaching super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Applications.log("-----------activity back--------", "activity back press!");
			showExitDialog();
			ret = true;
		}

		return ret;

	}

	protected void showShareDialog(final Bitmap map) {
		AlertDialog.Builder ab = new AlertDialog.Builder(getParent()==null?this:getParent());
		AlertDialog dialog = ab.create();
		dialog.setCancelable(false);
		dialog.setTitle(R.string.app_prompt);
		dialog.setMessage(getString(R.string.stop_run_share));
		dialog.setButton(getString(R.string.share), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				startSharing(map);
			}
		});
		dialog.setButton2(getString(R.string.app_cancel), new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void startSharing(Bitmap map) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The bitmap is encoded as PNG in memory and attached as raw bytes; PNG is lossless, so
		// the quality value 100 has no effect.
		map.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// 初始化并设置appkey
		BaiduSocialShare bss = BaiduSocialShare.getInstance(BaseRunnerActivity.this, "YOUR_BAIDU_SHARE_APP_KEY");
		// 初始化微信平台
		bss.supportWeixin("YOUR_WEIXIN_APP_ID");
		// 设置分享内容
		ShareContent content = new ShareContent();
		content.setTitle(getString(R.string.share_title));
		content.setContent(getString(R.string.share_content));
		content.setUrl("http://www.mumayi.com/android-358054.html");
		content.addImageByContent(baos.toByteArray());
		// 打开分享菜单
		BaiduSocialShareUserInterface bssui = bss.getSocialShareUserInterfaceInstance();
		bssui.showShareMenu(this, content, "theme_style", new ShareListener() {
			@Override
			public void onError(BaiduShareException arg0) {

			}
			@Override
			public void onApiComplete(String arg0) {

			}
			@Override
			public void onAuthComplete(Bundle arg0) {

			}
		});
	}

	protected void showExitDialog() {
		// During an active or paused run, OK stops the run, saving it, and closes the screen.
		// Cancel shows the waiting dialog again when preparing is 0, since back on that dialog
		// dismissed it. With no run, the screen closes at once.
		if(running == 1||running == 2){
			AlertDialog.Builder ab = new AlertDialog.Builder(getParent()==null?this:getParent());
			AlertDialog dialog = ab.create();
			dialog.setCancelable(false);
			dialog.setTitle(R.string.app_prompt);
			dialog.setMessage(getString(R.string.running_back_prompt));
			dialog.setButton(getString(R.string.app_ok), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					stopRun();
					finish();
				}
			});
			dialog.setButton2(getString(R.string.app_cancel), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(preparing==0)
						showLocationProgressDialog();
				}
			});
			dialog.show();
		}else{
			finish();
		}
	}
	
}
