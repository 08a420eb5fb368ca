/*
 * Lazily created process-wide singleton wrapping one CCMsgController. control parses a JSON
 * command string and forwards the five accepted commands, returning 0. It returns -2 for any other
 * cmd and -1 when the string is not valid JSON. fetchMessage drains the controller's message
 * cache.
 */
package com.ZenviVex;

import android.util.Log;

import java.util.List;

import org.json.JSONObject;

public class ZenviVex {
	
	private static ZenviVex _instance = null;

	private CCMsgController mController;
	
	private ZenviVex() {
		mController = new CCMsgController();
	}
	
	public static ZenviVex shareInstance() {
		if (_instance == null) {
			_instance = new ZenviVex();
		}
		return _instance;
	}
	
	public int control(String cmd, int context) {
		Log.i("[ZenviVex]", "control: " + cmd);
		JSONObject obj = null;
		try {
			obj = new JSONObject(cmd);
			String command = obj.optString("cmd");
		
			if (command.equals("regist") ||
					command.equals("sub") ||
					command.equals("unsub") ||
					command.equals("config-http") ||
					command.equals("close")) {
				mController.control(obj, context);
				return 0;
			} else {
				return -2;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	public List<String> fetchMessage() {
		return mController.fetchUnreadMsgs();
	}
}
