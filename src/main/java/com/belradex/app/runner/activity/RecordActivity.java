/*
 * Reads every saved run through RecordDAO.getRecord on each resume. It groups the runs by their
 * savetime string into an ordered list of dates plus a map from each date to its runs, and hands
 * both to RecordAdapter for the expandable list. Tapping a child fetches that run from the adapter
 * and shows its fields in a dialog. Its delete button removes the row from the database by id,
 * then from the adapter at the same group and child position.
 */
package com.belradex.app.runner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.adapter.RecordAdapter;
import com.belradex.app.runner.bean.RecordBean;
import com.belradex.app.runner.dao.RecordDAO;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.view.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动记录: the saved runs grouped by save date, newest first. Tapping a run shows its details,
 * from where it can be deleted.
 */
public class RecordActivity extends BaseActivity {
	private TitleBarView titleView;
	private ExpandableListView record_list;
	private RecordAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleView = new TitleBarView(this, LayoutInflater.from(this).inflate(
				R.layout.record, null), getString(R.string.sport_record));
		titleView.hideLeftTitleBarButton();
		titleView.setRightTitleBarButton(TitleBarView.TitleBarButtonAction.Settings, null);

		record_list = (ExpandableListView) findViewById(R.id.record_list);
		// The android.R.id.empty view shows in place of the list while the adapter has nothing,
		// for example when getRecord returns null.
		record_list.setEmptyView(findViewById(android.R.id.empty));
		record_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
					int childPosition, long id) {
				showDetail(groupPosition, childPosition);
				// Returning true marks the click as handled.
				return true;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loaded on every resume, so a run saved on another tab shows when this tab comes back.
		loadRecords();
	}

	private void loadRecords() {
		List<String> groups = new ArrayList<String>();
		// A HashMap keeps no order, so the group order comes only from the groups list, which
		// records each date the first time it is seen.
		Map<String, List<RecordBean>> children = new HashMap<String, List<RecordBean>>();
		List<RecordBean> records = RecordDAO.getRecord();
		if (records != null) {
			// getRecord is ordered by save time, newest first, so the dates come in that order.
			for (RecordBean rb : records) {
				List<RecordBean> list = children.get(rb.getSavetime());
				// The first run of a date opens its group, and later runs with the same savetime
				// join it; three runs on one day give one group of three.
				if (list == null) {
					list = new ArrayList<RecordBean>();
					children.put(rb.getSavetime(), list);
					groups.add(rb.getSavetime());
				}
				list.add(rb);
			}
		}
		// A new adapter replaces the old one, along with its data, on each load.
		adapter = new RecordAdapter(this, groups, children);
		record_list.setAdapter(adapter);
	}

	private void showDetail(final int groupPosition, final int childPosition) {
		final RecordBean rb = (RecordBean) adapter.getChild(groupPosition, childPosition);
		View view = LayoutInflater.from(this).inflate(R.layout.record_detail, null);
		int mode;
		// Model 1 shows timer mode and 2 free mode; any other value, 3 included, shows distance
		// mode.
		switch (rb.getModel()) {
		case 1:
			mode = R.string.timer_mode;
			break;
		case 2:
			mode = R.string.free_mode;
			break;
		default:
			mode = R.string.distance_mode;
			break;
		}
		((TextView) view.findViewById(R.id.model)).setText(mode);
		((TextView) view.findViewById(R.id.elapsed)).setText(rb.getElapsed());
		((TextView) view.findViewById(R.id.start_time)).setText(Applications.formatDate(new Date(rb.getStart()), "yyyy-MM-dd HH:mm:ss"));
		((TextView) view.findViewById(R.id.end_time)).setText(Applications.formatDate(new Date(rb.getEnd()), "yyyy-MM-dd HH:mm:ss"));
		((TextView) view.findViewById(R.id.speed)).setText(rb.getSpeed() + "");
		((TextView) view.findViewById(R.id.mileage)).setText(rb.getMileage() + "");
		((TextView) view.findViewById(R.id.calories)).setText(rb.getCalorie() + "");

		// Built on the tab host when embedded, as BaseActivity does for its dialog.
		AlertDialog.Builder ab = new AlertDialog.Builder(getParent() == null ? this : getParent());
		ab.setView(view);
		ab.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Deletes from the DAO by id first, then drops the row from the shown list by the
				// positions captured when the dialog opened.
				RecordDAO.delete(rb.getId());
				adapter.delete(groupPosition, childPosition);
			}
		});
		// No listener: cancel only closes the dialog.
		ab.setNegativeButton(R.string.app_cancel, null);
		ab.create().show();
	}
}
