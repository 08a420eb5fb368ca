/*
 * Maps some of the lifecycle callbacks onto analytics events for the channel "firebase". Level,
 * login, purchase and tutorial events are sent, while accountComplete, createRole and otherEvent
 * are empty, so those events produce nothing on this channel. Each sending method builds its own
 * ParamsContainer and makes one logEvent call, reading optional fields from the JSON data with
 * optString.
 */
package com.netease.ntunisdk.logevent;

import android.app.Activity;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.plugin.ZenvovoSDKAnalytics;
import com.zenvovo.platform.android.plugin.analytics.ZenvovoAnalyticsEventKey;

import org.json.JSONObject;

public class LogEventFirebase implements LogEventInterface {

    public void accountComplete(Activity context, JSONObject data) {
    }

    public void createRole(Activity context, JSONObject data) {
    }

    public void levelAchieved(Activity context, JSONObject data) {
        // Uses the marker "level_up" and sends only the level, not level_score, so
        // {"level":7,"level_score":120} sends level "7" alone.
        ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoAnalyticsEventKey.level_achieved.toString(),
                "level_up");
        params.put(ZenvovoAnalyticsEventKey.level.toString(),
                data.optString("level"));
        ZenvovoSDKAnalytics.getInstance().logEvent(
                "firebase",
                "level_achieved", params);
    }

    public void login(Activity context, JSONObject data) {
        ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoAnalyticsEventKey.login.toString(),
                "login");
        ZenvovoSDKAnalytics.getInstance().logEvent(
                "firebase", "login",
                params);
    }

    /**
     * Events without a dedicated callback are dropped on this channel.
     */
    public void otherEvent(Activity context, String eventName, JSONObject data) {
    }

    public void purchaseSuccess(Activity context, JSONObject data) {
        // The purchase_success value is fixed to "ecommerce_purchase" instead of being read from
        // data. The order id is read from the key "orderid", and missing fields go out as empty
        // strings.
        ParamsContainer params = new ParamsContainer();
        params.put(
                ZenvovoAnalyticsEventKey.purchase_success.toString(),
                "ecommerce_purchase");
        params.put(ZenvovoAnalyticsEventKey.purchase_revenue.toString(),
                data.optString("revenue"));
        params.put(
                ZenvovoAnalyticsEventKey.purchase_content_type.toString(),
                data.optString("content_type"));
        params.put(ZenvovoAnalyticsEventKey.purchase_content_id.toString(),
                data.optString("content_id"));
        params.put(ZenvovoAnalyticsEventKey.purchase_currency.toString(),
                data.optString("currency"));
        params.put(ZenvovoAnalyticsEventKey.purchase_order_id.toString(),
                data.optString("orderid"));
        ZenvovoSDKAnalytics.getInstance().logEvent(
                "firebase",
                "purchase_success", params);
    }

    public void tutorialCompleted(Activity context, JSONObject data) {
        ParamsContainer params = new ParamsContainer();
        params.put(ZenvovoAnalyticsEventKey.tutorial_completed.toString(),
                "tutorial_completed");
        ZenvovoSDKAnalytics.getInstance().logEvent(
                "firebase",
                "tutorial_completed", params);
    }
}
