package com.xy.zenletix.smsdaquan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
