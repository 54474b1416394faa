/*
 * App-wide constants: keys for outside services, a shared yyyy-MM-dd HH:mm:ss format, and a
 * profile key drawn as a random UUID when the interface is initialized, so that key changes on
 * every process run.
 */
package com.belradex.app.runner.util;

import java.text.SimpleDateFormat;
import java.util.UUID;

public interface SGA {

    public static final String SINA_SSO_APP_KEY = "YOUR_SINA_SSO_APP_KEY";

    // key for storing the user profile
    public static final String KEY_USER_PROFILE = UUID.randomUUID().toString();

    public static final SimpleDateFormat COMMON_DATA_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";

    public static final String BAIDU_API_KEY = "YOUR_BAIDU_API_KEY"; //百度地图 KEY

}
