package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** Stand-in for the Zenvovo platform's plugin base: the Activity lifecycle the platform hands its plugins. */
public abstract class ZenvovoStatActivityStub {
	public abstract void onCreate(Activity a);
	public abstract void onStart(Activity a);
	public abstract void onResume(Activity a);
	public abstract void onPause(Activity a);
	public abstract void onRestart(Activity a);
	public abstract void onStop(Activity a);
	public abstract void onDestroy(Activity a);
	public abstract void onSaveInstanceState(Bundle outState);
	public abstract void onActivityResult(Activity a, int requestCode, int resultCode, Intent data);
	public abstract void onNewIntent(Intent intent);
	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
