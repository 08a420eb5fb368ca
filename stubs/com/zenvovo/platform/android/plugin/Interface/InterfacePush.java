package com.zenvovo.platform.android.plugin.Interface;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import java.util.ArrayList;

/** Stand-in for the Zenvovo platform's push plugin interface. */
public interface InterfacePush {
	Object callFunction(Activity ctx, String type, String methodName, Object... objects);
	Object callFunction(Activity ctx, String methodName, Object... params);
	String getSDKVersion();
	String getPluginVersion();
	void startPush(Activity a, String type, Object... objects);
	void closePush(Activity a, String type, Object... objects);
	void setAlias(String tag, String key);
	void setTags(ArrayList list, String tag);
	void delAlias(String tag, String key);
	void delTags(ArrayList tag, String key);
	void setDebugMode(boolean isDebug);
	void applicationInit(Activity a, IZenvovoInitCallBack init, IZenvovoSessionCallBack session, IZenvovoPayCallBack pay);
	String getPushChannel();
}
