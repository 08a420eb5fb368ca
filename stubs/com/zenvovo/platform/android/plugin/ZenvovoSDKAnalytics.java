package com.zenvovo.platform.android.plugin;

import android.app.Activity;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.Interface.InterfaceAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Zenvovo platform's analytics front. It keeps each event under its channel and
 * hands each call to the analytics plugins that the platform started for the channel named; a
 * channel with no started plugin reaches none.
 */
public class ZenvovoSDKAnalytics {
	private static final ZenvovoSDKAnalytics sInstance = new ZenvovoSDKAnalytics();
	public final Map<String, List<String>> events = new HashMap<String, List<String>>();
	public String calledMethod;

	public static ZenvovoSDKAnalytics getInstance() {
		return sInstance;
	}

	public void logEvent(String channel, String eventId, ParamsContainer params) {
		events.computeIfAbsent(channel, c -> new ArrayList<String>()).add(eventId);
		for (InterfaceAnalytics plugin : started(channel))
			plugin.logEvent(channel, eventId, params);
	}

	public Object callFunction(Activity a, String channel, String methodName, Object[] args) {
		calledMethod = channel + "." + methodName;
		Object ret = null;
		for (InterfaceAnalytics plugin : started(channel))
			ret = plugin.callFunction(a, methodName, args);
		return ret;
	}

	public void startSession() {
		for (InterfaceAnalytics plugin : started(null))
			plugin.startSession();
	}

	public void stopSession() {
		for (InterfaceAnalytics plugin : started(null))
			plugin.stopSession();
	}

	private List<InterfaceAnalytics> started(String channel) {
		return ZenvovoGameSdkProxy.getInstance().started(InterfaceAnalytics.class, InterfaceAnalytics::getAnalyticsChannel, channel);
	}
}
