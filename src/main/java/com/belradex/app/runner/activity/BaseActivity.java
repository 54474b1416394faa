/*
 * Base for the app's screens. Each instance registers itself with ActivityQueue when created and
 * removes itself when destroyed. It reports pause and resume to MobclickAgent and calls
 * Applications.closeInoutMethod on every touch the activity receives. On back it asks for
 * confirmation before calling Applications.exit().
 */
package com.belradex.app.runner.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.belradex.app.runner.R;
import com.belradex.app.runner.util.ActivityQueue;
import com.belradex.app.runner.util.Applications;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityQueue.pushActivity(this);
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Applications.closeInoutMethod(BaseActivity.this);
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onPause() {
		 super.onPause();
		 MobclickAgent.onPause(this);
	 }
	 
	 @Override
	 protected void onResume() {
		 super.onResume();
		 MobclickAgent.onResume(this);
	 }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityQueue.popActivity(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Inside an activity group the dialog is built on the parent, which owns the window;
			// otherwise it is built on this activity.
			AlertDialog.Builder ab = new AlertDialog.Builder(getParent()==null?this:getParent());
			ab.setTitle(R.string.app_prompt);
            ab.setMessage(R.string.app_prompt_exit);
            ab.setPositiveButton(R.string.app_ok,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Only the OK button exits; cancel has a null listener, so it just closes the
					// dialog.
					Applications.exit();
				}
			});
            ab.setNegativeButton(R.string.app_cancel, null);
            ab.create().show();
		}
		// The key is passed on to super in every case, back included, after the dialog has been
		// shown.
		return super.onKeyDown(keyCode, event);
	}
}
