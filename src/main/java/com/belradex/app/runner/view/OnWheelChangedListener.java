/*
 * Callback told a wheel's previous and new value when it changes.
 */
package com.belradex.app.runner.view;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
