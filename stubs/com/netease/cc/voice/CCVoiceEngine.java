package com.netease.cc.voice;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the CC voice engine (a native voice-chat device library, not part of this project).
 * It keeps the controls it is handed while the mini voice window runs and answers with them; while
 * it is closed it has nothing to answer, so its results are null.
 */
public class CCVoiceEngine {
    private static JSONObject sControls = null;

    public static JNIRetObject ControlMini(String key, int value) {
        if (sControls == null)
            return new JNIRetObject(null);
        try {
            sControls.put(key, value);
        } catch (JSONException e) {
            return new JNIRetObject(null);
        }
        return new JNIRetObject(String.valueOf(value));
    }

    public static void StartCCMini(Activity activity, boolean floating) {
        sControls = new JSONObject();
    }

    public static void CloseCCMini() {
        sControls = null;
    }

    public static JNIRetObject GetJsonData() {
        return new JNIRetObject(sControls == null ? null : sControls.toString());
    }
}
