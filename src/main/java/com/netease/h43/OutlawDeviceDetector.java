/*
 * Reports whether the device looks rooted from two signals: a Superuser.apk file under
 * /system/app, or build tags containing "test-keys".
 */
package com.netease.h43;

import android.os.Build;

import java.io.File;
import java.io.IOException;

public class OutlawDeviceDetector {
    // 检测是否已经root
    public static boolean isRooted() {
        // Short-circuits, so the build-tag check runs only when the APK file is absent.
        return hasSuperuserApk() || isTestKeyBuild();
    }

    private static boolean hasSuperuserApk() {
        File file = new File("/system/app/Superuser.apk");
        return file.exists();
    }

    private static boolean canExecuteSuCommand() {
        try {
            // A thrown IOException gives false; a process that merely starts counts as true.
            Runtime.getRuntime().exec("su");
            // If su command is removed from system, an exception will be thrown.
            return true;
        } catch (IOException e) {
        }

        return false;
    }

    private static boolean isTestKeyBuild() {
        String tags = Build.TAGS;
        // Null tags count as a non-test build.
        if (tags != null && tags.contains("test-keys"))
            return true;
        return false;
    }
}
