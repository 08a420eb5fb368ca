/*
 * Reports to native code when the music stream volume crosses between silent and audible. Each
 * content change reads the current level, compares it with the level kept in m_pre_volume to find
 * the edge, and then stores it.
 */
package com.netease.h43;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.netease.neox.NativeInterface;

class AudioVolumeContentObserver extends ContentObserver {
    /**
     * Starts at -1, so the first change only records the level and never reports.
     */
    public int m_pre_volume = -1 ;
    private Context mContext;
    private Handler mHandler;

    public AudioVolumeContentObserver(Context c, Handler handler) {
        super(handler);
        mContext = c;
        mHandler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        if(audioManager != null)
        {
	        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	        
	        // Example: a change from 5 to 0 reports 1, a change from 0 to 3 reports 0, and a
	        // change from 4 to 2 reports nothing.
	        if(m_pre_volume > 0 && current == 0)
	        	NativeInterface.NativeOnVolumeSilent(1);
	        else if(m_pre_volume == 0 && current > 0)
	        	NativeInterface.NativeOnVolumeSilent(0);
	        
	        m_pre_volume = current;
        }
    }
}
