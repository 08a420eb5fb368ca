package com.zenvovo.platform.android.plugin;

import android.app.Activity;

/** Stand-in for the Zenvovo platform's help desk plugin; it keeps the activity it was shown over. */
public class ZenvovoSDKHelpShift {
	private static final ZenvovoSDKHelpShift sInstance = new ZenvovoSDKHelpShift();
	public Activity shownOver;

	public static ZenvovoSDKHelpShift getInstance() {
		return sInstance;
	}

	public void showHelpShift(Activity a) {
		shownOver = a;
	}
}
