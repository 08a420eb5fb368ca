package com.netease.ntunisdk.base;

/**
 * Holds the channel that the app set up; the game and the UniSDK services reach it through getInst().
 */
public class SdkMgr {
	private static SdkBase sInst;

	public static void setInst(SdkBase inst) {
		sInst = inst;
	}

	public static SdkBase getInst() {
		return sInst;
	}
}
