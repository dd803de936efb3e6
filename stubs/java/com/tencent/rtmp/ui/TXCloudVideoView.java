// Stand-in for Tencent LiteAV's video surface (com.tencent.rtmp.ui, see TXVodPlayer): an empty
// frame the player would render into.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Releases the surface; nothing is held here. */
    public void onDestroy() {
    }
}
