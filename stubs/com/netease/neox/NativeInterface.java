package com.netease.neox;

import android.util.Log;

/**
 * Stand-in for the NeoX engine's native side (libneox). The engine is not part of this project: each
 * call that the Java side makes into it is only logged here.
 */
public class NativeInterface {
    private static final String TAG = "NativeInterface";

    public static void NativeOnPickResult(int code, String smallPath, String bigPath) {
        Log.i(TAG, "NativeOnPickResult " + code + " " + smallPath + " " + bigPath);
    }

    public static void NativeOnVolumeSilent(int silent) {
        Log.i(TAG, "NativeOnVolumeSilent " + silent);
    }

    public static void NativeOnRingerMode(int mode) {
        Log.i(TAG, "NativeOnRingerMode " + mode);
    }

    public static void NativeOnRegisterPushService(String deviceId) {
        Log.i(TAG, "NativeOnRegisterPushService " + deviceId);
    }
}
