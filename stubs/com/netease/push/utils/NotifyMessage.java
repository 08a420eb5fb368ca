package com.netease.push.utils;

/**
 * Stand-in for the push SDK's notify message: the title and text of a notice the push service sent.
 */
public class NotifyMessage {
    private final String mTitle;
    private final String mMsg;

    public NotifyMessage(String title, String msg) {
        mTitle = title;
        mMsg = msg;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getMsg() {
        return mMsg;
    }
}
