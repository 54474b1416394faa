package com.belradex.app.runner.bean;

/**
 * The user's profile: sex, age, height (cm), weight (kg), the run setup's duration (minutes) and
 * mileage (km). 0 means not set.
 */
public class PersonInfo {
	private String sex;
	private int age;
	private float height;
	private float weight;
	private int duration;
	private float mileage;

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getWeight() {
		return weight;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public float getMileage() {
		return mileage;
	}

	public void setMileage(float mileage) {
		this.mileage = mileage;
	}
}
