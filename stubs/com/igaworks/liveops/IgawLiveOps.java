/*
 * Records each LiveOps call in static fields without contacting a service; resume notes only
 * whether a context was passed, and the popup listener is kept.
 */
package com.igaworks.liveops;

import android.app.Activity;
import android.content.Context;

import com.igaworks.liveops.livepopup.PopupReadyListener;

/**
 * Stand-in for the Igaworks LiveOps push and popup service. It keeps what it is handed; a popup
 * becomes ready when the service (a test) calls the kept listener.
 */
public class IgawLiveOps {
	public static boolean enabled, initialized, resumed;
	public static PopupReadyListener popupReadyListener;
	public static String shownPopup;
	public static String notificationIconStyle;
	public static String stackingOption;

	public static void enableService(Context context, boolean flag) {
		enabled = flag;
	}

	public static void initialize(Context context) {
		initialized = true;
	}

	public static void requestPopupResource(Context context, PopupReadyListener listener) {
		popupReadyListener = listener;
	}

	public static void resume(Context context) {
		resumed = context != null;
	}

	public static void showPopUp(Activity activity, String spaceKey) {
		shownPopup = spaceKey;
	}

	public static void setNotificationIconStyle(Context context, String smallIcon, String largeIcon, int color) {
		notificationIconStyle = smallIcon + "/" + largeIcon + "/" + Integer.toHexString(color);
	}

	public static void setStackingNotificationOption(Context context, boolean useStacking, boolean useTitleForStacking, String contentTitle, String contentText, String bigContentTitle, String bigContentSummaryText) {
		stackingOption = useStacking + "/" + useTitleForStacking + "/" + contentTitle + "/" + contentText + "/" + bigContentTitle + "/" + bigContentSummaryText;
	}
}
