package com.zenvovo.platform.android.plugin.analytics;

/** Stand-in for the Zenvovo platform's analytics event types (only named as a parameter type). */
public enum ZenvovoAnalyticsEventType {
}
