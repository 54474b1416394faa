package com.belradex.app.runner.bean;

/**
 * One saved run as RecordDAO.getRecord gives it. model is 1 timer, 2 free, 3 distance; start and
 * end are epoch milliseconds; elapsed is "HH:mm:ss"; mileage is km; savetime is the save date
 * "yyyy-MM-dd".
 */
public class RecordBean {
	private int id;
	private int model;
	private long start;
	private long end;
	private String elapsed;
	private float speed;
	private float mileage;
	private float calorie;
	private String savetime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public long getStart() {
		return start;
	}

	public void setStart(long start) {
		this.start = start;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public String getElapsed() {
		return elapsed;
	}

	public void setElapsed(String elapsed) {
		this.elapsed = elapsed;
	}

	public float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}

	public float getCalorie() {
		return calorie;
	}

	public void setCalorie(float calorie) {
		this.calorie = calorie;
	}

	public String getSavetime() {
		return savetime;
	}

	public void setSavetime(String savetime) {
		this.savetime = savetime;
	}
}
