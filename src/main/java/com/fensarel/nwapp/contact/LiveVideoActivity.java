/*
 * Plays one or two live HLS streams for the URL passed in the launching intent, and reacts to
 * EventBus events that change quality, change channel or swap streams. onCreate registers with
 * EventBus and calls showVideoProduct. Its network callback drops channels without streams and
 * fills the channel and quality options. It then plays a lone channel in the main view, or hands
 * off to doubleVideo for a main-plus-small layout. The field proListBean holds the channel that
 * the main view plays, and onSwitchUri reads it. Picture-in-picture entry halves the small view,
 * and leaving picture-in-picture restores its saved size.
 */
package com.fensarel.nwapp.contact;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.LiveVideoEntity;
import com.fensarel.nwapp.bean.PipBean;
import com.fensarel.nwapp.event.ChangeChannelEvent;
import com.fensarel.nwapp.event.LiveChannelEvent;
import com.fensarel.nwapp.event.LiveQualityEnvent;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.LiveContactService;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.view.CustomVideoView;
import com.fensarel.nwapp.view.LiveVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 直播视频播放界面
 */

public class LiveVideoActivity extends AppCompatActivity {
    private static final String TAG = "LiveVideoActivity";

    private LiveVideoView videoView;
    /**
     * True while the activity is in picture-in-picture mode, as set by
     * onPictureInPictureModeChanged; closePip finishes the activity only when this is true.
     */
    boolean isShowPip;

    /**
     * Channel whose streams the main view plays; onSwitchUri looks up a resolution only in this
     * channel's index list, and the field stays null until a response has selected a channel.
     */
    private LiveVideoEntity.ProListBean proListBean;

    /**
     * Created on the first picture-in-picture entry and reused afterwards, so a ratio set earlier
     * stays on the builder when a later entry finds an unmeasured view.
     */
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;
    /**
     * Channels from the last response after stream-less ones are removed; doubleVideo,
     * doubleExchangeVideo and onChannelChange find channels in it by name.
     */
    List<LiveVideoEntity.ProListBean> proList;
    /**
     * Decides what the next ChangeChannelEvent does: false means the next event swaps the two
     * streams, true means it restores the original arrangement.
     */
    private boolean isExchange = false;
    /**
     * Kept so onDestroy can cancel the request if it is still pending.
     */
    private Call<LiveVideoEntity> mCall;
    /**
     * Small view's layout width and height from before its first shrink for picture-in-picture;
     * these are meaningful only while mSmallSizeSaved is true.
     */
    private int mSmallOrigWidth;
    private int mSmallOrigHeight;
    /**
     * Guards the saved size so that repeated picture-in-picture entries do not overwrite the
     * original with an already halved size; it is cleared once the size is restored.
     */
    private boolean mSmallSizeSaved;

