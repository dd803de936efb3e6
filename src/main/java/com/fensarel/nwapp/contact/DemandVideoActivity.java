/*
 * Plays an on-demand video. onCreate reads the video id from the launching intent,
 * showVideoProduct asks the backend for its record using the stored cookie, and the first HLS
 * index found is played by a vod player whose progress events drive the seek bar and two mm:ss
 * labels. The same cookie goes both into the API request and into the player's request headers. An
 * event-bus subscription, together with the picture-in-picture flag, lets a posted PipBean close
 * the screen only while it is shown in picture-in-picture. onDestroy cancels the pending request,
 * stops playback and unregisters from the bus.
 */
package com.fensarel.nwapp.contact;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.LiveVideoEntity;
import com.fensarel.nwapp.bean.PipBean;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.LiveContactService;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.view.CustomVideoView;
import com.fensarel.nwapp.view.DemandVideoAutoPlayView;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频点播
 */
public class DemandVideoActivity extends AppCompatActivity {

    private static final String TAG = "DemandVideoActivity";
    /**
     * Divisors that turn a millisecond count into the minutes and seconds shown in the mm:ss
     * labels.
     */
    private static final int MILLS_PER_MINUTE = 60 * 1000;
    private static final int SEROND_PER_MINUTE = 60;
    private static final int MILLS_PER_SECOND = 1000;
    private DemandVideoAutoPlayView videoView;
    private Button start_bofang;
    private Button stop_bofang;
    private RelativeLayout mViewHolder = null;
    private SurfaceView surfaceView;
    private IjkMediaPlayer ijkMediaPlayer;
    private boolean playWhenReady;
    private int currentWindow;
    private long playbackPosition;


    private TXVodPlayer mVodPlayer;
    private TXCloudVideoView mSuperPlayerView;
    private TextView mTextStart = null;
    private SeekBar mSeekBar = null;
    private TextView mTextDuration = null;
    private Call<LiveVideoEntity> mCall;

    /**
     * Hands a newly created surface to ijkMediaPlayer as its display; changes to the surface and
     * its destruction are ignored.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            ijkMediaPlayer.setDisplay(holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demand_video);

        // On Lollipop and later, lets the layout draw under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        mVodPlayer = new TXVodPlayer(this);
        mSuperPlayerView = (TXCloudVideoView) findViewById(R.id.player_view);
        mTextStart = (TextView) findViewById(R.id.play_start);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        // All three seek bar callbacks are empty, so dragging the bar does not move playback; the
        // bar is only written by updateSeekBarPercent.
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        mTextDuration = (TextView) findViewById(R.id.duration);
        mVodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {

                // Only event code 2005 is handled; its bundle supplies the current position and
                // the total length in milliseconds.
                if (event == 2005) {
                    int progress = param.getInt("EVT_PLAY_PROGRESS_MS");
                    int duration = param.getInt("EVT_PLAY_DURATION_MS");
                    param.getInt("EVT_PLAYABLE_DURATION_MS");
                    Log.e("test", "duration:" + duration);
                    Log.e("test", "progress:" + progress);
                    // The duration check keeps the division below from running with a zero
                    // divisor.
                    if (duration > 0) {
                        // The integer BigDecimal has scale 0 and rounding mode 0 rounds away from
                        // zero, so the result is a whole percent: 12345 ms of 60000 ms gives
                        // 1234500 / 60000 = 20.575, shown as 21.
                        BigDecimal divide = new BigDecimal(progress * 100).divide(new BigDecimal(duration), 0);

                        String s = divide.toString();
                        int parseInt = Integer.parseInt(s);
                        Log.e("test", "parseInt" + parseInt);
                        updateSeekBarPercent(parseInt);
                    }

                    if (mTextStart != null) {
                        // Minutes are whole minutes and seconds are the remainder: 125000 ms gives
                        // 2 and 125 % 60 = 5, so 02:05. Minutes are not capped at 59.
                        mTextStart.setText(String.format("%02d:%02d", progress / MILLS_PER_MINUTE, (progress / MILLS_PER_SECOND) % SEROND_PER_MINUTE));
                    }

                    if (mTextDuration != null) {
                        mTextDuration.setText(String.format("%02d:%02d", duration / MILLS_PER_MINUTE, (duration / MILLS_PER_SECOND) % SEROND_PER_MINUTE));
                    }
                    Log.e("test", "mSeekBar:" + mSeekBar.getMax());
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });


        Intent intent = getIntent();
        String videoId = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // With no id the screen stays open without playback and no request is sent, and the method
        // returns before registering with EventBus.
        if (TextUtils.isEmpty(videoId)) {
            ToastUtil.showToast("无法播放此视频");
            return;
        }
        showVideoProduct(videoId, title);
        Log.e("test", videoId);

        EventBus.getDefault().register(this);
    }

    /**
     * Scales the percent by ten, so 21 becomes progress 210; the bar's maximum comes from the
     * layout.
     */
    private void updateSeekBarPercent(int percent) {
        mSeekBar.setProgress(percent * 10);
    }


