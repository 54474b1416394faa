package com.belradex.app.runner.activity.myalarm;

/**
 * One row of the alarms table. A new alarm has id 0 until it is saved.
 */
public class Alarm {
	public int id;
	public int hour;
	public int minutes;
	public boolean enabled;
}
