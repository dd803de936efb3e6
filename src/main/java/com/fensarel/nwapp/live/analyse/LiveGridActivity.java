/*
 * Shows a time series of grid images from a tile service as a zoomable animation with playback
 * controls and a right-side settings drawer. Drawer tabs pick station, element, resolution, page
 * size, frame delay and pause time. The search button, and onCreate's first call, pass these to
 * requestData, which fetches one page of picture records. loadImg then downloads each image with
 * Glide into a bitmap array and, once every slot is filled, builds a PlayerAssistor whose
 * playFrame draws the frame and updates the seek bar and counter. The arrows step frames and, at
 * either end, offer to load an older or newer page by changing PAGE and re-running search.
 */
package com.fensarel.nwapp.live.analyse;

import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.fensarel.nwapp.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: 华中格点
 */
public class LiveGridActivity extends ShareBaseActivity {
    private static final String TAG = "LiveGridActivity";

    private PhotoView photoView;

    /**
     * Fetched again on every requestData call.
     */
    private TileService tileService;
    /**
     * Holds the latest list request so that onDestroy and the dialog's cancel listener can cancel
     * it; each requestData replaces it.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    /**
     * Null until the first full set of images has loaded; each later complete load replaces it
     * with a new instance, so every control checks it for null first.
     */
    private PlayerAssistor playerAssistor;

    /**
     * Body of the last successful response.
     */
    private PageResult<LivePictureResponse> livePic;
    private DrawerLayout menuLayout;
    private FloatingActionButton ivBack;
    private FloatingActionButton btnMenu;
    private Button playButton;
    private Switch mSwitch;
    private SeekBar seekBar;
    private TextView tvProgress;
    private ImageView ivPrev, ivNext;

    private MultiLineRadioGroup elementTab;//要素
    private RadioGroup actionTab, pageTab;

    private Button btnSearch;

    /**
     * One Glide target per image of the current load, rebuilt in loadImg.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private ProgressDialog dialog;
    /**
     * Frames in display order, filled slot by slot as Glide delivers them; a slot stays null until
     * its image arrives, and the dialog's cancel listener sets the whole array to null.
     */
    private Bitmap[] bitmaps;
    /**
     * Starts at 10 for the first load. Each search replaces it with the page_tab value, and it
     * sets the requested page size.
     */
    private int IMAGE_COUNT = 10;//请求10个图片
    /**
     * 0 requests the first page. The previous arrow adds one per confirmed load and the next arrow
     * subtracts one, never going below 0.
     */
    private int PAGE = 0;//页码
    /**
     * Number of records in the last non-empty response, set before any image is requested.
     */
    private int size;//图片数量
    /**
     * Seek bar value from 0 to 100 that playFrame last set; frame 0 always gives 0.
     */
    private int progress;//播放进度
    private int currentFrame;//当前帧
    /**
     * Set when the activity opens; the next arrow can move it forward in 12 minute steps, and the
     * previous arrow compares it with lastRadarMillis.
     */
    private long openRadarMillis;
    /**
     * The dt of the last record in the latest response, set in loadImg.
     */
    private long lastRadarMillis;

