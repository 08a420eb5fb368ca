package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventType;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsType;

/** Stand-in for the Zenvovo platform's analytics plugin interface. */
public interface InterfaceAnalytics {
	Object callFunction(Activity ctx, ZenvovoAnalyticsType type, String methodName, Object... objects);
	Object callFunction(Activity ctx, String methodName, Object... params);
	String getSDKVersion();
	String getPluginVersion();
	void setSessionContinueMillis(int millis);
	void logEvent(String eventName, String eventId, ParamsContainer params);
	void logError(ZenvovoAnalyticsType type, String eventId, String message);
	void logTimedEventBegin(String eventName);
	void logTimedEventEnd(String eventName);
	void logEvent(ZenvovoAnalyticsType type, ZenvovoAnalyticsEventType eventType, ParamsContainer params);
	void logEvent(ZenvovoAnalyticsEventType eventType, ParamsContainer params);
	void setCaptureUncaughtException(boolean isCapture);
	void setDebugMode(boolean isDebug);
	void startSession();
	void stopSession();
	void applicationInit(Activity a, IZenvovoInitCallBack init, IZenvovoSessionCallBack session, IZenvovoPayCallBack pay);
	String getAnalyticsChannel();
}
