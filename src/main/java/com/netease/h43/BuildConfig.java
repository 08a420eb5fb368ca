package com.netease.h43;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