    /**
     * Only the last entry is used for requests here.
     */
    private String[] typeArray = {"gnss", "wpr", "mwr", "cmpas", "cldas", "livegrid"};
    //场站
    private String[] gridStation = {"cjly", "hz", "hb"};
    //产品
    private String[] gridProduct = {"t", "p", "r", "u", "e", "td", "v10", "phenomena"};
    //分辨率
    private String[] gridResolution = {"", "25"};
    /**
     * The default "hz" with element "t" and resolution index 0 builds the data key "hz_t" for the
     * first request.
     */
    private String stationTag = "hz";
    private String elementTag = "t";
    private int stationIndex = 1;
    private int productIndex = 0;
    private int resolutionIndex = 0;
    private RadioGroup dividerTab;
    private RadioGroup resolutionTab;
    private RadioGroup stationTab;
    private LinearLayout llDivider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window changes are made before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_grid);

        photoView = findViewById(R.id.pv_photo_view);
        menuLayout = findViewById(R.id.drawer_menu);
        actionTab = findViewById(R.id.action_tab);
        elementTab = findViewById(R.id.element_tab);

        resolutionTab = findViewById(R.id.resolution_tab);
        stationTab = findViewById(R.id.rg_grid_station_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);

        llDivider = findViewById(R.id.ll_divider);
        dividerTab = findViewById(R.id.divider_tab);
        pageTab = findViewById(R.id.page_tab);

        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        tvProgress = findViewById(R.id.tv_progress);
        btnSearch = findViewById(R.id.btn_search);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);

        mSwitch = findViewById(R.id.player_loop_switch);
        // Shows the pause-time row only while looping is on, since the pause setting is tied to
        // loop playback.
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies to an existing player. A player built by a later load reads the switch.
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isChecked) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

        openRadarMillis = System.currentTimeMillis();

        // Context.getColor(int) needs API 23, so the status bar color is set only from there up.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "华中格点";
                MyCollectionUtil.takeScreenShot(LiveGridActivity.this, title);
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "华中格点";
                share(title);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer sits on the right edge, and the button toggles it.
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // currentFrame is the frame last shown by playFrame. Pressing play on the
                        // last frame rewinds to the first before playing.
                        if (currentFrame == (size - 1)) {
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
                    // Inverse of the mapping in playFrame: seek bar value back to frame index,
                    // e.g. 30 * 10 / 100 = 3 with 10 images.
                    int index = (int) Math.round(((double) progress * size) / 100);
                    Log.d(TAG, "onProgressChanged: " + index);
                    playerAssistor.slide(index);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ///////动画速率///////
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each speed button carries its delay as a numeric string tag; a tag that does not
                // parse throws here.
                long delay = Long.parseLong(((String) findViewById(checkedId).getTag()));
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delay);
                }
            }
        });
        ///////场站列表///////
        stationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Read only at the next search; changing the station doesn't reload anything by
                // itself.
                stationTag = ((String) findViewById(checkedId).getTag());
            }
        });
        /////上一张/////
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    // Shown at frame 0 here means the load offers an older page rather than
                    // stepping back.
                    if (progress == 0) {//已经是第一张进入加载新的时次数据
                        // 1000 * 60 * 60 * 24 * 7 is 604,800,000 ms, seven days, which still fits
                        // in an int; when the gap between opening time and the last record's dt is
                        // larger, no older page is offered.
                        if ((openRadarMillis - lastRadarMillis) > (1000 * 60 * 60 * 24 * 7)) {
                            com.fensarel.nwapp.util.ToastUtil.showToast("最多只能查询7天的数据！");
                            return;
                        }
                        View view1 = LayoutInflater.from(LiveGridActivity.this).inflate(R.layout.pop_radar_more, null, false);
                        PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        view1.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        view1.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // A higher page number asks the service for the next page of
                                // records, and performClick reuses the search handler so the page
                                // size tab is read again.
                                PAGE = PAGE + 1;
                                btnSearch.performClick();
                            }
                        });
                        popupWindow.setClippingEnabled(false);
                        popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
                    } else {
                        playerAssistor.prev();
                        // Checked right after prev(); whether progress has already changed depends
                        // on whether PlayerAssistor calls playFrame before prev() returns.
                        if (progress == 0) {
                            com.fensarel.nwapp.util.ToastUtil.showToast("继续点击上一张，即可加载更多过去时次数据！");
                        }
                    }
                }
            }
        });
        /////下一张/////
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    // Same currentFrame index as the play button. At the last frame the
                    // next step is a newer page instead of next().
                    if (currentFrame >= (bitmaps.length - 1)) {
                        //已经是最后一张，加载下个时次数据
                        long currentMillis = System.currentTimeMillis();
                        // 1000 * 60 * 12 is 720,000 ms. On page 0 within 12 minutes of
                        // openRadarMillis there is nothing newer to load, so the click only shows
                        // a toast.
                        if (PAGE == 0 && (currentMillis - openRadarMillis) <= (1000 * 60 * 12)) {
                            com.fensarel.nwapp.util.ToastUtil.showToast("已经是最后一张!");
                            return;
                        }
                        if (PAGE == 0 && (currentMillis - openRadarMillis) > (1000 * 60 * 12)) {
                            // Moves the reference time forward by one 12 minute step per click,
                            // not to the current time; after 30 minutes a single click advances it
                            // by only 12.
                            openRadarMillis = openRadarMillis + (1000 * 60 * 12);
                        }

                        View view1 = LayoutInflater.from(LiveGridActivity.this).inflate(R.layout.pop_radar_more, null, false);
                        PopupWindow popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        ((TextView) view1.findViewById(R.id.tv_tip)).setText("是否加载下个时次数据！");
                        view1.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        view1.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // PAGE is clamped at 0, so confirming on page 0 asks for page 0
                                // again and reloads the first page.
                                if (PAGE <= 0) {
                                    PAGE = 0;
                                } else {
                                    PAGE = PAGE - 1;
                                }
                                btnSearch.performClick();
                            }
                        });
                        popupWindow.setClippingEnabled(false);
                        popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
                    } else {
                        playerAssistor.next();
                        // Same check as the prev branch: it depends on currentFrame having been
                        // updated by the time next() returns.
                        if (currentFrame == bitmaps.length - 1) {
                            com.fensarel.nwapp.util.ToastUtil.showToast("继续点击下一张，即可加载下个时次数据！");
                        }
                    }
                }
            }
        });

        /**
         * 监听要素
         */
        elementTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Like the station, this only takes effect at the next search.
                elementTag = ((String) findViewById(checkedId).getTag());
            }
        });

        ///////分辨率///////
        resolutionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other button id leaves the previous resolution index in place.
                switch (checkedId) {
                    case R.id.resolution_1:
                        resolutionIndex = 0;
                        break;
                    case R.id.resolution_25:
                        resolutionIndex = 1;
                        break;
                    default:
                        break;
                }
            }
        });
        ///////暂停延时///////
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Pause length comes from the button's string tag, parsed as a long, and only
                // reaches an existing player; a new player reads the checked button when it is
                // built.
                long sleep = Long.parseLong(((String) findViewById(checkedId).getTag()));
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(sleep);
                }

            }
        });
        ///////侧边菜单///////
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Hides the next arrow and the menu button while the drawer covers them, and
                // brings both back when it closes.
                ivNext.setVisibility(View.INVISIBLE);
                btnMenu.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                btnMenu.setVisibility(View.VISIBLE);
                ivNext.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        //查询
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a checked button in page_tab whose tag is a decimal integer. With none
                // checked, findViewById gets -1 and the cast tag is null. The parsed value is the
                // requested page size.
                String tag = ((String) findViewById(pageTab.getCheckedRadioButtonId()).getTag());
                IMAGE_COUNT = Integer.parseInt(tag);
                // The data key joins station, resolution suffix and element, so "hz", index 1 and
                // "t" give "hz25_t".
                requestData(typeArray[5], stationTag + gridResolution[resolutionIndex] + "_" + elementTag, PAGE, IMAGE_COUNT);
            }
        });

        //初始化，加载华中格点 气温 数据
        requestData(typeArray[5], stationTag + gridResolution[resolutionIndex] + "_" + elementTag, PAGE, IMAGE_COUNT);
    }

    /**
     * 请求数据
     *
     * @param type
     * @param data
     * @param page
     * @param size
     */
    private void requestData(String type, String data, int page, int size) {
        // Stops the running animation before any new data arrives; the old frames stay on screen
        // until loadImg replaces the player.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        // The callback field is replaced here, so only the newest request can be cancelled from
        // onDestroy.
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(type, data, page, size);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                // A non-2xx status, a null body and an empty content list all end in the same "no
                // data" toast; only a transport failure reaches onFailure with its own message.
                if (response.isSuccessful()) {
                    livePic = response.body();
                    livePic = response.body();
                    if (livePic != null) {
                        List<LivePictureResponse> rows = livePic.getContent();
                        if (rows != null && rows.size() > 0) {
                            loadImg(rows);
                        } else {
                            ToastUtil.showToast("暂无华中格点数据");
                        }
                    } else {
                        ToastUtil.showToast("暂无华中格点数据");
                    }
                } else {
                    ToastUtil.showToast("暂无华中格点数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                com.fensarel.nwapp.util.ToastUtil.showToast("无数据...");
            }
        });
    }

    /**
     * 加载图片
     */
    private void loadImg(List<LivePictureResponse> images) {
        if (images != null && images.size() > 0) {
            // size is set before any download starts, because the per-image callbacks and the
            // player read it.
            size = images.size();
            //进度条
            dialog = new ProgressDialog(LiveGridActivity.this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            // Cancelling the progress dialog drops the bitmap array and closes the activity
            // instead of keeping a partial load.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (targets != null) {
                        for (SimpleTarget<Bitmap> target : targets) {
                        }
                    }
                    if (callback != null) {
                        callback.cancel();
                    }
                    bitmaps = null;
                    LiveGridActivity.this.finish();
                }
            });
            dialog.show();
            targets = new ArrayList<>();
            // A new array per load, so slots from an earlier load never mix into this one.
            bitmaps = new Bitmap[size];
            //把最早时次记为最后加载的时间
            lastRadarMillis = images.get(size - 1).getDt();
            // 逆序加载，默认显示最后一张
            int tempCount = 0;
            // Walks the response from its last record to its first while tempCount counts up, so
            // with 3 records record 2 fills slot 0, record 1 slot 1 and record 0 slot 2; frame
            // order is the reverse of the response.
            for (int i = images.size() - 1; i >= 0; i--) {
                // Copies taken for the anonymous callback, because Java lambdas and inner classes
                // need final locals; finalCount fixes the slot this download writes.
                final int finalSize = size;
                final int finalCount = tempCount;
                Log.d(TAG, "ImageUrl: " + images.get(i).getImageUrl());
                SimpleTarget<Bitmap> target = Glide.with(LiveGridActivity.this).asBitmap().load(images.get(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Downloads can finish in any order; writing by slot keeps the frame order
                        // fixed regardless.
                        bitmaps[finalCount] = resource;
                        // Progress is the count of filled slots, not the index, so it rises by one
                        // per delivered image whatever its position.
                        dialog.setProgress(getCachedCount(bitmaps, size));
                        //全部加载完成后进入播放
                        if (loadAll()) {
                            dialog.dismiss();
                            try {
                                // Each new player starts paused, with the loop switch, speed tab and
                                // pause tab as they show now.
                                PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                option.setAutoStart(false);
                                // Reads the checked speed and pause buttons at this moment; a
                                // missing checked button or a non-numeric tag throws and is caught
                                // below, and then no new player is made.
                                option.setDelay(Long.parseLong((String) findViewById(actionTab.getCheckedRadioButtonId()).getTag()));
                                option.setLoop(mSwitch.isChecked());
                                option.setSleep(Long.parseLong((String) findViewById(dividerTab.getCheckedRadioButtonId()).getTag()));
                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                    @Override
                                    public void playFrame(int frame) {
                                        // A frame index past the last image stops playback instead
                                        // of drawing.
                                        if (frame >= finalSize) {
                                            playerAssistor.stop();
                                        } else {
                                            // Skips negative indexes, a dropped array and slots
                                            // that are still empty.
                                            if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                Matrix suppMatrix = new Matrix();
                                                // The current zoom and pan are copied before the new
                                                // bitmap is set and put back after it, so the user's
                                                // view stays put from frame to frame.
                                                photoView.getSuppMatrix(suppMatrix);
                                                photoView.setImageBitmap(bitmaps[frame]);
                                                photoView.setDisplayMatrix(suppMatrix);
                                                // Maps frame to a 0–100 seek bar value scaled by
                                                // the loaded image count, so with 10 images frame 3
                                                // gives round(3 / 10 * 100) = 30. The seek bar
                                                // listener inverts this.
                                                currentFrame = frame;
                                                progress = (int) Math.round(((double) frame / finalSize) * 100);
                                                Log.d("LiveGridActivity", "onFrame: " + progress);
                                                seekBar.setProgress(progress);
                                                // Counter is 1-based, so frame 2 of 10 shows "3/10".
                                                tvProgress.setText((frame + 1) + "/" + finalSize);
                                            }
                                        }
                                    }
                                };
                                // Called on the new player right after it is built, with autoStart
                                // off.
                                playerAssistor.last();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed image leaves its slot null, so loadAll never returns true for
                        // this load and no player is built.
                        dialog.dismiss();
                        ToastUtil.showToast("图片加载失败");
                    }

                    // Counts filled slots among the first size entries of the array passed in.
                    private int getCachedCount(Bitmap[] bitmaps, int size) {
                        int count = 0;
                        for (int i = 0; i < size; i++) {
                            if (bitmaps[i] != null) {
                                count++;
                            }
                        }
                        return count;
                    }

                    // True only when every slot up to finalSize holds a bitmap.
                    private boolean loadAll() {
                        for (int i = 0; i < finalSize; i++) {
                            if (bitmaps[i] == null) {
                                return false;
                            }
                        }
                        return true;
                    }
                });
                // Kept for the lifetime of this load only; the next loadImg call creates a new
                // list.
                targets.add(target);
                tempCount = tempCount + 1;
            }
        } else {
            com.fensarel.nwapp.util.ToastUtil.showToast("没有该时刻数据");
        }
    }

    @Override
    protected void onStop() {
        // Playback stops when the activity leaves the screen; a paused player is left as it is.
        super.onStop();
        Log.d(TAG, "onStop: ");
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops playback and dismisses a visible progress dialog before the activity is torn down,
        // then cancels the latest list request.
        Log.d(TAG, "onDestroy: ");
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * Keeps the play button icon and the arrows in step with the player state: the arrows are
     * hidden while playing and shown again on pause or stop.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onPlay() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPause() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStop() {
            playButton.setBackgroundResource(android.R.drawable.ic_media_play);
            ivNext.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onSlide(int index) {

        }
    }
}
