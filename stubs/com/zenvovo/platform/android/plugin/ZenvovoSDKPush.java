package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.plugin.Interface.InterfacePush;

import java.util.List;

/**
 * Stand-in for the Zenvovo platform's push front. It keeps the last call and hands it to the push
 * plugins that the platform started for the channel named; a channel with no started plugin
 * reaches none.
 */
public class ZenvovoSDKPush {
	private static final ZenvovoSDKPush sInstance = new ZenvovoSDKPush();
	public String calledMethod;

	public static ZenvovoSDKPush getInstance() {
		return sInstance;
	}

	public void startPush(Activity a, String channel, Object... args) {
		calledMethod = channel + ".startPush";
		for (InterfacePush plugin : started(channel))
			plugin.startPush(a, channel, args);
	}

	public Object callFunction(Activity a, String channel, String methodName, Object[] args) {
		calledMethod = channel + "." + methodName;
		Object ret = null;
		for (InterfacePush plugin : started(channel))
			ret = plugin.callFunction(a, methodName, args);
		return ret;
	}

	private List<InterfacePush> started(String channel) {
		return ZenvovoGameSdkProxy.getInstance().started(InterfacePush.class, InterfacePush::getPushChannel, channel);
	}
}
