/*
 * Fetches a page of picture records from TileService for the "mwr" type and a product/station tag,
 * downloads every picture as a Bitmap with Glide, and plays them as a frame animation in a
 * zoomable PhotoView. Each requestData call stops the current player, and a successful response
 * goes to loadImage. loadImage fills a fresh bitmaps array and builds a new PlayerAssistor only
 * once every slot is filled. The player's playFrame writes the shared progress field, and the play
 * button, seek bar and prev/next arrows read it back. Past the first or last frame, the arrows
 * change PAGE and re-run the search through btnSearch.performClick(), so the drawer's current
 * choices apply to each reload.
 */
package com.fensarel.nwapp.live.traffic;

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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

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

public class MWRActivity extends ShareBaseActivity {

    private static final String TAG = "MWRActivity";
    private View mControlsView;

    private PhotoView photoView;
    private DrawerLayout menuLayout;
    private RadioGroup stationTab;
    private RadioGroup actionTab;
    private RadioGroup mwrTab;
    private ImageView ivPrev;
    private ImageView ivNext;
    private LinearLayout llDivider;
    private RadioGroup dividerTab;
    private RadioGroup pageTab;
    private Button playButton;
    private SeekBar seekBar;
    private TextView tvProgress;
    private Button btnSearch;
    private Switch mSwitch;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    /**
     * Glide targets for the current batch, in request order. A fresh list replaces it on every
     * loadImage call.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Decoded frames of the current batch, indexed by playback frame. Each loadImage call replaces
     * the whole array, and callbacks use the array's identity to tell whether they still belong to
     * the latest batch.
     */
    private Bitmap[] bitmaps;

    /**
     * Frame count of the latest batch. The button, seek bar and arrow handlers use it to turn
     * progress back into a frame index.
     */
    private int size;
    private TileService tileService;
    /**
     * The most recent Retrofit call. Only this one is cancelled in onDestroy.
     */
    private Call<PageResult<LivePictureResponse>> callback;

    private int IMAGE_COUNT = 10;//每页的条数
    /**
     * Page number sent with each request. Confirming "prev" at the first frame raises it and
     * confirming "next" at the last frame lowers it, never below 0.
     */
    private int PAGE = 0;//分页page

    /**
     * Only index 2 ("mwr") is used as the request type here.
     */
    private String[] typeArray = {"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid"};
    private String[] mwrProductStation = {"wh", "xn", "sn"};
    private String[] mwrProduct = {"H", "S", "I", "P"};
    //默认武汉->H
    private String stationTag = "wh";
    private String mwrTag = "H";

    private int mwrIndex = 0; //mwrProduct index
    private int mwrStationIndex = 1; //mwrProductStationw index
    /**
     * Kept apart from the player so that a player built after the switch changes still starts with
     * the chosen loop setting.
     */
    private boolean isLoop = false;
    private PlayerAssistor playerAssistor;
    /**
     * Set to the creation time. The next arrow moves it forward in 12-minute steps, and the prev
     * arrow measures the 7-day limit from it.
     */
    private long openRadarMillis;
    /**
     * Set from getDt() of the last entry in each response. That entry becomes bitmaps[0], the
     * first frame played.
     */
    private long lastRadarMillis;
    private ProgressDialog dialog;
    /**
     * Body of the latest successful response. Its content list feeds loadImage.
     */
    private PageResult<LivePictureResponse> livePic = null;
    /**
     * Seek bar position from 0 to 100 for the shown frame, not the frame index. With 10
     * images, frame 7 gives 70, and progress * size / 100 gives back 7.
     */
    private int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView adds content, or the
        // framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_mwr);
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        photoView = findViewById(R.id.pv_photo_view);
        menuLayout = findViewById(R.id.drawer_menu);
        actionTab = findViewById(R.id.action_tab);
        mwrTab = findViewById(R.id.mwr_tab);
        stationTab = findViewById(R.id.rg_station_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        llDivider = findViewById(R.id.ll_divider);
        dividerTab = findViewById(R.id.divider_tab);
        pageTab = findViewById(R.id.page_tab);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        tvProgress = findViewById(R.id.tv_progress);
        btnSearch = findViewById(R.id.btn_search);
        mSwitch = findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);

