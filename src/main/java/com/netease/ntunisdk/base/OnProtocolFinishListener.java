/*
 * Receives ProtocolDialog's codes through SdkBase.protocolFinish: 1 accept, 2 reject.
 */
package com.netease.ntunisdk.base;

public interface OnProtocolFinishListener {
	void protocolFinish(int code);
}
