/*
 * Edits the user's sex, age, height and weight. Values are filled from the PersonInfo held in
 * ApplicationContext under KEY_USER_PROFILE, leaving out zeros. While height and weight are typed,
 * a text watcher compares the weight with a reference weight from the height and sex and shows one
 * of three messages. onPause saves the four fields to preferences, but only when none is empty.
 */
package com.belradex.app.runner.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.bean.PersonInfo;
import com.belradex.app.runner.context.ApplicationContext;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.util.SGA;
import com.belradex.app.runner.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人信息
 * 
 */
public class MyInfoActivity extends BaseActivity {

	TitleBarView titleBarView;
	View mContentView;
	TextView weight_msg;
	ArrayAdapter<String> arrayAdapter;
	Spinner spinner;
	EditText weight, age, hight;

	String sex = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		mContentView = mInflater.inflate(R.layout.myinfo, null);
		titleBarView = new TitleBarView(this, mContentView, getString(R.string.myinfo));
		titleBarView.setLeftTitleBarButton(TitleBarView.TitleBarButtonAction.Back, null);
		titleBarView.hideRightTitleBarButton();

		weight = (EditText) mContentView.findViewById(R.id.weight_et);
		age = (EditText) mContentView.findViewById(R.id.age_et);
		hight = (EditText) mContentView.findViewById(R.id.height_et);
		weight_msg = (TextView) findViewById(R.id.weight_msg);

		spinner = (Spinner) findViewById(R.id.spinner_sex);
		arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		arrayAdapter.add(getString(R.string.boy));
		arrayAdapter.add(getString(R.string.girl));
		arrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(arrayAdapter);
		weight.addTextChangedListener(watcher);
		hight.addTextChangedListener(watcher);

		// Zero fields are left blank so the hints show rather than a 0.
		PersonInfo info = (PersonInfo) ApplicationContext.getContext().getAttribute(SGA.KEY_USER_PROFILE);
		if (info != null) {
			if(info.getAge()!=0){
				age.setText(info.getAge() + "");
			}
			if(info.getHeight()!=0){
				hight.setText(info.getHeight() + "");
			}
			if(info.getWeight()!=0){
				weight.setText(info.getWeight() + "");
			}
			if (info.getSex() != null) {
				// Stored sex "男" selects index 0. Any other non-null value selects index 1.
				if (info.getSex().equals("男")) {
					spinner.setSelection(0);
				} else {
					spinner.setSelection(1);
				}
			} else {
				// Logged only when info exists but its sex is null.
				Log.e("myInfo", "getAttribute####info is null");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving in onPause covers both back navigation and leaving the app.
		save();
	}

	private void save() {
		String w = weight.getText().toString();
		String a = age.getText().toString();
		String h = hight.getText().toString();

		sex = (String) spinner.getSelectedItem();
		// Saves only when all four values are present. The spinner always has an entry selected,
		// so in practice only the three text fields can block the save.
		if (!("".equals(w) || "".equals(a) || "".equals(h) || "".equals(sex))) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sex", sex);
			params.put("age", a);
			params.put("weight", w);
			// Stored under the key "hight", which readers of these preferences must use.
			params.put("hight", h);
			Applications.saveToPreferences(this, params);
		}
	}

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Waits until both height and weight have text. The spinner has no listener, so
			// changing sex takes effect on the next edit.
			if ("".equals(hight.getText().toString().trim())
					|| "".equals(weight.getText().toString().trim())) {
				return;
			}
			float h = Float.parseFloat(hight.getText().toString());
			float w = Float.parseFloat(weight.getText().toString());
			float nomal;
			if (spinner.getSelectedItem().toString().equals(getString(R.string.boy))) {
				// Reference weight is (height − 100) × 0.9, with 2.5 subtracted for the other
				// choice. For example, 170 for boy gives 63.
				nomal = (float) ((h - 100) * 0.9);
				
			} else {
				nomal = (float) ((h - 100) * 0.9 - 2.5);
			}
			// Allows 10% either side of the reference. With a reference of 63, weights from 56.8
			// to 69.2 give msg_1, 72 gives msg_2 (9 > 6.3), and 55 gives msg_3.
			if (Math.abs(w - nomal) < nomal * 0.1) {
				weight_msg.setText(R.string.weight_msg_1);
			} else if (w - nomal > nomal * 0.1) {
				weight_msg.setText(R.string.weight_msg_2);
			} else {
				weight_msg.setText(R.string.weight_msg_3);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		// Every key event is consumed here, and only Back does anything.
		return true;
	}
}
