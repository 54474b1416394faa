package com.belradex.app.runner.adapter;
// SKELETON: replaced by the mobile work
public class SettingListAdapter extends android.widget.BaseAdapter {
	public SettingListAdapter(android.content.Context context, String[] items) {}
	public int getCount() { return 0; }
	public Object getItem(int i) { return null; }
	public long getItemId(int i) { return i; }
	public android.view.View getView(int i, android.view.View v, android.view.ViewGroup p) { return null; }
}
