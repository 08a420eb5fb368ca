/*
 * Holds a JSON object and an int context, starting as null and 0.
 */
package com.ZenviVex;

import org.json.JSONObject;

public class RegistInfo {
	public JSONObject mInfo;
	public int context;
	
	public RegistInfo() {
		mInfo = null;
		context = 0;
	}
}
