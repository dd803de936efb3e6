/*
 * Full-screen viewer that fetches one page of images for the "gnss" live type and the chosen
 * product, decodes them with Glide into a bitmap array, then steps or plays them as frames through
 * PlayerAssistor. Data flows from btnSearch (or the first call at the end of onCreate) into
 * requestData, whose Retrofit response fills urls and dtStr in reversed order. loadImg then fills
 * bitmaps in that same order and, once every slot has settled, builds the player, whose playFrame
 * override updates the PhotoView, seek bar, counter and title. progress, size, bitmaps, dtStr and
 * tvTitleIndex are shared by all the controls; progress is written only by playFrame. Paging is
 * done by changing PAGE and re-clicking btnSearch: prev at frame 0 increments it, next at the last
 * frame decrements it down to 0.
 */
package com.fensarel.nwapp.live.traffic;

import android.annotation.TargetApi;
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
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.MultiLineRadioGroup;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GNSSActivity extends ShareBaseActivity {
    private static final boolean AUTO_HIDE = true;
    private static final String TAG = "GNSSActivity";
    /**
     * Frames in display order: slot j holds the image of the response item at index size-1-j, so
     * frame j and dtStr[j] describe the same item.
     */
    private Bitmap[] bitmaps;
    private PlayerAssistor playerAssistor;//图片播放控制器
    private Switch mSwitch;
    private TextView tvTitle;
    /**
     * The dt of the response's last item, which becomes frame 0. ivPrev compares it against
     * openRadarMillis to enforce the 7-day limit.
     */
    private long lastRadarMillis;
    private RadioGroup pageTab;
    /**
     * Keeps every Glide target of the current page; it is replaced on each loadImg call.
     */
    private List<SimpleTarget<Bitmap>> targets;
    private ProgressDialog dialog;
    private DrawerLayout menuLayout;
    private RadioGroup actionTab;
    private MultiLineRadioGroup gnssTab;
    private RadioGroup dividerTab;
    private LinearLayout llDivider;
    private TextView tvProgress;
    private PhotoView photoView;
    private Button playButton;
    /**
     * Page size sent to the server. It stays 10 until btnSearch copies the checked pageTab tag
     * into it.
     */
    private int IMAGE_COUNT = 10;
    /**
     * Page offset sent to the server. 0 is the first page, confirming "load more past data" in
     * ivPrev raises it, and confirming next lowers it, never below 0.
     */
    private int PAGE = 0;
    private String[] typeArray = {"gnss","wpr","mwr","cmpas","cldas","livegrid"};
    private String[] gnssProduct = {"ontime_bmp","ontime3_bmp","ontime6_bmp","ontime12_bmp","ontime24_bmp"};
    private int gnssIndex = 0;
    /**
     * Product code sent with each request. gnssTab's listener overwrites it, but the new value is
     * used only on the next btnSearch click.
     */
    private String gnssTag = gnssProduct[gnssIndex];//根据切换的类型，改变标记
    private int progress;//播放进度 0-100
    /**
     * 全屏播放
     */
    private View mControlsView;
    // 滚动条
    private SeekBar seekBar;
    /**
     * Seek bar maximum used by the progress mapping; the code treats the range as 0-100.
     */
    private int seekBarMaxProgress = 0;
    /**
     * Number of images on the current page, set in loadImg. It is the divisor that converts
     * between progress and frame index.
     */
    private int size;
    private ImageView ivPrev, ivNext;
    /**
     * Index into dtStr of the frame named in tvTitle. The download and share handlers read it to
     * build their captions.
     */
    private int tvTitleIndex = 0;
    private FloatingActionButton ivBack, btnMenu;
    /**
     * The pending or last Retrofit call, kept so onDestroy can cancel it.
     */
    private Call<PageResult<LivePictureResponse>> callback;
    private TileService tileService;
    private Button btnSearch;
    private PageResult<LivePictureResponse> livePic = null;
    /**
     * Observation times reformatted to yyyyMMddHHmm, in frame order. It stays null until the first
     * non-empty response, which is why download and share return early.
     */
    private String[] dtStr;

    /**
     * Mirrors the loop switch so a player built later in loadImg starts with the same setting.
     */
    private boolean isLoop = false;//循环播放
    /**
     * Inserted into every title and caption. It is empty for the plain distribution map, otherwise
     * it holds the label of the checked gnssTab button.
     */
    private String subtitle = "";
    /**
     * Image URLs in frame order. ivNext uses its size to stop tvTitleIndex from running past the
     * last frame.
     */
    private List<String> urls;


    @TargetApi(21)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_gnss);
        mControlsView = findViewById(R.id.fullscreen_content_controls);
        photoView = findViewById(R.id.pv_photo_view);
        menuLayout = findViewById(R.id.drawer_menu);
        actionTab = findViewById(R.id.action_tab);
        gnssTab = findViewById(R.id.gnss_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        llDivider = findViewById(R.id.ll_divider);
        pageTab = findViewById(R.id.page_tab);
        dividerTab = findViewById(R.id.divider_tab);
        playButton = (Button) findViewById(R.id.play_button);
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnSearch = (Button) findViewById(R.id.btn_search);
        mSwitch = (Switch) findViewById(R.id.player_loop_switch);
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);

        // Time the screen opened, in milliseconds. ivNext moves it forward in 12-minute steps and
        // ivPrev measures the 7-day window from it.
        openRadarMillis = System.currentTimeMillis();
        // The outer check is implied by the inner one, so the status bar colour is set only on
        // Android M and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // 设置状态栏的颜色
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dtStr is null until a page has loaded, so there is no observation time to put in
                // the caption yet.
                if (dtStr == null) {
                    return;
                }
                // The caption matches the title: Hubei precipitable water distribution map,
                // observation time in UTC, unit millimetres.
                MyCollectionUtil.takeScreenShot(GNSSActivity.this,"湖北省大气可降水量"+subtitle+"分布图（观测时间："+dtStr[tvTitleIndex]+" UTC  单位：毫米）");
            }
        });
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dtStr == null) {
                    return;
                }
                share("湖北省大气可降水量"+subtitle+"分布图（观测时间："+dtStr[tvTitleIndex]+" UTC  单位：毫米）");
            }
        });
        //菜单显示
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-hand drawer that holds the product, speed, page-size and loop
                // options.
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is stored even when no player exists yet, because loadImg reads isLoop
                // when it builds the player.
                isLoop = isChecked;
                if(playerAssistor!=null){
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                // The divider row holds the pause-at-last-frame options, which only matter while
                // looping, so it is shown only when the switch is on.
                if(isChecked){//显示分割线
                    llDivider.setVisibility(View.VISIBLE);
                }else{
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The progress parameter shadows the field, and this listener never writes the
                // field; only playFrame updates it.
                if (playerAssistor != null) {
                    if (fromUser) {
                        // Maps the 0-100 seek position to a frame index, e.g. progress 45 with
                        // 10 images gives Math.round(4.5) = 5; the right end stays on the
                        // last frame.
                        int f = (int) Math.min(Math.round((double) progress * size / 100), size - 1);
                        // Only user drags reach here. seekBar.setProgress called from playFrame
                        // passes fromUser false, so it does not feed back into slide().
                        Log.d(TAG, "onProgressChanged: " + f);
                        playerAssistor.slide(f);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                // Each speed button carries its frame delay as a numeric string tag. A tag that
                // does not parse throws NumberFormatException inside this callback.
                long delay = Long.parseLong((String) radioButton.getTag());
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(delay);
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
                        //如果结束从头开始
                        if (Math.round((double) progress * size / 100) == (size - 1)) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }
                }
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bitmaps is null before the first page loads, and playerAssistor is null until
                // every image of a page has settled, so early taps do nothing.
                if (playerAssistor != null && bitmaps != null) {//当前为第一张图片时
                    // progress 0 means frame 0, the oldest image of the page, so a further step
                    // back must fetch another page.
                    if (progress == 0) {
                        long l = openRadarMillis - lastRadarMillis;
                        // 604800000 ms is 7 days. Fetching is refused once frame 0 lies more than
                        // that before openRadarMillis.
                        if (l > 604800000) {
                            ToastUtil.showToast("最多只能查询7天的数据！");
                            return;
                        }
                        View contentView = LayoutInflater.from(GNSSActivity.this).inflate(R.layout.pop_radar_more, null, false);
                        //开启弹出框
                        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        //修改内容
                        TextView tvTip = contentView.findViewById(R.id.tv_tip);
                        tvTip.setText("是否加载更多过去时次数据?");
                        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // A higher PAGE asks the server for older data. The reload reuses
                                // btnSearch, so it also picks up the current page size and
                                // product.
                                PAGE++;
                                btnSearch.performClick();
                            }
                        });
                        popupWindow.setClippingEnabled(false);
                        popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
                    } else {
                            // Recomputes the title index from progress before stepping. For
                            // example, progress 50 with 10 images gives 5, which becomes 4 after
                            // the decrement.
                            tvTitleIndex = (int) Math.round((double) progress * size / 100);
                            playerAssistor.prev();
                            if (tvTitleIndex > 0) {
                                tvTitleIndex--;
                                tvTitle.setText("湖北省大气可降水量"+subtitle+"分布图（观测时间："+dtStr[tvTitleIndex]+" UTC  单位：毫米）");
                            }
                            // progress is read again after prev(). Since only playFrame writes it,
                            // the hint appears only if that call has already shown frame 0.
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
                    // Compares the current frame with the last slot. For example, progress 90 with
                    // 10 images rounds to 9 = bitmaps.length-1.
                    if (Math.round((double) progress * size / 100) >= (bitmaps.length - 1)) {
                        long l = System.currentTimeMillis();
                        // 720000 ms is 12 minutes. On page 0 within 12 minutes of openRadarMillis
                        // there is nothing newer to offer, so only a toast is shown.
                        if (PAGE == 0 && l - openRadarMillis <= 720000L) {
                            ToastUtil.showToast("已经是最后一张!");
                            return;
                        } else if (PAGE == 0 && l - openRadarMillis > 720000L) {
                            // When more than 12 minutes have passed, openRadarMillis moves one
                            // 12-minute step forward, so the next check is measured from that
                            // later time.
                            openRadarMillis = openRadarMillis + 720000L;
                        }
                        View contentView = LayoutInflater.from(GNSSActivity.this).inflate(R.layout.pop_radar_more, null, false);
                        //开启弹出框
                        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        //修改内容
                        TextView tvTip = contentView.findViewById(R.id.tv_tip);
                        tvTip.setText("是否加载下个时次数据！");
                        contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // Moving toward newer data lowers PAGE but clamps it at 0. On page
                                // 0 the same page is re-requested, which can now contain newer
                                // items.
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
                    } else {
                        tvTitleIndex = (int) Math.round((double) progress * size / 100);
                        playerAssistor.next();
                        Log.d(TAG, "ivNext: " + tvTitleIndex);
                        // tvTitleIndex is capped at the last URL, so dtStr is never indexed past
                        // its end.
                        if (tvTitleIndex < urls.size() - 1) {
                            tvTitleIndex++;
                            tvTitle.setText("湖北省大气可降水量"+subtitle+"分布图（观测时间："+dtStr[tvTitleIndex]+" UTC  单位：毫米）");
                        }
                    }
                }
            }
        });
        //选择监听
        gnssTab.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                RadioButton radioButton = GNSSActivity.this.findViewById(checkedId);
                // Only the product tag is stored here. The request is sent by btnSearch, and
                // requestData later reads the checked button's label for the subtitle.
                gnssTag = (String) radioButton.getTag();
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = findViewById(checkedId);
                long delay = Long.parseLong((String) radioButton.getTag());
                if (playerAssistor != null) {
                    //设置播放到最后一张的停顿时间
                    playerAssistor.getSettings().setSleep(delay);
                }
            }
        });
        //设置菜单监听
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The next arrow and menu button are hidden while the drawer is open and restored
                // when it closes.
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
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A page size taken from the checked pageTab button's tag. PAGE is left as it is,
                // so a new search stays on the current page offset.
                RadioButton radioButton = findViewById(pageTab.getCheckedRadioButtonId());
                String tag = (String) radioButton.getTag();
                // The page size comes from the checked pageTab tag.
                IMAGE_COUNT = Integer.parseInt(tag);
                //发送数据请求
                requestData(typeArray[0],gnssTag, PAGE, IMAGE_COUNT);
            }
        });

        requestData(typeArray[0],gnssTag, PAGE, IMAGE_COUNT);
    }

    private void requestData(String livetype, String productCode, int page, int count) {
        // The subtitle comes from the visible label of the checked gnssTab button, not its tag.
        // The plain distribution-map label gives an empty subtitle.
        RadioButton radioButton = findViewById(gnssTab.getCheckedRadioButtonId());
        String text = radioButton.getText().toString();
        if("分布图".equals(text)){
            subtitle = "";
        }else {
            subtitle = text;
        }
        // Any running playback is stopped before the new request goes out, so the old player does
        // not keep drawing while the new page loads.
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(livetype,productCode, page, count);

        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if (response.isSuccessful()) {
                    try {
                        livePic = response.body();
                        if (livePic != null) {
                            List<LivePictureResponse> livePicContent = livePic.getContent();
                            if (livePicContent != null && livePicContent.size() > 0) {
                                int length = livePicContent.size();
                                urls = new ArrayList<>();
                                dtStr = new String[length];
                                // Reverses the response so index 0 is its last item. urls, dtStr
                                // and, in loadImg, bitmaps all share this order, so one frame
                                // index addresses all three.
                                for (int i = 0; i < length; i++) {
                                    urls.add(livePicContent.get(length - 1 - i).getImageUrl());
                                    // DateUtil converts the server time from yyyy-MM-dd HH:mm:ss
                                    // to yyyyMMddHHmm for the title.
                                    String s = DateUtil.dateStr2Str(livePicContent.get(length - 1 - i).getDtStr(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmm");
                                    dtStr[i] = s;
                                    Log.d(TAG, "dtStr: " + s);
                                    Log.d(TAG, "livePic: " + livePicContent.get(length - 1 - i).getImageUrl());
                                }
                                loadImg(livePic.getContent());
                                // The title starts at the last frame, which is the response's
                                // first item.
                                tvTitleIndex = urls.size() - 1;
                                tvTitle.setText("湖北省大气可降水量"+subtitle+"分布图（观测时间："+dtStr[urls.size() - 1]+" UTC  单位：毫米）");
                            } else {
                                ToastUtil.showToast("暂无数据");
                            }
                        } else {
                            ToastUtil.showToast("暂无数据");
                        }
                    } catch (Exception e) {
                        // Any exception while reading the response is only printed, and the
                        // previous page's state stays in place.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("无数据");
            }
        });
    }

    private long openRadarMillis;

    /**
     * Loads every image of the page with Glide into bitmaps[] and shows a progress dialog. The
     * player is built only after every slot is filled or counted as failed.
     */
    private void loadImg(List<LivePictureResponse> livePicContent) {
        if (livePicContent != null && livePicContent.size() > 0) {
            // size is set before any callback runs, because getCachedCount and the player option
            // both depend on it.
            size = livePicContent.size();
            // A dialog left over from an earlier load is closed before the new one replaces it.
            if (dialog != null) {
                dialog.dismiss();
            }
            dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            dialog.show();

            targets = new ArrayList();
            bitmaps = new Bitmap[size];
            // A one-element array, so the anonymous targets can share and increment the failure
            // count.
            final int[] failed = {0};
            lastRadarMillis = livePicContent.get(size-1).getDt();
            //倒序加载图片
            for (int j = 0, i = livePicContent.size() - 1; i >= 0; i--, j++) {
                Log.d(TAG, "ImageUrl: " + livePicContent.get(i).getImageUrl());
                //由于是倒序的遍历，这里获取顺序的目标值
                final int finalCount = j;
                final int finalSize = size;
                // Snapshot of this page's array. A callback arriving after a newer loadImg sees a
                // different bitmaps field and returns without touching the new page.
                final Bitmap[] pageBitmaps = bitmaps;
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (pageBitmaps != bitmaps) {
                            return;
                        }
                        // Also reached from onLoadFailed with a null resource, which leaves the
                        // slot empty.
                        bitmaps[finalCount] = resource;
                        // The dialog shows how many slots hold a bitmap; failed slots are not
                        // counted.
                        dialog.setProgress(getCachedCount(bitmaps, size));
                        // Only the callback that finds every slot filled or counted as failed
                        // closes the dialog and builds the player.
                        if (loadAll()) {
                            dialog.dismiss();
                            try {
                                // The option is built from the current speed, pause and loop
                                // controls, because their listeners could not reach a player that
                                // did not yet exist.
                                PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                option.setAutoStart(false);
                                // Throws if the checked button's tag does not parse. The catch
                                // below then swallows the error and no player is created.
                                option.setDelay(Long.parseLong((String) findViewById(actionTab.getCheckedRadioButtonId()).getTag()));
                                // Takes over the loop switch, speed and pause states, which may
                                // have changed while no player existed.
                                option.setLoop(isLoop);
                                option.setSleep(Long.parseLong((String) findViewById(dividerTab.getCheckedRadioButtonId()).getTag()));
                                playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                    @Override
                                    public void playFrame(int frame) {
                                        /*超出最后一帧时停止*/
                                        if (frame >= finalSize) {
                                            playerAssistor.stop();
                                        } else {
                                            // Frames whose image failed to load are skipped, so
                                            // the previous bitmap stays on screen.
                                            if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                Matrix matrix = new Matrix();
                                                // The user's current zoom and pan are copied before
                                                // the bitmap is replaced and applied again
                                                // afterwards, so they carry over between frames.
                                                photoView.getSuppMatrix(matrix);
                                                photoView.setImageBitmap(bitmaps[frame]);
                                                photoView.setDisplayMatrix(matrix);
                                                // Frame back to 0-100 seek progress, e.g. frame 3 of
                                                // 10 images gives 30.
                                                progress = (int) Math.round((double) frame / finalSize * 100);
                                                Log.d(TAG, "onFrame: " + progress);
                                                seekBar.setProgress(progress);
                                                // The counter is 1-based, for example frame 0 of 10
                                                // shows 1/10.
                                                tvProgress.setText((frame + 1) + "/" + finalSize);
                                                tvTitle.setText("湖北省大气可降水量"+subtitle+"分布图（观测时间："+dtStr[frame]+" UTC  单位：毫米）");
                                            }
                                        }
                                    }
                                };
                                // With autoStart off, playback in this class starts only when
                                // playButton calls play().
                                playerAssistor.last();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    //统计已加载的图片数量
                    private int getCachedCount(Bitmap[] bitmaps, int size) {
                        int i1 = 0;
                        // Counts over the field size, so it relies on the field matching the
                        // length of the array passed in.
                        for (int i2 = 0; i2 < GNSSActivity.this.size; i2++) {
                            if (bitmaps[i2] != null) {
                                i1++;
                            }
                        }
                        return i1;
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // The slot stays empty and is counted as failed, then the same completion
                        // check runs.
                        if (pageBitmaps != bitmaps) {
                            return;
                        }
                        failed[0]++;
                        // Reuses the success path with a null bitmap, so the failure is counted
                        // first and the completion check then runs.
                        onResourceReady(null, null);
                    }

                    //判断图片是否加载完成的方法
                    private boolean loadAll() {
                        // True when the empty slots of bitmaps are exactly the failed loads.
                        int empty = 0;
                        for (int i = 0; i < finalSize; i++) {
                            if (bitmaps[i] == null) {
                                empty++;
                            }
                        }
                        // Example: 10 images, 8 loaded and 2 failed, gives 2 empty slots equal to
                        // 2 failures, so the player is built. While any load is still pending,
                        // there are more empty slots than failures.
                        return empty == failed[0];
                    }
                };
                // Images are requested in reverse list order, and each target writes to its own
                // slot j regardless of when its load finishes.
                Glide.with(this)
                        .asBitmap()
                        .load(livePicContent.get(i).getImageUrl())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(target);
                targets.add(target);
            }
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Playback is stopped when the screen leaves the foreground, so frames are not drawn while
        // it is hidden.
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
        // The progress dialog is closed before the window goes away.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // A still-pending request is cancelled, so its response handler does not run after the
        // screen is gone.
        if (callback != null) {
            callback.cancel();
        }
    }

    /**
     * 自定义播放器监听封装
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onPrev() {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onFirst() {

        }

        @Override
        public void onLast() {

        }

        @Override
        public void onSlide(int pos) {

        }

        @Override
        public void onPlay() {
            // Hides the step arrows during playback so manual stepping cannot run while frames
            // play; pausing or stopping shows them again.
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
        public void onLoadSuceess() {

        }

        @Override
        public void onFrame(int frame) {


        }
    }
}
