/*
 * Receives the success flag that SdkBase.shareFinished forwards, when registered.
 */
package com.netease.ntunisdk.base;

public interface OnShareListener {
	void shareFinished(boolean success);
}
