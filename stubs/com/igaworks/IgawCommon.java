package com.igaworks;

import android.app.Application;
import android.content.Context;

import com.igaworks.interfaces.DeferredLinkListener;

/**
 * Stand-in for the Igaworks SDK's common entry (sessions, user id, deferred links). It keeps what
 * it is handed; a deferred link arrives when the SDK (a test) calls the kept listener.
 */
public class IgawCommon {
	public static Application sessionTracking;
	public static DeferredLinkListener deferredLinkListener;
	public static String userId;
	public static boolean inSession;

	public static void autoSessionTracking(Application application) {
		sessionTracking = application;
	}

	public static void setDeferredLinkListener(Context context, DeferredLinkListener listener) {
		deferredLinkListener = listener;
	}

	public static void setUserId(Context context, String id) {
		userId = id;
	}

	public static void startSession(Context context) {
		inSession = true;
	}

	public static void endSession() {
		inSession = false;
	}
}
