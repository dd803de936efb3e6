/*
 * Fetches a page of cmpas analysis images and plays them as an animation in a zoomable PhotoView,
 * with play and pause, single-frame steps, a seek bar and loading of older or newer pages.
 * onCreate wires the controls and sends the first request. requestData queries TileService through
 * Retrofit and hands the returned list to loadImg. loadImg downloads every image with Glide into
 * the bitmaps array and, once every slot is filled, builds a PlayerAssistor whose playFrame draws
 * a frame and updates the seek bar and label. The handlers share bitmaps, size, frameIndex,
 * progress and PAGE, and the prev and next buttons change PAGE and rerun the search through
 * btnSearch.performClick.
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

/**
 * 描述: 多源降水
 */
public class CMPASActivity extends ShareBaseActivity {

    private static final String TAG = "CMPASActivity";
    private PhotoView photoView;
    private DrawerLayout menuLayout;
    private FloatingActionButton btnMenu, ivBack;
    private RadioGroup actionTab, page_tab, dividerTab;
    private Button playButton, btnSearch;
    private SeekBar seekBar;
    /**
     * Slot 0 holds the image of the response list's last entry, because loadImg fills the array in
     * reverse list order; each load replaces the whole array.
     */
    private Bitmap[] bitmaps;//保存播放的图片
    private TextView tvProgress;
    private ImageView ivNext, ivPrev;
    private LinearLayout llDivider;
    private RadioGroup cmpasTab;
    private Switch mSwitch;
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Frame count of the latest response, set by loadImg. The play button and the seek bar use it,
     * while playFrame uses the count captured when its player was built.
     */
    private int size;
    private ProgressDialog dialog;

    private TileService tileService;

    /**
     * IMAGE_COUNT is the requested page size. PAGE is the page index,
     * where 0 is the starting page.
     */
    private int IMAGE_COUNT = 10, PAGE = 0;
    /**
     * Only typeArray[3] is passed to requestData in this class.
     */
    private String[] typeArray={"gnss","wpr","mwr","cmpas","cldas","livegrid"};
    private String[] cmpasProduct = {"RT_0P05","RT_0P01","NRT_0P05","NRT_0P01"};
    /**
     * Product tag sent with each request. cmpasTab overwrites it, but the new value is only used
     * at the next search.
     */
    private String cmpasTag = "RT_0P05";
    /**
     * openRadarMillis starts at the time onCreate runs and is moved forward by the next button.
     * lastRadarMillis is getDt() of the entry shown as frame 0 of the current page, and the prev
     * button compares the two against a seven-day span.
     */
    private long openRadarMillis, lastRadarMillis;
    private PlayerAssistor playerAssistor;
    /**
     * progress runs 0 to 100 as a percentage of the loaded frame count; frameIndex is the frame
     * last shown.
     */
    private int progress,seekBarMaxProgress = 0;
    private int frameIndex = 0;
    private int tvTitleIndex = 0;
    private int index = 0;

    /**
     * Body of the latest successful response.
     */
    private PageResult<LivePictureResponse> livePic = null;
    /**
     * Latest request, kept so that onDestroy can cancel it.
     */
    private Call<PageResult<LivePictureResponse>> callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, so the no-title and full-screen
        // settings come before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_cmpas);

        photoView = findViewById(R.id.pv_photo_view);
        menuLayout = findViewById(R.id.drawer_menu);
        actionTab = findViewById(R.id.action_tab);
        cmpasTab = findViewById(R.id.rg_cmpas_tab);
        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        llDivider = findViewById(R.id.ll_divider);
        dividerTab = findViewById(R.id.divider_tab);
        page_tab = findViewById(R.id.page_tab);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        tvProgress = findViewById(R.id.tv_progress);
        btnSearch = findViewById(R.id.btn_search);

        // Reference time for the page limits in the prev and next handlers.
        openRadarMillis = System.currentTimeMillis();

