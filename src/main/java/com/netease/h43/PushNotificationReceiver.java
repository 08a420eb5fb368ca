/*
 * Forwards push-service events to native code: each new device id is handed to NativeInterface for
 * registration, while notify messages keep the base receiver's handling.
 */
package com.netease.h43;

import android.content.Context;

import com.netease.neox.NativeInterface;
import com.netease.push.utils.NotifyMessage;
import com.netease.pushclient.PushClientReceiver;

public class PushNotificationReceiver extends PushClientReceiver {
    @Override
    public void onGetNewDevId(Context context, String deviceId) {
        NativeInterface.NativeOnRegisterPushService(deviceId);
    }

    @Override
    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        super.onReceiveNotifyMessage(context, notifyMessage);
    }
}
