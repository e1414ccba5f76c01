package com.obretix.cproject;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
