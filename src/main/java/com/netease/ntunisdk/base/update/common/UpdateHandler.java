package com.netease.ntunisdk.base.update.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands each message code sent to it to the callback on the main thread.
 */
public class UpdateHandler extends Handler {

    private UpdateCallback mCallback;

    public UpdateHandler(UpdateCallback callback) {
        super(Looper.getMainLooper());
        mCallback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        mCallback.onResult(msg.what);
    }
}
