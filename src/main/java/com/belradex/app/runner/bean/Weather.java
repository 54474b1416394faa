package com.belradex.app.runner.bean;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;

/**
 * One day's forecast read from the weather service's XML: the elements of
 * &lt;Profiles&gt;&lt;Weather&gt; are kept by name. Serializable, since the weather screen saves
 * its forecasts to a file.
 */
public class Weather implements Serializable {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> values = new HashMap<String, String>();

	private long updateTime;

	/**
	 * Throws when the answer holds no &lt;Weather&gt; element, which is the service's answer for
	 * a city it doesn't know.
	 */
	public Weather(InputStream in) throws Exception {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			boolean found = false;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if (parser.getDepth() == 2 && "Weather".equals(parser.getName())) {
						found = true;
					} else if (found && parser.getDepth() == 3) {
						values.put(parser.getName(), parser.nextText());
					}
				}
				event = parser.next();
			}
			if (!found) {
				throw new Exception("no weather in the answer");
			}
		} finally {
			in.close();
		}
		updateTime = System.currentTimeMillis();
	}

	public String getCity() {
		return values.get("city");
	}

	public String getStatus1() {
		return values.get("status1");
	}

	public String getStatus2() {
		return values.get("status2");
	}

	public String getFigure1() {
		return values.get("figure1");
	}

	public String getFigure2() {
		return values.get("figure2");
	}

	public String getDirection1() {
		return values.get("direction1");
	}

	public String getDirection2() {
		return values.get("direction2");
	}

	public String getPower1() {
		return values.get("power1");
	}

	public String getPower2() {
		return values.get("power2");
	}

	public String getTemperature1() {
		return values.get("temperature1");
	}

	public String getTemperature2() {
		return values.get("temperature2");
	}

	public String getZwx_l() {
		return values.get("zwx_l");
	}

	public String getChy_l() {
		return values.get("chy_l");
	}

	/** The forecast's day, yyyy-MM-dd. */
	public String getWeatherDate() {
		return values.get("savedate_weather");
	}

	/** When the forecast was fetched, in milliseconds. */
	public long getUpdateTime() {
		return updateTime;
	}
}
