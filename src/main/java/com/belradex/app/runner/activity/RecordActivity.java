package com.belradex.app.runner.activity;
// SKELETON: replaced
public class RecordActivity extends BaseActivity {
}
