/*
 * Forwards game lifecycle events to the shared analytics singleton under the channel "appsflyer",
 * one method for each LogEventInterface callback. Each method builds a fresh ParamsContainer,
 * fills it from fixed marker strings and fields read from the caller's JSON, and makes a single
 * logEvent call. No state is kept between calls.
 */
package com.netease.ntunisdk.logevent;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;

import java.util.Iterator;

import org.json.JSONObject;

class LogEventAppsflyer implements LogEventInterface {

	/**
	 * Sends an empty parameter set and does not read the incoming data.
	 */
	public void accountComplete(Activity context, JSONObject data) {
		ParamsContainer params = new ParamsContainer();
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"appsflyer",
				"account_complete", params);
	}

	public void createRole(Activity context, JSONObject data) {
		ParamsContainer params = new ParamsContainer();
		params.put(ZenvovoAnalyticsEventKey.create_role.toString(),
				"create_role");
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"appsflyer",
				"create_role", params);
	}

	public void levelAchieved(Activity context, JSONObject data) {
		ParamsContainer params = new ParamsContainer();
		// The value under the level_achieved key is a fixed marker, while level and level_score
		// come from data. optString yields an empty string for a missing field, so {"level":5}
		// sends level "5" and level_score "".
		params.put(ZenvovoAnalyticsEventKey.level_achieved.toString(),
				"level_achieved");
		params.put(ZenvovoAnalyticsEventKey.level.toString(),
				data.optString("level"));
		params.put(ZenvovoAnalyticsEventKey.level_score.toString(),
				data.optString("level_score"));
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"appsflyer",
				"level_achieved", params);
	}

	public void login(Activity context, JSONObject data) {
		ParamsContainer params = new ParamsContainer();
		params.put(ZenvovoAnalyticsEventKey.login.toString(),
				"login");
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"appsflyer",
				"login", params);
	}

	public void otherEvent(Activity context, String eventName, JSONObject data) {
		ParamsContainer params = new ParamsContainer();
		// Copies every top-level key of data as a string parameter. If reading a value throws, the
		// loop stops, keys copied before it stay in params, and the event is still logged with
		// that partial set.
		try {
			Iterator<String> iterator = data.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				params.putString(key, data.getString(key));
			}
		} catch (Exception e) {
		}
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"appsflyer", eventName, params);
	}

	public void purchaseSuccess(Activity context, JSONObject data) {
		ParamsContainer params = new ParamsContainer();
		// Every purchase field, including the purchase_success value, comes from data, so a
		// missing field is sent as an empty string rather than left out.
		params.put(
				ZenvovoAnalyticsEventKey.purchase_success.toString(),
				data.optString("purchase"));
		params.put(ZenvovoAnalyticsEventKey.purchase_revenue.toString(),
				data.optString("revenue"));
		params.put(
				ZenvovoAnalyticsEventKey.purchase_content_type.toString(),
				data.optString("content_type"));
		params.put(ZenvovoAnalyticsEventKey.purchase_content_id.toString(),
				data.optString("content_id"));
		params.put(ZenvovoAnalyticsEventKey.purchase_currency.toString(),
				data.optString("currency"));
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"appsflyer",
				"purchase_success", params);
	}

	public void tutorialCompleted(Activity context, JSONObject data) {
		ParamsContainer params = new ParamsContainer();
		// The marker value is "tutorial_completion", while the event name passed to logEvent is
		// "tutorial_completed".
		params.put(ZenvovoAnalyticsEventKey.tutorial_completed.toString(),
				"tutorial_completion");
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"appsflyer",
				"tutorial_completed", params);
	}
}
