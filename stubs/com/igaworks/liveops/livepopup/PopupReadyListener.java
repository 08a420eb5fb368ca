package com.igaworks.liveops.livepopup;

import java.util.HashMap;

/** Stand-in for the Igaworks LiveOps popup listener: a popup is ready to show. */
public interface PopupReadyListener {
	void onReceivePopupReady(HashMap popup);
}
