/*
 * Wraps one IjkMediaPlayer for live and on-demand playback and relays its callbacks to native code
 * through static native methods keyed by a handle. The player is built lazily by playLive or
 * playVOD. It is released by stop, destroy, onDestroy or an accepted bitrate change, and the next
 * play call builds a fresh one. The handle and the ready and texture flags are read and written
 * under the instance lock. Callbacks report only while the handle is nonzero, so setHandle(0)
 * silences them. Texture refreshes are flagged by onRequestUpdateTexture and carried out later by
 * updateExternal.
 */
package com.netease.neox;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CCPlayer implements IMediaPlayer.onNotifyIsFreeStreamListener, IMediaPlayer.OnCompletionListener,
		IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.onGetVbrListListener, IMediaPlayer.OnErrorListener,
		IMediaPlayer.OnRequestUpdateTexture, IMediaPlayer.onReportStatics {
	private Activity													m_context					= null;
	private IjkMediaPlayer												m_player					= null;
	private String														m_src						= null;
	private String														m_urs						= null;
	private int															m_game_uid					= 0;
	private String														m_device_id					= null;
	private String														m_extra_info				= "";
	private int															m_width						= 0;
	private int															m_height					= 0;
	private String														m_curVbr					= "";
	private List<String>												m_vbrList					= null;
	private String														m_url						= null;
	private boolean														m_update_texture			= false;
	/**
	 * Identifier passed back with every native callback; zero means nothing should be notified.
	 */
	private long														m_handle					= 0;
	private boolean														m_is_video_ready			= false;
	private boolean														m_is_free_flow				= false;
	/**
	 * Applied when a player is built and again whenever setLoopCount runs while a player exists.
	 */
	private int															m_loop_count				= 1;

	public CCPlayer(Activity context) {
		m_context = context;
	}

	private void initPlayer() {
		// init player
		if (m_player == null) {
			m_player = new IjkMediaPlayer();

			m_player.setDevMode(false);

			// 不支持硬件解码则使用软件解码
			String preferDecoder = IjkMediaPlayer.getPreferH264Decoder();
			m_player.setMediaCodecEnabled(preferDecoder != null && !preferDecoder.isEmpty());

			// 监听码率列表
			m_player.setOnGetVbrListListener(this);

			// 监听错误
			m_player.setOnErrorListener(this);

			m_player.setOnReUpdateTextureListener(this);

			// 监听播放结束
			m_player.setOnCompletionListener(this);

			m_player.setOnReportStatics(this);

			m_player.setOnSeekCompleteListener(this);

			m_player.setNotifyIsFreeStreamListener(this);

			// 本地播放文件循环模式
			m_player.setLoopLocalFileNumber(m_loop_count);
		}
	}

	public static native void nativeOnError(long id);

	public static native void nativeOnFreeFlow(long id, boolean is_free_flow);

	public static native void nativeOnGetVbrList(long id, String curdefvbr, String[] vbrarr);

	public static native void nativeOnReportStat(long id, String stat);

	public static native void nativeOnSeekComplete(long id);

	public static native void nativeOnVideoComplete(long id);

	public static native void nativeOnVideoReady(long id);


	void destroy() {
		// The handle is cleared before release, so any callback raised during teardown finds zero
		// and does not reach native code.
		setHandle(0);
		if (m_player != null) {
			m_player.release();
			m_player = null;
		}
	}

	public void enableFreeFlow(boolean enable) {
		m_is_free_flow = enable;
	}

	public long getCurrentPosition() {
		return m_player != null? m_player.getCurrentPosition() : 0;
	}

	public long getDuration() {
		return m_player != null? m_player.getDuration() : 0;
	}

	public int getHeight() {
		return m_height;
	}
	
	public int getLoopCount() {
		return m_loop_count;
	}

	public int getTextureName() {
		return m_player != null?  m_player.getTextureName(): 0;
	}

	public int getWidth() {
		return m_width;
	}

	public boolean isFreeFlowEnabled() {
		return m_is_free_flow;
	}

	/**
	 * Only playLive reads these: src is required there, while an empty urs is replaced by a
	 * default.
	 */
	public void login(String src, String urs, String password) {
		m_src = src;
		m_urs = urs;
	}

	@Override
	/**
	 * 当前流量是否为免流量
	 * @param isFreeStream:非0为免流量
	 */
	public void notifyIsFreeStream(int isFreeStream) {
		synchronized (this) {
			if (m_player != null && m_handle != 0) {
				boolean old = m_is_free_flow;
				// Any nonzero value means free flow, and native code is told only on a change. For
				// example, 0 then 1 notifies once, and a second 1 does not notify again.
				m_is_free_flow = isFreeStream != 0;
				if (old != m_is_free_flow) {
					nativeOnFreeFlow(m_handle, m_is_free_flow);
				}
			}
		}
	}

	/**
	 * 播放结束
	 * 
	 * @param mp
	 */
	@Override
	public void onCompletion(IMediaPlayer mp) {
		synchronized (this) {
			if (m_player != null && m_handle != 0) {
				m_is_video_ready = false;
				nativeOnVideoComplete(m_handle);
			}
		}
	}

	public void onDestroy() {
		setHandle(0);
		if (m_player != null) {
			m_player.release();
			m_player = null;
		}
	}

	/**
	 * 错误
	 * 
	 * @param mp
	 * @param what
	 * @param extra
	 * @return
	 */
	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		Log.e("NeoXCCPlayer", "Error: " + what + "," + extra);
		synchronized (this) {
			if (m_handle != 0) {
				nativeOnError(m_handle);
			}
		}
		return true;
	}

	public void onPause() {
		if (m_player != null) {
			m_player.pauseVideoDisplay();
			// Pausing hides the video and mutes it rather than pausing playback, and onResume
			// undoes both.
			m_player.setMuted(1);
		}
	}

	@Override
	public void onRequestUpdateTexture() {
		synchronized (this) {
			if (m_player != null) {
				m_width = m_player.getVideoWidth();
				m_height = m_player.getVideoHeight();
			}
			// The flag is set even without a player, but updateExternal consumes it only once a
			// player exists.
			m_update_texture = true;

			// Ready is reported once a video, on the first texture update that arrives while a
			// handle is set; completion and stop clear it for the next video.
			if (!m_is_video_ready && m_player != null && m_handle != 0) {
				m_is_video_ready = true;
				nativeOnVideoReady(m_handle);
			}
		}
	}

	public void onResume() {
		if (m_player != null) {
			m_player.resumeVideoDisplay();
			m_player.setMuted(0);
		}
	}

	/**
	 * 寻址完成
	 * 
	 * @param mp
	 */
	@Override
	public void onSeekComplete(IMediaPlayer mp) {
		synchronized (this) {
			if (m_player != null && m_handle != 0) {
				nativeOnSeekComplete(m_handle);
			}
		}
	}

	public void pause() {
		if (m_player != null) {
			try {
				m_player.pause();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				synchronized (this) {
					if (m_handle != 0) {
						nativeOnError(m_handle);
					}
				}
			}
		}
	}

	public void playLive(String url) {
		m_url = url;
		initPlayer();
		// 如果正在播放，则不做任何操作
		if (m_player.isPlaying()) {
			return;
		}

		// 验证src
		if (m_src == null || m_src.isEmpty()) {
			// Without a src no stream is started and an error is reported at once.
			synchronized (this) {
				if (m_handle != 0) {
					nativeOnError(m_handle);
				}
			}
			return;
		}

		// 验证urs
		String urs = m_urs;
		if (urs == null || urs.isEmpty()) {
			urs = "guest@mail.example";
		}

		// The device id is taken from setUserInfo first, then from the telephony service, then
		// from a fixed default. A failing lookup is logged and treated as null.
		String device_id = m_device_id;
		if (device_id == null || device_id.isEmpty()) {
			try {
				device_id = ((TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			} catch (Exception e) {
				device_id = null;
				Log.e("NeoXCCPlayer", "getDeviceId failed");
			}
			if (device_id == null)
				device_id = "whatever";
		}

		// 播放
		if (m_player.StartPlay(url, m_src, urs, m_game_uid, device_id, m_curVbr, m_extra_info, m_is_free_flow) != 0) {
			synchronized (this) {
				if (m_handle != 0) {
					nativeOnError(m_handle);
				}
			}
		}
	}

	public void playVOD(String url) {
		m_url = url;
		initPlayer();
		// 如果正在播放，则不做任何操作
		if (m_player.isPlaying()) {
			return;
		}

		// 播放
		if (m_player.StartPlay(url) != 0) {
			synchronized (this) {
				if (m_handle != 0) {
					nativeOnError(m_handle);
				}
			}
		}
	}

	@Override
	public void reportHttpStatics(String statics) {
		synchronized (this) {
			if (m_handle != 0) {
				nativeOnReportStat(m_handle, statics);
			}
		}
	}

	public void resume() {
		if (m_player != null) {
			try {
				m_player.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				synchronized (this) {
					if (m_handle != 0) {
						nativeOnError(m_handle);
					}
				}
			}
		}
	}

	public void seekTo(long pos) {
		if (m_player != null) {
			try {
				m_player.seekTo(pos);
			} catch (IllegalStateException e) {
				e.printStackTrace();
				synchronized (this) {
					if (m_handle != 0) {
						nativeOnError(m_handle);
					}
				}
			}
		}
	}

	public void setExtraInfo(String extra) {
		// null becomes an empty string because this value is passed directly to StartPlay.
		if (extra == null) {
			m_extra_info = "";
		} else {
			m_extra_info = extra;
		}
	}

	public void setHandle(long handle) {
		// Locked so that callbacks, which test the handle under the same lock, see the new value.
		synchronized (this) {
			m_handle = handle;
		}
	}
	
	public void setLoopCount(int count) {
		m_loop_count = count;
		if (m_player != null)
			m_player.setLoopLocalFileNumber(m_loop_count);
	}

	public void setUserInfo(int uid, String did) {
		m_game_uid = uid;
		m_device_id = did;
	}

	public void setVbr(String curvbr) {
		if (curvbr == null || curvbr.isEmpty()) {
			return;
		}

		// Before any bitrate list arrives, every non-empty value is accepted. Afterwards a value
		// must differ from the current one and appear in the list. An accepted value releases the
		// player. If it was playing, playLive rebuilds it and passes m_curVbr to StartPlay. For
		// example, switching between two listed rates during a live stream restarts that stream at
		// the new rate.
		boolean isrelease = false;
		boolean isplay = false;
		if (m_vbrList == null) {
			m_curVbr = curvbr;
			isrelease = true;
			if (m_player != null && m_player.isPlaying()) {
				isplay = true;
			}
		} else if (!m_curVbr.equals(curvbr) && m_vbrList.contains(curvbr)) {
			m_curVbr = curvbr;
			isrelease = true;
			if (m_player != null && m_player.isPlaying()) {
				isplay = true;
			}
		}

		if (isrelease && m_player != null) {
			m_player.release();
			m_player = null;
		}

		if (isplay) {
			playLive(m_url);
		}
	}

	@Override
	public void setVbrList(List<String> vbrList) {
		// The list is kept even without a player so setVbr can validate later requests against it.
		// The current rate is read back from the player before native code is told.
		m_vbrList = vbrList;
		if (m_player != null) {
			m_curVbr = m_player.getCurrentPlayVbr();
			synchronized (this) {
				if (m_handle != 0) {
					nativeOnGetVbrList(m_handle, m_curVbr, vbrList.toArray(new String[vbrList.size()]));
				}
			}
		}
	}

	public void setVolume(float volume) {
		if (m_player != null) {
			m_player.setVolume(volume, volume);
		}
	}

	public void stop() {
		if (m_player != null) {
			// Listeners are detached first so that stopping and releasing the player raise no
			// callbacks into this object.
			m_player.setOnGetVbrListListener(null);
			m_player.setOnErrorListener(null);
			m_player.setOnReUpdateTextureListener(null);
			m_player.setOnCompletionListener(null);
			m_player.setOnReportStatics(null);
			m_player.setOnSeekCompleteListener(null);
			m_player.setNotifyIsFreeStreamListener(null);
			m_player.stop();
			m_player.release();
			m_player = null;
		}
		synchronized (this) {
			// Clearing ready here lets the first texture update of the next stream report
			// readiness again.
			m_is_video_ready = false;
		}
	}

	public void updateExternal() {
		synchronized (this) {
			// The flag is cleared before the texture is refreshed, so each request is served once,
			// and calls with no pending request do nothing.
			if (m_update_texture && m_player != null) {
				m_update_texture = false;
				m_player.updateTextureContent();
			}
		}
	}
}
