package com.belradex.app.runner.context;

import android.app.Application;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.util.SGA;

/**
 * The application: keeps its instance for the static helpers, puts the saved profile into the
 * ApplicationContext, and owns the location client that the weather screen uses.
 */
public class AndroidApplication extends Application {

	private static AndroidApplication instance;

	public LocationClient mLocationClient;

	/**
	 * A text view that shows the location; the weather screen clears it when it closes.
	 */
	public TextView mTv;

	private volatile onGetLocationListener getLocationListener;

	/**
	 * Told the city of each fix of mLocationClient; null when the fix has none.
	 */
	public interface onGetLocationListener {
		void getLocation(String city);
	}

	public static AndroidApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Every run screen reads the profile from the context.
		ApplicationContext.getContext().setAttribute(SGA.KEY_USER_PROFILE, Applications.getPersonInfo(this));
		mLocationClient = new LocationClient(this);
		mLocationClient.registerLocationListener(new MyLocationListener());
	}

	/**
	 * Only the listener set last is told.
	 */
	public void setOnGetLocationListener(onGetLocationListener listener) {
		getLocationListener = listener;
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			onGetLocationListener listener = getLocationListener;
			if (location != null && listener != null) {
				listener.getLocation(location.getCity());
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
