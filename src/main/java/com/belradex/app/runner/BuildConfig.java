package com.belradex.app.runner;

public final class BuildConfig {
    public final static boolean DEBUG = true;

}
