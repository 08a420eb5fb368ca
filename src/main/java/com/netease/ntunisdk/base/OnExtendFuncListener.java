/*
 * Receives the result string that SdkBase.extendFuncCall forwards, when set.
 */
package com.netease.ntunisdk.base;

public interface OnExtendFuncListener {
	void extendFuncCall(String result);
}
