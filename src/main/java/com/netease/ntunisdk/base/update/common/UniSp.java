package com.netease.ntunisdk.base.update.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Long values in the app's SharedPreferences, by file name. The context is the channel's, set
 * when the channel is set up.
 */
public class UniSp {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static long getSpLong(String spName, String key, long def) {
        return sContext.getSharedPreferences(spName, Context.MODE_PRIVATE).getLong(key, def);
    }

    /**
     * now writes at once (commit); otherwise the write is left to the background (apply).
     */
    public static void setSpLong(String spName, String key, long value, boolean now) {
        SharedPreferences.Editor editor = sContext.getSharedPreferences(spName, Context.MODE_PRIVATE).edit().putLong(key, value);
        if (now) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
