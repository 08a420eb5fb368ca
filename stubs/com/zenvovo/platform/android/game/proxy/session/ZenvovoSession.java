package com.zenvovo.platform.android.game.proxy.session;

/** Stand-in for the Zenvovo platform's signed-in session. */
public class ZenvovoSession {
	private final String mUserID, mToken, mUsername;

	public ZenvovoSession(String userId, String token, String username) {
		mUserID = userId;
		mToken = token;
		mUsername = username;
	}

	public String getmUserID() { return mUserID; }
	public String getmToken() { return mToken; }
	public String getmUsername() { return mUsername; }

	@Override
	public String toString() {
		return mUsername + "(" + mUserID + ")";
	}
}
