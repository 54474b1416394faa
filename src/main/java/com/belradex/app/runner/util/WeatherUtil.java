/*
 * Fetches a city's weather for a given day over HTTP GET and parses the reply into a Weather
 * object. The city, password and day go into the query string through HttpClientPort. Any failure
 * or non-200 reply yields null.
 */
package com.belradex.app.runner.util;

import com.belradex.app.runner.bean.Weather;
import com.belradex.app.runner.config.Config;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WeatherUtil {

  public static final String SINA_URL = "http://php.weather.sina.com.cn/xml.php";
  public static final String PASSWORD = "YOUR_WEATHER_PASSWORD";

  public static Weather getWeatherByCityNameAndDay(String cityname,
      int day) {
    Weather weather = null;
    try {
    	HttpClientPort hp = new HttpClientPort();
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      // The GET helper appends values without encoding them, so the city name is URL-encoded here
      // in GB2312.
      BasicNameValuePair cityPair = new BasicNameValuePair("city", URLEncoder
          .encode(cityname, "gb2312"));
      BasicNameValuePair passwordPair = new BasicNameValuePair("password", PASSWORD);
      BasicNameValuePair dayPair = new BasicNameValuePair("day", day + "");
      params.add(cityPair);
      params.add(passwordPair);
      params.add(dayPair);
      // The weather.url setting points at the service; SINA_URL is its default.
      String url = Config.getString("weather.url");
      InputStream is = hp.getStreamFromURLGet(url == null ? SINA_URL : url, params);
      // A null stream means a non-200 reply. Exceptions, including any thrown while building
      // Weather, are printed and also give null.
      weather = is == null ? null : new Weather(is);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return weather;
  }
}
