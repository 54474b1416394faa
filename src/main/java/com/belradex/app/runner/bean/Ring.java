package com.belradex.app.runner.bean;
// SKELETON: replaced by the mobile work
public class Ring {
	public String getRingId() { return null; }
	public void setRingId(String s) {}
	public String getName() { return null; }
	public void setName(String s) {}
	public String getSinger() { return null; }
	public void setSinger(String s) {}
	public String getUrl() { return null; }
	public void setUrl(String s) {}
}
