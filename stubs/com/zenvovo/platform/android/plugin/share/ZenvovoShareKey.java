package com.zenvovo.platform.android.plugin.share;

/** Stand-in for the Zenvovo platform's share parameter keys. */
public enum ZenvovoShareKey {
	title, subtitle, description, imageurl, contenturl, image, likeurl
}
