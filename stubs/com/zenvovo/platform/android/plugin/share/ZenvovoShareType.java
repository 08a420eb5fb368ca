package com.zenvovo.platform.android.plugin.share;

/** Stand-in for the Zenvovo platform's share content types. */
public enum ZenvovoShareType {
	text, photo
}
