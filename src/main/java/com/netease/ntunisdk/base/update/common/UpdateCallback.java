package com.netease.ntunisdk.base.update.common;

/**
 * Receives the result codes of an update, on the main thread.
 */
public interface UpdateCallback {
    void onResult(int code);
}
