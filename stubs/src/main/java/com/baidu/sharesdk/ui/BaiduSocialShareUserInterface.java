package com.baidu.sharesdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.baidu.sharesdk.BaiduShareException;
import com.baidu.sharesdk.ShareContent;
import com.baidu.sharesdk.ShareListener;

/**
 * Stand-in for the Baidu social share SDK's share menu. It hands on to the platform's share
 * sheet: an ACTION_SEND chooser with the content's title, text and url.
 */
public class BaiduSocialShareUserInterface {

	public void showShareMenu(Activity activity, ShareContent content, String theme, ShareListener listener) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, content.getTitle());
		send.putExtra(Intent.EXTRA_TEXT, content.getContent() + " " + content.getUrl());
		try {
			activity.startActivity(Intent.createChooser(send, content.getTitle()));
		} catch (ActivityNotFoundException e) {
			listener.onError(new BaiduShareException(e.getMessage()));
		}
	}
}
