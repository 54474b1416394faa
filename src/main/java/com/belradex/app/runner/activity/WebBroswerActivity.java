package com.belradex.app.runner.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belradex.app.runner.view.TitleBarView;

/**
 * 内置浏览器
 * 
 */
public class WebBroswerActivity extends BaseActivity {

	TitleBarView titleBarView;
	WebView webView;

	/**
	 * Opens the page url under a title bar showing title.
	 */
	public static void openBroswer(Context context, String url, String title) {
		Intent intent = new Intent(context, WebBroswerActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		// Links are followed inside this screen rather than in another browser.
		webView.setWebViewClient(new WebViewClient());

		titleBarView = new TitleBarView(this, webView,
				getIntent().getStringExtra("title"));
		titleBarView.setLeftTitleBarButton(TitleBarView.TitleBarButtonAction.Back, null);
		titleBarView.hideRightTitleBarButton();

		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	/**
	 * Back finishes this screen only.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return true;
	}
}
