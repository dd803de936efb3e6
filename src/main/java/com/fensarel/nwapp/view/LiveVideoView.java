/*
 * Combines a main video, a corner video, two spinners and a few buttons into one panel that only
 * reports choices. Channel and quality picks and the swap button go out as EventBus events, while
 * back and picture-in-picture clicks go to an OnPipListener. The screen reacts by calling
 * setVideoUri, setSmallVideoUri and setmSmallVideoViewVisible. The main video shows a loading
 * dialog from setVideoUri until it is prepared, and both videos start themselves once prepared.
 * Full screen is toggled in place by changing the host Activity's orientation and window flags.
 */
package com.fensarel.nwapp.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.event.ChangeChannelEvent;
import com.fensarel.nwapp.event.LiveChannelEvent;
import com.fensarel.nwapp.event.LiveQualityEnvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

/**
 * Live stream panel: a main video and a small second video in its corner (two channels at once),
 * a title bar with channel and resolution pickers, a swap button, picture-in-picture and full
 * screen. Picks are posted on EventBus (LiveChannelEvent, LiveQualityEnvent, ChangeChannelEvent)
 * for the screen, which answers with setVideoUri / setSmallVideoUri.
 */
public class LiveVideoView extends RelativeLayout implements View.OnClickListener {

    private CustomVideoView mVideoView;
    private CustomVideoView mSmallVideoView;
    private LinearLayout llTitle;
    private TextView tvTitle;
    private Spinner spChannel;
    private Spinner spQuality;
    private View ivExchange;
    /**
     * A Dialog built on this view's context; setVideoUri shows it, and it is dismissed when the
     * main video is prepared or on stop().
     */
    private LoadingView loadingView;
    private boolean mIsFullScreen = false;
    private OnPipListener onPipListener;

    public LiveVideoView(Context context) {
        this(context, null);
    }

    public LiveVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.live_video_view, this);
        mVideoView = findViewById(R.id.live_video_main);
        mSmallVideoView = findViewById(R.id.live_video_small);
        llTitle = findViewById(R.id.ll_title);
        tvTitle = findViewById(R.id.tv_title);
        spChannel = findViewById(R.id.sp_channel);
        spQuality = findViewById(R.id.sp_quality);
        ivExchange = findViewById(R.id.iv_exchange);
        loadingView = new LoadingView(context);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.full_small).setOnClickListener(this);
        findViewById(R.id.full_screen_button).setOnClickListener(this);
        ivExchange.setOnClickListener(this);
        // Playback starts as soon as a stream is prepared, so callers only set the URI; the main
        // video's listener also closes the loading dialog.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                loadingView.dismiss();
                mVideoView.start();
            }
        });
        mSmallVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mSmallVideoView.start();
            }
        });
        // Each spinner's listener must stay a Picked, because setItems casts it to reset the shown
        // position.
        spChannel.setOnItemSelectedListener(new Picked() {
            @Override
            void onPicked(String value) {
                EventBus.getDefault().post(new LiveChannelEvent(value));
            }
        });
        spQuality.setOnItemSelectedListener(new Picked() {
            @Override
            void onPicked(String value) {
                EventBus.getDefault().post(new LiveQualityEnvent(value));
            }
        });
    }

    public CustomVideoView getVideoView() {
        return mVideoView;
    }

    public CustomVideoView getSmallVideoView() {
        return mSmallVideoView;
    }

    public LinearLayout getTitle() {
        return llTitle;
    }

    public void setVideoTitle(String title) {
        tvTitle.setText(title);
    }

    public void setSpChannel(List<String> channels) {
        setItems(spChannel, channels);
    }

    public void setSpValue(List<String> qualities) {
        setItems(spQuality, qualities);
    }

    private void setItems(Spinner spinner, List<String> items) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Selecting 0 without animation and resetting shown to 0 keep a freshly filled list from
        // posting an event for its default first item. A later pick of item 2 posts an event, and
        // picking 0 again after that posts one too.
        spinner.setSelection(0, false);
        ((Picked) spinner.getOnItemSelectedListener()).shown = 0;
    }

    /**
     * Plays uri in the main video; twoChannels keeps the small video (and the swap button) shown,
     * otherwise the small video is stopped and hidden.
     */
    public void setVideoUri(Uri uri, Map<String, String> headers, boolean twoChannels) {
        // When twoChannels is true the corner video is left as it is; only
        // setmSmallVideoViewVisible makes it visible, and only setSmallVideoUri feeds it.
        if (!twoChannels) {
            mSmallVideoView.stopPlayback();
            mSmallVideoView.setVisibility(GONE);
            ivExchange.setVisibility(GONE);
        }
        // CustomVideoView rewrites the URI through RetrofitUtil.toBackend before playing it.
        loadingView.showLoading();
        mVideoView.setVideoURI(uri, headers);
    }

    public void setSmallVideoUri(Uri uri, Map<String, String> headers) {
        mSmallVideoView.setVideoURI(uri, headers);
    }

    public void setmSmallVideoViewVisible() {
        mSmallVideoView.setVisibility(VISIBLE);
        ivExchange.setVisibility(VISIBLE);
    }

    public void startSmallVideoView() {
        mSmallVideoView.start();
    }

    /**
     * Besides stopping both players, this dismisses the loading dialog, so it does not stay up if
     * the main stream never prepared.
     */
    public void stop() {
        loadingView.dismiss();
        mVideoView.stopPlayback();
        mSmallVideoView.stopPlayback();
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public void setNoFullScreen() {
        mIsFullScreen = false;
        // The view must be inflated with an Activity context or this cast throws; setFullScreen
        // has the same requirement.
        Activity act = (Activity) getContext();
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setFullScreen() {
        mIsFullScreen = true;
        Activity act = (Activity) getContext();
        act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        act.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back and picture-in-picture clicks do nothing until an OnPipListener is set; the panel
        // itself never finishes the screen.
        if (id == R.id.iv_back) {
            if (onPipListener != null) {
                onPipListener.onFinish();
            }
        } else if (id == R.id.full_small) {
            if (onPipListener != null) {
                onPipListener.onClick();
            }
        } else if (id == R.id.full_screen_button) {
            if (mIsFullScreen) {
                setNoFullScreen();
            } else {
                setFullScreen();
            }
        } else if (id == R.id.iv_exchange) {
            // The swap of the two channels is done by the event's subscriber, not by this view.
            EventBus.getDefault().post(new ChangeChannelEvent());
        }
    }

    public void setOnPipListener(OnPipListener onPipListener) {
        this.onPipListener = onPipListener;
    }

    public interface OnPipListener {
        void onClick();

        void onFinish();
    }

    /**
     * Reports a pick only when it differs from what is shown, not the spinner's own first call.
     */
    private abstract static class Picked implements AdapterView.OnItemSelectedListener {
        /**
         * Position last reported or set by setItems; it starts at 0, so the spinner's first
         * selection callback for item 0 is ignored.
         */
        int shown = 0;

        abstract void onPicked(String value);

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Only a change from the shown position is reported, and shown is updated first, so a
            // repeated callback for the same item is dropped.
            if (position != shown) {
                shown = position;
                onPicked((String) parent.getItemAtPosition(position));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
