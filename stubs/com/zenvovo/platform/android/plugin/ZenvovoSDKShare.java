package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.callback.IZenvovoShareCallBack;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareChannelType;
import com.zenvovo.platform.android.plugin.share.ZenvovoShareType;

/**
 * Stand-in for the Zenvovo platform's share plugin. It keeps each request; the share finishes when
 * the user (a test) answers through the kept callback.
 */
public class ZenvovoSDKShare {
	private static final ZenvovoSDKShare sInstance = new ZenvovoSDKShare();
	public ZenvovoShareType sharedType;
	public ParamsContainer sharedParams;
	public IZenvovoShareCallBack shareCallBack;
	public String calledMethod;
	public String calledArgs;

	public static ZenvovoSDKShare getInstance() {
		return sInstance;
	}

	public void share(ZenvovoShareChannelType channel, ZenvovoShareType type, ParamsContainer params, IZenvovoShareCallBack callBack) {
		sharedType = type;
		sharedParams = params;
		shareCallBack = callBack;
	}

	public Object callFunction(Activity a, ZenvovoShareChannelType channel, String methodName, String args) {
		calledMethod = methodName;
		calledArgs = args;
		return null;
	}
}
