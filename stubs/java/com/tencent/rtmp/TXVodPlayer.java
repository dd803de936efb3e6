// Stand-in for Tencent LiteAV's video-on-demand player (com.tencent.rtmp): a native decoder and
// renderer, not rebuilt here. It records what the app sets and the address it is told to play;
// with no decoder attached it plays nothing and reports no events.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXVodPlayer {

    private ITXVodPlayListener listener;
    private TXCloudVideoView playerView;
    private TXVodPlayConfig config;
    private int renderMode;
    private String playUrl;

    public TXVodPlayer(Context context) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        playerView = view;
    }

    public void setRenderMode(int mode) {
        renderMode = mode;
    }

    public void setConfig(TXVodPlayConfig config) {
        this.config = config;
    }

    /** Records the address; returns 0 (request accepted). */
    public int startVodPlay(String url) {
        playUrl = url;
        return 0;
    }

    /** Stops playing: the address is forgotten. */
    public int stopPlay(boolean clearLastFrame) {
        playUrl = null;
        return 0;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
