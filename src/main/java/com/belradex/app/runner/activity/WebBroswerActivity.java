package com.belradex.app.runner.activity;
// SKELETON: replaced by the mobile work
public class WebBroswerActivity extends BaseActivity {
	public static void openBroswer(android.content.Context context, String url, String title) {}
}
