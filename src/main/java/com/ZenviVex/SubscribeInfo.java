/*
 * Keeps the subscribed group ids as an ordered list without duplicates, plus the context of the
 * last subscribe. Example: with [a, b], appending [b, c] gives [a, b, c], and removing [a] then
 * leaves [b, c]. toJSONArray builds a new array of the current ids.
 */
package com.ZenviVex;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SubscribeInfo {
	public List<String> mSubList;
	public int context;
	
	public SubscribeInfo() {
		mSubList = new ArrayList<String>();
		context = 0;
	}
	
	public void appendFromJSONArray(JSONArray list) {
		try {
			for (int i = 0; i < list.length(); ++i) {
				String groupId = list.optString(i);
				boolean exists = false;
				for (String str : mSubList) {
					if (str.equals(groupId)) {
						exists = true;
						break;
					}
				}
				if (!exists) {
					mSubList.add(groupId);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void removeFromJSONArray(JSONArray list) {
		try {
			for (int i = 0; i < list.length(); ++i) {
				String groupId = list.optString(i);
				for (String str : mSubList) {
					if (str.equals(groupId)) {
						// Breaking right after the removal ends the iteration before the modified
						// list is walked again, and it also means only the first match is removed.
						mSubList.remove(str);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public JSONArray toJSONArray() {
		JSONArray arr = null;
		try {
			arr = new JSONArray();
			for (String str : mSubList) {
				arr.put(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return arr;
	}
}
