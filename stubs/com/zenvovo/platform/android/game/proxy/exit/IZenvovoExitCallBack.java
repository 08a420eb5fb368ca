package com.zenvovo.platform.android.game.proxy.exit;

/** Stand-in for the Zenvovo platform's exit dialog callback. */
public interface IZenvovoExitCallBack {
	void onChannelExit();
	void onGameExit();
}
