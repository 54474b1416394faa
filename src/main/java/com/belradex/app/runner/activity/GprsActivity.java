/*
 * Lists data plan choices from the gprs_plan string array. Tapping one opens an SMS composer
 * through ACTION_SENDTO with a prefilled body chosen by list position. Positions 0 to 8 each map
 * to their own plan string, and any other position opens the composer with no body. Back finishes
 * the screen.
 */
package com.belradex.app.runner.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.adapter.SettingListAdapter;
import com.belradex.app.runner.view.TitleBarView;

/**
 * 流量套餐
 * 
 */
public class GprsActivity extends BaseActivity {

	TitleBarView titleBarView;
	View mContentView;
	ListView mlListView;
	SettingListAdapter adapter;

	/**
	 * Static and refilled from resources on each onCreate, so every instance shares the most
	 * recent array.
	 */
	static public String[] gprsPlans = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		gprsPlans = getResources().getStringArray(R.array.gprs_plan);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.gprs, null);

		titleBarView = new TitleBarView(this, mContentView,
				getString(R.string.gprsPlan));

		titleBarView.hideLeftTitleBarButton();
		titleBarView.hideRightTitleBarButton();

		mlListView = (ListView) mContentView.findViewById(R.id.gprslist);
		adapter = new SettingListAdapter(GprsActivity.this, gprsPlans);
		mlListView.setAdapter(adapter);

		mlListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// ACTION_SENDTO with an smsto URI addresses the message. The body goes in the
				// sms_body extra.
				Intent i = new Intent(android.content.Intent.ACTION_SENDTO,
						Uri.parse("smsto:10086" ));
		 
				// The order of the cases must match the order of gprs_plan in resources, or a tap
				// sends the wrong plan text.
				switch (pos) {
				case 0:
					i.putExtra("sms_body", getString(R.string.two_Plan));
					break;
				case 1:
					i.putExtra("sms_body", getString(R.string.five_Plan));
					break;
				case 2:
					i
							.putExtra("sms_body",
									getString(R.string.ten_Plan));
					break;
				case 3:
					i.putExtra("sms_body", getString(R.string.twenty_Plan));
					break;
				case 4:
					i.putExtra("sms_body", getString(R.string.thirty_Plan));
					break;
				case 5:
					i.putExtra("sms_body", getString(R.string.fifty_Plan));
					break;
				case 6:
					i.putExtra("sms_body", getString(R.string.hundred_Plan));
					break;
				case 7:
					i.putExtra("sms_body", getString(R.string.twohund_Plan));
					break;
				case 8:
					i.putExtra("sms_body", getString(R.string.threehund_Plan));
					break;
				}
				startActivity(i);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Returns true for every key, so no key reaches the default handling. Back is the only key
		// that does anything.
		return true;
	}
}
