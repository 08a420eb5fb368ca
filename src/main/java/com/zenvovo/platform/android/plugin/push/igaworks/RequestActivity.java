package com.zenvovo.platform.android.plugin.push.igaworks;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.igaworks.liveops.IgawLiveOps;

/**
 * The push plugin's page for a popup: shows the popup that "igaWorksPopupKey" names through
 * IgawLiveOps and finishes. "Type" is POPUP when the game asks for it, PUSH when a pushed popup is
 * ready.
 */
public class RequestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("RequestActivity", "Type: " + getIntent().getStringExtra("Type"));
        IgawLiveOps.showPopUp(this, getIntent().getStringExtra("igaWorksPopupKey"));
        finish();
    }
}
