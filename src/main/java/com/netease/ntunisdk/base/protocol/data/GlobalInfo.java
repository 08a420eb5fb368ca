/*
 * Plain holder for four protocol text fields, with a completeness check and a debug string.
 */
package com.netease.ntunisdk.base.protocol.data;

import android.text.TextUtils;

public class GlobalInfo {

    public String title;
    public String confirm;
    public String accept;
    public String reject;

    /**
     * True when any field is null or empty, so the object counts as complete only when all four
     * are set.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(title)  || TextUtils.isEmpty(confirm) || TextUtils.isEmpty(accept) || TextUtils.isEmpty(reject);
    }

    @Override
    public String toString() {
        return "GlobalInfo{" +
                "title='" + title + '\'' +
                ", confirm='" + confirm + '\'' +
                ", accept='" + accept + '\'' +
                ", reject='" + reject + '\'' +
                '}';
    }
}
