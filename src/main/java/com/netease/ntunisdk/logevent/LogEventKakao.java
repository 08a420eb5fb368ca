/*
 * Sends only account completion and purchase events to the channel "kakao". The other five
 * callbacks are empty, so those events are skipped without notice on this channel.
 */
package com.netease.ntunisdk.logevent;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;

import org.json.JSONObject;

class LogEventKakao implements LogEventInterface {

	/**
	 * No fields from data are forwarded, so the event carries an empty parameter set.
	 */
	public void accountComplete(Activity context, JSONObject data) {
		ParamsContainer params = new ParamsContainer();
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"kakao",
				"account_complete", params);
	}

	public void createRole(Activity context, JSONObject data) {
		
	}

	public void levelAchieved(Activity context, JSONObject data) {

	}

	public void login(Activity context, JSONObject data) {

	}

	public void otherEvent(Activity context, String eventName, JSONObject data) {
		
	}

	public void purchaseSuccess(Activity context, JSONObject data) {
		// Only revenue and content_id are sent, each as an empty string when missing from data.
		// Currency, content type and order id are not sent.
		ParamsContainer params = new ParamsContainer();
		params.put(ZenvovoAnalyticsEventKey.purchase_revenue.toString(),
				data.optString("revenue"));
		params.put(ZenvovoAnalyticsEventKey.purchase_content_id.toString(),
				data.optString("content_id"));
		ZenvovoSDKAnalytics.getInstance().logEvent(
				"kakao",
				"purchase_success", params);
	}

	public void tutorialCompleted(Activity context, JSONObject data) {

	}

}
