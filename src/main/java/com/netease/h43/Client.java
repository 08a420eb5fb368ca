package com.netease.h43;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.netease.ntunisdk.SdkZenvovoKr;
import com.netease.ntunisdk.base.SdkMgr;

/**
 * The app's launcher Activity. It joins the device-side helpers and the channel SDK to Android and
 * is the object the engine calls to pick an image and to schedule or cancel notices.
 */
public class Client extends Activity {
	private static final String NOTICE_CHANNEL = "notice";
	private static long s_cancelAllTime = 0;

	private AudioVolumeContentObserver m_volumeObserver;
	private RingerModeReceiver m_ringerModeReceiver;
	private ImagePicker m_imagePicker;

	/** The time of the last cancelAllNotices; notices stamped before it are dropped. */
	public static long getCancelAllTime() {
		return s_cancelAllTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_volumeObserver = new AudioVolumeContentObserver(this, new Handler());
		getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, m_volumeObserver);
		m_ringerModeReceiver = new RingerModeReceiver();
		registerReceiver(m_ringerModeReceiver, new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION));
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		manager.createNotificationChannel(new NotificationChannel(NOTICE_CHANNEL, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		SdkMgr.setInst(new SdkZenvovoKr(this));
	}

	@Override
	protected void onStart() {
		super.onStart();
		SdkMgr.getInst().sdkOnStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkMgr.getInst().sdkOnResume();
	}

	@Override
	protected void onPause() {
		SdkMgr.getInst().sdkOnPause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		SdkMgr.getInst().sdkOnRestart();
	}

	@Override
	protected void onStop() {
		SdkMgr.getInst().sdkOnStop();
		super.onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SdkMgr.getInst().sdkOnNewIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		SdkMgr.getInst().sdkOnRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(m_volumeObserver);
		unregisterReceiver(m_ringerModeReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkMgr.getInst().sdkOnActivityResult(requestCode, resultCode, data);
		if (m_imagePicker != null)
			m_imagePicker.onActivityResult(requestCode, resultCode, data);
	}

	/** The engine's pick request; the result reaches it through NativeOnPickResult. */
	public boolean pickImage(int small_w, int small_h, int big_w, int big_h) {
		m_imagePicker = new ImagePicker(this);
		return m_imagePicker.execute(small_w, small_h, big_w, big_h);
	}

	/** Shows the notice with this id at triggerAtMillis (wall-clock time) through AlarmReceiver. */
	public void scheduleNotice(int id, String text, long triggerAtMillis) {
		Notification notice = new Notification.Builder(this, NOTICE_CHANNEL)
				.setSmallIcon(R.drawable.notification)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(text)
				.setAutoCancel(true)
				.build();
		Intent intent = new Intent(this, AlarmReceiver.class).setAction("ScheduleNotice");
		intent.putExtra("notice", notice);
		intent.putExtra("id", id);
		intent.putExtra("now", System.currentTimeMillis());
		PendingIntent operation = PendingIntent.getBroadcast(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, triggerAtMillis, operation);
	}

	/** Removes the shown notices and drops every notice scheduled until now. */
	public void cancelAllNotices() {
		s_cancelAllTime = System.currentTimeMillis();
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
	}
}
