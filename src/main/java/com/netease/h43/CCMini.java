/*
 * Forwards start, close, control and JSON queries to CCVoiceEngine, and starts it with the
 * Activity given at construction.
 */
package com.netease.h43;

import android.app.Activity;

import com.netease.cc.voice.CCVoiceEngine;
import com.netease.cc.voice.JNIRetObject;

public class CCMini {
	private Activity m_context;
	
	public CCMini(Activity c) {
	  	m_context = c;
	}

	public String control(String key, int value) {
        JNIRetObject ret = CCVoiceEngine.ControlMini(key, value);
        // A null engine result becomes an empty string, so callers never get null; getJsonData
        // does the same.
        return ret.result != null ? ret.result : "";
	}

    public void start() {
        CCVoiceEngine.StartCCMini(m_context, false);
    }

    public void close() {
        CCVoiceEngine.CloseCCMini();
    }

    public String getJsonData() {
        JNIRetObject ret = CCVoiceEngine.GetJsonData();
        return ret.result != null ? ret.result : "";
    }
}
