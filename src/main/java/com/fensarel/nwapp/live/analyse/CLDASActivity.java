/*
 * Shows a sequence of map images for one selected product as a playable, zoomable animation. A tap
 * on the search button, or activity start, sends a paged request through TileService; its result
 * list goes to loadImage. loadImage downloads every image with Glide into a fresh Bitmap array and
 * builds a PlayerAssistor only once all slots are filled. The player then drives playFrame, which
 * updates the PhotoView, seek bar and frame counter, and also the progress and frameIndex fields
 * that the previous and next buttons read. Stepping past either end of the loaded group changes
 * PAGE and repeats the search, so PAGE, openRadarMillis and lastRadarMillis carry state between
 * loads.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class CLDASActivity extends ShareBaseActivity {
    private ImageView ivPrev,ivNext;
    private LinearLayout llDivider;
    private RadioGroup actionTab,dividerTab,pageTab,cldasTab;
    private Button playButton,btnSearch;
    private Switch mSwitch;
    private SeekBar seekBar;
    private TextView tvProgress;
    private FloatingActionButton btnMenu,ivBack;
    private DrawerLayout menuLayout;
    private Spinner spinner;
    private PhotoView photoView;
    private ProgressDialog dialog;
    private PlayerAssistor playerAssistor;
    private int size;//number of images in the current group
    /**
     * Frames of the current load, in display order. Each new load replaces the array, and late
     * Glide callbacks use that replacement to detect that they belong to an older load.
     */
    private Bitmap[] bitmaps;
    private List<SimpleTarget<Bitmap>> targets ;
    private TileService tileService;
    /**
     * Page size sent with each request. The search button overwrites it from the checked page-size
     * tab, so 10 is used only for the request made in onCreate.
     */
    private int IMAGE_COUNT = 10;
    /**
     * Page offset sent with each request. Loading earlier data adds one and loading the next data
     * subtracts one, never going below 0.
     */
    private int PAGE = 0;
    private String[] typeArray = new String[]{"gnss","wpr","mwr","cmpas","cldas","livegrid"};
    /**
     * spinnerProduct and productList are matched by index: the spinner position picks the code in
     * productList. Both hold 20 entries, and they must keep the same order and length.
     */
    private String[] spinnerProduct = new String[]{"降水","2m气温","地面气压","比湿","10m风速","短波辐射","0-5cm土壤湿度","0-10cm土壤湿度",
            "10-40cm土壤湿度","40-100cm土壤湿度","100-200cm土壤湿度","0-10cm土壤相对湿度",
            "0-20cm土壤相对湿度","0-50cm土壤相对湿度", "5cm土壤温度","10cm土壤温度","40cm土壤温度","100cm土壤温度",
            "200cm土壤温度","地表温度"};
    private String[] cldasProduct = new String[]{"RT_HOR","RT_DAY","NRT_HOR","NRT_DAY"};
    private String[] productList = new String[]{"PRE","TMP","PRS","SHU","WIN","SSRA","SM000005","SM000010","SM010040",
            "SM040100","SM100200","RSM000010","RSM000020","RSM000050","GST005","GST010","GST040","GST100",
            "GST200","GST"};
    /**
     * Starts at 1, so the spinner opens on the second entry and the first request uses
     * productList[1].
     */
    private int productIndex = 1;
    private int cldasIndex = 0;
    /**
     * The product string sent is cldasTag + "_" + product code. With these defaults it is
     * "RT_HOR_TMP".
     */
    private String cldasTag = cldasProduct[cldasIndex];
    /**
     * Seek-bar percentage of the frame on screen. playFrame is the only code that writes it; the
     * previous button reads it to detect the first frame.
     */
    private int progress = 0;
    /**
     * Index of the frame on screen, written by playFrame. The play and next buttons compare it
     * with the last index.
     */
    private int frameIndex = 0;
    private int seekBarMaxProgress = 0;
    private int tvTitleIndex = 0;
    private PageResult<LivePictureResponse>livePic = null;
    private Call<PageResult<LivePictureResponse>> callback;
    /**
     * Set once, when the activity object is created. The next button moves it forward in 12-minute
     * steps, and the previous button measures the 7-day limit from it.
     */
    private long openRadarMillis = System.currentTimeMillis();
    /**
     * getDt of the first displayed frame of the latest load. It is subtracted from a
     * System.currentTimeMillis value, so it is treated as epoch milliseconds.
     */
    private long lastRadarMillis;
    private static final String TAG = "CLDASActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature to be called before setContentView, so this call
        // has to stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_activity_cldas);
        photoView = findViewById(R.id.pv_photo_view);
        menuLayout = findViewById(R.id.drawer_menu);
        actionTab = findViewById(R.id.action_tab);
        cldasTab =  findViewById(R.id.cldas_tab);
        spinner = findViewById(R.id.sp_product);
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
        //if need loop play
        mSwitch = findViewById(R.id.player_loop_switch);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // This only changes an existing player. Each player built in loadImage reads the
                // switch when it is created.
                if(playerAssistor != null){
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if(isChecked){
                    llDivider.setVisibility(View.VISIBLE);
                }else{
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //download pic
        findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "路面同化";
                MyCollectionUtil.takeScreenShot(CLDASActivity.this,title);
            }
        });
        //share pic
        findViewById(R.id.tv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "路面同化";
                share(title);
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the right-hand drawer, which holds the product, mode, speed and
                // page-size choices.
                if(menuLayout.isDrawerVisible(Gravity.RIGHT)){
                    menuLayout.closeDrawer(Gravity.RIGHT);
                }else{
                    menuLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });
        //change the StatusBar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().setStatusBarColor(getColor(R.color.black_overlay));
        }
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null) {
                    //判断是否正在播放
                    if(playerAssistor.isPlaying()) {
                        //暂停
                        playerAssistor.pause();
                    } else {
                        //点击的时候到倒数第一张的时候，点击播放，重新从第一张开始播放
                        if(frameIndex == size-1) {
                            playerAssistor.first();
                        }
                        //播放
                        playerAssistor.play();
                    }
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (playerAssistor != null && fromUser) {
                    //按进度算出当前第几张图片并滑动到该图片
                    int index = (int)(Math.round((double) progress * size / 100.0));
                    Log.d(TAG, "onProgressChanged: "+index);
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
        actionTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                // Each speed radio button stores its delay as a string tag, which must parse as a
                // long. The new delay applies to the current player; a player built later reads
                // the checked button again.
                String tag = (String) button.getTag();
                //将delay时间转化成long
                final long value = Long.parseLong(tag);
                //设置播放间隔
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setDelay(value);
                }
            }
        });
        //previous
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    // progress is 0 on the first frame, since round(0 / size * 100) = 0. Stepping
                    // back from there offers to load an earlier page rather than moving within the
                    // group.
                    if(progress == 0){
                        //计算区间
                        long timeInterval = openRadarMillis-lastRadarMillis;
                        //超过7天的不能查询
                        if(timeInterval>7*24*3600*1000){
                            ToastUtil.showToast("最多只能查询7天的数据！");
                            return;
                        }
                        //点击是否加载更多过去时次的数据
                        View parentView = LayoutInflater.from(CLDASActivity.this)
                                .inflate(R.layout.pop_radar_more, null, false);
                        // The popup is full screen and focusable, so it takes all touches until
                        // cancel or confirm dismisses it.
                        final PopupWindow popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        parentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        parentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // Moves one page further back. performClick runs the search
                                // handler, which rereads the page-size tab and the selected
                                // product before requesting.
                                PAGE = PAGE + 1;
                                btnSearch.performClick();
                            }
                        });
                        popupWindow.setClippingEnabled(false);
                        popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
                    }else{
                        playerAssistor.prev();
                        //判断当前是不是第一张
                        if(progress == 0){
                            ToastUtil.showToast("继续点击上一张，即可加载更多过去时次数据！");
                        }
                    }
                }
            }
        });
        //next
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    // On the last frame of the group, stepping forward means loading the next page
                    // instead of moving to another frame.
                    if(frameIndex>=bitmaps.length-1){
                        //判断时间
                        long currentTimeMillis = System.currentTimeMillis();
                        // 12 * 60 * 1000 = 720,000 ms. On page 0, within 12 minutes of
                        // openRadarMillis, no newer data is offered. After that, openRadarMillis
                        // moves ahead by 12 minutes and the popup lets the user reload page 0.
                        if(PAGE == 0&&currentTimeMillis-openRadarMillis<=12*60*1000){
                            ToastUtil.showToast("已经是最后一张!");
                            return;
                        }else if(PAGE == 0&&currentTimeMillis-openRadarMillis>12*60*1000){
                            //超过12min，打开时间顺延12min
                            openRadarMillis = openRadarMillis + 12*60*1000;
                        }
                        //点击是否跳转到下一时间的数据
                        View parentView = LayoutInflater.from(CLDASActivity.this)
                                .inflate(R.layout.pop_radar_more, null, false);
                        final PopupWindow popupWindow = new PopupWindow(parentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                        TextView tip = parentView.findViewById(R.id.tv_tip);
                        tip.setText("是否加载下个时次数据！");
                        parentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });
                        parentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                // PAGE is clamped at 0, so confirming on page 0 reloads the same
                                // newest page.
                                if(PAGE<=0){
                                    PAGE = 0;
                                }else{
                                    PAGE = PAGE - 1;
                                }
                                btnSearch.performClick();
                            }
                        });
                        popupWindow.setClippingEnabled(false);
                        popupWindow.showAtLocation(menuLayout, Gravity.CENTER, 0, 0);
                    }else{
                        playerAssistor.next();
                        //判断当前是不是最后一张
                        if(frameIndex== bitmaps.length-1){
                            ToastUtil.showToast("继续点击下一张，即可加载下个时次数据！");
                        }
                    }
                }
            }
        });
        dividerTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton button = findViewById(checkedId);
                String tag = (String) button.getTag();
                //将sleep时间转化成long
                final long value = Long.parseLong(tag);
                //设置分割线延时
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setSleep(value);
                }
            }
        });
        cldasTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Only records the tag. The choice takes effect on the next search, not at once.
                cldasTag = (String) findViewById(checkedId).getTag();
            }
        });
        //下拉列表数据填充
        ArrayAdapter adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerProduct);
        spinner.setAdapter(adapter);
        spinner.setSelection(productIndex);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, "onItemSelected: "+position);
                productIndex = position;
                // Centers the chosen item's text. Like the mode tab, a new product is only
                // requested on the next search.
                TextView spinnerItem = (TextView)view;
                spinnerItem.setGravity(Gravity.CENTER);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        menuLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Hides the next button and the menu button while the drawer is open, and shows
                // them again when it closes.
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
        //load pic from internet
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Page size comes from the tag of the checked button in pageTab; a checked button
                // must exist, or findViewById returns null here.
                String pageStr = (String)findViewById(pageTab.getCheckedRadioButtonId()).getTag();
                // The checked page-size tab must carry a numeric tag, or parseInt throws. The
                // value becomes the requested page size.
                IMAGE_COUNT = Integer.parseInt(pageStr);
                // The type is always typeArray[4]. PAGE keeps whatever value the previous and next
                // buttons left, so a search from the menu reuses the current page offset.
                requestData(typeArray[4],cldasTag+"_"+productList[productIndex],PAGE,IMAGE_COUNT);
            }
        });
        // Loads the first group on start, with PAGE 0, page size 10 and the default mode and
        // product.
        requestData(typeArray[4],cldasTag+"_"+productList[productIndex],PAGE,IMAGE_COUNT);
    }
    private void requestData(String type,String product,int page,int size){

        // Stops the old animation before a new request. The old player still points at the old
        // frames until loadImage builds a replacement.
        if(playerAssistor != null){
            //如果再发起网络查询时有一个在播放状态的动画先停止
            playerAssistor.stop();
        }

        tileService = RetrofitUtil.getService(TileService.class);
        // The call is kept in a field so onDestroy can cancel the latest request. Starting a new
        // search does not cancel an earlier call that is still in flight.
        callback = tileService.livePictureImage(type,product,page,size);
        callback.enqueue(new Callback<PageResult<LivePictureResponse>>() {
            @Override
            public void onResponse(Call<PageResult<LivePictureResponse>> call, Response<PageResult<LivePictureResponse>> response) {
                if(response.isSuccessful()){
                    livePic = response.body();
                    List<LivePictureResponse> content = livePic.getContent();
                    // A successful response with empty or null content and an HTTP error both show
                    // the same toast, leaving the current frames and player in place.
                    if(content != null && content.size()>0){
                        //加载网络图片
                        loadImage(content);
                    }else{
                        ToastUtil.showToast("暂无陆面数据");
                    }
                }else{
                    ToastUtil.showToast("暂无陆面数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<LivePictureResponse>> call, Throwable t) {
                ToastUtil.showToast("无数据...");
            }
        });
    }

    /**
     * The parameter livePic shadows the field of the same name, so inside this method livePic is
     * the content list, not the page result.
     */
    private void loadImage(List<LivePictureResponse> livePic) {

        //某时刻的图片组
        if (livePic != null && livePic.size()>0) {
            size = livePic.size();
            // Each load creates a new dialog with max equal to the image count. The dialog field
            // then points at the newest one, which is the one the callbacks update and dismiss.
            dialog = new ProgressDialog(this);
            //设置进度条风格，风格为水平进度条
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            //设置ProgressDialog 提示信息
            dialog.setMessage("数据加载中...");
            dialog.setMax(size);
            //让ProgressDialog显示
            dialog.show();
            targets = new ArrayList<>();
            // A fresh array, with pageBitmaps capturing it, lets callbacks from earlier loads see
            // that bitmaps has changed and drop their result.
            bitmaps = new Bitmap[size];
            final Bitmap[] pageBitmaps = bitmaps;
            // Records the time of the list's last element. Because the loop reverses the list,
            // this is the time of frame 0.
            lastRadarMillis = livePic.get(size-1).getDt();
            // Fills bitmaps in reverse list order. With 3 items, item 2 goes to slot 0, item 1 to
            // slot 1 and item 0 to slot 2.
            for (int i = livePic.size()-1, index = 0; i >= 0; i--, index++) {
                Log.d(TAG, "ImageUrl: "+livePic.get(i).getImageUrl());
                final int finalIndex = index;
                final int finalSize = size;
                SimpleTarget<Bitmap> target = Glide.with(this).asBitmap()
                        .load(livePic.get(i).getImageUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // Ignores an image that arrives after a newer load has replaced
                                // bitmaps. Otherwise it would write into the new array or advance
                                // the new dialog.
                                if (bitmaps != pageBitmaps) {
                                    return;
                                }
                                // Slots fill in whatever order downloads finish. The dialog shows
                                // how many slots are filled, not the index of the last one to
                                // arrive.
                                bitmaps[finalIndex] = resource;
                                //查询出集合中已经加载完成的图片数量，来更新进度条
                                dialog.setProgress(getCachedCount(bitmaps, size));
                                // 需要等待图片全部已经加载出来，再执行动画
                                if (loadAll()) {//这里判断所有图片是否已经加载完成
                                    //加载完图片后关闭dialog
                                    dialog.dismiss();
                                    try {
                                        // Builds the player only after every slot holds a bitmap.
                                        // Delay and gap come from the tags of the checked speed
                                        // and gap buttons, and looping comes from the switch as it
                                        // is now. A failed parse lands in the catch, and
                                        // playerAssistor keeps its previous value.
                                        PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                        //设置是否自动开始播放
                                        option.setAutoStart(false);
                                        //设置每隔多久时间播放一张，单位毫秒
                                        option.setDelay(Long.parseLong((String) findViewById(actionTab.getCheckedRadioButtonId()).getTag()));
                                        //设置播放完成后是否循环播放
                                        option.setLoop(mSwitch.isChecked());
                                        option.setSleep(Long.parseLong((String) findViewById(dividerTab.getCheckedRadioButtonId()).getTag()));
                                        // playFrame is overridden here to draw frames of this
                                        // load. It reads the bitmaps field, so it shows whichever
                                        // array is current when it runs.
                                        playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {
                                            @Override
                                            public void playFrame(final int frame) {
                                                // An index at or past the frame count stops
                                                // playback; negative indices and empty slots are
                                                // skipped without drawing.
                                                if (frame >= finalSize) {
                                                    //停止播放
                                                    playerAssistor.stop();
                                                } else if (frame >= 0) {
                                                    if (bitmaps == null) {
                                                        return;
                                                    }
                                                    if (bitmaps[frame] == null) {
                                                        return;
                                                    }

                                                    // The PhotoView's current zoom and pan matrix is
                                                    // copied before the bitmap is swapped and set again
                                                    // afterwards, so the user's zoom stays in place from
                                                    // frame to frame.
                                                    Matrix matrix = new Matrix();
                                                    photoView.getSuppMatrix(matrix);
                                                    photoView.setImageBitmap(bitmaps[frame]);
                                                    photoView.setDisplayMatrix(matrix);
                                                    // Maps the frame index to a 0–100 seek-bar
                                                    // percentage of the frame count. With 10 frames,
                                                    // frame 3 gives round(3 / 10.0 * 100) = 30, and the
                                                    // last of ten frames gives 90, not 100.
                                                    progress = (int) Math.round(frame / (double)finalSize * 100);
                                                    frameIndex = frame;
                                                    Log.d(TAG, "onFrame: "+progress);
                                                    seekBar.setProgress(progress);
                                                    tvProgress.setText(frame + 1+"/"+finalSize);
                                                }
                                            }
                                        };
                                        // After loading, the player is sent to the last frame,
                                        // which holds the list's first element, and autostart is
                                        // off, so nothing plays until the play button is pressed.
                                        playerAssistor.last();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A single failed image closes the dialog for this load. Its slot stays
                        // null, so loadAll never succeeds and no player is built from this load.
                        if (bitmaps != pageBitmaps) {
                            return;
                        }
                        // Other downloads of the same load may still arrive after this and keep
                        // updating the dismissed dialog.
                        dialog.dismiss();
                        ToastUtil.showToast("图片加载失败");
                    }

                    // Counts the filled slots. The loop limit is the activity's size field, which
                    // the current load set, not the size parameter.
                    private int getCachedCount(Bitmap[] bitmaps, int size) {
                        int count = 0;
                        for (int i = 0; i < CLDASActivity.this.size; i++) {
                            if (bitmaps[i] != null) {
                                count++;
                            }
                        }
                        return count;
                    }

                    // Returns true only when every one of the finalSize slots is filled. A slot is
                    // never cleared, so once true it stays true for that array.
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
        } else {
            ToastUtil.showToast("没有该时刻数据");
        }
    }

    @Override
    protected void onStop() {
        // Stops a playing animation when the activity leaves the screen. A paused player is left
        // as it is.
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
        Log.d(TAG, "onDestroy: ");
        if (playerAssistor != null) {
            if (playerAssistor.isPlaying()) {
                playerAssistor.stop();
            }
        }
        // Dismisses a load dialog still showing, so the dialog is not left attached to a destroyed
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
        // Cancels the most recent request, if any, so its callback does not run after the activity
        // is destroyed.
        if(callback != null){
            callback.cancel();
        }
    }

    //监听播放动作回调
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onPlay() {
            // While playing, the previous and next buttons are hidden, so stepping by hand and
            // page loading only happen when paused or stopped; onPause and onStop show them again.
            playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
            ivNext.setVisibility(View.INVISIBLE);
            ivPrev.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onSlide(int frame) {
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
        public void onFrame(int frame) {
        }

        @Override
        public void onLoadSuceess() {
        }
    }

}