    /**
     * Fetches the video record for the id asynchronously; the title argument is not used. The call
     * is kept in mCall so onDestroy can cancel it.
     */
    public void showVideoProduct(String id, String title) {
        String cookie = SpUtil.getCookie(this);
        Log.e("test", "showVideoProduct: " + id);
        mCall = RetrofitUtil.getService(LiveContactService.class)
                .getLiveVideo(id, "VRS_USER_TOKEN=" + cookie);
        mCall.enqueue(new DefaultCallBack<LiveVideoEntity>() {
                    @Override
                    protected void onSuccess(LiveVideoEntity data) {
                        if (data != null) {
                            List<LiveVideoEntity.ProListBean> proList = data.getProList();
                            // Playback starts only when both the first product and its first index
                            // entry exist; otherwise the response is dropped silently.
                            if (proList == null || proList.isEmpty()) {
                                return;
                            }
                            LiveVideoEntity.ProListBean proListBean = proList.get(0);
                            List<LiveVideoEntity.ProListBean.IndexListBean> indexList = proListBean.getIndexList();
                            if (indexList == null || indexList.isEmpty()) {
                                return;
                            }
                            String hlsIndex = indexList.get(0).getHlsIndex();
                            Log.d(TAG, "onSuccess: url==" + "http://203.0.113.10:8888" + hlsIndex);

                            // The player needs the same token as the API request, so it is sent as
                            // a Cookie header through the play config.
                            Map<String, String> header = new HashMap<>();
                            header.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(DemandVideoActivity.this));


                            String URL = "http://203.0.113.10:8888" + hlsIndex;
                            Log.e("test", URL);

                            // 1: 按视频分辨率适配
                            mVodPlayer.setRenderMode(1);
                            // The view, config and headers are set before startVodPlay so that the
                            // first request already carries the cookie.
                            mVodPlayer.setPlayerView(mSuperPlayerView);
                            TXVodPlayConfig playConfig = new TXVodPlayConfig();
                            playConfig.setHeaders(header);
                            mVodPlayer.setConfig(playConfig);
                            mVodPlayer.startVodPlay(RetrofitUtil.toBackend(URL));
                        }
                    }
                });
    }

    public void onClick(View view) {
    }

    /**
     * True only while the activity is in picture-in-picture mode; it is set in
     * onPictureInPictureModeChanged and read by closePip.
     */
    boolean isShowPip = false;

    /**
     * Event-bus handler: a posted PipBean finishes this screen only while it is in
     * picture-in-picture; otherwise the event is ignored.
     */
    @Subscribe()
    public void closePip(PipBean pipBean) {
        if (isShowPip){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the pending request keeps onSuccess from starting playback on a destroyed
        // activity.
        if (mCall != null) {
            mCall.cancel();
        }
        // Playback is stopped before the view it renders into is torn down.
        mVodPlayer.stopPlay(true);
        mSuperPlayerView.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //进入PiP模式
    private void enterPiPMode() {
        // Takes its size from the CustomVideoView inside videoView and does nothing when there is
        // none.
        CustomVideoView videoView = this.videoView.getVideoView();
        if (videoView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The builder is created once and reused across calls.
            if (mPictureInPictureParamsBuilder == null) {
                mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            }
            int mVideoWidth = videoView.getMeasuredWidth();
            int mVideoHeight = videoView.getMeasuredHeight();
            // The aspect ratio is set only after the view has been measured, so a 1080 by 608 view
            // gives 1080/608. With a zero side, the builder keeps whatever ratio it had.
            if (mVideoWidth != 0 && mVideoHeight != 0) {
                Rational aspectRatio = new Rational(mVideoWidth, mVideoHeight);
                mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio);
            }
            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
        }
    }

    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;


    //进入或退出PiP模式时
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Hides the title while in picture-in-picture and shows it again on return, keeping
        // isShowPip in step.
        if (isInPictureInPictureMode) {
            isShowPip = true;
            videoView.getTitle().setVisibility(View.GONE);
        } else {
            isShowPip = false;
            videoView.getTitle().setVisibility(View.VISIBLE);
        }
        Log.e("test",isInPictureInPictureMode+"");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
