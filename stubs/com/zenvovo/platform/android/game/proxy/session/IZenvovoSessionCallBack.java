package com.zenvovo.platform.android.game.proxy.session;

/** Stand-in for the Zenvovo platform's sign-in callback. */
public interface IZenvovoSessionCallBack {
	void onLoginCancel();
	void onLoginFailed(String msg);
	void onLoginSuccess(ZenvovoSession session);
	void onLogout();
	void onSwitchAccount(ZenvovoSession session);
}
