// Stand-in for Tencent LiteAV's video-on-demand listener (com.tencent.rtmp; the served SDK is
// native code for Arm only and lacks startVodPlay): what a player reports.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXVodPlayListener {

    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
