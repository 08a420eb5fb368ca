package com.zenvovo.platform.android.event;

/** Stand-in for the Zenvovo platform's event receiver type; its @Subscribe methods get the events. */
public interface ZenvovoSDKEventReceiver {
}