    /**
     * Resolution labels of the main channel in index-list order, so a label's position matches its
     * entry in the index list.
     */
    private List<String> qualityList;
    /**
     * Channel names offered as options, plus the combined option when there are exactly two
     * channels.
     */
    private List<String> channelList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_video);
        //注册
        EventBus.getDefault().register(this);
        // Lets the layout extend under a transparent status bar; setStatusBarColor needs API 21,
        // hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        videoView = findViewById(R.id.live_video);

        Intent intent = getIntent();
        String intentUrl = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        // Without a URL nothing is requested, and the option lists below are never created.
        if (TextUtils.isEmpty(intentUrl)) {
            ToastUtil.showToast("无法播放此视频");
            return;
        }
        qualityList = new ArrayList<>();
        channelList = new ArrayList<>();

        showVideoProduct(intentUrl, title);
    }

    /**
     * Requests the channel list for url with the stored cookie sent as VRS_USER_TOKEN, then builds
     * the options and starts playback when the response arrives. The call is stored in mCall
     * before it is enqueued so that onDestroy can cancel it. If no channel in the response has
     * streams, nothing is played and no listeners are set.
     */
    public void showVideoProduct(String url, String title) {
        String cookie = SpUtil.getCookie(this);
        Log.e("test", "showVideoProduct: " + url);
        Call<LiveVideoEntity> call = RetrofitUtil.getService(LiveContactService.class).getLiveVideo(url,
                "VRS_USER_TOKEN=" + cookie);
        Log.e("test", call.request().url().toString());
        mCall = call;
        call.enqueue(new DefaultCallBack<LiveVideoEntity>() {
            @Override
            protected void onSuccess(LiveVideoEntity result) {
                if (result != null) {
                    proList = result.getProList();
                    if (proList != null) {
                        // Channels with no stream cannot be played, so they are left out.
                        for (int k = proList.size() - 1; k >= 0; k--) {
                            // The loop runs from the last index down, so remove(k) shifts only
                            // entries already checked; counting up would skip the entry that
                            // follows each removal.
                            if (proList.get(k).getIndexList() == null || proList.get(k).getIndexList().isEmpty()) {
                                proList.remove(k);
                            }
                        }
                        if (proList.size() > 0) {
                            for (LiveVideoEntity.ProListBean proListBean : proList) {
                                channelList.add(proListBean.getName());
                            }
                            // Exactly two channels get a third option that selects both at once;
                            // onChannelChange maps that option to doubleVideo.
                            if (channelList.size() == 2) {
                                channelList.add("视频0和视频1");
                            }
                            videoView.setSpChannel(channelList);
                            // Several channels go to doubleVideo, which places them by name in the
                            // main and small views; a single channel plays alone in the main view.
                            if (proList.size() > 1) {
                                doubleVideo();
                            } else {
                                proListBean = proList.get(0);
                                int num = proListBean.getResolutionNum();
                                List<LiveVideoEntity.ProListBean.IndexListBean> indexList = proListBean.getIndexList();
                                // resolutionNum is a 1-based position: with three index entries
                                // and resolutionNum 2, get(1) picks the second entry. The value
                                // must lie between 1 and the list size, or get throws.
                                LiveVideoEntity.ProListBean.IndexListBean indexEntity = indexList.get(num - 1);
                                for (LiveVideoEntity.ProListBean.IndexListBean indexListBean : indexList) {
                                    String resolution = indexListBean.getResolution();
                                    qualityList.add(resolution);
                                }
                                videoView.setSpValue(qualityList);
                                String hlsIndex = indexEntity.getHlsIndex();
                                Log.e("test", "onSuccess: url==http://203.0.113.1:8888" + hlsIndex);
                                Map<String, String> headers = new HashMap<>();
                                headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(LiveVideoActivity.this));
                                // The stream path from the response is appended to a fixed server
                                // prefix, and the same cookie is passed as a header for the
                                // player's stream requests.
                                String playUrl = "http://203.0.113.1:8888" + hlsIndex;
                                videoView.setVideoUri(Uri.parse(playUrl), headers, false);
                            }

                            videoView.setVideoTitle(title);
                            videoView.setOnPipListener(new LiveVideoView.OnPipListener() {
                                @Override
                                public void onClick() {
                                    enterPiPMode();
                                }

                                @Override
                                public void onFinish() {
                                    finish();
                                }
                            });
                        }
                    }
                }
            }
        });

    }

    /**
     * Enters picture-in-picture only on API 26 and later, and only once the main view exists. The
     * aspect ratio follows the main view's measured size; for example, 1280 by 720 gives
     * Rational(1280, 720). The small view's layout size is halved before entering, and
     * onPictureInPictureModeChanged puts it back.
     */
    private void enterPiPMode() {
        CustomVideoView mVideoView = videoView.getVideoView();
        CustomVideoView mSmallVideoView = videoView.getSmallVideoView();
        if (mVideoView == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (mPictureInPictureParamsBuilder == null) {
                mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
            }
            int w = mVideoView.getMeasuredWidth();
            int h = mVideoView.getMeasuredHeight();
            // A view not yet measured reports 0; in that case the ratio and the small-view resize
            // are skipped, and the builder keeps any ratio set earlier.
            if (w != 0 && h != 0) {
                Rational mRational = new Rational(w, h);
                ViewGroup.LayoutParams lp = mSmallVideoView.getLayoutParams();
                // lp.width and lp.height may hold layout constants such as MATCH_PARENT rather
                // than pixels, and storing them as found lets the restore put back exactly what
                // was there.
                if (!mSmallSizeSaved) {
                    mSmallOrigWidth = lp.width;
                    mSmallOrigHeight = lp.height;
                    mSmallSizeSaved = true;
                }
                // Halves the measured width and the current height; for example, a view 400 wide
                // and 300 high gets layout params of 200 by 150.
                lp.width = (mSmallVideoView.getMeasuredWidth() / 2);
                lp.height = (mSmallVideoView.getHeight() / 2);
                mSmallVideoView.setLayoutParams(lp);
                mPictureInPictureParamsBuilder.setAspectRatio(mRational);
            }
            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
        }
    }


    /**
     * 同一频道下的视频
     */

    private void doubleVideo() {
        // Scans every channel by name. The channel named "视频1" goes to the main view and becomes
        // proListBean, so quality changes apply to it. The channel named "视频0" goes to the small
        // view, which is then shown and started. Channels with other names are ignored, and both
        // streams are set only on API 21 or later.
        for (LiveVideoEntity.ProListBean proList : proList) {
            if ("视频1".equals(proList.getName())) {
                proListBean = proList;
                int num = proListBean.getResolutionNum();
                List<LiveVideoEntity.ProListBean.IndexListBean> indexList = proListBean.getIndexList();
                // A new list replaces the old one rather than being cleared, so options from a
                // previously shown channel are not mixed in.
                qualityList = new ArrayList<>();
                for (LiveVideoEntity.ProListBean.IndexListBean indexListBean : indexList) {
                    String resolution = indexListBean.getResolution();
                    qualityList.add(resolution);
                }
                videoView.setSpValue(qualityList);
                LiveVideoEntity.ProListBean.IndexListBean indexEntity = indexList.get(num - 1);
                String hlsIndex = indexEntity.getHlsIndex();
                Log.e("test", "onSuccess: url==http://203.0.113.1:8888" + hlsIndex);
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(LiveVideoActivity.this));
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    Log.e("test", "onSwitchUri: http://203.0.113.1:8888" + hlsIndex);
                    videoView.setVideoUri(Uri.parse("http://203.0.113.1:8888" + hlsIndex), headers, true);
                }
            }
            if ("视频0".equals(proList.getName())) {
                int num = proList.getResolutionNum();
                List<LiveVideoEntity.ProListBean.IndexListBean> indexList = proList.getIndexList();
                LiveVideoEntity.ProListBean.IndexListBean indexEntity = indexList.get(num - 1);
                String hlsIndex = indexEntity.getHlsIndex();
                Log.e("test", "onSuccess: url==http://203.0.113.1:8888" + hlsIndex);
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(LiveVideoActivity.this));
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    Log.e("test", "onSwitchUri: http://203.0.113.1:8888" + hlsIndex);
                    videoView.setSmallVideoUri(Uri.parse("http://203.0.113.1:8888" + hlsIndex), headers);
                    videoView.setmSmallVideoViewVisible();
                    videoView.startSmallVideoView();
                }
            }
        }
    }

    /**
     * Hides the title inside the picture-in-picture window. On leaving, the small view gets back
     * the layout size that enterPiPMode saved, and the flag is cleared so the next entry saves the
     * size afresh.
     */
    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        if (isInPictureInPictureMode) {
            isShowPip = true;
            videoView.getTitle().setVisibility(View.GONE);
        } else {
            isShowPip = false;
            videoView.getTitle().setVisibility(View.VISIBLE);
            if (mSmallSizeSaved) {
                CustomVideoView smallView = videoView.getSmallVideoView();
                ViewGroup.LayoutParams lp = smallView.getLayoutParams();
                lp.width = mSmallOrigWidth;
                lp.height = mSmallOrigHeight;
                smallView.setLayoutParams(lp);
                mSmallSizeSaved = false;
            }
        }
    }

    /**
     * 交换频路  视频1 变为视频0 视频0变为视频1
     */
    private void doubleExchangeVideo() {
        // Mirror of doubleVideo: "视频0" takes the main view and proListBean, and "视频1" moves to the
        // small view.
        for (LiveVideoEntity.ProListBean proList : proList) {
            if ("视频0".equals(proList.getName())) {
                proListBean = proList;
                int num = proListBean.getResolutionNum();
                List<LiveVideoEntity.ProListBean.IndexListBean> indexList = proListBean.getIndexList();
                qualityList = new ArrayList<>();
                for (LiveVideoEntity.ProListBean.IndexListBean indexListBean : indexList) {
                    String resolution = indexListBean.getResolution();
                    qualityList.add(resolution);
                }
                videoView.setSpValue(qualityList);
                LiveVideoEntity.ProListBean.IndexListBean indexEntity = indexList.get(num - 1);
                String hlsIndex = indexEntity.getHlsIndex();
                Log.d(TAG, "onSuccess: url==http://203.0.113.1:8888" + hlsIndex);
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(LiveVideoActivity.this));
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    Log.d(TAG, "onSwitchUri: http://203.0.113.1:8888" + hlsIndex);
                    videoView.setVideoUri(Uri.parse("http://203.0.113.1:8888" + hlsIndex), headers, true);
                }
            }
            if ("视频1".equals(proList.getName())) {
                int num = proList.getResolutionNum();
                List<LiveVideoEntity.ProListBean.IndexListBean> indexList = proList.getIndexList();
                LiveVideoEntity.ProListBean.IndexListBean indexEntity = indexList.get(num - 1);
                String hlsIndex = indexEntity.getHlsIndex();
                Log.d(TAG, "onSuccess: url==http://203.0.113.1:8888" + hlsIndex);
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(LiveVideoActivity.this));
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    Log.d(TAG, "onSwitchUri: http://203.0.113.1:8888" + hlsIndex);
                    videoView.setSmallVideoUri(Uri.parse("http://203.0.113.1:8888" + hlsIndex), headers);
                    videoView.setmSmallVideoViewVisible();
                    videoView.startSmallVideoView();
                }
            }
        }
    }

    /**
     * Switches the main view to the entry of proListBean whose resolution equals the chosen label.
     * The first match wins, and a label with no match leaves playback unchanged. Runs on the main
     * thread because it touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchUri(LiveQualityEnvent envent) {
        Log.d(TAG, "onSwitchUri: 执行了");
        String value = envent.getQuality();
        Log.d(TAG, "onSwitchUri: " + value);
        List<LiveVideoEntity.ProListBean.IndexListBean> indexList = proListBean.getIndexList();
        for (LiveVideoEntity.ProListBean.IndexListBean indexList1 : indexList) {
            if (value.equals(indexList1.getResolution())) {
                String hlsIndex = indexList1.getHlsIndex();
                Map<String, String> headers = new HashMap<>();
                headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(LiveVideoActivity.this));
                if (android.os.Build.VERSION.SDK_INT >= 21) {
                    Log.d(TAG, "onSwitchUri: http://203.0.113.1:8888" + hlsIndex);
                    videoView.setVideoUri(Uri.parse("http://203.0.113.1:8888" + hlsIndex), headers, false);
                }
                break;
            }
        }

    }

    /**
     * Each event flips isExchange, so events alternate between layouts: the first event swaps the
     * streams, and the second restores the original.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExchangeChannel(ChangeChannelEvent event) {
        if (!isExchange) {
            isExchange = true;
            doubleExchangeVideo();
        } else {
            isExchange = false;
            doubleVideo();
        }

    }


    /**
     * 关闭画中画
     */
    @Subscribe
    public void closePip(PipBean pipBean) {
        // Acts only in picture-in-picture, so a PipBean posted during normal playback leaves the
        // activity open; with no thread mode given, this subscriber runs on the posting thread.
        if (isShowPip) {
            finish();
        }
    }

    /**
     * 根据频路切换不同的视频和画质
     *
     * @param channelEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelChange(LiveChannelEvent channelEvent) {
        List<LiveVideoEntity.ProListBean.IndexListBean> indexList;
        int num;
        String hlsIndex;
        String channel = channelEvent.getChannel();
        // Playback stops before the branch, so a channel name that matches none of the three
        // options leaves the player stopped.
        videoView.stop();
        Log.d(TAG, "onChannelChange: " + channel);
        // Each single-channel branch takes the first channel with that name, rebuilds the quality
        // options and plays that channel's resolutionNum entry in the main view.
        if ("视频0".equals(channel)) {
            for (LiveVideoEntity.ProListBean proList : proList) {
                if ("视频0".equals(proList.getName())) {
                    proListBean = proList;
                    num = proListBean.getResolutionNum();
                    indexList = proListBean.getIndexList();
                    qualityList = new ArrayList<>();
                    for (LiveVideoEntity.ProListBean.IndexListBean indexListBean : indexList) {
                        String resolution = indexListBean.getResolution();
                        qualityList.add(resolution);
                    }
                    videoView.setSpValue(qualityList);
                    LiveVideoEntity.ProListBean.IndexListBean indexEntity = indexList.get(num - 1);
                    hlsIndex = indexEntity.getHlsIndex();
                    Log.d(TAG, "onSuccess: url==http://203.0.113.1:8888" + hlsIndex);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(LiveVideoActivity.this));
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        Log.d(TAG, "onSwitchUri: http://203.0.113.1:8888" + hlsIndex);
                        videoView.setVideoUri(Uri.parse("http://203.0.113.1:8888" + hlsIndex), headers, false);
                    }
                    break;
                }
            }

        } else if ("视频1".equals(channel)) {
            for (LiveVideoEntity.ProListBean proList : proList) {
                if ("视频1".equals(proList.getName())) {
                    proListBean = proList;
                    num = proListBean.getResolutionNum();
                    indexList = proListBean.getIndexList();
                    qualityList = new ArrayList<>();
                    for (LiveVideoEntity.ProListBean.IndexListBean indexListBean : indexList) {
                        String resolution = indexListBean.getResolution();
                        qualityList.add(resolution);
                    }
                    videoView.setSpValue(qualityList);
                    LiveVideoEntity.ProListBean.IndexListBean indexEntity = indexList.get(num - 1);
                    hlsIndex = indexEntity.getHlsIndex();
                    Log.d(TAG, "onSuccess: url==http://203.0.113.1:8888" + hlsIndex);
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Cookie", "VRS_USER_TOKEN=" + SpUtil.getCookie(LiveVideoActivity.this));
                    if (android.os.Build.VERSION.SDK_INT >= 21) {
                        Log.d(TAG, "onSwitchUri: http://203.0.113.1:8888" + hlsIndex);
                        videoView.setVideoUri(Uri.parse("http://203.0.113.1:8888" + hlsIndex), headers, false);
                    }

                    break;
                }
            }

        } else if ("视频0和视频1".equals(channel)) {
            // The combined option rebuilds the two-view layout with "视频1" in the main view.
            doubleVideo();
        }

    }

    /**
     * Unregisters so no further events reach this activity, cancels the request if it is still
     * pending, and stops playback.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册
        EventBus.getDefault().unregister(this);
        if (mCall != null) {
            mCall.cancel();
        }
        videoView.stop();
    }

    /**
     * Back first leaves full screen; only a back press outside full screen closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (videoView.isFullScreen()) {
            videoView.setNoFullScreen();
            return;
        }
        super.onBackPressed();
    }
}
