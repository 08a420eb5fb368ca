package com.zenvovo.platform.android.game.proxy.init;

/** Stand-in for the Zenvovo platform's notice list callback. */
public interface IPlatformNoticeListCallBack {
	void onFailure(String msg);
	void onSuccess(String noticeList);
}
