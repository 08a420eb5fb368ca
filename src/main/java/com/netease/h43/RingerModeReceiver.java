/*
 * On each broadcast it receives, reads the current ringer mode from the audio service and passes
 * it to native code, sending nothing when that service is unavailable.
 */
package com.netease.h43;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.netease.neox.NativeInterface;

class RingerModeReceiver extends BroadcastReceiver
{
	public void onReceive(Context context, Intent intent)
	{
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null)
			NativeInterface.NativeOnRingerMode(audioManager.getRingerMode());
	}
};
