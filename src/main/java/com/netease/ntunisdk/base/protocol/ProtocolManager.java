/*
 * Decides whether a user must see the protocol dialog, then shows it or reports a skip to SdkMgr.
 * showProtocol runs the provider's fetch and need check on a new thread. It turns the protocol
 * HTML into styled text and link spans for the dialog, then posts the show and every skip callback
 * to the activity's UI thread. The dialog and provider are built once in the constructor and
 * shared by all calls. killProcess separately ends the app's processes.
 */
package com.netease.ntunisdk.base.protocol;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;
import com.netease.ntunisdk.base.protocol.data.GlobalInfo;
import com.netease.ntunisdk.base.protocol.data.ProtocolProvider;
import com.netease.ntunisdk.base.protocol.view.ProtocolDialog;

import java.util.ArrayList;
import java.util.List;

public class ProtocolManager {
    private static final String TAG = "UniSDK-protocol-manager";

    private Activity mActivity;
    private ProtocolDialog mDialog;
    private ProtocolProvider mProvider;

    public ProtocolManager(Activity activity) {
        this.mActivity = activity;
        mDialog = new ProtocolDialog(activity, this);
        mProvider = new ProtocolProvider(activity);
    }

    /**
     * protocolFinish(3) is posted on the UI thread and is the single exit for the skip, empty-text
     * and parse-failure paths.
     */
    private void notShowCallback() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkMgr.getInst().protocolFinish(3);
            }
        });
    }

    public GlobalInfo getGlobalInfo() {
        return mProvider.getGlobalInfo();
    }

    public void handleOnConfigurationChanged() {
        UniSdkUtils.i(TAG, "handleOnConfigurationChanged");
        if (mDialog != null) {
            mDialog.resume();
        }
    }

    /**
     * Finds this process's name by matching its pid; if nothing matches, only this process is
     * killed. Otherwise it kills every process whose name contains that name but differs from it,
     * such as "app:push" for main "app". It kills itself last, because killing itself first would
     * end the loop before the others die.
     */
    public void killProcess(Context context) {
        String packageName = "";
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList  = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
            if (pid == appProcessInfo.pid) {
                packageName = appProcessInfo.processName;
                break;
            }
        }
        UniSdkUtils.i(TAG, "mainProcessName = " + packageName);
        if (TextUtils.isEmpty(packageName)) {
            android.os.Process.killProcess(pid);
        } else {
            List<Integer> liveProcessList = new ArrayList<>();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfoList) {
                UniSdkUtils.i(TAG, appProcessInfo.processName);
                if (!appProcessInfo.processName.contains(packageName) || appProcessInfo.processName.equals(packageName)) {
                    continue;
                }
                UniSdkUtils.i(TAG, "add " + appProcessInfo.pid);
                liveProcessList.add(appProcessInfo.pid);
            }
            for (Integer id : liveProcessList) {
                UniSdkUtils.i(TAG, "id = " + id);
                android.os.Process.killProcess(id);
            }
            android.os.Process.killProcess(pid);
        }
    }

    public void saveConfirmByUid(String uid) {
        mProvider.saveConfirmByUid(uid);
    }

    public void showProtocol(final String uid, final boolean force) {
        UniSdkUtils.i(TAG, "showProtocol >> uid = " + uid);
        mDialog.setUid(uid);
        new Thread(new Runnable() {
            @Override
            public void run() {
                mProvider.checkLatestProtocol();
                // With force true, flag is false and the dialog path always runs; with force
                // false, the dialog runs only when the provider reports that this uid needs it.
                boolean flag = !force ? !mProvider.checkNeedShowProtocolByUid(uid) : false;
                if (flag) {
                    UniSdkUtils.i(TAG, "no need showCompactView ");
                    notShowCallback();
                } else {
                    try {
                        String text = mProvider.getProtocolText();
                        if (TextUtils.isEmpty(text)) {
                            UniSdkUtils.i(TAG, "empty  ProtocolText");
                            notShowCallback();
                            return;
                        }
                        // The text is trimmed before parsing, and the span query covers its full
                        // length so every link in it is collected and passed to the dialog with
                        // the text.
                        Spanned spanned = Html.fromHtml(text.trim());
                        URLSpan[] urlSpans = spanned.getSpans(0, spanned.length(), URLSpan.class);
                        mDialog.setContentText(spanned);
                        mDialog.setUrlSpans(urlSpans);
                    } catch (Exception e) {
                        UniSdkUtils.e(TAG, "text fromHtml Exception : " + e.getMessage());
                        notShowCallback();
                        return;
                    }
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The isShowing check keeps a repeated call from showing the dialog
                            // again while it is already open.
                            if (!mDialog.isShowing()) {
                                mDialog.show(force);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
