// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media.player, native code, not served):
// a player not rebuilt here; it keeps the surface it is given to display on.
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

public class IjkMediaPlayer {

    private SurfaceHolder display;

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
    }
}
