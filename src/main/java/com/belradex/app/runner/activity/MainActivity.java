/*
 * Builds the app's tab screen. For each index it takes an activity from tabActivities, an icon
 * from tabIcons and a name from the tab_names string array. It then adds a tab whose indicator is
 * an inflated icon-and-label view and whose content is that activity, started by Intent. The three
 * arrays are matched by position, so they must stay in the same order.
 */
package com.belradex.app.runner.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belradex.app.runner.R;

/**
 * The launcher: one tab each for running, records, weather and mobile life.
 */
public class MainActivity extends TabActivity {

	TabHost tabHost;

	/**
	 * Tab order: index i here goes with tabIcons[i] and tabNames[i].
	 */
	Class<?>[] tabActivities = { SuperRunnerActivity.class, RecordActivity.class,
			WeatherActivity.class, MobileActivity.class };

	int[] tabIcons = { R.drawable.selector_tab_run_icon, R.drawable.selector_tab_record_icon,
			R.drawable.selector_tab_weather_icon, R.drawable.selector_tab_mobile_icon };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_main);

		tabHost = getTabHost();
		String[] tabNames = getResources().getStringArray(R.array.tab_names);
		// The bound is tabActivities.length, so tab_names and tabIcons need at least that many
		// entries or indexing throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < tabActivities.length; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabNames[i])
					.setIndicator(getTabItemView(i, tabNames[i]))
					.setContent(new Intent(this, tabActivities[i]));
			tabHost.addTab(tabSpec);
		}
	}

	private View getTabItemView(int index, String name) {
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(tabIcons[index]);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(name);
		return view;
	}
}
