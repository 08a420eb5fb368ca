/*
 * The caller sets the uid, content text and URL spans, then calls show(force); setupViews reads
 * these fields each time it builds the layout. mForce swaps the buttons, showing confirm alone
 * when forced and accept with reject otherwise. resume rebuilds the whole layout from the same
 * fields, but only while the dialog is showing.
 */
package com.netease.ntunisdk.base.protocol.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.netease.h43.R;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.protocol.ProtocolManager;
import com.netease.ntunisdk.base.protocol.data.GlobalInfo;

/**
 * Shows the user protocol. Accept (or confirm, when shown by force) saves the uid's confirmation
 * and reports 1; reject reports 2 and ends the app.
 */
public class ProtocolDialog extends Dialog {
    private static final int CODE_ACCEPT = 1;
    private static final int CODE_REJECT = 2;

    private ProtocolManager mManager;
    private String mUid;
    private Spanned mContentText;
    /**
     * Only checked for being non-empty, which decides whether links in the content respond to
     * taps.
     */
    private URLSpan[] mUrlSpans;
    private boolean mForce;

    public ProtocolDialog(Activity activity, ProtocolManager manager) {
        super(activity, R.style.unisdk_protocol_dialog);
        mManager = manager;
        // Back presses and touches outside cannot close it, so one of the buttons has to be
        // pressed.
        setCancelable(false);
    }

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setContentText(Spanned contentText) {
        mContentText = contentText;
    }

    public void setUrlSpans(URLSpan[] urlSpans) {
        mUrlSpans = urlSpans;
    }

    public void show(boolean force) {
        // Set before setupViews, which reads it for button visibility.
        mForce = force;
        setupViews();
        show();
    }

    /**
     * Lays the dialog out again, such as after a configuration change.
     */
    public void resume() {
        if (isShowing()) {
            setupViews();
        }
    }

    private void setupViews() {
        // Inflates a fresh layout on each call, so every text and listener below is set again
        // after resume.
        setContentView(R.layout.unisdk_protocol_view);
        GlobalInfo info = mManager.getGlobalInfo();
        ((TextView) findViewById(R.id.unisdk_protocol_title_tv)).setText(info.title);
        TextView content = findViewById(R.id.unisdk_protocol_tv);
        content.setText(mContentText);
        // Without a movement method the spans still render, but tapping them does nothing.
        if (mUrlSpans != null && mUrlSpans.length > 0) {
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        TextView confirm = findViewById(R.id.unisdk_protocol_confirm_btn);
        TextView accept = findViewById(R.id.unisdk_protocol_accept_btn);
        TextView reject = findViewById(R.id.unisdk_protocol_reject_btn);
        confirm.setText(info.confirm);
        accept.setText(info.accept);
        reject.setText(info.reject);
        confirm.setVisibility(mForce ? View.VISIBLE : View.GONE);
        accept.setVisibility(mForce ? View.GONE : View.VISIBLE);
        reject.setVisibility(mForce ? View.GONE : View.VISIBLE);
        // Shared by confirm and accept; the confirmation is saved before the result is reported.
        View.OnClickListener onAccept = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mManager.saveConfirmByUid(mUid);
                dismiss();
                SdkMgr.getInst().protocolFinish(CODE_ACCEPT);
            }
        };
        confirm.setOnClickListener(onAccept);
        accept.setOnClickListener(onAccept);
        reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports 2 before the manager ends the process.
                dismiss();
                SdkMgr.getInst().protocolFinish(CODE_REJECT);
                mManager.killProcess(getContext());
            }
        });
    }
}
