/*
 * Posts a notification carried as a Parcelable extra of a "ScheduleNotice" broadcast, using the
 * intent's "id" extra as its notification id. It is dropped when Client's cancel-all time is later
 * than the intent's "now" extra.
 */
package com.netease.h43;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver  extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		String action = intent.getAction();  
        // Broadcasts with no action, or any other action, are ignored.
        if(action != null && action.equals("ScheduleNotice"))
        {
            Notification notice = intent.getExtras().getParcelable("notice");
            int notification_id = intent.getExtras().getInt("id");
            long notification_time = intent.getExtras().getLong("now");
            // Equal times still post, so a notification stamped at the same instant as the
            // cancel-all is shown.
            if(Client.getCancelAllTime() <= notification_time)
            {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                manager.notify(notification_id, notice);
            }
        }
	}
}
