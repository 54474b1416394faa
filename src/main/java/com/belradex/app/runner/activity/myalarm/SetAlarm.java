package com.belradex.app.runner.activity.myalarm;
// SKELETON: replaced by the alarm work
public class SetAlarm extends com.belradex.app.runner.activity.BaseActivity {
}
