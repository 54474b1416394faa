package com.belradex.app.runner.activity;
// SKELETON: replaced
public class PlayMusicActivity extends BaseActivity {
}
