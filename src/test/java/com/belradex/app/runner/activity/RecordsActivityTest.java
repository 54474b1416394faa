/*
 * Robolectric tests of the run records screen and its RecordDAO table. Each test starts with an
 * empty table, because clearTable deletes every row through the DAO. clock() moves Robolectric's
 * wall clock so records inserted afterwards carry chosen March 2024 dates. tap() clicks a flat
 * list position with looper idles around it; groups and their expanded children share one position
 * sequence. The tests cover grouping by date with the newest first, reloading on resume, the
 * schema upgrade, the empty state, the detail dialog and deletion.
 */
package com.belradex.app.runner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.bean.RecordBean;
import com.belradex.app.runner.dao.RecordDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

/**
 * The dao package is instrumented so that the System.currentTimeMillis() with which RecordDAO.insert
 * stamps savetime follows Robolectric's clock, which SystemClock.setCurrentTimeMillis moves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.belradex.app.runner.dao")
public class RecordsActivityTest {

	@Before
	public void clearTable() {
		// getRecord returns null for an empty table, as the delete test asserts, so the loop is
		// guarded.
		List<RecordBean> all = RecordDAO.getRecord();
		if (all != null) {
			for (RecordBean rb : all) {
				RecordDAO.delete(rb.getId());
			}
		}
	}

	/** Moves the clock to 2024-03-day hour:00 local time and returns it. */
	private static long clock(int day, int hour) {
		Calendar c = Calendar.getInstance();
		// Clearing first zeroes seconds and milliseconds that getInstance() took from the current
		// time, so times read as exact hours, e.g. 12:00:00.
		c.clear();
		c.set(2024, Calendar.MARCH, day, hour, 0, 0);
		// The value is also returned so the caller can pass it as a record's end time.
		SystemClock.setCurrentTimeMillis(c.getTimeInMillis());
		return c.getTimeInMillis();
	}

	private static View tap(ExpandableListView list, int position) {
		// The first idle lets the list lay out its current rows; the second applies the expand or
		// collapse, so the returned view is the row now at that position.
		shadowOf(Looper.getMainLooper()).idle();
		View v = list.getChildAt(position);
		// Positions are flat. Once group 0 with one child is expanded, position 1 is that child
		// and position 2 is the next group.
		list.performItemClick(v, position, list.getItemIdAtPosition(position));
		shadowOf(Looper.getMainLooper()).idle();
		return list.getChildAt(position);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void groupsByDateNewestFirstAndReloadsOnResume() {
		long t = clock(1, 12);
		// Arguments are model, start, end, speed, mileage and calories, as the detail test reads
		// them back; this run lasts 45 000 ms and is saved on March 1.
		RecordDAO.insert(2, t - 45000, t, 1f, 1f, 1f);
		t = clock(2, 12);
		// 125 000 ms is 2 min 5 s, the 2分5秒 shown in its row below.
		RecordDAO.insert(1, t - 125000, t, 1f, 1f, 1f);
		ActivityController<RecordActivity> c = Robolectric.buildActivity(RecordActivity.class).setup();
		ExpandableListView list = (ExpandableListView) c.get().findViewById(R.id.record_list);
		assertEquals(View.VISIBLE, list.getVisibility());

		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		// Before any tap both groups are collapsed, so row 1 is the older date; the newer date is
		// first.
		assertEquals("2024-03-01", text(list.getChildAt(1), R.id.date));
		View group = tap(list, 0);
		assertEquals("2024-03-02", text(group, R.id.date));
		// An expanded group shows arrow_down and a collapsed one shows arrow.
		assertEquals(R.drawable.arrow_down, shadowOf(((ImageView) group.findViewById(R.id.iv_group_icon)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.arrow, shadowOf(((ImageView) list.getChildAt(2).findViewById(R.id.iv_group_icon)).getDrawable()).getCreatedFromResId());
		// The child row shows 12:00:00, the clock at insert, not the start 11:57:55, followed by
		// the duration.
		assertEquals("12:00:00    2分5秒", text(list.getChildAt(1), R.id.date));
		// Position 2 is the collapsed March 1 group; expanding it puts its one child at position
		// 3.
		tap(list, 2);
		assertEquals("12:00:00    45秒", text(list.getChildAt(3), R.id.date));

		// A run saved while another tab is shown appears when this tab is shown again.
		t = clock(2, 13);
		// Saved on March 2 at 13:00, so it joins the existing March 2 group.
		RecordDAO.insert(3, t - 60000, t, 1f, 1f, 1f);
		// Pausing and resuming stands in for switching tabs; the adapter is read again afterwards
		// because the screen may have replaced it.
		c.pause().resume();
		adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getChildrenCount(0));
		// The newer run is child 0, matching newest first within a group.
		assertEquals(t, ((RecordBean) adapter.getChild(0, 0)).getEnd());
	}

	@Test
	public void upgradeAddsTheUserColumnOnlyOnce() {
		// A null path gives an in-memory database, so the test does not touch the app's own
		// tables.
		SQLiteDatabase db = SQLiteDatabase.create(null);
		// A table without is_current_user, standing for the old schema.
		db.execSQL("create table super_runner(_id INTEGER PRIMARY KEY, model int)");
		RecordDAO dao = new RecordDAO();
		dao.onUpgrade(db, 1, 2);
		// a later version finds the column there already
		dao.onUpgrade(db, 2, 3);
		Cursor c = db.rawQuery("select is_current_user from super_runner", null);
		// The select succeeds only if the column exists.
		assertEquals(1, c.getColumnCount());
		c.close();
		db.close();
	}

	@Test
	public void emptyTableShowsEmptyText() {
		RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
		View empty = a.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// The empty view is android.R.id.empty with its Chinese empty text, and the list is
		// hidden.
		assertEquals("暂无运动记录", ((TextView) empty).getText().toString());
		assertEquals(View.GONE, a.findViewById(R.id.record_list).getVisibility());
	}

	@Test
	public void detailShowsValuesAndDeleteRemovesRecord() {
		long t = clock(5, 9);
		// 3 725 000 ms is 1 h 2 min 5 s, giving 01:02:05 and an end of 10:02:05. Model 3 reads as
		// 距离模式.
		RecordDAO.insert(3, t, t + 3725000, 8.5f, 5.27f, 321.5f);
		RecordActivity a = Robolectric.buildActivity(RecordActivity.class).setup().get();
		ExpandableListView list = (ExpandableListView) a.findViewById(R.id.record_list);
		tap(list, 0);
		// After group 0 expands, position 1 is its only child; clicking it opens the detail
		// dialog.
		tap(list, 1);

		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's fields are found through its window's decor view.
		View v = d.getWindow().getDecorView();
		assertEquals("距离模式", text(v, R.id.model));
		assertEquals("01:02:05", text(v, R.id.elapsed));
		assertEquals("2024-03-05 09:00:00", text(v, R.id.start_time));
		assertEquals("2024-03-05 10:02:05", text(v, R.id.end_time));
		assertEquals("8.5", text(v, R.id.speed));
		assertEquals("5.27", text(v, R.id.mileage));
		assertEquals("321.5", text(v, R.id.calories));
		assertEquals("删除", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The table is empty again, so getRecord returns null.
		assertNull(RecordDAO.getRecord());
		assertEquals(0, list.getExpandableListAdapter().getChildrenCount(0));
		// The adapter keeps group 0 with no children, leaving a single visible row.
		assertEquals(1, list.getChildCount());
	}
}
