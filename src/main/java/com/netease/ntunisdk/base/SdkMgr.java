package com.netease.ntunisdk.base;

import com.netease.ntunisdk.base.update.common.UniSp;

/**
 * Holds the channel that the app set up; the game and the UniSDK services reach it through getInst().
 */
public class SdkMgr {
	private static SdkBase sInst;

	public static void setInst(SdkBase inst) {
		sInst = inst;
		UniSp.init(inst.myCtx);
	}

	public static SdkBase getInst() {
		return sInst;
	}
}
