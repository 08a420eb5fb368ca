/*
 * Tests CCPlayer through the PluginCCLive of a running Client, reading its IjkMediaPlayer by
 * reflection and recording its native callbacks through ShadowCCPlayer. The player needs a handle
 * before callbacks reach the engine, a login source before playLive starts, and a vbr list before
 * switching rates is restricted. The activity's pause and resume reach every player the plugin has
 * created until destroyCCPlayer removes one.
 */
package com.netease.neox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.netease.h43.Client;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.netease.neox", shadows = CCPlayerTest.ShadowCCPlayer.class)
public class CCPlayerTest {
    /** The engine's side of CCPlayer's native callbacks: records each call. */
    @Implements(CCPlayer.class)
    public static class ShadowCCPlayer {
        /**
         * Static and shared by the tests, so setUp clears it.
         */
        static List<String> calls = new ArrayList<String>();

        @Implementation protected static void nativeOnError(long id) { calls.add("error " + id); }
        /**
         * Records only the id, so tests see when free flow is reported but not its value.
         */
        @Implementation protected static void nativeOnFreeFlow(long id, boolean free) { calls.add("free " + id); }
        @Implementation protected static void nativeOnGetVbrList(long id, String cur, String[] vbrs) { calls.add("vbrs " + id + " " + cur + Arrays.toString(vbrs)); }
        @Implementation protected static void nativeOnReportStat(long id, String stat) { calls.add("stat " + id); }
        @Implementation protected static void nativeOnSeekComplete(long id) { calls.add("seek " + id); }
        @Implementation protected static void nativeOnVideoComplete(long id) { calls.add("complete " + id); }
        @Implementation protected static void nativeOnVideoReady(long id) { calls.add("ready " + id); }
    }

    private ActivityController<Client> activity;
    private PluginCCLive live;

    @Before
    public void setUp() {
        ShadowCCPlayer.calls.clear();
        activity = Robolectric.buildActivity(Client.class).setup();
        live = activity.get().getCCLive();
    }

    @After
    public void tearDown() {
        // preferH264Decoder is static and set by hardwareDecoderFollowsPlayer; resetting it keeps
        // hardware decoding off for the other tests.
        IjkMediaPlayer.preferH264Decoder = "";
    }

    private static IjkMediaPlayer ijk(CCPlayer cc) throws Exception {
        // m_player is private, and it reads null once the player is stopped.
        Field f = CCPlayer.class.getDeclaredField("m_player");
        f.setAccessible(true);
        return (IjkMediaPlayer) f.get(cc);
    }

    private CCPlayer liveOne(String vbr) {
        CCPlayer cc = live.createCCPlayer();
        cc.setHandle(7);
        // A null account and device id make playLive use defaults, as player() shows.
        cc.login("src1", null, null);
        cc.setVbr(vbr);
        cc.playLive("rtmp://live/1");
        return cc;
    }

    @Test
    public void player() throws Exception {
        CCPlayer cc = liveOne("high");
        IjkMediaPlayer p = ijk(cc);
        assertTrue(p.isPlaying());
        assertEquals(Arrays.asList("rtmp://live/1", "src1", "guest@mail.example", "whatever", "high"),
                Arrays.asList(p.url, p.src, p.urs, p.deviceId, p.vbr));
        cc.onRequestUpdateTexture();
        // Two texture requests give one "ready 7", since ready is reported once for each video.
        cc.onRequestUpdateTexture();
        cc.pause();
        assertFalse(p.playing);
        cc.resume();
        cc.seekTo(5000);
        cc.setVolume(0.5f);
        cc.setLoopCount(3);
        assertEquals(Arrays.asList(true, 5000L, 0.5f, 3), Arrays.asList(p.playing, cc.getCurrentPosition(), p.leftVolume, p.loopCount));
        assertEquals(Arrays.asList("ready 7", "seek 7"), ShadowCCPlayer.calls);

        CCPlayer vod = live.createCCPlayer();
        vod.playVOD("file:///a.mp4");
        // Pausing the activity mutes and pauses the display of both the live and the VOD player;
        // resume undoes both.
        activity.pause();
        assertTrue(p.muted && p.displayPaused && ijk(vod).muted && ijk(vod).displayPaused);
        activity.resume();
        assertFalse(p.muted || p.displayPaused || ijk(vod).muted || ijk(vod).displayPaused);

        cc.stop();
        // stop releases the player and clears m_player.
        assertTrue(p.released && !p.playing && ijk(cc) == null);
        cc.playLive("rtmp://live/2"); // a new video is ready again
        cc.onRequestUpdateTexture();
        assertEquals(Arrays.asList("ready 7", "seek 7", "ready 7"), ShadowCCPlayer.calls);
        IjkMediaPlayer v = ijk(vod);
        // destroyCCPlayer releases vod and forgets it, so a later activity pause leaves it
        // unmuted.
        live.destroyCCPlayer(vod);
        assertTrue(v.released);
        activity.pause();
        assertFalse(v.muted);
    }

