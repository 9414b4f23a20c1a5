package com.mellavo.sevenminuteworkout;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
