package com.belradex.app.runner.activity;
// SKELETON: replaced
public class MainActivity extends BaseActivity {
}
