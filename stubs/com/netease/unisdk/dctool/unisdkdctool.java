package com.netease.unisdk.dctool;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the network diagnosis SDK (dctool), whose probes and upload server are not part of
 * this project. It keeps the document of settings it is handed; ntStart "uploads" that document
 * under a new id and tells the listener that id.
 */
public class unisdkdctool {
    /** The settings handed since the last ntResetDocument, by name. */
    public static final Map<String, Object> document = new LinkedHashMap<String, Object>();
    private static unisdkdctoolListener sListener;

    public static void ntInitConfigOfdctool(Context context, unisdkdctoolListener listener) {
        sListener = listener;
    }

    public static void ntResetDocument() {
        document.clear();
    }

    public static void ntSetProp(String key, String value) {
        document.put(key, value);
    }

    public static void ntSetLogOpen(boolean open) { document.put("OpenLog", open); }
    public static void ntSetProduct(String v) { document.put("ProductName", v); }
    public static void ntSetChannelName(String v) { document.put("ChannelName", v); }
    public static void ntSetGroupId(String v) { document.put("GroupId", v); }
    public static void ntSetUserName(String v) { document.put("UserName", v); }
    public static void ntSetUserId(String v) { document.put("UserId", v); }
    public static void ntSetServerName(String v) { document.put("ServerName", v); }
    public static void ntSetServerIP(String v) { document.put("ServerIP", v); }
    public static void ntSetServerPort(int v) { document.put("ServerPort", v); }
    public static void ntSetServerListURL(String v) { document.put("ServerListURL", v); }
    public static void ntSetPatchListURL(String v) { document.put("PatchListURL", v); }
    public static void ntSetPatchURL(String v) { document.put("PatchURL", v); }
    public static void ntSetStartType(String v) { document.put("StartType", v); }
    public static void ntSetChannelSDKInitial(boolean v) { document.put("ChannelSDKInitial", v); }
    public static void ntSetChannelSDKSignIn(boolean v) { document.put("ChannelSDKSignIn", v); }
    public static void ntSetChannelSDKPayment(boolean v) { document.put("ChannelSDKPayment", v); }
    public static void ntSetScene(int v) { document.put("Scene", v); }
    public static void ntSetManualURL1(String v) { document.put("customize_host1", v); }
    public static void ntSetManualURL2(String v) { document.put("customize_host2", v); }
    public static void ntSetManualURL3(String v) { document.put("customize_host3", v); }

    public static void ntStart() {
        if (sListener != null)
            sListener.onUploadID(UUID.randomUUID().toString());
    }
}
