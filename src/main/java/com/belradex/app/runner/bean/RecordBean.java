package com.belradex.app.runner.bean;
// SKELETON: replaced by the records work
public class RecordBean {
	public int getId() { return 0; }
	public void setId(int id) {}
	public void setModel(int model) {}
	public long getStart() { return 0; }
	public void setStart(long start) {}
	public long getEnd() { return 0; }
	public void setEnd(long end) {}
	public void setElapsed(String elapsed) {}
	public void setSpeed(float speed) {}
	public void setMileage(float mileage) {}
	public void setCalorie(float calorie) {}
	public void setSavetime(String savetime) {}
}
