/*
 * Keeps every CCPlayer it creates so the Activity's pause and resume reach each of them. Control
 * and message-fetch calls are passed straight through to the shared ZenviVex instance.
 */
package com.netease.neox;

import android.app.Activity;

import com.ZenviVex.ZenviVex;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CCLiveMgr {
	private Activity										m_context					= null;
	/**
	 * Players leave this list only through destroyCCPlayer, which also releases them.
	 */
	private ArrayList<CCPlayer>								m_players					= new ArrayList<CCPlayer>();

	public CCLiveMgr(Activity context) {
		m_context = context;
	}

	public int controlMsg(String type, int seq) {
		return ZenviVex.shareInstance().control(type, seq);
	}

	public CCPlayer createCCPlayer() {
		CCPlayer player = new CCPlayer( m_context);
		m_players.add(player);
		return player;
	}

	public void destroyCCPlayer(CCPlayer player) {
		if (player != null) {
			player.destroy();
			m_players.remove(player);
		}
	}

	public String[] fetchMsg() {
		List<String> msgs = ZenviVex.shareInstance().fetchMessage();
		// An absent or empty message list is returned as null rather than an empty array, so
		// callers must null-check.
		if (msgs == null || msgs.isEmpty())
			return null;
		return msgs.toArray(new String[] {});
	}

	public void onPause() {
		for (CCPlayer player : m_players) {
			player.onPause();
		}
	}

	public void onResume() {
		for (CCPlayer player : m_players) {
			player.onResume();
		}
	}

	public boolean supportHardwareDecoder() {
		String preferDecoder = IjkMediaPlayer.getPreferH264Decoder();
		return preferDecoder != null && !preferDecoder.isEmpty();
	}
}
