package com.netease.neox;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Stand-in for the NeoX engine's plugin interface. The engine is not part of this project: the app's
 * Activity hands each plugin these lifecycle calls.
 */
public interface IPlugin {
    String getName();

    void onCreate(Activity context, Bundle savedInstanceState);

    void onStop(Activity context);

    void onBackPressed(Activity context);

    void onPause(Activity context);

    void onRestart(Activity context);

    void onResume(Activity context);

    void onNewIntent(Activity context, Intent intent);

    void onSaveInstanceState(Activity context, Bundle outState);

    void onActivityResult(Activity context, int requestCode, int resultCode, Intent data);

    void onWindowFocusChanged(Activity context, boolean hasFocus);

    void onConfigurationChanged(Activity context, Configuration configuration);
}
