package com.belradex.app.runner.bean;
// SKELETON: replaced by the weather work
public class Weather implements java.io.Serializable {
	public Weather(java.io.InputStream in) throws Exception {}
	public String getCity() { return null; }
	public String getStatus1() { return null; }
	public String getStatus2() { return null; }
	public String getFigure1() { return null; }
	public String getFigure2() { return null; }
	public String getDirection1() { return null; }
	public String getDirection2() { return null; }
	public String getPower1() { return null; }
	public String getPower2() { return null; }
	public String getTemperature1() { return null; }
	public String getTemperature2() { return null; }
	public String getZwx_l() { return null; }
	public String getChy_l() { return null; }
	public String getWeatherDate() { return null; }
	public long getUpdateTime() { return 0; }
}
