/*
 * Shows a three-day weather forecast for the device's current city. On create it builds the screen
 * through TitleBarView, binds the views and shows the map last saved to a private file. Each
 * resume starts a thread that registers a location listener with the application and starts the
 * shared location client. The listener trims the city name and, when the network is up, posts to
 * the main thread, which starts a background fetch of all three days. A complete result replaces
 * weatherMap, is saved to the file and redrawn, while mHandler carries progress and error messages
 * from worker threads to the UI.
 */
package com.belradex.app.runner.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belradex.app.runner.R;
import com.belradex.app.runner.bean.Weather;
import com.belradex.app.runner.context.AndroidApplication;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.util.WeatherUtil;
import com.belradex.app.runner.view.TitleBarView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class WeatherActivity extends BaseActivity {
	/**
	 * Message codes that worker threads send to mHandler; only their distinct values matter, and
	 * each one selects a branch in handleMessage.
	 */
	private static final int SHOW_UPDATE_PROGRESS = 0;
	private static final int DISMESS_UPDATE_PROGRESS = 1;
	private static final int SHOW_UPDATE_ERROR = 2;
	protected static final int SHOW_GET_LOCATION_ERROR = 3;

	/**
	 * Name of the cache file inside the application's files directory, shared by readSavedWeather
	 * and saveWeather.
	 */
	private static final String WEATHER_FILE = "weather.temp";
	private static final String NAMESPACE = "http://WebXml.com.cn/";
	private static final String METHOD_NAME = "getWeatherbyCityName";

	private TitleBarView titleView;

	private LocationClient mLocClient;
	private TextView position, pre_position;
	private TextView updatetime;
	private TextView today_weather, today, tomorrow_weather, tomorrow, after_tomorrow_weather, after_tomorrow;
	private View today_img, tomorrow_img, after_tomorrow_img;
	private ProgressBar progressBar1;

	/**
	 * Created while the activity is being constructed, so it is bound to the main looper; worker
	 * threads route all progress bar and toast changes through it.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_UPDATE_PROGRESS:
				progressBar1.setVisibility(View.VISIBLE);
				break;
			case DISMESS_UPDATE_PROGRESS:
				progressBar1.setVisibility(View.GONE);
				break;
			case SHOW_UPDATE_ERROR:
				Toast.makeText(WeatherActivity.this,
						R.string.weather_server_maintain, Toast.LENGTH_SHORT)
						.show();
				break;
			case SHOW_GET_LOCATION_ERROR:
				Toast.makeText(WeatherActivity.this,
						R.string.get_location_error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView has to run after this, since its findViewById lookups expect the weather layout
		// to be in place.
		titleView = new TitleBarView(this, LayoutInflater.from(this).inflate(
				R.layout.weather, null), getString(R.string.weather));
		titleView.hideLeftTitleBarButton();
		titleView.setRightTitleBarButton(TitleBarView.TitleBarButtonAction.Settings, null);

		initView();

		// Cached weather is drawn straight away, before any location or network result arrives, so
		// a restart shows the last forecast at once.
		showSavedWeather();
	}

	private void showSavedWeather() {
		readSavedWeather();
		showWeather();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Location is requested again on every resume, and each call replaces the application's
		// listener with a new one.
		new Thread(new Runnable() {

			@Override
			public void run() {
				getLocation();
			}
		}).start();
	}

	private void initView() {
		position = (TextView) findViewById(R.id.position);
		updatetime = (TextView) findViewById(R.id.updatetime);
		pre_position = (TextView) findViewById(R.id.pre_position);

		today_weather = (TextView) findViewById(R.id.today_weather);
		today_img = findViewById(R.id.today_img);
		today = (TextView) findViewById(R.id.today);
		tomorrow_weather = (TextView) findViewById(R.id.tomorrow_weather);
		tomorrow_img = findViewById(R.id.tomorrow_img);
		tomorrow = (TextView) findViewById(R.id.tomorrow);
		after_tomorrow_weather = (TextView) findViewById(R.id.after_tomorrow_weather);
		after_tomorrow_img = findViewById(R.id.after_tomorrow_img);
		after_tomorrow = (TextView) findViewById(R.id.after_tomorrow);

		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
	}

	/**
	 * The forecast figure name gets "_0" appended and is looked up as a drawable, so "rain"
	 * resolves to rain_0. Only a null or empty name falls back to default_weather; otherwise the
	 * getIdentifier result is returned as it is, and that result is 0 when no drawable matches.
	 */
	private int switchImage(String img) {
		int img_val = R.drawable.default_weather;
		if (img != null && !img.equals("")) {
			try {
				Resources res = getResources();
				img_val = res.getIdentifier(img + "_0", "drawable",
						getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return img_val;
	}

	/**
	 * The options must be set on the client before getLocation calls start, so that the first fix
	 * already uses them.
	 */
	private void setLocationOption() {
		LocationClientOption option = new LocationClientOption();
		option.setAddrType("all"); // 返回的定位结果包含地址信息
		option.setPoiNumber(10); // 最多返回POI个数
		option.disableCache(true); // 禁止启用缓存定位
		mLocClient.setLocOption(option);
	}

	/**
	 * Written by the location callback and read by the runnable it posts, so the posted code sees
	 * the trimmed name.
	 */
	private String currCity = "";

	private void getLocation() {
		// The client is owned by the application and shared with it; this activity only configures
		// it, starts it and stops it in onDestroy.
		mLocClient = ((AndroidApplication) getApplication()).mLocationClient;
		((AndroidApplication) getApplication())
				.setOnGetLocationListener(new AndroidApplication.onGetLocationListener() {

					public void getLocation(String city) {
						currCity = city;
						if (city == null) {
							// The error toast goes through the handler because this callback is
							// not assumed to run on the main thread.
							mHandler.sendEmptyMessage(SHOW_GET_LOCATION_ERROR);
						} else {
							// Drops a one-character administrative suffix before the weather
							// lookup, so "北京市" becomes "北京". "自治区" also ends with "区",
							// so it is checked first.
							if (city.endsWith("自治区")) {
								currCity = city.substring(0, city.length() - 3);
							} else if (city.endsWith("省") || city.endsWith("市")
									|| city.endsWith("区") || city.endsWith("县")
									|| city.endsWith("镇") || city.endsWith("乡")) {
								currCity = city.substring(0, city.length() - 1);
							}

							if (Applications.isNetworkAvailable()) {
								// Posting keeps the TextView updates on the main thread;
								// getSinaWeather then moves the network calls onto a thread of its
								// own.
								mHandler.post(new Runnable() {
									public void run() {
										position.setText(currCity);
										pre_position.setText(currCity);
										getSinaWeather(currCity);
									}
								});
								
							} else {
								Applications.toast(getString(R.string.app_prompt_network_invalid));
							}
						}
					}
				});

		setLocationOption();
		mLocClient.start();
	}

	/**
	 * Holds the keys "today", "tomorrow" and "after_tomorrow". It is filled by readSavedWeather or
	 * the fetch thread and read by showWeather on the main thread.
	 */
	Map<String, Weather> weatherMap;

	private void getSinaWeather(final String currCity) {
		new Thread(new Runnable() {

			public void run() {
				// The early return needs all three conditions. For example, an entry for the same
				// city and date updated 90 minutes ago (5,400,000 ms, below 7,200,000) skips the
				// fetch and the progress bar; a new date or a different city forces a fetch.
				if (null != weatherMap && weatherMap.size() > 0) {
					Weather today = weatherMap.get("today");
					// Cached weather is reused for the same city and day within two hours
					if (today != null
							&& today.getCity().equals(currCity)
							&& (System.currentTimeMillis() - today
									.getUpdateTime()) < 7200000L
							&& Applications.formatDate(new Date(),
									"yyyy-MM-dd").equals(today.getWeatherDate())) {
						return;
					}
				}

				// The progress bar is shown before three blocking lookups, one each for day
				// offsets 0, 1 and 2.
				Message msg = mHandler.obtainMessage();
				msg.what = SHOW_UPDATE_PROGRESS;
				mHandler.sendMessage(msg);
				Weather wtoday = WeatherUtil.getWeatherByCityNameAndDay(
						currCity, 0);
				Weather wtomorrow = WeatherUtil.getWeatherByCityNameAndDay(
						currCity, 1);
				Weather wafter_tomorrow = WeatherUtil
						.getWeatherByCityNameAndDay(currCity, 2);

				// All three days are required. If any is missing, weatherMap and the saved file
				// keep their earlier contents, and the progress bar is hidden again.
				if (wtoday == null || wtomorrow == null || wafter_tomorrow == null) {
					mHandler.sendEmptyMessage(SHOW_UPDATE_ERROR);
					mHandler.sendEmptyMessage(DISMESS_UPDATE_PROGRESS);
					return;
				}

				if (weatherMap == null) {
					weatherMap = new HashMap<String, Weather>();
				}

				weatherMap.put("today", wtoday);
				weatherMap.put("tomorrow", wtomorrow);
				weatherMap.put("after_tomorrow", wafter_tomorrow);
				// The file is written on this worker thread before the redraw is posted, so the
				// next launch can show the same data.
				saveWeather();

				mHandler.post(new Runnable() {
					public void run() {
						showWeather();
					}
				});

				// This message is queued after the showWeather runnable, so the bar is hidden only
				// after the new values are drawn.
				Message msg2 = mHandler.obtainMessage();
				msg2.what = DISMESS_UPDATE_PROGRESS;
				mHandler.sendMessage(msg2);

			}
		}).start();
	}

	/**
	 * Only a map that holds all three days is drawn; otherwise the views keep whatever they showed
	 * before.
	 */
	private void showWeather() {
		if (null != weatherMap && weatherMap.size() > 0) {
			Weather wtoday = weatherMap.get("today");
			Weather wtomorrow = weatherMap.get("tomorrow");
			Weather wafter_tomorrow = weatherMap.get("after_tomorrow");

			if (wtoday == null || wtomorrow == null
					|| wafter_tomorrow == null)
				return;
			position.setText(wtoday.getCity());
			pre_position.setText(wtoday.getCity());
			updatetime.setText(getString(R.string.update_time)
					+ "："
					+ Applications.formatDate(new Date(wtoday.getUpdateTime()),
							"HH:mm:ss"));

			Calendar cal = Calendar.getInstance();
			cal.setTime(new Date());
			int hour = cal.get(Calendar.HOUR_OF_DAY);
			// Hours 8 to 18 use the daytime fields (suffix 1) and the forecast's own date. Any
			// other hour uses the night fields (suffix 2) and the device date. For example, 07:30
			// gives hour 7 and 19:00 gives hour 19, so both show the night data.
			if (hour > 7 && hour < 19) {
				today_weather.setText(String.format(
						getString(R.string.temperature_n),
						wtoday.getTemperature1())
						+ "\n"
						+ String.format(getString(R.string.direction_s),
								wtoday.getDirection1())
						+ "\n"
						+ String.format(getString(R.string.direction_power),
								wtoday.getPower1())
						+ "\n"
						+ String.format(getString(R.string.ultraviolet_power),
								wtoday.getZwx_l())
						+ "\n"
						+ String.format(getString(R.string.dress_index),
								wtoday.getChy_l()));
				today.setText(Applications.formatDate(
						Applications.praseString2Date(wtoday.getWeatherDate(),
								"yyyy-MM-dd"), "MM月dd日")
						+ " " + wtoday.getStatus1());
				today_img.setBackgroundResource(switchImage(wtoday.getFigure1()));
			} else {
				today_weather.setText(String.format(
						getString(R.string.temperature_n),
						wtoday.getTemperature2())
						+ "\n"
						+ String.format(getString(R.string.direction_s),
								wtoday.getDirection2())
						+ "\n"
						+ String.format(getString(R.string.direction_power),
								wtoday.getPower2())
						+ "\n"
						+ String.format(getString(R.string.ultraviolet_power),
								wtoday.getZwx_l())
						+ "\n"
						+ String.format(getString(R.string.dress_index),
								wtoday.getChy_l()));
				today.setText(Applications.formatDate(new Date(), "MM月dd日")
						+ " " + wtoday.getStatus2());
				today_img.setBackgroundResource(switchImage(wtoday.getFigure2()));
			}

			// Later days always use the first direction, power, status and figure, with
			// temperature2 printed before temperature1 and the unit after each.
			tomorrow_weather.setText(wtomorrow.getTemperature2()
					+ getString(R.string.temperature_unit) + "/"
					+ wtomorrow.getTemperature1()
					+ getString(R.string.temperature_unit) + "\n"
					+ wtomorrow.getDirection1()
					+ String.format(getString(R.string.direction_power),wtomorrow.getPower1()));
			tomorrow.setText(Applications.formatDate(Applications
					.praseString2Date(wtomorrow.getWeatherDate(), "yyyy-MM-dd"),
					"MM月dd日")
					+ " " + wtomorrow.getStatus1());
			tomorrow_img.setBackgroundResource(switchImage(wtomorrow.getFigure1()));

			after_tomorrow_weather.setText(wafter_tomorrow.getTemperature2()
					+ getString(R.string.temperature_unit) + "/"
					+ wafter_tomorrow.getTemperature1()
					+ getString(R.string.temperature_unit) + "\n"
					+ wafter_tomorrow.getDirection1()
					+ String.format(getString(R.string.direction_power),wafter_tomorrow.getPower1()));
			after_tomorrow.setText(Applications.formatDate(Applications
					.praseString2Date(wafter_tomorrow.getWeatherDate(),"yyyy-MM-dd"), "MM月dd日")+ " " + wafter_tomorrow.getStatus1());
			after_tomorrow_img.setBackgroundResource(switchImage(wafter_tomorrow.getFigure1()));
		}
	}

	@SuppressWarnings("unchecked")
	private void readSavedWeather() {
		try {
			File filesDir = getApplication().getFilesDir();
			File weaFile = new File(filesDir + "/" + WEATHER_FILE);
			if (weaFile.exists()) {
				// The file holds exactly the map written by saveWeather. A missing, corrupt or
				// incompatible file leaves weatherMap as it was, because the exception is only
				// logged. The streams are closed either way.
				try (FileInputStream in = new FileInputStream(weaFile);
						ObjectInputStream ois = new ObjectInputStream(in)) {
					weatherMap = (Map<String, Weather>) ois.readObject();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void saveWeather() {
		// The file is overwritten with the whole map each time, so it holds only the last complete
		// three-day fetch. Any exception is only logged.
		try {
			File filesDir = getApplication().getFilesDir();
			File weaFile = new File(filesDir + "/" + WEATHER_FILE);
			if (!weaFile.exists()) {
				weaFile.createNewFile();
			}
			FileOutputStream os = new FileOutputStream(weaFile);
			ObjectOutputStream oos = new ObjectOutputStream(os);
			oos.writeObject(weatherMap);
			oos.close();
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		// Stopping the shared client and clearing the listener keeps later location callbacks from
		// reaching this destroyed activity.
		mLocClient.stop();
		((AndroidApplication) getApplication()).mTv = null;
		((AndroidApplication) getApplication()).setOnGetLocationListener(null);
		super.onDestroy();
	}
	
	
}
