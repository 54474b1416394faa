package com.baidu.sharesdk;

import android.os.Bundle;

/**
 * Stand-in for the Baidu social share SDK: told how a share went.
 */
public interface ShareListener {
	void onError(BaiduShareException e);

	void onApiComplete(String response);

	void onAuthComplete(Bundle values);
}
