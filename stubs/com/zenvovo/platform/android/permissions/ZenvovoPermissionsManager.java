package com.zenvovo.platform.android.permissions;

/** Stand-in for the Zenvovo platform's permission helper (only used as a field type). */
public class ZenvovoPermissionsManager {
}
