/*
 * Shows boundary-layer height images from the tile service as a frame sequence that can be stepped
 * through or played in a full-screen zoomable view. onCreate wires the buttons and the seek bar,
 * then requestData fetches one page of picture records. On success, loadImage downloads each image
 * through Glide into a bitmaps array and, only once every slot is filled, builds a PlayerAssistor
 * whose playFrame draws a frame and syncs the seek bar and counter. Prev at seek position 0 and
 * Next at the last frame open a popup that changes PAGE and calls requestData again, which stops
 * the current player and later replaces bitmaps. Image callbacks from an older page therefore
 * compare against the array they started with. The fields size, bitmaps, progress, frameIndex,
 * PAGE and the two millisecond times are shared by all these steps.
 */
package com.fensarel.nwapp.live.analyse;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.ShareBaseActivity;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.live.LivePictureResponse;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description 边界层
 */
public class BoundryHighActivity extends ShareBaseActivity {

    private static final String TAG = "BoundryHighActivity";
    /**
     * Holds only the most recent request, because each requestData overwrites it; onDestroy
     * cancels just that one.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    /**
     * Page size of each request.
     */
    private int IMAGE_COUNT = 10;
    //请求页数
    private int PAGE = 0;
    //查询的图片类型
    private String[] typeArray = new String[]{"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid", "cloudlive"};

    //查询的具体类型
    private String cldasTag = "BOUNDARY_HEIGHT";
    //查询的网络请求
    private TileService tileService;
    //界面视图
    private PhotoView photoView;
    //返回按钮
    private FloatingActionButton ivBack;
    //后退按钮
    private ImageView ivPrev;
    //前进按钮
    private ImageView ivNext;
    //播放按钮
    private Button playButton;
    //进度条
    private SeekBar seekBar;
    //当前图片序号/图片数量
    private TextView tvProgress;
    /**
     * Image count of the current page, set in loadImage. The seek-bar mapping and the play
     * button's last-frame test both use it.
     */
    private int size;
    /**
     * Decoded frames of the current page. Index 0 holds the last record of the response list,
     * because loadImage walks the list backwards while filling the array forwards.
     */
    private Bitmap[] bitmaps;
    /**
     * Seek-bar position on a 0..100 scale, not a frame index; frameIndex is the frame last shown.
     */
    private int progress = 0;
    /**
     * Compared with size - 1 and bitmaps.length - 1 to tell when the last frame is on screen.
     */
    private int frameIndex = 0;
    /**
     * Glide targets of the current page, one per image, rebuilt on each loadImage.
     */
    private List<SimpleTarget<Bitmap>> targets;

