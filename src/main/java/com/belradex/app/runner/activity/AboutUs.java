/*
 * Shows the about screen. It inflates the aboutus layout and wraps it in a TitleBarView with a
 * back button and no right button. It fills the version text from Applications.getVersionName().
 * Back closes only this screen, instead of raising the exit prompt that BaseActivity shows.
 */
package com.belradex.app.runner.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belradex.app.runner.R;
import com.belradex.app.runner.util.Applications;
import com.belradex.app.runner.view.TitleBarView;

public class AboutUs extends BaseActivity {
    View mContentView;
    TitleBarView titleBarView;
    TextView versionTv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater factory = (LayoutInflater)this.getSystemService(LAYOUT_INFLATER_SERVICE);
        mContentView = factory.inflate(R.layout.aboutus,null);
        titleBarView = new TitleBarView(this,mContentView);
        titleBarView.setTitleBarText(getString(R.string.about));
        titleBarView.setLeftTitleBarButton(TitleBarView.TitleBarButtonAction.Back,null);
        titleBarView.hideRightTitleBarButton();
        versionTv = (TextView) mContentView.findViewById(R.id.version_text);
        // Appending "" makes the argument a String whatever type getVersionName returns, so
        // setText takes it as text rather than as a resource id.
        versionTv.setText(Applications.getVersionName() + "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Consumes back after finishing, so BaseActivity's confirm-and-exit dialog never appears
        // here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            ret = true;
        }else{
            ret =  super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
