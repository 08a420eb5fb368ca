/*
 * Reports lifecycle events for the channel "igaworks" by two routes. Account and role creation go
 * through callFunction with the name "firstTimeExperience" and a one-element argument array
 * holding a JSONObject. The other events use logEvent with a ParamsContainer. otherEvent picks
 * between the two routes from a flag in the payload. Every method logs its input through
 * android.util.Log before sending, and nothing is stored between calls.
 */
package com.netease.ntunisdk.logevent;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;

import java.util.Iterator;

import org.json.JSONObject;

class LogEventIgaworks implements LogEventInterface {

	private static final String TAG = "LogEventIgaworks";

	public void accountComplete(Activity context, JSONObject data) {
		Log.i(TAG, "accountComplete: " + data);
		ParamsContainer params = new ParamsContainer();
		// Only the event name is sent: data is logged but not forwarded, and the container is
		// wrapped in a JSONObject to become the single element of the argument array.
		params.put("eventname", "accountcomplete");
		JSONObject json = new JSONObject(params);
		ZenvovoSDKAnalytics.getInstance().callFunction(context,
				"igaworks", "firstTimeExperience",
				new Object[] { json });
	}

	public void createRole(Activity context, JSONObject data) {
		Log.i(TAG, "createRole: " + data);
		ParamsContainer params = new ParamsContainer();
		// Takes the same route as accountComplete and differs only in the eventname value.
		params.put("eventname", "charactercomplete");
		JSONObject json = new JSONObject(params);
		ZenvovoSDKAnalytics.getInstance().callFunction(context,
				"igaworks", "firstTimeExperience",
				new Object[] { json });
	}

	public void levelAchieved(Activity context, JSONObject data) {
		Log.i(TAG, "levelAchieved: " + data);
		ParamsContainer params = new ParamsContainer();
		params.put(ZenvovoAnalyticsEventKey.level_achieved.toString(),
				"level_achieved");
		params.put(ZenvovoAnalyticsEventKey.level.toString(),
				data.optString("level"));
		params.put(ZenvovoAnalyticsEventKey.level_score.toString(),
				data.optString("level_score"));
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"igaworks",
				"level_achieved", params);
	}

	public void login(Activity context, JSONObject data) {
		Log.i(TAG, "login: " + data);
		ParamsContainer params = new ParamsContainer();
		params.put(ZenvovoAnalyticsEventKey.login.toString(),
				"login");
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"igaworks", "login",
				params);
	}

	public void otherEvent(Activity context, String eventName, JSONObject data) {
		Log.i(TAG, "otherEvent: " + eventName + "/" + data);
		ParamsContainer params = new ParamsContainer();
		params.put("eventname", eventName);
		// Starts empty, so if copying the payload throws, the firstTimeExperience call still
		// receives a JSONObject, though one without even the eventname entry.
		JSONObject json = new JSONObject();
		try {
			Iterator<String> iterator = data.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				params.putString(key, data.getString(key));
			}
			json = new JSONObject(params);
		} catch (Exception e) {
			// Do nothing
		}
		// optBoolean is false when the key is missing, so plain events go to logEvent. With
		// {"firstTimeExperience":true,"stage":"3"} the call goes to callFunction, and the flag key
		// is itself among the copied keys sent along.
		if (data.optBoolean("firstTimeExperience")) {
			ZenvovoSDKAnalytics.getInstance().callFunction(context,
					"igaworks", "firstTimeExperience",
					new Object[] { json });
		} else {
			ZenvovoSDKAnalytics.getInstance().logEvent(
					"igaworks", eventName, params);
		}

	}

	public void purchaseSuccess(Activity context, JSONObject data) {
		Log.i(TAG, "purchaseSuccess: " + data);
		ParamsContainer params = new ParamsContainer();
		params.put(ZenvovoAnalyticsEventKey.purchase_success.toString(),
				data.optString("purchase"));
		params.put(ZenvovoAnalyticsEventKey.purchase_revenue.toString(),
				data.optString("revenue"));
		params.put(ZenvovoAnalyticsEventKey.purchase_content_type.toString(),
				data.optString("content_type"));
		params.put(ZenvovoAnalyticsEventKey.purchase_content_id.toString(),
				data.optString("content_id"));
		params.put(ZenvovoAnalyticsEventKey.purchase_currency.toString(),
				data.optString("currency"));
		// This channel also sends the order id, read from the key "orderid", which the appsflyer
		// mapping does not.
		params.put(ZenvovoAnalyticsEventKey.purchase_order_id.toString(),
				data.optString("orderid"));
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"igaworks",
				"purchase_success", params);
		Log.i(TAG, "purchaseSuccess execute!");
	}

	public void tutorialCompleted(Activity context, JSONObject data) {
		Log.i(TAG, "tutorialCompleted: " + data);
		ParamsContainer params = new ParamsContainer();
		params.put(ZenvovoAnalyticsEventKey.tutorial_completed.toString(),
				"tutorial_completion");
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"igaworks",
				"tutorial_completed", params);
	}

}
