/*
 * Shows a menu with four entries, each opening another screen. The ring entry opens
 * RingtoneActivity and gprs opens GprsActivity. The other two open web pages in
 * WebBroswerActivity, titled with a string resource.
 */
package com.belradex.app.runner.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.belradex.app.runner.R;
import com.belradex.app.runner.adapter.SettingListAdapter;
import com.belradex.app.runner.view.TitleBarView;

/**
 * 手机特色
 * 
 */
public class MobileActivity extends BaseActivity implements View.OnClickListener {
	TitleBarView titleBarView;
	View  mContentView;
	/**
	 * Clickable rows of the layout. Despite its name, listener is a View like the others.
	 */
	View ring ,listener ,gprs ,mobile12580;
	SettingListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.mobilelife, null);

		titleBarView = new TitleBarView(this, mContentView);
		titleBarView.setTitleBarText(getString(R.string.mobilelife));
		titleBarView.hideLeftTitleBarButton();
		titleBarView.setRightTitleBarButton(TitleBarView.TitleBarButtonAction.Settings,null);

		// Looked up on the activity rather than on mContentView, so these views must already be in
		// the activity's view hierarchy, or findViewById returns null.
		ring = findViewById(R.id.ring);
		ring.setOnClickListener(this);
		listener = findViewById(R.id.listener);
		listener.setOnClickListener(this);
		gprs=findViewById(R.id.gprs);
		gprs.setOnClickListener(this);
		mobile12580=findViewById(R.id.mobile12580);
		mobile12580.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ring:
			startActivity(new Intent(this, RingtoneActivity.class));
			break;
		case R.id.listener:
			WebBroswerActivity.openBroswer(this, "http://wap.cmread.com/iread/wml/p/tsindex.jsp", getString(R.string.listener));
			break;
		case R.id.gprs:
			startActivity(new Intent(this,GprsActivity.class));
			break;
		case R.id.mobile12580:
			WebBroswerActivity.openBroswer(this, "http://12580.10086.cn/",  getString(R.string.website));
			break;
		}

	}
}
