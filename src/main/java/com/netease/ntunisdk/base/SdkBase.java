/*
 * Int props round-trip through text: setPropInt writes String.valueOf and getPropInt parses the
 * value again on each read. Game code registers at most one listener per result kind; a channel
 * subclass calls the matching done method, which forwards to that listener or does nothing when
 * none is set. The first time JF_GAMEID is set, FeatureUpdate.updateFeature runs with this
 * instance.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * The base of a channel: keeps the props and features (one store, as text), and hands each result
 * the channel reports to the listener that the game set for it.
 */
public abstract class SdkBase {
	/**
	 * Protected so subclasses and SdkMgr can read it; SdkMgr.setInst passes it to UniSp.init.
	 */
	protected Context myCtx;
	/**
	 * A null value put under a key reads the same as a missing key in getPropStr and getPropInt.
	 */
	private final HashMap<String, String> props = new HashMap<String, String>();
	/**
	 * Each slot holds one listener; a later setter call replaces the earlier one, and null clears
	 * it.
	 */
	private OnLoginDoneListener loginListener;
	private OnLogoutDoneListener logoutListener;
	private OnOrderCheckListener orderCheckListener;
	private OnExitListener exitListener;
	private OnExitViewFailedListener exitViewFailedListener;
	private OnShareListener shareListener;
	private OnExtendFuncListener extendFuncListener;
	private OnProtocolFinishListener protocolListener;

	public SdkBase(Context ctx) {
		myCtx = ctx;
	}

	public abstract void init(OnFinishInitListener listener);
	public abstract void login();
	public abstract void logout();
	public abstract void checkOrder(OrderInfo orderInfo);
	public abstract void share(ShareInfo shareInfo);
	public abstract boolean openExitView();
	public abstract void openManager();
	public abstract void showConversation();
	public abstract void extendFunc(String arg);
	public abstract void trackCustomEvent(String eventName, String eventJsonData);
	public abstract void upLoadUserInfo();
	public abstract boolean isBinded(String arg);
	public abstract int getAuthType();
	public abstract String getAuthTypeName();
	public abstract String getLoginUid();
	public abstract String getLoginSession();
	public abstract String getChannel();
	public abstract String getSDKVersion();
	public abstract String getUniSDKVersion();
	public abstract void sdkOnStart();
	public abstract void sdkOnResume();
	public abstract void sdkOnPause();
	public abstract void sdkOnRestart();
	public abstract void sdkOnStop();
	public abstract void sdkOnActivityResult(int requestCode, int resultCode, Intent data);
	public abstract void sdkOnNewIntent(Intent intent);
	public abstract void sdkOnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

	/** Ends the channel; the base holds nothing more to release. */
	public void exit() {
	}

	/** The channel the app was published through; the SDK channel unless "APP_CHANNEL" is set. */
	public String getAppChannel() {
		// For example, with APP_CHANNEL unset and getChannel returning "x", this returns "x".
		return getPropStr("APP_CHANNEL", getChannel());
	}

	public String getPropStr(String key) {
		// Missing keys read as the empty string.
		return getPropStr(key, "");
	}

	public String getPropStr(String key, String def) {
		String value = props.get(key);
		return value == null ? def : value;
	}

	public int getPropInt(String key, int def) {
		try {
			// A missing key gives null, and parseInt(null) throws NumberFormatException, so
			// missing and non-numeric values both return def; "12" gives 12, "on" gives def.
			return Integer.parseInt(props.get(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public void setPropStr(String key, String value) {
		// Read before put so that it tells whether the key already existed; setting JF_GAMEID
		// again, even to a new value, does not rerun the update.
		boolean first = !props.containsKey(key);
		props.put(key, value);
		// The feature files are named by the game id, so the game setting it starts their update,
		// once.
		if (first && "JF_GAMEID".equals(key))
			FeatureUpdate.updateFeature(this);
	}

	public void setPropInt(String key, int value) {
		// For example, 1 is stored as "1".
		props.put(key, String.valueOf(value));
	}

	/** A feature is an int prop, 1 when on; the feature update sets them the same way. */
	public void setFeature(String feature, boolean on) {
		setPropInt(feature, on ? 1 : 0);
	}

	public boolean hasLogin() {
		// True only when LOGIN_STAT parses to exactly 1; a missing or non-numeric value counts as
		// logged out.
		return getPropInt("LOGIN_STAT", 0) == 1;
	}

	/** Drops what a login set. */
	public void resetCommonProp() {
		// Every other prop, including JF_GAMEID and feature flags, is kept.
		props.remove("UIN");
		props.remove("SESSION");
		props.remove("USR_NAME");
		props.remove("LOGIN_STAT");
	}

	public void setLoginListener(OnLoginDoneListener listener) {
		loginListener = listener;
	}

	public void setLogoutListener(OnLogoutDoneListener listener) {
		logoutListener = listener;
	}

	public void setOrderCheckListener(OnOrderCheckListener listener) {
		orderCheckListener = listener;
	}

	public void setExitListener(OnExitListener listener) {
		exitListener = listener;
	}

	public void setExitViewFailedListener(OnExitViewFailedListener listener) {
		exitViewFailedListener = listener;
	}

	public void setShareListener(OnShareListener listener) {
		shareListener = listener;
	}

	public void setExtendFuncListener(OnExtendFuncListener listener) {
		extendFuncListener = listener;
	}

	public void setProtocolListener(OnProtocolFinishListener listener) {
		protocolListener = listener;
	}

	public void loginDone(int code) {
		// A result reported while no listener is set is not kept for one registered later.
		if (loginListener != null)
			loginListener.loginDone(code);
	}

	public void logoutDone(int code) {
		if (logoutListener != null)
			logoutListener.logoutDone(code);
	}

	public void checkOrderDone(OrderInfo orderInfo) {
		if (orderCheckListener != null)
			orderCheckListener.orderCheckDone(orderInfo);
	}

	public void exitDone() {
		if (exitListener != null)
			exitListener.exitDone();
	}

	public void openExitViewFailed() {
		if (exitViewFailedListener != null)
			exitViewFailedListener.openExitViewFailed();
	}

	public void shareFinished(boolean success) {
		if (shareListener != null)
			shareListener.shareFinished(success);
	}

	public void extendFuncCall(String result) {
		if (extendFuncListener != null)
			extendFuncListener.extendFuncCall(result);
	}

	public void protocolFinish(int code) {
		if (protocolListener != null)
			protocolListener.protocolFinish(code);
	}
}
