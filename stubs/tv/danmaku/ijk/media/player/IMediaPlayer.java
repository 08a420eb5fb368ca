package tv.danmaku.ijk.media.player;

import java.util.List;

/**
 * Stand-in for ijkplayer's player interface (a native video player that is not part of this
 * project): just the listener types that CCPlayer implements.
 */
public interface IMediaPlayer {
    interface onNotifyIsFreeStreamListener {
        void notifyIsFreeStream(int isFreeStream);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface onGetVbrListListener {
        void setVbrList(List<String> vbrList);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnRequestUpdateTexture {
        void onRequestUpdateTexture();
    }

    interface onReportStatics {
        void reportHttpStatics(String statics);
    }
}