    @Test
    public void playLiveNeedsSrcAndFindsDeviceId() throws Exception {
        CCPlayer cc = live.createCCPlayer();
        cc.setHandle(7);
        // Without a login there is no source, so nothing plays and error 7 is reported.
        cc.playLive("rtmp://live/1");
        assertFalse(ijk(cc).playing);
        cc.resume(); // nothing started: the player refuses
        cc.login("src1", "me@mail.example", null);
        cc.playLive(""); // the player can't start
        // Three errors: playLive with no source, resume with nothing started, and playLive with an
        // empty URL.
        assertEquals(Arrays.asList("error 7", "error 7", "error 7"), ShadowCCPlayer.calls);

        // With READ_PHONE_STATE granted, the device id is read from TelephonyManager.
        shadowOf(activity.get().getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) activity.get().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("imei1");
        cc.playLive("rtmp://live/1");
        assertEquals(Arrays.asList("me@mail.example", "imei1"), Arrays.asList(ijk(cc).urs, ijk(cc).deviceId));
        cc.stop();
        // A device id given through setUserInfo replaces the one from the phone.
        cc.setUserInfo(5, "dev9");
        cc.playLive("rtmp://live/1");
        assertEquals("dev9", ijk(cc).deviceId);
    }

    @Test
    public void setVbr() throws Exception {
        CCPlayer cc = liveOne("high");
        cc.setVbr("low"); // no list yet: any rate, restarted as it was playing
        // Read after the setVbr call, so p is the restarted player.
        IjkMediaPlayer p = ijk(cc);
        assertTrue(p.playing && p.vbr.equals("low"));
        cc.setVbrList(Arrays.asList("low", "mid"));
        cc.setVbr("ultra");
        cc.setVbr("low");
        // "ultra" is not in the list and is ignored; "low" equals the current rate and causes no
        // restart, so the object is the same.
        assertSame(p, ijk(cc));
        cc.setVbr("mid");
        // Switching to "mid" releases the old player and starts a new one.
        assertTrue(p.released && ijk(cc).playing && ijk(cc).vbr.equals("mid"));
        cc.pause();
        cc.setVbr("low");
        // While paused, a rate change releases the player without restarting it.
        assertNull(ijk(cc));
        // setVbrList reports the current rate and the list once.
        assertEquals(Arrays.asList("vbrs 7 low[low, mid]"), ShadowCCPlayer.calls);
    }

    private static void fire(CCPlayer cc) {
        cc.onRequestUpdateTexture();
        cc.onError(null, 1, 2);
        cc.onSeekComplete(null);
        cc.onCompletion(null);
        cc.reportHttpStatics("s");
        cc.notifyIsFreeStream(1);
    }

    @Test
    public void callbacksReachEngineOnlyWithHandle() {
        CCPlayer cc = live.createCCPlayer();
        cc.playVOD("file:///a.mp4");
        // Without a handle, no callback reaches the engine.
        fire(cc);
        assertTrue(ShadowCCPlayer.calls.isEmpty());
        cc.setHandle(7);
        fire(cc);
        fire(cc);
        // After destroyCCPlayer the third fire adds nothing, so the expected list holds only two
        // rounds, 11 entries.
        live.destroyCCPlayer(cc);
        fire(cc);
        // completion clears ready; free flow is told when it changes
        assertEquals(Arrays.asList("ready 7", "error 7", "seek 7", "complete 7", "stat 7", "free 7",
                "ready 7", "error 7", "seek 7", "complete 7", "stat 7"),
                ShadowCCPlayer.calls);
    }

    @Test
    public void hardwareDecoderFollowsPlayer() throws Exception {
        CCPlayer cc = live.createCCPlayer();
        cc.playVOD("file:///a.mp4");
        // With the decoder name empty, the plugin reports no hardware decoder and the player
        // leaves media codec off.
        assertFalse(live.supportHardwareDecoder() || ijk(cc).mediaCodecEnabled);
        IjkMediaPlayer.preferH264Decoder = "OMX.h264";
        // stop and a new playVOD create a fresh player, which picks up the decoder name just set.
        cc.stop();
        cc.playVOD("file:///a.mp4");
        assertTrue(live.supportHardwareDecoder() && ijk(cc).mediaCodecEnabled);
    }
}