        // The status bar colour is only set from API 23 on, because Context.getColor(int) needs
        // API 23.
        if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(getColor(R.color.black_overlay));
            }
        }
        ivBack = findViewById(R.id.iv_back);
        btnMenu = findViewById(R.id.btn_menu);
        mSwitch = findViewById(R.id.player_loop_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (CMPASActivity.this.playerAssistor != null) {
                    // This changes the current player. A player built later reads the switch.
                    CMPASActivity.this.playerAssistor.getSettings().setLoop(isChecked);
                }
                // The pause-interval row (dividerTab) is only shown while looping is on.
                if(isChecked){
                    llDivider.setVisibility(View.VISIBLE);
                }else{
                    llDivider.setVisibility(View.GONE);
                }
            }
        });

        //下载图片
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(CMPASActivity.this,"融合降水");
            }
        });

        //分享
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("融合降水");
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuLayout.isDrawerVisible(Gravity.RIGHT)) {
                    menuLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        //播放
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until loadImg has built a player.
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // On the last frame playback rewinds to the first frame before playing.
                        if (frameIndex == size -1) {
                            playerAssistor.first();
                        }
                        playerAssistor.play();
                    }

                }
            }
        });
        //拖动滚动条
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int slideProgress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    // This is the inverse of the progress formula in playFrame. With 10 frames,
                    // a slide to 37 gives round(3.7) = 4. It only acts on user drags, so the
                    // setProgress calls from playFrame do not feed back into slide().
                    int slideIndex = (int)Math.round((slideProgress*size)/100.0);
                    Log.d(TAG, "onProgressChanged: "+slideIndex);
                    playerAssistor.slide(slideIndex);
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
                // Each speed button's tag holds a number that is parsed as the delay. The value is
                // applied at once only to a player that already exists; a player built later reads
                // the checked button itself.
                RadioButton button = CMPASActivity.this.findViewById(checkedId);
                long checkedTag = Long.parseLong((String) button.getTag());
                if (CMPASActivity.this.playerAssistor != null) {
                    CMPASActivity.this.playerAssistor.getSettings().setDelay(checkedTag);
                }
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A progress of 0 means the first frame is showing, so a further step back offers
                // to load an older page (PAGE + 1). Otherwise it steps back one frame.
                if (playerAssistor != null && bitmaps != null) {
                    if (progress == 0) {
                        // 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms, which is seven days and still
                        // within int range. When openRadarMillis minus frame 0's getDt() exceeds
                        // this, no older page is offered.
                        if ((openRadarMillis - lastRadarMillis) > 1000 * 60 * 60 * 24 * 7) {
                            ToastUtil.showToast("最多只能查询7天的数据！");
                        } else {
                            View view = LayoutInflater.from(CMPASActivity.this).inflate(R.layout.pop_radar_more, null, false);
                            PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT
                                    , true);
                            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    // Higher page numbers go further back. performClick reruns the
                                    // search path with the checked page size and the current
                                    // product tag.
                                    PAGE += 1;
                                    btnSearch.performClick();
                                }
                            });
                            popupWindow.setClippingEnabled(false);
                            popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
                        }
                    } else {
                        playerAssistor.prev();
                        // The hint shows when progress, as playFrame last set it, is 0 after the
                        // step.
                        if (progress == 0) {
                            ToastUtil.showToast("继续点击上一张，即可加载更多过去时次雷达数据！");
                        }
                    }
                }
            }
        });
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (playerAssistor != null && bitmaps != null) {
                    // At the last frame a further step forward offers to load a newer time;
                    // otherwise it steps forward one frame.
                    if (frameIndex >= (bitmaps.length - 1)) {
                        long nowRadarMillis = System.currentTimeMillis();
                        // On page 0 a reload is offered only once 6 * 60 * 2000 = 720,000 ms (12
                        // minutes) have passed since openRadarMillis. Example: the screen opens at
                        // T and the button is pressed at T + 13 min. openRadarMillis becomes T +
                        // 12 min, so the next offer on page 0 needs T + 24 min.
                        if(PAGE == 0){
                            if((nowRadarMillis -openRadarMillis) <= 6 * 60 * 2000){
                                ToastUtil.showToast("已经是最后一张!");
                                return;
                            }
                            if((nowRadarMillis - openRadarMillis) > 6 * 60 * 2000){
                                openRadarMillis = openRadarMillis + 6 * 60 * 2000;
                            }
                        }

                        View popupView = LayoutInflater.from(CMPASActivity.this).inflate(R.layout.pop_radar_more, null, false);
                        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT
                                , true);
                        TextView tvTip = popupView.findViewById(R.id.tv_tip);
                        tvTip.setText("是否加载下个时次数据！");
                        popupView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        popupView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // Lower pages are newer. PAGE is clamped at 0, so confirming on
                                // page 0 reloads page 0.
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
                        playerAssistor.next();
                        if (frameIndex == bitmaps.length -1) {
                            ToastUtil.showToast("继续点击下一张，即可加载下个时次雷达数据！");
                        }
                    }
                }
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = CMPASActivity.this.findViewById(checkedId);
                // Parses the tag the same way as the speed tabs, here for the pause applied
                // through setSleep.
                long checkedTag = Long.parseLong((String) button.getTag());
                if (CMPASActivity.this.playerAssistor != null) {
                    CMPASActivity.this.playerAssistor.getSettings().setSleep(checkedTag);
                }
            }
        });
        cmpasTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = CMPASActivity.this.findViewById(checkedId);
                // Only the tag is stored; no request is sent until the search button is pressed.
                cmpasTag = (String) button.getTag();

                Log.d(TAG, "onCheckedChanged: "+cmpasTag);

            }
        });
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            //当前布局的状态 页面正在滑动中
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            //页面被打开
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Hides the next and menu buttons while the drawer is open and shows them again
                // when it closes.
                CMPASActivity.this.ivNext.setVisibility(View.INVISIBLE);
                CMPASActivity.this.btnMenu.setVisibility(View.INVISIBLE);
            }

            //页面被关闭
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                CMPASActivity.this.ivNext.setVisibility(View.VISIBLE);
                CMPASActivity.this.btnMenu.setVisibility(View.VISIBLE);
            }

            //当前布局的状态改变的时候调用
            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked page_tab button's tag is the page size. A search started from prev
                // or next also lands here and keeps the current PAGE.
                RadioButton button = CMPASActivity.this.findViewById(page_tab.getCheckedRadioButtonId());
                String tag = (String) button.getTag();
                IMAGE_COUNT = Integer.parseInt(tag);
                requestData(typeArray[3],cmpasTag, PAGE, IMAGE_COUNT);
            }
        });

        // First load: page 0 with the default size of 10 and the tag RT_0P05.
        requestData(typeArray[3],cmpasTag, PAGE, IMAGE_COUNT);
    }

    private void requestData(String type, String tag, int pageIndex, int pageSize){
        // The old player is stopped but kept, so prev and next still act on the old frames until
        // loadImg builds a new one.
        if(this.playerAssistor!=null){
            this.playerAssistor.stop();
        }
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.livePictureImage(type, tag,pageIndex, pageSize);
        // Retrofit delivers these callbacks on the Android main thread, so they can show toasts
        // and start Glide loads.
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if(response.isSuccessful()){
                    livePic = response.body();
                    List<LivePictureResponse> list = livePic.getContent();
                    // An empty page only shows a toast and leaves the old player and frames in
                    // place.
                    if(list!=null&&list.size()>0){
                        loadImg(list);
                    }else{
                        ToastUtil.showToast("暂无融合降水分析数据");
                    }

                }else{
                    ToastUtil.showToast("暂无融合降水分析数据...");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("无数据...");
            }
        });
    }

    private void loadImg(List<LivePictureResponse> list) {
        if (list == null || list.size()<=0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        size = list.size();

        // The dialog counts loaded images against size.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(size);
        dialog.show();

        targets = new ArrayList<>();
        bitmaps = new Bitmap[size];
        // pageBitmaps ties each callback to this load. When a later loadImg replaces bitmaps,
        // callbacks from this load return early, so they cannot write into the new array or build
        // a player for it.
        final Bitmap[] pageBitmaps = bitmaps;
        // The list's last entry becomes frame 0 because the loop below walks the list backwards.
        lastRadarMillis = list.get(size-1).getDt();
        // index counts up while i counts down. With 3 entries, list items 2, 1 and 0 go to slots
        // 0, 1 and 2.
        for (int index = 0, i = list.size() - 1; i >= 0; index++, i--) {
            Log.d(TAG, "ImageUrl: " + list.get(i).getImageUrl());
            // Per-iteration copies for the anonymous target, which can only capture effectively
            // final values.
            int finalCount = index;
            int finalSize = size;
            SimpleTarget<Bitmap> target = Glide.with(this)
                    .asBitmap()
                    .load(list.get(i).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            if (bitmaps != pageBitmaps) {
                                return;
                            }
                            // Images can arrive in any order. Each one goes to its own slot, and
                            // the player is only built when every slot is filled.
                            bitmaps[finalCount] = resource;
                            dialog.setProgress(getCachedCount(bitmaps, size));
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    // A new player starts with what the loop switch and the speed
                                    // and pause tabs currently show.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                    option.setAutoStart(false);
                                    option.setDelay(Long.parseLong((String) findViewById(actionTab.getCheckedRadioButtonId()).getTag()));
                                    option.setLoop(mSwitch.isChecked());
                                    option.setSleep(Long.parseLong((String) findViewById(dividerTab.getCheckedRadioButtonId()).getTag()));
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                        @Override
                                        public void playFrame(int frame) {
                                            // A frame past the end stops playback. A negative
                                            // frame or an empty slot is ignored.
                                            if (frame >= finalSize) {
                                                playerAssistor.stop();
                                            } else if (frame >= 0 && bitmaps != null && bitmaps[frame] != null) {
                                                Matrix matrix = new Matrix();
                                                //在更换图片前保存当前缩略图动画完成后的矩阵
                                                photoView.getSuppMatrix(matrix);
                                                // Restoring the saved matrix after the swap keeps
                                                // the user's zoom and pan from one frame to the
                                                // next.
                                                photoView.setImageBitmap(bitmaps[frame]);
                                                photoView.setDisplayMatrix(matrix);
                                                // progress is the frame as a percentage of the
                                                // frame count. Frame 3 of 10 gives round(0.3 * 100)
                                                // = 30, which the seek bar then shows.
                                                progress = (int)Math.round((frame/(double)finalSize)*100);
                                                frameIndex = frame;
                                                Log.d(TAG, "onFrame: "+progress);
                                                seekBar.setProgress(progress);
                                                // The label is 1-based against the frame count, so
                                                // frame 0 of 10 reads "1/10".
                                                tvProgress.setText((frame+1)+ "/" +finalSize );
                                            }
                                        }
                                    };

                                    // last() is called once the player is built. Playback itself
                                    // waits for the play button because auto start is off.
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
                            // One failed image ends the progress dialog. Its slot stays null, so
                            // loadAll stays false and no player is built for this page.
                            dialog.dismiss();
                            ToastUtil.showToast("图片加载失败");
                        }

                        // Counts the filled slots for the dialog's progress bar.
                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                            int count = 0;
                            for (int i = 0; i < size; i++) {
                                if (bitmaps[i] != null) {
                                    count++;
                                }
                            }
                            return count;
                        }

                        // True once every slot, up to the frame count captured for this load,
                        // holds a bitmap.
                        private boolean loadAll() {
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) {
                                    return false;
                                }
                            }
                            return true;
                        }
                    });
            targets.add(target);
        }
    }




    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG, "onStop: ");
        // Playback is stopped when the activity leaves the screen.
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
        // Dismisses a progress dialog left open by an unfinished load.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Cancels the latest request, so onResponse cannot start image loads for a closed screen.
        if(callback!=null){
            callback.cancel();
        }
    }


    /**
     * Listener passed to each new player. Only the play, pause and stop events change the UI; the
     * other callbacks are empty.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {

        @Override
        public void onFirst() {

        }

        @Override
        public void onPlay() {
            // While playing, the step buttons are hidden, so single-frame steps are only possible
            // while paused or stopped.
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPause() {
            // Restores the play icon and the step buttons. onStop below does the same.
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
        public void onSlide(int index) {

        }

        @Override
        public void onNext() {

        }

        @Override
        public void onPrev() {

        }

        @Override
        public void onFrame(int frame) {

        }

        @Override
        public void onLoadSuceess() {

        }

        @Override
        public void onLast() {
        }
    }
}
