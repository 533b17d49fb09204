package com.selvatia.candysmashmania;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