    /**
     * Stays null until the first page has fully loaded, which is why every button handler checks
     * it. A new one replaces it each time a page finishes loading.
     */
    private PlayerAssistor playerAssistor;
    private ProgressDialog dialog;
    //请求回来的气象数据
    private PageResult<LivePictureResponse> livePic = null;
    //最后一个数据的时间毫秒数
    private long lastRadarMillis;
    /**
     * Starts as the time the activity opened. Next moves it forward in 12-minute steps, and Prev
     * measures the 7-day limit from it.
     */
    private long openRadarMillis = System.currentTimeMillis();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or Android throws because the window's features are
        // already fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_boundry);
        photoView = findViewById(R.id_2.pv_photo_view);
        ivPrev = findViewById(R.id_2.iv_previous);
        ivNext = findViewById(R.id_2.iv_next);
        playButton = findViewById(R.id_2.play_button);
        seekBar = findViewById(R.id_2.seekBar);
        tvProgress = findViewById(R.id_2.tv_progress);
        ivBack = findViewById(R.id_2.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id_2.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(BoundryHighActivity.this, "边界层");
            }
        });

        findViewById(R.id_2.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoundryHighActivity.this.share("边界层");
            }
        });

        // Only the inner API 23 check matters, since Context.getColor(int) exists from API 23; the
        // outer check is implied by it.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        // 控件点击事件
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // With looping off, playback stops on the last frame, so a press there
                        // rewinds to frame 0 first.
                        if (frameIndex == size - 1){
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    // Inverse of the mapping in playFrame: with 10 frames, progress 47 gives
                    // round(47 * 10 / 100.0) = round(4.7) = 5. The fromUser check stops the
                    // programmatic setProgress in playFrame from sliding the player again.
                    int frame = (int) (Math.round(progress * size / 100.0));
                    Log.d(TAG, "onProgressChanged: " + frame);
                    playerAssistor.slide(frame);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    if (progress == 0) {
                        // Seven days is 604,800,000 ms, which still fits in an int (below
                        // 2,147,483,647), so the product does not overflow. The limit compares the
                        // opening time with the time of frame 0 on the current page.
                        if ((openRadarMillis - lastRadarMillis) > 7 * 24 * 60 * 60 * 1000) {
                            ToastUtil.showToast("最多只能查询7天的数据！");
                            return;
                        }
                        //弹出后退加载新数据的提示框
                        View mPop = LayoutInflater.from(BoundryHighActivity.this).inflate(R.layout.pop_radar_more, null, false);
                        // A focusable, full-size popup takes all touches until it is dismissed;
                        // setClippingEnabled(false) below lets it extend past the screen bounds.
                        PopupWindow popupWindow = new PopupWindow(mPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        mPop.findViewById(R.id_2.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                        mPop.findViewById(R.id_2.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // A higher page number is what the hint text ties to past data.
                                // Next lowers it again, never below 0, so page 0 is the page the
                                // activity first loaded.
                                PAGE++;
                                requestData(typeArray[6], cldasTag, PAGE, IMAGE_COUNT);
                            }
                        });
                        popupWindow.setClippingEnabled(false);
                        popupWindow.showAtLocation(photoView, Gravity.CENTER, 0, 0);
                    } else {
                        // After stepping back, progress is checked again so that reaching position
                        // 0 prompts the user that one more press loads older data.
                        playerAssistor.prev();
                        if (progress == 0) {
                            ToastUtil.showToast("继续点击上一张，即可加载更多过去时次数据！");
                        }
                    }
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    // At the last frame, Next either refuses or offers to load a later page,
                    // depending on PAGE and the time elapsed.
                    if (frameIndex >= bitmaps.length - 1) {
                        long currentMillis = System.currentTimeMillis();
                        // On page 0 there is nothing newer to offer within 12 minutes (720,000 ms)
                        // of openRadarMillis.
                        if (PAGE == 0 && currentMillis - openRadarMillis <= 12 * 60 * 1000) {
                            ToastUtil.showToast("已经是最后一张!");
                            return;
                        }
                        if (PAGE == 0 && currentMillis - openRadarMillis > 12 * 60 * 1000) {
                            // Moves the reference time forward by one 12-minute step before the
                            // popup appears, whether the user confirms or cancels. Example: opened
                            // at T and pressed at T+15 min gives T+12 min; a press at T+20 min is
                            // then only 8 minutes later and gets the "last one" toast.
                            openRadarMillis += 12 * 60 * 1000;
                        }
                        //弹出前进加载新数据的提示框
                        View mPop = LayoutInflater.from(BoundryHighActivity.this).inflate(R.layout.pop_radar_more, null, false);
                        PopupWindow popupWindow = new PopupWindow(mPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        TextView tvTip = mPop.findViewById(R.id_2.tv_tip);
                        tvTip.setText("是否加载下个时次数据！");
                        mPop.findViewById(R.id_2.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                        mPop.findViewById(R.id_2.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // Page 0 is the floor, so from page 0 the same page is simply
                                // requested again.
                                if (PAGE <= 0) {
                                    PAGE = 0;
                                } else {
                                    PAGE--;
                                }
                                requestData(typeArray[6], cldasTag, PAGE, IMAGE_COUNT);
                            }
                        });
                        popupWindow.setClippingEnabled(false);
                        popupWindow.showAtLocation(photoView, Gravity.CENTER, 0, 0);
                    } else {
                        playerAssistor.next();
                        if (frameIndex == bitmaps.length - 1) {
                            ToastUtil.showToast("继续点击下一张，即可加载下个时次数据！");
                        }
                    }
                }
            }
        });

        //请求数据
        requestData(typeArray[6], cldasTag, PAGE, IMAGE_COUNT);
    }

    /**
     * 从服务器获取图片信息
     *
     * @param type 获取图片的类型
     */
    private void requestData(String type, String tag, int pageNum, int pageSize) {
        // Stops the current page's player before the request, so it is not left playing while the
        // next page downloads.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(type, tag, pageNum, pageSize);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    // A failed HTTP status and an empty or null content list both end in the same
                    // "no data" toast, and the current frames stay on screen.
                    livePic = response.body();
                    List<LivePictureResponse> livePictureResponseResponseList = livePic.getContent();
                    if (livePictureResponseResponseList != null && livePictureResponseResponseList.size() > 0) {
                        loadImage(livePictureResponseResponseList);
                    } else {
                        ToastUtil.showToast("暂无数据");
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                // Network or parsing failures leave the previous page and its player as they were.
                ToastUtil.showToast("无数据...");
            }
        });
    }

    /**
     * 通过Glide获取图片，显示图片给用户
     *
     * @param imgUrls 图片链接的集合
     */
    private void loadImage(List<LivePictureResponse> imgUrls) {
        if (imgUrls != null && imgUrls.size() > 0) {//imgUrls 不为空
            size = imgUrls.size();
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            // The dialog's maximum is the image count; each finished download sets its progress to
            // the number of slots filled so far.
            dialog.setMax(size);
            dialog.show();
            targets = new ArrayList<>();
            bitmaps = new Bitmap[size];
            // Captures this page's array so that Glide callbacks can detect that a later loadImage
            // has replaced bitmaps.
            final Bitmap[] pageBitmaps = bitmaps;
            int i = 0;

            //记录最后一张图片的时间
            lastRadarMillis = imgUrls.get(size - 1).getDt();

            for (int j = imgUrls.size() - 1; j >= 0; j--) {//对返回的url集合逐一进行获取图片
                final int finalSize = size;
                // i counts up while j counts down: with 10 records, record 9 goes to slot 0 and
                // record 0 goes to slot 9.
                final int finalI = i;
                Log.d(TAG, "ImageUrl: " + imgUrls.get(j).getImageUrl());
                //循环获取对应位置的图像
                SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(imgUrls.get(j).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                                // Results from a superseded page are dropped, so they neither fill
                                // the new array nor touch the new page's dialog.
                                if (bitmaps != pageBitmaps) {
                                    return;
                                }
                                bitmaps[finalI] = resource;
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // Images can finish in any order; the player is built only by the
                                // callback that fills the final empty slot.
                                if (loadAll()) {
                                    dialog.dismiss();
                                    try {
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        // Without auto-start the page just shows a frame, and
                                        // playback waits for the play button.
                                        option.setAutoStart(false);
                                        option.setDelay(500);
                                        option.setLoop(false);
                                        // The player is replaced without being stopped here,
                                        // because requestData already stopped the previous one
                                        // before this page was requested.
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(int frame) {
                                                // A frame at or past finalSize is not drawn but
                                                // stops the player. For example, seek position 100
                                                // with 10 frames maps to frame 10.
                                                if (frame >= finalSize) {
                                                    playerAssistor.stop();
                                                } else {
                                                    if (frame >= 0) {
                                                        // Reads the bitmaps field, not this page's array,
                                                        // and skips any slot that is still null.
                                                        if (bitmaps != null && bitmaps[frame] != null) {
                                                            Matrix suppMatrix = new Matrix();
                                                            // Copies the user's zoom and pan before the new
                                                            // bitmap is set and reapplies it afterwards, so the
                                                            // view keeps its zoom from frame to frame.
                                                            photoView.getSuppMatrix(suppMatrix);
                                                            photoView.setImageBitmap(bitmaps[frame]);
                                                            photoView.setDisplayMatrix(suppMatrix);
                                                            // Maps a frame index onto the 0..100 seek bar: with
                                                            // 10 frames, frame 3 gives round(3 / 10 * 100) = 30.
                                                            progress = (int) Math.round((double) frame / finalSize * 100);
                                                            frameIndex = frame;
                                                            Log.d(TAG, "onFrame: " + progress);
                                                            seekBar.setProgress(progress);
                                                            // Shows a 1-based position over the frame count:
                                                            // frame 3 of 10 reads "4/10".
                                                            tvProgress.setText(frame + 1 + "/" + finalSize);
                                                        }
                                                    }
                                                }
                                            }
                                        };
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                if (bitmaps != pageBitmaps) {
                                    return;
                                }
                                // One failed image ends loading for the whole page. Its slot stays
                                // null, so loadAll never returns true and no player is built for
                                // this page.
                                dialog.dismiss();
                                ToastUtil.showToast("无数据...");
                            }

                            /**
                             * 获得当前已经缓存完毕的图片数量
                             * @param bitmaps
                             * @param size
                             * @return
                             */
                            private int getCachedCount(Bitmap[] bitmaps, int size) {
                                // Counts filled slots: with 7 of 10 images decoded it returns 7,
                                // which becomes the dialog's progress.
                                int count = 0;
                                for (int j = 0; j < size; j++) {
                                    if (bitmaps[j] != null) {
                                        count++;
                                    }
                                }
                                return count;
                            }

                            /**
                             * 下载图片是否完成
                             * @return true：完成； false：未完成；
                             */
                            private boolean loadAll() {
                                // Scans every slot without stopping early; any null slot means the
                                // page is not complete.
                                boolean flag = true;
                                for (int j = 0; j < finalSize; j++) {
                                    if (bitmaps[j] == null) {
                                        flag = false;
                                    }
                                }
                                return flag;
                            }
                        });
                targets.add(target);
                i++;
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Playback halts when the activity leaves the screen and is not resumed automatically.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Cancelling drops the pending response, so no callback touches the destroyed views.
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * 图片播放接口监听
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onPlay() {
            // Prev and Next are hidden during playback, so manual stepping and page loading cannot
            // start while frames advance on their own.
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);//播放按钮显示暂停
            ivNext.setVisibility(View.INVISIBLE);//下一张隐藏
            ivPrev.setVisibility(View.INVISIBLE);//上一张隐藏
        }

        @Override
        public void onPause() { // 暂停时按钮显示播放
            // Pausing shows the play icon again and restores the step buttons.
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            // Stopping, including the stop that requestData triggers, resets the button and step
            // controls the same way as a pause.
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onLoadSuceess() {
        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onSlide(int frame) {

        }
    }

}
