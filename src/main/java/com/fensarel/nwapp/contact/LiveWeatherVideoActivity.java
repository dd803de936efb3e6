/*
 * Plays a single live HLS stream full screen and lets a click on the video toggle the on-screen
 * controls. onCreate binds the views and passes the intent's URL to showVideoProduct. That method
 * requests the channel list, plays the first stream entry of the first channel, and shows a
 * loading view until the player is prepared or reports an error. The controls share one Handler:
 * hide removes the bars at once and applies immersive flags after UI_ANIMATION_DELAY, while show
 * does the reverse. Each cancels the other's pending step, so the last call decides the final
 * state.
 */
package com.fensarel.nwapp.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.LiveVideoEntity;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.LiveContactService;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.view.CustomVideoView;
import com.fensarel.nwapp.view.LoadingView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class LiveWeatherVideoActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "LiveWeatherVideoActivit";
    /**
     * Switches on the touch listener's restart of the hide timer.
     */
    private static final boolean AUTO_HIDE = true;
    /**
     * Delay that the touch listener waits before hiding the controls again.
     */
    private static final int AUTO_HIDE_DELAY_MILLIS = 3000;
    /**
     * Gap between changing the controls and changing the system bars, in both hide and show.
     */
    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Bound to the creating thread's looper and used for every delayed show and hide step, so
     * removeCallbacks can cancel a pending one.
     */
    private final Handler mHideHandler = new Handler();
    private CustomVideoView mContentView;
    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvTime;
    private ImageView ivFullScrennButton;
    private ImageView ivPlayButton;
    private ProgressBar progressBar;
    /**
     * Second half of hide: hides the status and navigation bars in sticky immersive mode, where a
     * swipe shows them only briefly.
     */
    private final Runnable mHidePart2Runnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    };
    /**
     * Second half of show: brings back the action bar and both control bars.
     */
    private final Runnable mShowPart2Runnable = new Runnable() {
        @Override
        public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
            mControlsView.setVisibility(View.VISIBLE);
            mControlsTitleView.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Whether the controls are shown; toggle reads it, and hide and show set it.
     */
    private boolean mVisible;
    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    private LinearLayout mControlsView;
    private LinearLayout mControlsTitleView;
    /**
     * Restarts the 3-second hide countdown on each touch and returns false, so the touch still
     * reaches the view's own handling.
     */
    private final View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS);
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_weather_video);

        mVisible = true;
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        mControlsTitleView = findViewById(R.id.fullscreen_content_title);
        mContentView = findViewById(R.id.fullscreen_content);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivPlayButton = findViewById(R.id.play_button);
        progressBar = findViewById(R.id.progress_bar);
        tvTime = findViewById(R.id.tv_time);
        ivFullScrennButton = findViewById(R.id.full_screen_button);

        ivBack.setOnClickListener(this);
        mContentView.setOnClickListener(this);

        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        showVideoProduct(url);
    }


    /**
     * Fetches the channel list for url with the stored cookie and plays the first index entry of
     * the first channel. Each branch that does not start playback dismisses the loading view, as
     * do the prepared and error listeners.
     */
    public void showVideoProduct(String url) {
        String cookie = SpUtil.getCookie(LiveWeatherVideoActivity.this);
        Log.d(TAG, "showVideoProduct: " + url);
        LoadingView loadingView = new LoadingView(this);
        loadingView.showLoading();
        Call<LiveVideoEntity> call = RetrofitUtil.getService(LiveContactService.class).getLiveVideo(url, "VRS_USER_TOKEN=" + cookie);
        call.enqueue(new DefaultCallBack<LiveVideoEntity>() {
            @Override
            protected void onSuccess(LiveVideoEntity result) {
                if (result != null) {
                    List<LiveVideoEntity.ProListBean> proList = result.getProList();
                    // A missing or empty channel list or index list leaves nothing to play, so the
                    // loader is dismissed and the player stays idle.
                    if (proList == null || proList.isEmpty()) {
                        loadingView.dismiss();
                        return;
                    }
                    LiveVideoEntity.ProListBean proListBean = proList.get(0);
                    List<LiveVideoEntity.ProListBean.IndexListBean> indexList = proListBean.getIndexList();
                    if (indexList == null || indexList.isEmpty()) {
                        loadingView.dismiss();
                        return;
                    }
                    LiveVideoEntity.ProListBean.IndexListBean indexEntity = indexList.get(0);
                    String hlsIndex = indexEntity.getHlsIndex();
                    Log.d(TAG, "onSuccess: url==http://203.0.113.2:8888" + hlsIndex);

                    Map<String, String> headers = new HashMap<>();
                    headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(LiveWeatherVideoActivity.this));
                    // The cookie is also sent as a header on the player's stream requests, and
                    // start is called only from onPrepared, once the stream is ready.
                    mContentView.setVideoURI(Uri.parse("http://203.0.113.2:8888" + hlsIndex), headers);
                    mContentView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            loadingView.dismiss();
                            mContentView.start();
                        }
                    });
                    mContentView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                            loadingView.dismiss();
                            return false;
                        }
                    });
                    mContentView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            ToastUtil.showToast("播放完毕!");
                        }
                    });
                } else {
                    loadingView.dismiss();
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Controls start visible and are hidden 100 ms after creation.
        delayedHide(100);
    }

    private void toggle() {
        if (mVisible) {
            hide();
        } else {
            show();
        }
    }

    /**
     * Hides the action bar and controls immediately, cancels any pending show step, and schedules
     * the bar-hiding flags after UI_ANIMATION_DELAY.
     */
    private void hide() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        mControlsView.setVisibility(View.GONE);
        mControlsTitleView.setVisibility(View.GONE);
        mVisible = false;
        mHideHandler.removeCallbacks(mShowPart2Runnable);
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Sets layout-only flags so the system bars reappear while content stays laid out full screen,
     * then shows the controls after UI_ANIMATION_DELAY unless hide runs first.
     */
    @SuppressLint("InlinedApi")
    private void show() {
        mContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        mVisible = true;

        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable);
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY);
    }

    /**
     * Removing first keeps a single pending hide, so the newest delay replaces any earlier one.
     */
    private void delayedHide(int delayMillis) {
        mHideHandler.removeCallbacks(mHideRunnable);
        mHideHandler.postDelayed(mHideRunnable, delayMillis);
    }

    /**
     * A click on the video toggles the controls, and a click on the back icon closes the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fullscreen_content://隐藏或显示状态栏
                toggle();
                break;
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }
}
