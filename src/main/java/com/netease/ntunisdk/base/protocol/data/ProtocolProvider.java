/*
 * Caches the last fetched protocol JSON as one string under "latest" in private SharedPreferences,
 * and stores for each uid the version it confirmed under "confirmed_" plus the uid. Every reader
 * parses the cached string again, so a new fetch shows at once, and a missing or unparsable cache
 * reads as an empty object. A uid needs the protocol shown whenever its stored version differs
 * from the cached one.
 */
package com.netease.ntunisdk.base.protocol.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.netease.h43.R;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.update.common.CommonUpdater;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the latest user protocol and the version each uid confirmed. The "PROTOCOL_URL" prop names
 * a JSON object {"version", "text" (HTML), "title", "confirm", "accept", "reject"}.
 */
public class ProtocolProvider {
    private static final String TAG = "UniSDK-protocol-provider";
    private static final String SP_NAME = "unisdk_protocol";
    private static final String SP_LATEST = "latest";
    private static final String SP_CONFIRMED = "confirmed_";

    private Activity mActivity;
    private SharedPreferences mSp;

    public ProtocolProvider(Activity activity) {
        mActivity = activity;
        mSp = activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Fetches the protocol from the server and keeps it; the one kept before stays on failure.
     */
    public void checkLatestProtocol() {
        try {
            JSONObject latest = CommonUpdater.getVersion(SdkMgr.getInst().getPropStr("PROTOCOL_URL"));
            // commit writes before returning, so readers that come after it see the new protocol.
            mSp.edit().putString(SP_LATEST, latest.toString()).commit();
        } catch (IOException e) {
            UniSdkUtils.w(TAG, "checkLatestProtocol: " + e);
        }
    }

    private JSONObject getLatest() {
        try {
            return new JSONObject(mSp.getString(SP_LATEST, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public boolean checkNeedShowProtocolByUid(String uid) {
        // For example, with version "3" cached and the uid confirmed at "2" this is true; with
        // nothing cached, optString gives "" and an unconfirmed uid gives null, and since "" does
        // not equal null it is also true.
        return !getLatest().optString("version").equals(mSp.getString(SP_CONFIRMED + uid, null));
    }

    public String getProtocolText() {
        return getLatest().optString("text");
    }

    public GlobalInfo getGlobalInfo() {
        JSONObject latest = getLatest();
        GlobalInfo info = new GlobalInfo();
        info.title = latest.optString("title");
        info.confirm = latest.optString("confirm");
        info.accept = latest.optString("accept");
        info.reject = latest.optString("reject");
        // The fallback replaces all four labels together, never only the blank ones.
        if (info.isEmpty()) {
            info.title = mActivity.getString(R.string.unisdk_protocol_title);
            info.confirm = mActivity.getString(R.string.unisdk_protocol_confirm);
            info.accept = mActivity.getString(R.string.unisdk_protocol_accept);
            info.reject = mActivity.getString(R.string.unisdk_protocol_reject);
        }
        return info;
    }

    public void saveConfirmByUid(String uid) {
        // Stores whatever version is cached now; with nothing cached that is "".
        mSp.edit().putString(SP_CONFIRMED + uid, getLatest().optString("version")).commit();
    }
}
