/*
 * Supplies a wheel's items as strings, their count and the maximum length.
 */
package com.belradex.app.runner.view;

public interface WheelAdapter {

	String getItem(int index);
	int getItemsCount();
	int getMaximumLength();
}
