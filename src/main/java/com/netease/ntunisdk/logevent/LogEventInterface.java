/*
 * Declares the seven event callbacks each analytics channel implements: every one receives the
 * current Activity and the event's JSON payload, and otherEvent also receives the free-form event
 * name.
 */
package com.netease.ntunisdk.logevent;

import android.app.Activity;

import org.json.JSONObject;

public interface LogEventInterface {

	public void accountComplete(Activity context, JSONObject data);
	public void createRole(Activity context, JSONObject data);
	public void levelAchieved(Activity context, JSONObject data);
	public void login(Activity context, JSONObject data);
	public void otherEvent(Activity context, String eventName, JSONObject data);
	public void purchaseSuccess(Activity context, JSONObject data);
	public void tutorialCompleted(Activity context, JSONObject data);
}
