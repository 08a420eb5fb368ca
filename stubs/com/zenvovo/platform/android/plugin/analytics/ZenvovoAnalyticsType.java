package com.zenvovo.platform.android.plugin.analytics;

/** Stand-in for the Zenvovo platform's analytics plugin types (only named as a parameter type). */
public enum ZenvovoAnalyticsType {
}
