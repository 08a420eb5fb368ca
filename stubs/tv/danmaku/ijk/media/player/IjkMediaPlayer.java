package tv.danmaku.ijk.media.player;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer, a native video player (decoder and renderer) that is not
 * part of this project. It decodes and shows nothing: it keeps the state that its calls set and
 * answers from it. A test reads that state from the public fields.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    /** The device's preferred H.264 decoder; empty where it has none. */
    public static String preferH264Decoder = "";

    public boolean devMode, mediaCodecEnabled, playing, muted, displayPaused, freeFlow, released;
    public String url, src, urs, deviceId, vbr = "", extraInfo;
    public int uid, loopCount = 1, textureName, videoWidth, videoHeight;
    public long position, duration;
    public float leftVolume = 1, rightVolume = 1;

    public onGetVbrListListener vbrListListener;
    public OnErrorListener errorListener;
    public OnRequestUpdateTexture updateTextureListener;
    public OnCompletionListener completionListener;
    public onReportStatics reportStaticsListener;
    public OnSeekCompleteListener seekCompleteListener;
    public onNotifyIsFreeStreamListener freeStreamListener;

    public static String getPreferH264Decoder() {
        return preferH264Decoder;
    }

    public void setDevMode(boolean devMode) {
        this.devMode = devMode;
    }

    public void setMediaCodecEnabled(boolean enabled) {
        mediaCodecEnabled = enabled;
    }

    public void setOnGetVbrListListener(onGetVbrListListener listener) {
        vbrListListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnReUpdateTextureListener(OnRequestUpdateTexture listener) {
        updateTextureListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnReportStatics(onReportStatics listener) {
        reportStaticsListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setNotifyIsFreeStreamListener(onNotifyIsFreeStreamListener listener) {
        freeStreamListener = listener;
    }

    public void setLoopLocalFileNumber(int count) {
        loopCount = count;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Starts a live stream; answers 0, or -1 where it can't start (no url, or released). */
    public int StartPlay(String url, String src, String urs, int uid, String deviceId, String vbr, String extraInfo, boolean freeFlow) {
        this.src = src;
        this.urs = urs;
        this.uid = uid;
        this.deviceId = deviceId;
        this.vbr = vbr;
        this.extraInfo = extraInfo;
        this.freeFlow = freeFlow;
        return StartPlay(url);
    }

    /** Starts a video file or stream; answers 0, or -1 where it can't start (no url, or released). */
    public int StartPlay(String url) {
        if (released || url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        position = 0;
        playing = true;
        return 0;
    }

    private void checkStarted() {
        if (released || url == null) {
            throw new IllegalStateException("nothing to play");
        }
    }

    public void pause() {
        checkStarted();
        playing = false;
    }

    public void start() {
        checkStarted();
        playing = true;
    }

    public void seekTo(long pos) {
        checkStarted();
        position = pos;
        if (seekCompleteListener != null) {
            seekCompleteListener.onSeekComplete(this);
        }
    }

    public void stop() {
        playing = false;
        position = 0;
    }

    public void release() {
        stop();
        released = true;
    }

    public long getCurrentPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }

    public int getTextureName() {
        return textureName;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setMuted(int muted) {
        this.muted = muted != 0;
    }

    public void pauseVideoDisplay() {
        displayPaused = true;
    }

    public void resumeVideoDisplay() {
        displayPaused = false;
    }

    public void setVolume(float left, float right) {
        leftVolume = left;
        rightVolume = right;
    }

    /** With no renderer there is no texture to upload. */
    public void updateTextureContent() {
    }

    public String getCurrentPlayVbr() {
        return vbr;
    }
}
