package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

/** Stand-in for the Zenvovo platform's forum (community) plugin; it keeps what it is asked to show. */
public class ZenvovoSDKForum {
	private static final ZenvovoSDKForum sInstance = new ZenvovoSDKForum();
	public String shownType;
	public String calledMethod;

	public static ZenvovoSDKForum getInstance() {
		return sInstance;
	}

	public void showForum(Activity a, String type, ParamsContainer params) {
		shownType = type;
	}

	public Object callFunction(Activity a, String type, String methodName, Object[] args) {
		calledMethod = type + "." + methodName;
		return null;
	}
}
