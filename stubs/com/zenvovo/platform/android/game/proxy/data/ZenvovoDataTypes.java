package com.zenvovo.platform.android.game.proxy.data;

/** Stand-in for the Zenvovo platform's role data types (what setDatas sends). */
public enum ZenvovoDataTypes {
	DATA_CREATE_ROLE, DATA_LOGIN, DATA_ROLE_LEVELUP, DATA_SERVER_ROLE_INFO
}
