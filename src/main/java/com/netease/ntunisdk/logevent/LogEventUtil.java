/*
 * Fans each lifecycle event out to the four channel implementations, and turns a raw event name
 * plus JSON text into the matching callback. One lazily created instance owns the channel array,
 * which the constructor fills in the order kakao, firebase, igaworks, appsflyer. Every callback
 * loops over that array in that order, so a channel that throws stops the remaining ones from
 * being called.
 */
package com.netease.ntunisdk.logevent;

import android.app.Activity;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEventUtil implements LogEventInterface {

	private static final String TAG = "LogEventUtil";
	private LogEventInterface[] impls;
	private static LogEventUtil instance;

	private LogEventUtil() {
		impls = new LogEventInterface[4];
		impls[0] = new LogEventKakao();
		impls[1] = new LogEventFirebase();
		impls[2] = new LogEventIgaworks();
		impls[3] = new LogEventAppsflyer();
	}

	/**
	 * Creates the instance on the first call; later calls return that same instance.
	 */
	public static LogEventUtil getInstance() {
		if (instance == null) {
			instance = new LogEventUtil();
		}
		return instance;
	}

	@Override
	public void accountComplete(Activity context, JSONObject data) {
		for (LogEventInterface impl : impls) {
			impl.accountComplete(context, data);
		}
	}

	@Override
	public void createRole(Activity context, JSONObject data) {
		for (LogEventInterface impl : impls) {
			impl.createRole(context, data);
		}
	}

	@Override
	public void levelAchieved(Activity context, JSONObject data) {
		for (LogEventInterface impl : impls) {
			impl.levelAchieved(context, data);
		}
	}

	@Override
	public void login(Activity context, JSONObject data) {
		for (LogEventInterface impl : impls) {
			impl.login(context, data);
		}
	}

	@Override
	public void otherEvent(Activity context, String eventName, JSONObject data) {
		for (LogEventInterface impl : impls) {
			impl.otherEvent(context, eventName, data);
		}
	}

	@Override
	public void purchaseSuccess(Activity context, JSONObject data) {
		for (LogEventInterface impl : impls) {
			// Logs each channel object before calling it, using its default toString.
			Log.i(TAG, "purchaseSuccess by " + impl);
			impl.purchaseSuccess(context, data);
		}
	}

	public void trackCustomEvent(Activity context, String eventName,
			String eventJsonData) {
		// Malformed eventJsonData throws JSONException, which is printed and swallowed, so no
		// channel receives anything. Exceptions of other types thrown by the channels are not
		// caught here.
		try {
			JSONObject data = new JSONObject(eventJsonData);
			if ("account_complete".equals(eventName)) {
				accountComplete(context, data);
			} else if ("purchase_success"
					.equals(eventName)) {
				purchaseSuccess(context, data);
			} else if ("login".equals(eventName)) {
				login(context, data);
			} else if ("tutorial_completed"
					.equals(eventName)) {
				tutorialCompleted(context, data);
			} else if ("level_achieved"
					.equals(eventName)) {
				levelAchieved(context, data);
			} else if ("create_role".equals(eventName)) {
				createRole(context, data);
			} else {
				// Any name not matched above, such as "share_clicked", goes to otherEvent with the
				// name unchanged.
				otherEvent(context, eventName, data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void tutorialCompleted(Activity context, JSONObject data) {
		for (LogEventInterface impl : impls) {
			impl.tutorialCompleted(context, data);
		}
	}
}
