package com.netease.cc.voice;

/**
 * Stand-in for the CC voice engine's result object: the text it answers, or null when it has none.
 */
public class JNIRetObject {
    public String result;

    public JNIRetObject(String result) {
        this.result = result;
    }
}
