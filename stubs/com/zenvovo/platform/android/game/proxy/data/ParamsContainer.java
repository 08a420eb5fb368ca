package com.zenvovo.platform.android.game.proxy.data;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Stand-in for the Zenvovo platform's parameter map. An enum key is kept under its name, so a value
 * put with the enum is read back with its name and the other way round.
 */
public class ParamsContainer extends HashMap<String, Object> {
	public Object put(Enum<?> key, Object value) {
		return put(key.toString(), value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public String getString(Enum<?> key) {
		return getString(key.toString());
	}

	@Override
	public String toString() {
		return new JSONObject(this).toString();
	}
}
