package com.on.live;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
