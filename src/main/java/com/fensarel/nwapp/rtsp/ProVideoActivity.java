package com.fensarel.nwapp.rtsp;

import android.content.Intent;
import android.net.Uri;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;

/**
 * Plays a live-video station's stream (extras "sid", "url", "title") with the system player, which
 * takes RTSP and HTTP streams; the title is the station's name, the station id is shown under the
 * video.
 */
public class ProVideoActivity extends BaseToolBarActivity {
    private String sid;
    private String url;
    private String titleStr;

    public ProVideoActivity() {
        super(R.layout.activity_pro_video, R.string.title_activity_pro_video);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        sid = parms.getStringExtra("sid");
        url = parms.getStringExtra("url");
        titleStr = parms.getStringExtra("title");
    }

    @Override
    protected void initData() {
        super.initData();
        if (titleStr != null) {
            setTitle(titleStr);
        }
        ((TextView) $(R.id.tv_sid)).setText(sid);
        VideoView videoView = $(R.id.video_view);
        if (url == null || url.isEmpty()) {
            showToast("暂无视频");
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
