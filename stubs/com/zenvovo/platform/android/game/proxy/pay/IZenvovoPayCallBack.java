package com.zenvovo.platform.android.game.proxy.pay;

/** Stand-in for the Zenvovo platform's billing callback. */
public interface IZenvovoPayCallBack {
	void onCancel(String msg);
	void onClosePayPage(String cpOrderId, String sdkOrderId, String extrasParams);
	void onFail(String msg);
	void onSuccess(String cpOrderId, String sdkOrderId, String extrasParams);
}
