/*
 * Callback that SdkBase.openExitViewFailed forwards to, when one is set.
 */
package com.netease.ntunisdk.base;

public interface OnExitViewFailedListener {
	void openExitViewFailed();
}
