package com.zenvovo.platform.android.plugin.share;

/** Stand-in for the Zenvovo platform's share channels. */
public enum ZenvovoShareChannelType {
	facebook
}
