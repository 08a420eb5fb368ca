package com.netease.pushclient;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.push.utils.NotifyMessage;

/**
 * Stand-in for the push SDK's receiver (the push service itself is not part of this project). The
 * service's broadcasts carry a new device id (ACTION_NEW_DEVID, extra "devid") or a notify message
 * (ACTION_NOTIFY_MESSAGE, extras "title" and "msg"); the base shows a notify message as a notification.
 */
public class PushClientReceiver extends BroadcastReceiver {
    public static final String ACTION_NEW_DEVID = "com.netease.push.action.NEW_DEVID";
    public static final String ACTION_NOTIFY_MESSAGE = "com.netease.push.action.NOTIFY_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_NEW_DEVID.equals(intent.getAction()))
            onGetNewDevId(context, intent.getStringExtra("devid"));
        else if (ACTION_NOTIFY_MESSAGE.equals(intent.getAction()))
            onReceiveNotifyMessage(context, new NotifyMessage(intent.getStringExtra("title"), intent.getStringExtra("msg")));
    }

    public void onGetNewDevId(Context context, String deviceId) {
    }

    public void onReceiveNotifyMessage(Context context, NotifyMessage notifyMessage) {
        Notification notice = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notifyMessage.getTitle())
                .setContentText(notifyMessage.getMsg())
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notifyMessage.hashCode(), notice);
    }
}
