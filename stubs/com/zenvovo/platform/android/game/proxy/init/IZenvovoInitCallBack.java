package com.zenvovo.platform.android.game.proxy.init;

/** Stand-in for the Zenvovo platform's init callback. */
public interface IZenvovoInitCallBack {
	void onInitFailure(String msg);
	void onInitSuccess();
}
