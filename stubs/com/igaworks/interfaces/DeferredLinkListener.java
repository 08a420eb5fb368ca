package com.igaworks.interfaces;

/** Stand-in for the Igaworks SDK's deferred link listener. */
public interface DeferredLinkListener {
	void onReceiveDeeplink(String deeplink);
}