        // Captured once here, so the 12-minute and 7-day checks measure from when the screen was
        // opened. Only the next arrow moves this value.
        openRadarMillis = System.currentTimeMillis();

        // getColor(int) and setStatusBarColor both exist from API 23, so the inner M check is the
        // one that matters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer on the right acts as the settings menu. The same button opens it and
                // closes it.
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(MWRActivity.this,"微波辐射");
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("微波辐射");
            }
        });

        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stored first, so the value is there even when no player exists yet.
                isLoop = isChecked;
                if (playerAssistor != null) {
                    PlayerAssistor.Option settings = playerAssistor.getSettings();
                    settings.setLoop(isChecked);
                }

                // The interval tab only matters while looping, so it is shown only when the switch
                // is on.
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

        //播放，暂停控制
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no player until a whole batch has loaded, so play/pause does nothing
                // before that.
                if (playerAssistor == null) {
                    return;
                }
                if (playerAssistor.isPlaying()) {
                    playerAssistor.pause();
                } else {
                    // Restarts from the first frame when playback is at the end. With size 10 on
                    // frame 9, progress is 90, and round(90 * 10 / 100.0) = 9 equals size - 1, so
                    // first() runs before play().
                    if (Math.round(progress * size / 100.0) == size - 1) {
                        playerAssistor.first();
                    }
                    playerAssistor.play();
                }
            }
        });
        //进度条控制
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor == null) {
                    return;
                }
                if (fromUser) {
                    // Maps the 0..100 bar back to a frame index. With 10 images, progress 45
                    // gives 4.5, which rounds to 5.
                    int currentIndex = (int) Math.round(progress * size / 100.0);
                    Log.d(TAG, "onProgressChanged: " + currentIndex);

                    playerAssistor.slide(currentIndex);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        //播放速率的控制
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button's tag holds the frame delay as a numeric string.
                // Long.parseLong throws if a tag is not numeric.
                RadioButton radioButton = findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                long delay = Long.parseLong(tag);
                // A player built later reads the checked button itself.
                if (playerAssistor == null) {
                    return;
                }
                PlayerAssistor.Option settings = playerAssistor.getSettings();
                settings.setDelay(delay);
            }
        });
        stationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                // The tag chosen here is joined to mwrTag as "<product>_<station>", for example
                // "H_wh", when btnSearch runs. Choosing "sn" only shows a toast, and the search
                // button refuses that station too.
                stationTag = (String) radioButton.getTag();
                Log.d(TAG, "checkedRadioButtonId:-----> " + stationTag);
                switch (checkedId) {
                    case R.id.rb_wh:
                        mwrStationIndex = 0;
                        break;
                    case R.id.rb_xn:
                        mwrStationIndex = 1;
                        break;
                    case R.id.rb_sn:
                        ToastUtil.showToast("神农架,暂无数据...");
                        break;
                }
            }
        });
        //设置前一个
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bitmaps is null until the first response reaches loadImage.
                if (playerAssistor == null || bitmaps == null) {
                    return;
                }

                // progress 0 means the first, oldest frame is on screen, so "previous" offers to
                // load an older page instead of stepping back.
                if (progress == 0) {
                    // Span from screen open to the earliest loaded picture. Past 7 days the popup
                    // is not offered. The limit, 604,800,000 ms, still fits in an int.
                    long millis = openRadarMillis - lastRadarMillis;
                    //最多查7天的数据
                    if (millis > 1000 * 60 * 60 * 24 * 7) {
                        //提示最多查询一周的数据
                        ToastUtil.showToast("最多只能查询7天的数据！");
                        return;
                    }

                    LayoutInflater layoutInflater = LayoutInflater.from(MWRActivity.this);
                    View popView = layoutInflater.inflate(R.layout.pop_radar_more, null, false);
                    PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();

                            // A higher page asks the service for the page before the current one.
                            // performClick re-reads the page size and station from the drawer
                            // before the request goes out.
                            PAGE++;
                            btnSearch.performClick();
                        }
                    });
                    popupWindow.setClippingEnabled(false);
                    popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
                } else {//已经有了所有图片，播放上一张
                    // Not at the first frame, so the arrow steps back one frame within the loaded
                    // batch.
                    playerAssistor.prev();
                    if (progress == 0) {
                        //继续点击上一张，即可加载更多过去时次雷达数据
                        ToastUtil.showToast("继续点击上一张，即可加载更多过去时次雷达数据！");
                    }
                }
            }
        });
        //设置下一个
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor == null || bitmaps == null) {
                    return;
                }
                // Treats the last frame as the end of the batch. With 10 bitmaps, frame 9 gives
                // progress 90, which maps back to 9, and 9 >= 9 takes the load-next branch.
                if (Math.round(progress * size / 100.0) >= bitmaps.length - 1) {
                    long currentTimeMillis = System.currentTimeMillis();
                    //如果当前是第一页，且时间间隔不超过12分钟，则不加载下一时次
                    if (PAGE == 0 && currentTimeMillis - openRadarMillis <= 1000 * 60 * 12L) {
                        ToastUtil.showToast("已经是最后一张!");
                        return;
                    }
                    //第一页的情况下，当时间间隔(离当前时间)超过12分钟,时间后移12分钟
                    if (PAGE == 0 && currentTimeMillis - openRadarMillis > 1000 * 60 * 12L) {
                        // Moving the reference forward by 12 minutes means the next offer waits
                        // for another 12 minutes to pass. For example, opened at 10:00 and clicked
                        // at 10:20, the reference becomes 10:12.
                        openRadarMillis += 1000 * 60 * 12L;
                    }
                    //提示是否加载下一时次雷达数据
                    LayoutInflater layoutInflater = LayoutInflater.from(MWRActivity.this);
                    View popView = layoutInflater.inflate(R.layout.pop_radar_more, null, false);
                    PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                    TextView tvTip = popView.findViewById(R.id.tv_tip);
                    tvTip.setText("是否加载下个时次数据！");

                    popView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();
                        }
                    });
                    popView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            popupWindow.dismiss();

                            // Page 0 is the lowest. From 0 it stays at 0 and just reloads that
                            // page.
                            if (PAGE <= 0) {
                                PAGE = 0;
                            } else {
                                PAGE--;
                            }
                            btnSearch.performClick();
                        }
                    });
                    popupWindow.setClippingEnabled(false);
                    popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
                } else {//已经有了所有图片，播放下一张
                    playerAssistor.next();
                    // If the step landed on the last frame, the user is told that one more click
                    // offers the next batch.
                    if (Math.round(progress * size / 100.0) == bitmaps.length - 1) {
                        //继续点击下一张，即可加载下个时次雷达数据！
                        ToastUtil.showToast("继续点击下一张，即可加载下个时次雷达数据！");
                    }
                }

            }
        });
        //时间间隔
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same tag scheme as the delay tab. The value goes to the player's sleep setting,
                // and a later player reads the checked button itself.
                RadioButton radioButton = findViewById(checkedId);
                String tag = (String) radioButton.getTag();
                long sleep = Long.parseLong(tag);
                if (playerAssistor == null) {
                    return;
                }
                PlayerAssistor.Option settings = playerAssistor.getSettings();
                settings.setSleep(sleep);
            }
        });
        //微波辐射下的产品
        mwrTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only the product tag changes here. The new product takes effect on the next
                // search.
                int checkedRadioButtonId = group.getCheckedRadioButtonId();
                String tag = (String) findViewById(checkedRadioButtonId).getTag();
                mwrTag = tag;

            }
        });

        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                ivNext.setVisibility(View.VISIBLE);
                btnMenu.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        //按照当前的tag时间搜索数据
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page size comes from the checked page tab's tag on every search, so
                // IMAGE_COUNT is 10 only for the first request from onCreate.
                String tag = (String) findViewById(pageTab.getCheckedRadioButtonId()).getTag();
                IMAGE_COUNT = Integer.parseInt(tag);

                if ("sn".equals(stationTag)) {
                    ToastUtil.showToast("神农架,暂无数据...");
                } else {
                    // Uses the current PAGE, so searches started by the arrows fetch the
                    // neighbouring page with the drawer's current product and station.
                    requestData(typeArray[2], mwrTag + "_" + stationTag, PAGE, IMAGE_COUNT);
                }
            }
        });

        //请求图片文件
        requestData(typeArray[2], mwrTag + "_" + stationTag, PAGE, IMAGE_COUNT);
    }

    /**
     * Runs asynchronously. The Retrofit callback hands a non-empty content list to loadImage, and
     * any other outcome only shows a toast. The old player is stopped first so it stops drawing
     * frames while the new batch downloads.
     */
    private void requestData(String type, String tag, int page, int count) {
        if (playerAssistor != null) {
            playerAssistor.stop();
        }

        tileService = RetrofitUtil.getService(TileService.class);
        // Replacing callback means onDestroy cancels only this latest request.
        callback = tileService.livePictureImage(type, tag, page, count);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                // A non-2xx status and an empty content list both show the same no-data toast and
                // leave the current frames in place.
                if (response.isSuccessful()) {
                    livePic = response.body();
                    List<LivePictureResponse> content = livePic.getContent();
                    if (content != null && content.size() > 0) {
                        loadImage(content);
                    } else {
                        ToastUtil.showToast("暂无微波辐射计数据");
                    }
                } else {
                    ToastUtil.showToast("暂无微波辐射计数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("无数据...");
            }
        });
    }

    /**
     * Starts one Glide load per record and shows a progress dialog counting finished frames. A new
     * player is built only after the last slot is filled. Records are walked from last to first,
     * so the last record becomes frame 0 and the first record becomes the final frame.
     */
    private void loadImage(List<LivePictureResponse> content) {
        if (content == null || content.size() <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }

        size = content.size();
        // A dialog from an earlier batch is closed before a new one replaces the reference.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ProgressDialog(MWRActivity.this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(size);
        dialog.show();

        targets = new ArrayList<>();
        // A new array per batch. batch keeps this exact instance so that callbacks from older
        // batches can detect that they are stale.
        bitmaps = new Bitmap[size];
        Bitmap[] batch = bitmaps;
        int index = 0;

        // Read before the loop. With 3 records, content.get(2) is the one loaded into bitmaps[0].
        lastRadarMillis = content.get(size - 1).getDt();

        //倒序加载，bitmaps中按时间先后排列
        for (int i = content.size() - 1; i >= 0; i--) {
            Log.d(TAG, "ImageUrl: " + content.get(i).getImageUrl());
            // Fixed copies for the callback. finalCount is the frame slot (0 for the last record),
            // and finalSize stays with this batch even if size changes on a later load.
            int finalCount = index;
            int finalSize = size;
            SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(content.get(i).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // A newer loadImage has swapped the array, so this late result belongs
                            // to an old batch and is dropped.
                            if (bitmaps != batch) {
                                return;
                            }
                            bitmaps[finalCount] = resource;
                            //当前已经缓存到本地的图片数量
                            int count = getCachedCount(bitmaps, size);
                            // The dialog max is size, so the bar fills as slots become non-null.
                            dialog.setProgress(count);

                            //只有当前这几个图片才执行在访问
                            boolean flag = loadAll();
                            // Only the callback that finds no empty slot builds the player.
                            // Earlier callbacks just update the dialog.
                            if (flag) {
                                dialog.dismiss();
                                try {
                                    PlayerAssistor.Option mOption = new PlayerAssistor.Option(finalSize);
                                    //播放时，取消掉自动播放
                                    mOption.setAutoStart(false);
                                    // Delay and sleep come from the checked tabs' numeric tags at
                                    // build time. Any parse or lookup exception is caught below,
                                    // and then no player is created.
                                    mOption.setDelay(Long.parseLong((String) findViewById(actionTab.getCheckedRadioButtonId()).getTag()));
                                    mOption.setLoop(isLoop);
                                    mOption.setSleep(Long.parseLong((String) findViewById(dividerTab.getCheckedRadioButtonId()).getTag()));

                                    // playFrame is where frames reach the screen. It reads the
                                    // shared bitmaps field and writes progress, seek bar and label
                                    // together.
                                    playerAssistor = new PlayerAssistor(mOption, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int frame) {
                                            // An index past the batch ends playback instead of
                                            // drawing.
                                            if (frame >= finalSize) {
                                                playerAssistor.stop();
                                                return;
                                            }

                                            if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                //保持旧的缩放状态
                                                Matrix mSuppMatrix = new Matrix();
                                                // The zoom and pan matrix is copied before the
                                                // bitmap swap and put back after, so the zoom level
                                                // carries across frames.
                                                photoView.getSuppMatrix(mSuppMatrix);
                                                photoView.setImageBitmap(bitmaps[frame]);
                                                photoView.setDisplayMatrix(mSuppMatrix);
                                                //设置总进度条
                                                progress = (int) Math.round(frame * 1.0 / finalSize * 100);
                                                Log.d(TAG, "onFrame: " + progress);
                                                // Frame 7 of 10 gives round(0.7 * 100) = 70 here,
                                                // and the label shows "8/10" because it counts from
                                                // 1.
                                                seekBar.setProgress(progress);
                                                tvProgress.setText((frame + 1) + "/" + finalSize);
                                            }
                                        }
                                    };
                                    // Starts on the last frame instead of playing, since autoStart
                                    // is off.
                                    playerAssistor.last();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // One failed picture closes the dialog for the whole batch. The player
                            // is not built, because that slot stays null.
                            if (bitmaps != batch) {
                                return;
                            }
                            dialog.dismiss();
                            ToastUtil.showToast("图片加载失败");
                        }

                        /**
                         * 加载完所有的直接播放
                         * @return
                         */
                        private boolean loadAll() {
                            // Checks every slot up to this batch's size. A single null means some
                            // download is still pending.
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }

                        /**
                         * 获取当前图片已经缓存到本地的数量
                         * @param bitmaps
                         * @param size
                         * @return
                         */
                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                            int count = 0;
                            // Counts filled slots, not finished callbacks, so a repeated delivery
                            // into the same slot does not raise the count.
                            for (int i = 0; i < size; i++) {
                                if (bitmaps[i] != null) {
                                    count++;
                                }
                            }
                            return count;
                        }
                    });
            targets.add(target);
            index++;
        }

    }

    /**
     * Keeps the play button icon and the arrow visibility in step with the player state. The
     * arrows are hidden while playing and shown on pause and on stop, and the other callbacks do
     * nothing.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onPlay() {
            // While playing, the arrows are hidden, so stepping and page loads cannot mix with
            // running playback.
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            //隐藏prev_button,next_button
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPause() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            //显示prev_button,next_button
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            // Stop resets the same controls as pause. requestData and playFrame's end-of-batch
            // check both lead here.
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            //显示prev_button,next_button
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onLast() {
        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onSlide(int position) {

        }

        @Override
        public void onFrame(int currentFrame) {

        }
    }


    @Override
    protected void onStop() {
        super.onStop();

        Log.d(TAG, "onStop: ");

        // Playback is stopped when the screen is no longer visible, so frames stop being drawn in
        // the background.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");

        // The player and progress dialog are released before super.onDestroy, so the dialog does
        // not outlive the window.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.onDestroy();

        // Cancels only the latest request. Glide loads already running are not cancelled here, and
        // their callbacks still check the batch before writing.
        if (callback != null) {
            callback.cancel();
        }
    }
}
