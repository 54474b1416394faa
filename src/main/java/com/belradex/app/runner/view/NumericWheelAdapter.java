package com.belradex.app.runner.view;

/**
 * The whole numbers from min to max as wheel items, each written with the format when one is
 * given ("%02d" gives 05).
 */
public class NumericWheelAdapter implements WheelAdapter {
	private int minValue;
	private int maxValue;
	private String format;

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		int value = minValue + index;
		return format == null ? String.valueOf(value) : String.format(format, value);
	}

	@Override
	public int getItemsCount() {
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		int length = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			length = Math.max(length, getItem(i).length());
		}
		return length;
	}
}
