package com.baidu.sharesdk;

import android.content.Context;

import com.baidu.sharesdk.ui.BaiduSocialShareUserInterface;

/**
 * Stand-in for the Baidu social share SDK's entry point. The platform's share sheet lists every
 * app that can share, WeChat among them, so no key is needed.
 */
public class BaiduSocialShare {

	public static BaiduSocialShare getInstance(Context context, String appKey) {
		return new BaiduSocialShare();
	}

	public void supportWeixin(String appId) {
	}

	public BaiduSocialShareUserInterface getSocialShareUserInterfaceInstance() {
		return new BaiduSocialShareUserInterface();
	}
}
