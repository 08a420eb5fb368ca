package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Zenvovo platform's plugin helper: calls the target's public method of that name
 * that takes (Activity, Object...), and answers its result (null when there is none or it fails).
 */
public class ZenvovoPluginHelper {
	public static Object callFunction(Activity ctx, Object target, String methodName, Object[] args) {
		try {
			return target.getClass().getMethod(methodName, Activity.class, Object[].class).invoke(target, ctx, args);
		} catch (ReflectiveOperationException e) {
			Log.e("ZenvovoPluginHelper", "cannot call " + methodName, e);
			return null;
		}
	}
}
