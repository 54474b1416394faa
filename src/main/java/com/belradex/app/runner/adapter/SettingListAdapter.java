/*
 * Adapts a String array to a list: the row count is the array length, each item is its string and
 * each id is its position.
 */
package com.belradex.app.runner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belradex.app.runner.R;

/**
 * A list of plain text rows, each with an arrow.
 */
public class SettingListAdapter extends BaseAdapter {

	private Context context;
	private String[] items;

	public SettingListAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public Object getItem(int position) {
		return items[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Reuses a recycled row when one is given. Inflating with the parent but without attaching
		// lets the row take layout params from the list.
		if (rowView == null) {
			rowView = LayoutInflater.from(context).inflate(R.layout.setting_item,
					parent, false);
		}
		TextView text = (TextView) rowView.findViewById(R.id.setting_text);
		text.setText(items[position]);
		return rowView;
	}
}
