package com.netease.ntunisdk.base.utils;

/**
 * Receives the body of a NetUtil.wgetIncludeNewLine request, or "" when the request failed.
 */
public interface WgetDoneCallback {
    void ProcessResult(String result);
}
