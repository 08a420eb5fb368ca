package com.zenvovo.platform.android.plugin.callback;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

/** Stand-in for the Zenvovo platform's share callback. */
public interface IZenvovoShareCallBack {
	void onCancel();
	void onFailed(String e);
	void onSuccess(ParamsContainer params);
}
