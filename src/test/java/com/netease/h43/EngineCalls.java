/*
 * Shadows NativeInterface so that each engine callback is appended to one static list as a line
 * starting with its kind word, which tests compare and clear.
 */
package com.netease.h43;

import com.netease.neox.NativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Plays the engine's side: records each call the Java side makes into NativeInterface. */
@Implements(NativeInterface.class)
public class EngineCalls {
    /**
     * Static and never cleared here, so each test using it must clear it in setup.
     */
    public static final List<String> calls = new ArrayList<String>();

    @Implementation
    protected static void NativeOnPickResult(int code, String smallPath, String bigPath) {
        calls.add("pick " + code + " " + smallPath + " " + bigPath);
    }

    @Implementation
    protected static void NativeOnVolumeSilent(int silent) {
        calls.add("silent " + silent);
    }

    @Implementation
    protected static void NativeOnRingerMode(int mode) {
        calls.add("ringer " + mode);
    }

    @Implementation
    protected static void NativeOnRegisterPushService(String deviceId) {
        calls.add("push " + deviceId);
    }
}
