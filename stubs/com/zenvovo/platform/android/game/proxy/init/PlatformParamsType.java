package com.zenvovo.platform.android.game.proxy.init;

/** Stand-in for the Zenvovo platform's parameter names (GetPlatformParams). */
public enum PlatformParamsType {
	GameID
}
