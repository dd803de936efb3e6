/*
 * Shows sequences of satellite cloud images and plays them as animations, either in a zoomable
 * photo view or as an image overlay on an AMap map. Radio groups, spinners and a horizontal
 * product list set the satellite index and a product string, and requestSateProduct fetches one
 * page of image records for them through Retrofit. The response picks loadImg or loadImgFy4, which
 * download every image with Glide into a fresh bitmaps array in reverse list order. Once every
 * slot is filled or counted as failed, they build a PlayerAssistor whose playFrame draws a frame,
 * sets progress and updates the time and counter text. Each request stops the current player and
 * cancels the previous call, and the replaced bitmaps array makes late image callbacks from an
 * older load return early.
 */
package com.fensarel.nwapp.live.traffic;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.GroundOverlayOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.chrisbanes.photoview.PhotoView;
import com.fensarel.nwapp.ImageActivity;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.adapter.FY2GAdapter;
import com.fensarel.nwapp.adapter.IndicatorAdapter;
import com.fensarel.nwapp.base.ShareBaseActivity;
import com.fensarel.nwapp.bean.base.PageResult;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.bean.tile.SateResponse;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.test.ChinaProvincesResponse;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.IndicatorSeekBar;
import com.fensarel.nwapp.view.MultiLineRadioGroup;
import com.fensarel.nwapp.view.StrokeTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fields are shared by many listeners: sateIndex and the four product strings decide every
 * request, while bitmaps, content, size, progress and playerAssistor always describe the most
 * recent completed or pending load.
 */
public class SatelliteActivity extends ShareBaseActivity {
    private static final String TAG = "SatelliteActivity";

    /**
     * Page size sent with every request. The satellite listener sets it to 11 for the FY2 case and
     * to 31 otherwise. It is also the divisor in the photo seek bar's drag mapping, and it decides
     * which row of time labels loadImgFy4 fills.
     */
    private int IMAGE_COUNT = 11;
    /**
     * Indexed by sateIndex. Its entry is sent as the sate argument, except for FY4A products
     * outside the five GIS ones, which are sent under the literal "FY4A". Every dispatch compares
     * this entry with string literals to choose which product field to send.
     */
    private String[] sateArray = {"FY2E", "FY2H_GIS", "FY4A_GIS", "H8_GIS"};
    private String[] fy2eProduct = {"3D", "IR1", "IR2", "IR4", "W", "VIS", "Pic"};
    private String[] fy2hProduct = {"IR1", "IR2", "IR3", "IR4", "VIS"};
    private String[] fy4aProduct = {"IR1", "IR", "W", "VIS"};
    private String[] h8Product = {"IR", "W", "VIS"};
    /**
     * Current product for each satellite. Radio groups, spinners or the product list overwrite one
     * of these, and a later request sends it. The satellite listener resets fy2hProductStr,
     * fy4Product and h8 when their satellite is picked, but leaves fy2Product as it was.
     */
    private String   fy2Product = "3D";
    private String   fy2hProductStr = "IR1";
    private String   fy4Product = "IR108";
    private String   h8 = "IR";
    /**
     * Index into sateArray, 0 to 3. It starts at 2 and is changed only by the satellite listener.
     */
    private int sateIndex = 2;
    /**
     * Always 0 here, so every request asks for the first page.
     */
    private int PAGE = 0;
    private LinearLayout ll;
    private NiceSpinner sp_type_new;
    private NiceSpinner sp_type_new1;
    private NiceSpinner sp_type_new2;
    private ImageView iv_type;

    private AMap aMap;
    private GroundOverlay gol;
    private MyLocationStyle myLocationStyle = null;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;

    private TextView tv1_new;
    private TextView tv2_new;
    private TextView tv3_new;
    private TextView tv4_new;
    private TextView tv5_new;
    private TextView tv6_new;
    private TextView tv7_new;

    private MapView mapView;
    /**
     * Position last written by a playFrame, on a scale that depends on the player that wrote it.
     * The play, previous and next buttons compare it with the value the last frame produces to
     * decide what to do.
     */
    private int progress = 0;

    /**
     * Whole body of the last successful response. content holds its item list.
     */
    private PageResult<SateResponse> sates = null;
    private TileService tileService;
    /**
     * The request in flight or last sent. It is cancelled before a new request, when the loading
     * dialog of loadImgFy4 is cancelled and in onDestroy.
     */
    private Call<PageResult<SateResponse>> callback;

    /**
     * Glide targets of the current load, one for each image, replaced on every load.
     */
    private List<SimpleTarget<Bitmap>> targets;
    /**
     * Frame k holds the image of content item size - 1 - k. Each load puts a new array here, and
     * callbacks compare it by identity with the array they were created for, so this field also
     * works as a load generation marker.
     */
    private Bitmap[] bitmaps;
    private ProgressDialog dialog;

    /**
     * Null until the first load finishes. After that it is replaced by each later load. Every
     * listener checks it for null before use.
     */
    private PlayerAssistor playerAssistor;
    /**
     * Saved here so that a player built later gets the delay and loop setting picked before its
     * images finished loading.
     */
    private long delayTime = 125;
    private boolean isLoop = false;
    private boolean isLoadMore = false;

    /**
     * Seek bar of the map player. loadImgFy4 gives it one time label per frame, and setPro moves
     * it.
     */
    private IndicatorSeekBar seekBarSingle;

    private ImageView playButton;
    private SeekBar seekBar;
    private ImageView iv_color_img;
    private TextView tvProgress;
    private TextView tv_time;
    private StrokeTextView tv;
    private RelativeLayout rl_fy4a;
    private LinearLayout ll_fy2g;
    private RadioGroup actionTab;
    private RadioGroup pageTab;
    private RadioGroup dividerTab;

    //卫星云图切换  （左右切换箭头）
    private ImageView ivPrev, ivNext;

    //卫星云图切换
    private RadioGroup sateName;

    private LinearLayout llDivider;
    private MultiLineRadioGroup sateFy2;
    private MultiLineRadioGroup sateFy2h;
    private MultiLineRadioGroup sateFy4;
    private RadioGroup sateH8;

    private View v1, v2, v3, v4;
    private Button btnSearch;
    private Switch playerLoopSwitch;

    private long openRadarMillis;
    private long lastRadarMillis;

    /**
     * Item list of the latest non-empty response. playFrame and the photo click listener read it
     * with the reversed index size - 1 - k.
     */
    private List<SateResponse> content;
    private PhotoView photoView;
    private IndicatorAdapter indicatorAdapter;
    private RecyclerView rv;
    private RecyclerView rv_2g;
    /**
     * Parallel arrays rebuilt by the satellite listener for FY2H, FY4 and H8. The spinner
     * listeners read them by position. They are null until one of those satellites has been
     * picked.
     */
    private String[] labelArr;
    private String[] valueArr;
    private Drawable[] drawableArr;

    private ImageView play_radar_single;
    /**
     * Item count of the latest load. It is read by the play button's end check and by
     * getCachedCount.
     */
    private int size;
    /**
     * Each bounds array holds minLat, minLon, maxLat and maxLon, in the parameter order of
     * getRadarBound. fy2h is used for FY2H_GIS, kh for H8_GIS and the five GIS FY4A products,
     * fy4a_product for the other FY4A products, and bj for the camera rectangle on every map load.
     */
    private float[] fy2h = {0.03f, 19.02f, 59.97f, 138.97f};
    private float[] fy4a = {3.00f, 70.00f, 55.00f, 140.00f};
    private float[] fy4a_product = {0f, 70.00f, 54f, 140.00f};
    private float[] kh = {15.00f, 70.00f, 55.00f, 140.00f};
    private float[] bj = {29, 108.18f,
            33.43f, 116.32f};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets up the map, finds the views and attaches every listener before any data is
        // requested. The last step checks the third child of the satellite group, and any
        // resulting change goes through that group's listener, which sets the satellite state and
        // sends the first request.
        super.onCreate(savedInstanceState);
        setLightStatusBar();
        setContentView(R.layout.activity_sate_new);
        mapView = findViewById(R.id.map_view);
        // The saved state is handed to the MapView before getMap is called just below, because
        // that map is used directly afterwards.
        mapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // Rotation and tilt gestures and the built-in buttons are turned off, so the map stays
        // flat and north-up under the image overlay.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        //取消3d效果
        aMap.showBuildings(false);
        aMap.getUiSettings().setCompassEnabled(false);
        //绘制中国省界限
        showChinaProvincesBoundary();
        //绘制城市边界
        showCityBoundary();

        // Shows the user's position with the app's own icon. The chosen location type does not
        // recenter the camera, so the camera rectangle set in loadImgFy4 stays in place.
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        seekBarSingle = findViewById(R.id.seekBar_radar_single);
        seekBarSingle.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Drags made before any load has finished have no player to move and are ignored.
                if (playerAssistor == null) return;
                if (b) {
                    // Maps a dragged position from 0 to 100 onto a frame. With 31 frames, 50 gives
                    // round(15.0) = 15. Only user drags move the player; progress set by playFrame
                    // is ignored here.
                    int currentFrame = (int) Math.round((progress * (playerAssistor.getSettings().getLength() - 1)) / 100d);
                    Log.d(TAG, "onProgressChanged: " + currentFrame);
                    playerAssistor.slide(currentFrame);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        tv5 = findViewById(R.id.tv5);
        tv6 = findViewById(R.id.tv6);

        tv1_new = findViewById(R.id.tv1_new);
        tv2_new = findViewById(R.id.tv2_new);
        tv3_new = findViewById(R.id.tv3_new);
        tv4_new = findViewById(R.id.tv4_new);
        tv5_new = findViewById(R.id.tv5_new);
        tv6_new = findViewById(R.id.tv6_new);
        tv7_new = findViewById(R.id.tv7_new);

        play_radar_single = findViewById(R.id.play_radar_single);

        // Three spinners, one each for FY2H, FY4 and H8. The satellite listener makes only the one
        // for the current satellite visible and gives it its adapter. The three selection
        // listeners hold the same code and must be kept in step.
        sp_type_new = findViewById(R.id.sp_type_new);
        sp_type_new1 = findViewById(R.id.sp_type_new1);
        sp_type_new2 = findViewById(R.id.sp_type_new2);
        iv_type = findViewById(R.id.iv_type);
        // pos indexes both drawableArr and valueArr, so each must hold at least as many entries as
        // the spinner has labels in labelArr. The FY2E branch ignores pos and keeps fy2Product.
        sp_type_new.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                iv_type.setImageDrawable(drawableArr[pos]);
                if ("FY2E".equals(sateArray[sateIndex])) {
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
                } else if ("FY2H_GIS".equals(sateArray[sateIndex])) {
                    fy2hProductStr = valueArr[pos];
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
                } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                    fy4Product = valueArr[pos];
                    // The five products listed here are requested under the GIS satellite name,
                    // and any other FY4A product goes under the plain "FY4A" name. loadImgFy4 uses
                    // the same test to choose the overlay bounds and the 8-hour time shift, so the
                    // two lists must match.
                    if (fy4Product.equals("IR108") || fy4Product.equals("IR") || fy4Product.equals("IR1") || fy4Product.equals("VIS") || fy4Product.equals("W")) {
                        requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                    } else {
                        requestSateProduct(PAGE, IMAGE_COUNT, "FY4A", fy4Product);
                    }
                } else if ("H8_GIS".equals(sateArray[sateIndex])) {
                    h8 = valueArr[pos];
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], h8);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Same logic as the first spinner's listener. This spinner carries the 14 FY4 products.
        sp_type_new1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                iv_type.setImageDrawable(drawableArr[pos]);
                if ("FY2E".equals(sateArray[sateIndex])) {
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
                } else if ("FY2H_GIS".equals(sateArray[sateIndex])) {
                    fy2hProductStr = valueArr[pos];
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
                } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                    fy4Product = valueArr[pos];
                    if (fy4Product.equals("IR108") || fy4Product.equals("IR") || fy4Product.equals("IR1") || fy4Product.equals("VIS") || fy4Product.equals("W")) {
                        requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                    } else {
                        requestSateProduct(PAGE, IMAGE_COUNT, "FY4A", fy4Product);
                    }
                } else if ("H8_GIS".equals(sateArray[sateIndex])) {
                    h8 = valueArr[pos];
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], h8);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Same logic again. This spinner carries the three H8 products.
        sp_type_new2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                iv_type.setImageDrawable(drawableArr[pos]);
                if ("FY2E".equals(sateArray[sateIndex])) {
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
                } else if ("FY2H_GIS".equals(sateArray[sateIndex])) {
                    fy2hProductStr = valueArr[pos];
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
                } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                    fy4Product = valueArr[pos];
                    if (fy4Product.equals("IR108") || fy4Product.equals("IR") || fy4Product.equals("IR1") || fy4Product.equals("VIS") || fy4Product.equals("W")) {
                        requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                    } else {
                        requestSateProduct(PAGE, IMAGE_COUNT, "FY4A", fy4Product);
                    }
                } else if ("H8_GIS".equals(sateArray[sateIndex])) {
                    h8 = valueArr[pos];
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], h8);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tv = findViewById(R.id.tv);
        rl_fy4a = findViewById(R.id.rl_fy4a);
        ll_fy2g = findViewById(R.id.ll_fy2g);
        rv = findViewById(R.id.rv_indicator);
        tv_time = findViewById(R.id.tv_time);

        rv_2g = findViewById(R.id.rv_2g);
        // Horizontal product list. A tap stores the chosen product in the field of the current
        // satellite and requests it at once. Unlike the spinners, its FY4A branch always sends the
        // GIS satellite name, whatever the product is.
        rv_2g.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        FY2GAdapter adapter = new FY2GAdapter(this);
        adapter.setOnClickItem(new FY2GAdapter.OnClickItem() {
            @Override
            public void onItem(String product) {
                if ("FY2E".equals(sateArray[sateIndex])) {
                    fy2Product = product;
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
                } else if ("FY2H_GIS".equals(sateArray[sateIndex])) {
                    fy2hProductStr = product;
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
                } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                    fy4Product = product;
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                } else if ("H8_GIS".equals(sateArray[sateIndex])) {
                    h8 = product;
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], h8);
                }
            }

        });
        rv_2g.setAdapter(adapter);

        // Frame indicator row. loadImg gives it a new IndicatorAdapter on each photo-view load.
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));


        photoView = findViewById(R.id.pv_photo_view);


        actionTab = (RadioGroup) findViewById(R.id.action_tab);
        pageTab = (RadioGroup) findViewById(R.id.page_tab);
        llDivider = findViewById(R.id.ll_divider);

        ll = findViewById(R.id.ll);
        // setLightStatusBar lets the layout draw under the status bar, so this top padding of
        // status-bar height keeps the content below it.
        ll.setPadding(0, Utils.getStatusBarHeight(this), 0, 0);
        sateFy2 = (MultiLineRadioGroup) findViewById(R.id.rg_sate_fy2);
        sateFy2h = (MultiLineRadioGroup) findViewById(R.id.rg_sate_fy2h);
        sateFy4 = (MultiLineRadioGroup) findViewById(R.id.rg_sate_fy4);
        sateH8 = (RadioGroup) findViewById(R.id.rg_sate_h8);

        v1 = findViewById(R.id.v1);
        v2 = findViewById(R.id.v2);
        v3 = findViewById(R.id.v3);
        v4 = findViewById(R.id.v4);

        //卫星云图切换
        sateName = (RadioGroup) findViewById(R.id.rg_sate_name);
        dividerTab = (RadioGroup) findViewById(R.id.divider_tab);

        ivPrev = findViewById(R.id.iv_previous);
        ivNext = findViewById(R.id.iv_next);
        btnSearch = findViewById(R.id.btn_search);
        playerLoopSwitch = findViewById(R.id.player_loop_switch);
        playButton = findViewById(R.id.play_button);
        seekBar = findViewById(R.id.seekBar);
        tvProgress = findViewById(R.id.tv_progress);
        iv_color_img = findViewById(R.id.iv_color_img);
        openRadarMillis = System.currentTimeMillis();

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the first load finishes there is no player and the button does nothing. A
                // second press while playing pauses the player.
                if (playerAssistor != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // The last frame sets progress to round((size - 1) * 110 / size), 100 with
                        // 11 frames. Pressing play from there restarts at the first frame instead
                        // of stopping at once.
                        if (progress == Math.round((size - 1) * 110.0 / size)) {
                            playerAssistor.first();
                        }

                        playerAssistor.play();
                    }
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                if (playerAssistor == null) return;
                if (b) {
                    // Same mapping, but against IMAGE_COUNT - 1. With 11 frames, 50 gives round(5.0) =
                    // 5. Progress set by playFrame is not a user drag and is skipped.
                    int currentFrame = (int) Math.round((progress * (IMAGE_COUNT - 1)) / 100d);
                    Log.d(TAG, "onProgressChanged: " + currentFrame);
                    playerAssistor.slide(currentFrame);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        play_radar_single.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("test", "progress   " + progress + "   bitmaps.length   " + (bitmaps == null ? 0 : bitmaps.length) + "   ");
                // bitmaps is null after the map loading dialog has been cancelled, and the button
                // then does nothing.
                if (playerAssistor != null && bitmaps != null) {
                    if (playerAssistor.isPlaying()) {
                        playerAssistor.pause();
                    } else {
                        // The last frame of the map player sets progress to round((n - 1) * 103 / n),
                        // 100 with 31 frames. Pressing play at the last frame therefore rewinds to
                        // the first frame before playing.
                        if (progress == Math.round((bitmaps.length - 1) * 103.0 / bitmaps.length)) {
                            playerAssistor.first();
                        }

                        playerAssistor.play();
                    }
                }
            }
        });

        // Each speed button carries its delay as a numeric string tag. A tag that does not parse
        // as a long throws here. The value applies to the current player at once and is kept in
        // delayTime for later players.
        actionTab.setOnCheckedChangeListener((radioGroup, i) -> {
            String stringTag = (String) findViewById(i).getTag();
            delayTime = Long.parseLong(stringTag);
            if (playerAssistor != null)
                playerAssistor.getSettings().setDelay(delayTime);
        });

        // Switching satellite hides the legend image, then shows one marker view and one product
        // group, sets sateIndex and IMAGE_COUNT, rebuilds the spinner data and requests at once.
        // The FY2 case keeps fy2Product and leaves labelArr, valueArr and drawableArr as they
        // were.
        sateName.setOnCheckedChangeListener((radioGroup, i) -> {
            iv_color_img.setVisibility(View.INVISIBLE);
            // An id that matches no case leaves sateIndex and IMAGE_COUNT unchanged, and the
            // dispatch below then requests the current satellite again.
            switch (i) {
                case R.id.rb_sate_fy2:
                    v1.setVisibility(View.VISIBLE);
                    v2.setVisibility(View.INVISIBLE);
                    v3.setVisibility(View.INVISIBLE);
                    v4.setVisibility(View.INVISIBLE);
                    sateFy2.setVisibility(View.VISIBLE);
                    sateFy2h.setVisibility(View.GONE);
                    sateFy4.setVisibility(View.GONE);
                    sateH8.setVisibility(View.GONE);
                    sateIndex = 0;
                    IMAGE_COUNT = 11;
                    break;
                case R.id.rb_sate_fy2h:
                    // The product goes back to the first entry, so a product picked during an
                    // earlier visit to this satellite is not sent with the new spinner list.
                    fy2hProductStr = "IR1";
                    // labelArr and valueArr are parallel: label k is sent as product
                    // valueArr[k].
                    labelArr = new String[4];
                    labelArr[0] = "红外1";
                    labelArr[1] = "红外3";
                    labelArr[2] = "红外4";
                    labelArr[3] = "可见光";
                    drawableArr = new Drawable[5];
                    drawableArr[0] = getDrawable(R.mipmap.ic_sate1);
                    drawableArr[1] = getDrawable(R.mipmap.ic_sate1);
                    drawableArr[2] = getDrawable(R.mipmap.ic_sate1);
                    drawableArr[3] = getDrawable(R.mipmap.ic_sate1);
                    drawableArr[4] = getDrawable(R.mipmap.ic_sate3);
                    valueArr = new String[4];
                    valueArr[0] = "IR1";
                    valueArr[1] = "IR3";
                    valueArr[2] = "IR4";
                    valueArr[3] = "VIS";
                    // Only this spinner is made visible, so its listener is the only one the user
                    // can trigger while FY2H is selected.
                    sp_type_new.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, labelArr));
                    sp_type_new1.setVisibility(View.GONE);
                    sp_type_new2.setVisibility(View.GONE);
                    sp_type_new.setVisibility(View.VISIBLE);
                    iv_type.setImageDrawable(getDrawable(R.mipmap.ic_sate1));
                    v1.setVisibility(View.INVISIBLE);
                    v2.setVisibility(View.VISIBLE);
                    v3.setVisibility(View.INVISIBLE);
                    v4.setVisibility(View.INVISIBLE);
                    sateFy2.setVisibility(View.GONE);
                    sateFy2h.setVisibility(View.VISIBLE);
                    sateFy4.setVisibility(View.GONE);
                    sateH8.setVisibility(View.GONE);
                    sateIndex = 1;
                    IMAGE_COUNT = 31;
                    break;
                case R.id.rb_sate_fy4:
                    // FY4 starts at the first of its 14 products. Entries 0 to 4 of valueArr are
                    // the five GIS products; a pick from 5 to 13 is sent under "FY4A".
                    fy4Product = "IR108";
                    labelArr = new String[14];
                    labelArr[0] = "红外(黑白)";
                    labelArr[1] = "红外";
                    labelArr[2] = "中红外";
                    labelArr[3] = "可见光";
                    labelArr[4] = "水汽";
                    labelArr[5] = "云检测";
                    labelArr[6] = "云类型";
                    labelArr[7] = "云相态";
                    labelArr[8] = "云顶高度";
                    labelArr[9] = "云顶温度";
                    labelArr[10] = "云顶气压";
                    labelArr[11] = "定量降水估测";
                    labelArr[12] = "沙尘检测";
                    labelArr[13] = "雾检测";
                    drawableArr = new Drawable[14];
                    drawableArr[0] = getDrawable(R.mipmap.ic_sate1);
                    drawableArr[1] = getDrawable(R.mipmap.ic_sate1);
                    drawableArr[2] = getDrawable(R.mipmap.ic_sate2);
                    drawableArr[3] = getDrawable(R.mipmap.ic_sate3);
                    drawableArr[4] = getDrawable(R.mipmap.ic_sate4);
                    drawableArr[5] = getDrawable(R.mipmap.ic_sate5);
                    drawableArr[6] = getDrawable(R.mipmap.ic_sate6);
                    drawableArr[7] = getDrawable(R.mipmap.ic_sate7);
                    drawableArr[8] = getDrawable(R.mipmap.ic_sate8);
                    drawableArr[9] = getDrawable(R.mipmap.ic_sate9);
                    drawableArr[10] = getDrawable(R.mipmap.ic_sate13);
                    drawableArr[11] = getDrawable(R.mipmap.ic_sate10);
                    drawableArr[12] = getDrawable(R.mipmap.ic_sate11);
                    drawableArr[13] = getDrawable(R.mipmap.ic_sate12);
                    valueArr = new String[14];
                    valueArr[0] = "IR108";
                    valueArr[1] = "IR";
                    valueArr[2] = "IR1";
                    valueArr[3] = "VIS";
                    valueArr[4] = "W";
                    valueArr[5] = "CLM";
                    valueArr[6] = "CLT";
                    valueArr[7] = "CLP";
                    valueArr[8] = "CTH";
                    valueArr[9] = "CTT";
                    valueArr[10] = "CTP";
                    valueArr[11] = "QPE";
                    valueArr[12] = "DSD";
                    valueArr[13] = "FOG";
                    sp_type_new1.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, labelArr));
                    sp_type_new1.setVisibility(View.VISIBLE);
                    sp_type_new2.setVisibility(View.GONE);
                    sp_type_new.setVisibility(View.GONE);
                    iv_type.setImageDrawable(getDrawable(R.mipmap.ic_sate1));
                    v1.setVisibility(View.INVISIBLE);
                    v2.setVisibility(View.INVISIBLE);
                    v3.setVisibility(View.VISIBLE);
                    v4.setVisibility(View.INVISIBLE);
                    sateIndex = 2;
                    sateFy2h.setVisibility(View.GONE);
                    sateFy4.setVisibility(View.VISIBLE);
                    sateFy2.setVisibility(View.GONE);
                    sateH8.setVisibility(View.GONE);
                    IMAGE_COUNT = 31;
                    break;
                case R.id.rb_sate_h8:
                    // H8 starts at its first product and uses three parallel entries.
                    h8 = "IR";
                    labelArr = new String[3];
                    labelArr[0] = "红外";
                    labelArr[1] = "可见光";
                    labelArr[2] = "水汽";
                    drawableArr = new Drawable[3];
                    drawableArr[0] = getDrawable(R.mipmap.ic_sate1);
                    drawableArr[1] = getDrawable(R.mipmap.ic_sate3);
                    drawableArr[2] = getDrawable(R.mipmap.ic_sate4);
                    valueArr = new String[3];
                    valueArr[0] = "IR";
                    valueArr[1] = "VIS";
                    valueArr[2] = "W";

                    sp_type_new2.setAdapter(new ArrayAdapter<String>(this, R.layout.spinner_item, labelArr));
                    sp_type_new1.setVisibility(View.GONE);
                    sp_type_new2.setVisibility(View.VISIBLE);
                    sp_type_new.setVisibility(View.GONE);
                    iv_type.setImageDrawable(getDrawable(R.mipmap.ic_sate1));
                    v1.setVisibility(View.INVISIBLE);
                    v2.setVisibility(View.INVISIBLE);
                    v3.setVisibility(View.INVISIBLE);
                    v4.setVisibility(View.VISIBLE);
                    sateIndex = 3;
                    sateFy2h.setVisibility(View.GONE);
                    sateH8.setVisibility(View.VISIBLE);
                    sateFy4.setVisibility(View.GONE);
                    sateFy2.setVisibility(View.GONE);
                    IMAGE_COUNT = 31;
                    break;
            }
            // The same dispatch as the search button, now run with the new sateIndex and
            // IMAGE_COUNT.
            if ("FY2E".equals(sateArray[sateIndex])) {
                requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
            } else if ("FY2H_GIS".equals(sateArray[sateIndex])) {
                requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
            } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                if (fy4Product.equals("IR108") || fy4Product.equals("IR") || fy4Product.equals("IR1") || fy4Product.equals("VIS") || fy4Product.equals("W")) {
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                } else {
                    requestSateProduct(PAGE, IMAGE_COUNT, "FY4A", fy4Product);
                }
            } else if ("H8_GIS".equals(sateArray[sateIndex])) {
                requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], h8);
            }
        });

        sateFy2.setOnCheckedChangeListener((group, checkedId) -> {
            // Picking an FY2 product only stores the button's tag; the search button sends the
            // request. The visible-light button also shows a legend image.
            fy2Product = (String) findViewById(checkedId).getTag();
            switch (checkedId) {
                case R.id.rb_fy2_VIS:
                    iv_color_img.setVisibility(View.VISIBLE);
                    iv_color_img.setImageResource(R.mipmap.new_clm);
                    break;
                default:
                    iv_color_img.setVisibility(View.INVISIBLE);
                    break;
            }
        });

        sateFy2h.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // As with FY2, the tag is only stored until a search. The visible-light button
                // shows a legend.
                fy2hProductStr = (String) findViewById(checkedId).getTag();
                switch (checkedId) {
                    case R.id.rb_fy2h_vis:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_clm);
                        break;
                    default:
                        iv_color_img.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });

        sateFy4.setOnCheckedChangeListener(new MultiLineRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MultiLineRadioGroup group, int checkedId) {
                // Each FY4 product button shows its own legend image. The visible-light button
                // shows one only while FY2 or FY2H is checked in the satellite group; with FY4 or
                // H8 checked it hides the legend.
                fy4Product = (String) findViewById(checkedId).getTag();
                switch (checkedId) {
                    case R.id.rb_fy4_VIS:
                        if (sateName.getCheckedRadioButtonId() == R.id.rb_sate_fy2
                                || sateName.getCheckedRadioButtonId() == R.id.rb_sate_fy2h) {
                            iv_color_img.setVisibility(View.VISIBLE);
                            iv_color_img.setImageResource(R.mipmap.new_fog);
                        } else {
                            iv_color_img.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case R.id.rb_new_CLM:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_clm);
                        break;
                    case R.id.rb_new_CLT:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_clt);
                        break;
                    case R.id.rb_new_CLP:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_clp);
                        break;
                    case R.id.rb_new_CTH:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_cth);
                        break;
                    case R.id.rb_new_CTT:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_ctt);
                        break;
                    case R.id.rb_new_CTP:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_ctp);
                        break;
                    case R.id.rb_new_QPE:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_qpe);
                        break;
                    case R.id.rb_new_DSD:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_dsd);
                        break;
                    case R.id.rb_new_FOG:
                        iv_color_img.setVisibility(View.VISIBLE);
                        iv_color_img.setImageResource(R.mipmap.new_fog);
                        break;
                    default:
                        iv_color_img.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });

        // Pause buttons shown only while looping. Each tag is parsed as a long and passed to the
        // player's settings as its sleep value. This value is not stored, so a player built later
        // does not receive it.
        dividerTab.setOnCheckedChangeListener((radioGroup, i) -> {
            String sleep0 = (String) findViewById(i).getTag();
            long sleep = Long.parseLong(sleep0);
            if (playerAssistor != null)
                playerAssistor.getSettings().setSleep(sleep);
        });
        sateH8.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Stores the H8 product from the button's tag. It is requested only on the next
                // search.
                h8 = (String) findViewById(checkedId).getTag();
            }
        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Progress 0 means frame 0 on both scales, and a toast is shown. Progress 100 is
                // what the last frame gives, for example with 11 frames on the 110 scale and with
                // 31 on the 103 scale. The player then slides to index length - 2, for example 9
                // of 0..10. Any other value steps back one frame.
                if (playerAssistor != null && bitmaps != null) {
                    Log.e("test", "" + progress);
                    if (progress == 0) {
                        ToastUtil.showToast("已经是第一张了！");
                    } else if (progress == 100) {
                        playerAssistor.slide(bitmaps.length - 2);
                    } else {
                        playerAssistor.prev();
                    }
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerAssistor != null && bitmaps != null) {
                    // The last frame sets progress to round((n - 1) * 110 / n), 100 with 11
                    // frames, and the toast is shown instead of stepping past the end.
                    if (progress >= Math.round((bitmaps.length - 1) * 110.0 / bitmaps.length)) {
                        ToastUtil.showToast("已经是最后一张了！");
                    } else {
                        playerAssistor.next();
                    }
                }
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            // Re-sends the stored product for the current satellite. This is how picks made in the
            // radio groups take effect.
            @Override
            public void onClick(View v) {
                if ("FY2E".equals(sateArray[sateIndex])) {
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2Product);
                } else if ("FY2H_GIS".equals(sateArray[sateIndex])) {
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy2hProductStr);
                } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
                    if (fy4Product.equals("IR108") || fy4Product.equals("IR") || fy4Product.equals("IR1") || fy4Product.equals("VIS") || fy4Product.equals("W")) {
                        requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], fy4Product);
                    } else {
                        requestSateProduct(PAGE, IMAGE_COUNT, "FY4A", fy4Product);
                    }
                } else if ("H8_GIS".equals(sateArray[sateIndex])) {
                    requestSateProduct(PAGE, IMAGE_COUNT, sateArray[sateIndex], h8);
                }
            }
        });

        playerLoopSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is kept for players built later. The pause row is only shown while
                // looping is on, because the sleep value it sets goes with looping.
                isLoop = isChecked;
                if (playerAssistor != null) {
                    playerAssistor.getSettings().setLoop(isChecked);
                }
                if (isLoop) {
                    llDivider.setVisibility(View.VISIBLE);
                } else {
                    llDivider.setVisibility(View.GONE);
                }
            }
        });
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SatelliteActivity.this, ImageActivity.class);
                // Opens the frame marked in the indicator, so indicatorAdapter must already exist
                // from an FY2E load. Indicator position k is frame k, which shows content item
                // size - 1 - k. The item is passed as Serializable, so SateResponse must
                // implement it.
                intent.putExtra("data", (Serializable) content.get(content.size() - 1 - indicatorAdapter.index));
                startActivity(intent);
            }
        });
        ((RadioButton) sateName.getChildAt(2)).setChecked(true);
    }

    private void setLightStatusBar() {
        // On API 21 and above, the content is laid out behind a transparent status bar and asks
        // for dark status-bar icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {  //21表示5.0
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * Stops any playback and cancels the previous call, so a slow earlier response can never
     * replace the data of this one. The page size given here is what the server is asked for. The
     * callback then passes the items to one of the two loaders.
     */
    private void requestSateProduct(int page, int size, String sate, String product) {
        if (playerAssistor != null) {
            playerAssistor.stop();
        }
        if (callback != null) {
            callback.cancel();
        }
        // A new service is fetched for each request, and the call is stored so that it can be
        // cancelled later.
        tileService = RetrofitUtil.getService(TileService.class);
        callback = tileService.listSate(page, size, sate, product);
        Log.e("test", callback.request().url().toString());
        callback.enqueue(new Callback<PageResult<SateResponse>>() {
            @Override
            public void onResponse(Call<PageResult<SateResponse>> call, Response<PageResult<SateResponse>> response) {
                if (response.isSuccessful()) {
                    sates = response.body();
                    content = sates.getContent();
                    // A null or empty list only shows a toast. The player stopped above stays
                    // stopped, and the previous frames stay on screen.
                    if (content == null || content.size() <= 0) {
                        ToastUtil.showToast("暂无数据");
                    } else {
                        // The loader is chosen by which satellite radio is checked, not by
                        // sateIndex. Only the FY2 radio uses the photo view; every other satellite
                        // draws on the map.
                        if (sateName.getCheckedRadioButtonId() == R.id.rb_sate_fy2) {
                            rl_fy4a.setVisibility(View.GONE);
                            ll_fy2g.setVisibility(View.VISIBLE);
                            loadImg(content);
                        } else {
                            rl_fy4a.setVisibility(View.VISIBLE);
                            ll_fy2g.setVisibility(View.GONE);
                            loadImgFy4(content);
                        }

                    }
                } else {
                    ToastUtil.showToast("暂无数据");
                }
            }

            @Override
            public void onFailure(Call<PageResult<SateResponse>> call, Throwable t) {
                // Cancelled calls end here without a toast, because every new request, the dialog
                // cancel and onDestroy cancel the old call on purpose.
                if (call.isCanceled()) return;
                ToastUtil.showToast("请求卫星数据时发生了错误...");
            }
        });
    }

    /**
     * 加载图片
     */
    private void loadImg(List<SateResponse> content) {
        // Stores the count in the field as well as the local, because the play button and
        // getCachedCount read the field. An empty list shows a toast and returns before any dialog
        // is created.
        int size = this.size = content.size();
        if (content == null || size <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }
        // The dialog's maximum is the number of images. Its progress is set to the number of slots
        // filled so far.
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(size);
        dialog.show();
        lastRadarMillis = content.get(size - 1).getDt();
        targets = new ArrayList<>();
        // The new array replaces the field before any download starts, and loadBitmaps keeps the
        // reference for the callbacks. failed is a one-element array so the anonymous callbacks
        // can increment a count shared by this load only.
        bitmaps = new Bitmap[size];
        final Bitmap[] loadBitmaps = bitmaps;
        final int[] failed = {0};
        //初始化指示器
        indicatorAdapter = new IndicatorAdapter(this, content);
        rv.setAdapter(indicatorAdapter);
        int index = 0;
        // Walks the list from its last item to its first while index counts up. With 11 items,
        // item 10 fills slot 0 and item 0 fills slot 10.
        for (int i = content.size() - 1; i >= 0; i--) {
            String imageUrl = content.get(i).getImageUrl();
            Log.d(TAG, "ImageUrl: " + imageUrl);
            final int finalSize = size;
            final int finalCount = index;
            // The load is tied to this activity through Glide.with, and both source and decoded
            // data are cached on disk, so the same URL can load again without the network.
            SimpleTarget<Bitmap> target = Glide.with(this)
                    .asBitmap()
                    .load(imageUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Images may arrive in any order. Each one fills only its own slot,
                            // and the player is built once, by whichever callback finds every slot
                            // filled or counted as failed. If an image never arrives, the dialog
                            // stays up and no player is created.
                            if (bitmaps != loadBitmaps) return;
                            bitmaps[finalCount] = resource;
                            dialog.setProgress(getCachedCount(bitmaps, SatelliteActivity.this.size));
                            if (loadAll()) {
                                dialog.dismiss();
                                try {
                                    // The player is built with the frame count and autoStart off,
                                    // and with the delay and loop chosen so far. The try block
                                    // only prints an exception thrown while the player is built or
                                    // positioned, and the dialog is already dismissed by then.
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                    option.setAutoStart(false);
                                    option.setDelay(delayTime);
                                    option.setLoop(isLoop);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {

                                        @Override
                                        public void playFrame(int frame) {
                                            // A frame past the end stops the player. A negative
                                            // frame, a cleared array or a failed slot draws
                                            // nothing and leaves progress unchanged.
                                            if (frame >= finalSize) {
                                                playerAssistor.stop();
                                            } else {
                                                if (frame < 0 || bitmaps == null || bitmaps[frame] == null) {
                                                    return;
                                                }
                                                indicatorAdapter.refresh(frame);
                                                SateResponse sateResponse = content.get(content.size() - 1 - frame);
                                                // The record's time is shifted by 8 hours before it
                                                // is formatted for display.
                                                tv_time.setText(DateUtils.format(DateUtils.addHours(sateResponse.getDt(), 8), "yyyy年MM月dd日 HH:mm"));
                                                // The current zoom and pan matrix is read before the
                                                // bitmap is swapped and then put back, so the user's
                                                // view carries over from frame to frame.
                                                Matrix matrix = new Matrix();
                                                photoView.getSuppMatrix(matrix);
                                                photoView.setImageBitmap(bitmaps[frame]);
                                                photoView.setDisplayMatrix(matrix);

                                                // Progress moves ten steps per frame only when there
                                                // are eleven bitmaps. With 11 frames, frame 4 gives
                                                // round(4 * 110 / 11) = 40 and frame 10 gives 100.
                                                // The play and next buttons compare progress with the
                                                // value this gives for the last frame.
                                                SatelliteActivity.this.progress = (int) Math.round(frame * 110.0 / bitmaps.length);
                                                Log.e("test", "onFrame: " + SatelliteActivity.this.progress);
                                                seekBar.setProgress(SatelliteActivity.this.progress);
                                                tvProgress.setText((frame + 1) + "/" + finalSize);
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
                            // The slot stays empty and is counted as failed, then the same
                            // completion check runs.
                            if (bitmaps != loadBitmaps) return;
                            failed[0]++;
                            onResourceReady(null, null);
                        }

                        // Counts the non-null slots among the first SatelliteActivity.this.size
                        // entries. The result is the dialog's progress, so failed slots never add
                        // to it.
                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                            int count = 0;
                            for (int i = 0; i < SatelliteActivity.this.size; i++) {
                                if (bitmaps[i] != null) {
                                    count++;
                                }
                            }
                            return count;
                        }

                        // The load is complete when the number of empty slots equals the number of
                        // failures. For example, with 11 slots, 9 loaded and 2 failed, 2 == 2
                        // gives true. With 1 still pending and 1 failed, 2 != 1 gives false.
                        private boolean loadAll() {
                            int empty = 0;
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) empty++;
                            }
                            return empty == failed[0];
                        }
                    });
            // The target is kept so that a cancelled map load can destroy it. Slot order comes
            // from index, not from the order in which downloads finish.
            targets.add(target);
            index++;
        }
    }

    /**
     * 加载图片
     */
    private void loadImgFy4(final List<SateResponse> content) {
        // The previous overlay is removed first, so each load leaves only one image overlay on the
        // map.
        if (gol != null) {
            gol.remove();
        }
        int size = this.size = content.size();
        // Edge labels read fixed positions of content. With IMAGE_COUNT 11 the six labels read
        // items size - 1, 8, 6, 4, 2 and 0, so at least 9 items are needed. Otherwise seven labels
        // read size - 1, 25, 20, 15, 10, 5 and 0, so at least 26 items are needed. FY4A products
        // outside the five GIS ones use the reformat variant with the extra 8.
        if (IMAGE_COUNT == 11) {
            if ("FY4A_GIS".equals(sateArray[sateIndex]) && !fy4Product.equals("IR108") && !fy4Product.equals("IR") && !fy4Product.equals("IR1") && !fy4Product.equals("VIS") && !fy4Product.equals("W")) {
                tv1.setText(DateUtils.reformat(content.get(content.size() - 1).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
                tv2.setText(DateUtils.reformat(content.get(8).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
                tv3.setText(DateUtils.reformat(content.get(6).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
                tv4.setText(DateUtils.reformat(content.get(4).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
                tv5.setText(DateUtils.reformat(content.get(2).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
                tv6.setText(DateUtils.reformat(content.get(0).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
            } else {
                tv1.setText(DateUtils.reformat(content.get(content.size() - 1).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                tv2.setText(DateUtils.reformat(content.get(8).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                tv3.setText(DateUtils.reformat(content.get(6).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                tv4.setText(DateUtils.reformat(content.get(4).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                tv5.setText(DateUtils.reformat(content.get(2).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
                tv6.setText(DateUtils.reformat(content.get(0).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            }
        } else if ("FY4A_GIS".equals(sateArray[sateIndex]) && !fy4Product.equals("IR108") && !fy4Product.equals("IR") && !fy4Product.equals("IR1") && !fy4Product.equals("VIS") && !fy4Product.equals("W")) {
            tv1_new.setText(DateUtils.reformat(content.get(content.size() - 1).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
            tv2_new.setText(DateUtils.reformat(content.get(25).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
            tv3_new.setText(DateUtils.reformat(content.get(20).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
            tv4_new.setText(DateUtils.reformat(content.get(15).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
            tv5_new.setText(DateUtils.reformat(content.get(10).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
            tv6_new.setText(DateUtils.reformat(content.get(5).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
            tv7_new.setText(DateUtils.reformat(content.get(0).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm", 8));
        } else {
            tv1_new.setText(DateUtils.reformat(content.get(content.size() - 1).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            tv2_new.setText(DateUtils.reformat(content.get(25).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            tv3_new.setText(DateUtils.reformat(content.get(20).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            tv4_new.setText(DateUtils.reformat(content.get(15).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            tv5_new.setText(DateUtils.reformat(content.get(10).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            tv6_new.setText(DateUtils.reformat(content.get(5).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
            tv7_new.setText(DateUtils.reformat(content.get(0).getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        }

        // One time label per item, reversed so that label k belongs to frame k, which holds item
        // size - 1 - k.
        List<String> list1 = new ArrayList<>();
        for (SateResponse sateResponse : content) {
            list1.add(DateUtils.reformat(sateResponse.getDtStr(), "yyyy-MM-dd HH:mm:ss", "HH:mm"));
        }
        Collections.reverse(list1);

        seekBarSingle.setData(list1);
        if (content == null || size <= 0) {
            ToastUtil.showToast("没有该时刻数据");
            return;
        }

        // Same value as size. playFrame uses it as the divisor of the progress scale and in the
        // counter text.
        int size2 = content.size();
        dialog = new ProgressDialog(this);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setMessage("数据加载中...");
        dialog.setMax(size);
        // Cancelling the dialog stops the downloads and the request, and clears bitmaps. Later
        // image callbacks then fail the identity check, and the play, previous and next buttons do
        // nothing.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (targets != null) {
                    for (SimpleTarget<Bitmap> target : targets) {
                        target.onDestroy();
                    }
                }
                if (callback != null) {
                    callback.cancel();
                }
                bitmaps = null;
            }
        });
        dialog.show();
        targets = new ArrayList<>();
        // A new array and a new failure count for this load. loadBitmaps keeps the reference the
        // callbacks compare against.
        bitmaps = new Bitmap[size];
        final Bitmap[] loadBitmaps = bitmaps;
        final int[] failed = {0};

        float[] bounds = null;
        // H8 and the five GIS FY4A products share the kh rectangle, FY2H has its own, and the
        // other FY4A products use fy4a_product.
        if ("FY2H_GIS".equals(sateArray[sateIndex])) {
            bounds = fy2h;
        } else if ("FY4A_GIS".equals(sateArray[sateIndex])) {
            if (fy4Product.equals("IR108") || fy4Product.equals("IR") || fy4Product.equals("IR1") || fy4Product.equals("VIS") || fy4Product.equals("W")) {
                bounds = kh;
            } else {
                bounds = fy4a_product;
            }
        } else {
            bounds = kh;
        }
        // The camera always fits the bj rectangle with zero padding, whatever the satellite is, so
        // each load moves the view back there.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBoundsRect(getRadarBound(bj[0], bj[1], bj[2], bj[3]), 0, 0, 0, 0);

        aMap.moveCamera(cu);

        // The overlay is placed on the chosen rectangle when it is created, and playFrame sets its
        // image frame by frame.
        GroundOverlayOptions groundOverlayOptions = new GroundOverlayOptions()
                .positionFromBounds(getRadarBound(bounds[0], bounds[1], bounds[2], bounds[3]));
        gol = aMap.addGroundOverlay(groundOverlayOptions);

        int index = 0;
        for (int i = content.size() - 1; i >= 0; i--) {
            String imageUrl = content.get(i).getImageUrl();
            Log.d(TAG, "ImageUrl: " + imageUrl);
            final int finalSize = size;
            final int finalCount = index;
            // Unlike loadImg, this load uses Glide's default disk cache setting.
            SimpleTarget<Bitmap> target = Glide.with(this).asBitmap().load(imageUrl)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                // This write sits inside the try because cancelling the loading
                                // dialog sets bitmaps to null. An image that arrives after that,
                                // or after a newer load replaced the array, returns at the check
                                // below without writing.
                                if (bitmaps != loadBitmaps) return;
                                bitmaps[finalCount] = resource;
                                dialog.setProgress(getCachedCount(bitmaps, SatelliteActivity.this.size));
                                if (loadAll()) {
                                    dialog.dismiss();
                                    PlayerAssistor.Option option = new PlayerAssistor.Option(finalSize);
                                    option.setAutoStart(false);
                                    option.setDelay(delayTime);
                                    option.setLoop(isLoop);
                                    playerAssistor = new PlayerAssistor(option, new MyImageViewPlayerListener()) {

                                        @Override
                                        public void playFrame(int frame) {
                                            if (frame >= finalSize) {
                                                playerAssistor.stop();
                                            } else {
                                                if (frame < 0 || bitmaps == null || bitmaps[frame] == null) {
                                                    return;
                                                }
                                                // Each frame replaces the image of the single
                                                // overlay, which stays in place on the map.
                                                gol.setImage(BitmapDescriptorFactory.fromBitmap(bitmaps[frame]));

                                                SateResponse sateResponse = content.get(content.size() - 1 - frame);
                                                // FY4A products outside the five GIS ones show their
                                                // time shifted by 8 hours. Every other product is
                                                // shown unshifted, using the same product test as
                                                // the request.
                                                if ("FY4A_GIS".equals(sateArray[sateIndex]) && !fy4Product.equals("IR108") && !fy4Product.equals("IR") && !fy4Product.equals("IR1") && !fy4Product.equals("VIS") && !fy4Product.equals("W")) {
                                                    tv.setText(DateUtils.format(DateUtils.addHours(sateResponse.getDt(), 8), "yyyy年MM月dd日 HH:mm"));
                                                } else {
                                                    tv.setText(DateUtils.format(DateUtils.addHours(sateResponse.getDt(), 0), "yyyy年MM月dd日 HH:mm"));
                                                }

                                                // With 31 frames, frame 15 gives round(15 * 103 /
                                                // 31) = round(49.84) = 50 on this scale.
                                                SatelliteActivity.this.progress = (int) Math.round(frame * 103.0 / size2);
                                                Log.e("test", SatelliteActivity.this.progress + "   " + frame);
                                                setPro(SatelliteActivity.this.progress);
                                                tvProgress.setText((frame + 1) + "/" + size2);
                                            }
                                        }
                                    };
                                    playerAssistor.last();
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // The slot stays empty and is counted as failed, then the same
                            // completion check runs.
                            if (bitmaps != loadBitmaps) return;
                            failed[0]++;
                            onResourceReady(null, null);
                        }

                        private int getCachedCount(Bitmap[] bitmaps, int size) {
                            int count = 0;
                            for (int i = 0; i < SatelliteActivity.this.size; i++) {
                                if (bitmaps[i] != null) {
                                    count++;
                                }
                            }
                            return count;
                        }

                        private boolean loadAll() {
                            int empty = 0;
                            for (int i = 0; i < finalSize; i++) {
                                if (bitmaps[i] == null) empty++;
                            }
                            return empty == failed[0];
                        }
                    });
            targets.add(target);
            index++;
        }
    }

    /**
     * Moves the map player's bar. The bar's listener receives this change with the user flag false
     * and does not move the player back.
     */
    private void setPro(int progress) {
        seekBarSingle.setProgress(progress);
    }

    /**
     * 获取云图所在地理位置
     */
    private LatLngBounds getRadarBound(float minLat, float minLon, float maxLat, float maxLon) {
        return new LatLngBounds(new LatLng(minLat, minLon), new LatLng(maxLat, maxLon));
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "onPause: ");
    }

    /**
     * Playback stops when the activity is no longer visible, so frames stop changing the views in
     * the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback stops first. The pending request is cancelled after that, so its failure
        // callback sees a cancelled call and shows no toast, and the map view is destroyed last.
        if (playerAssistor != null && playerAssistor.isPlaying()) {
            playerAssistor.stop();
        }
        super.onDestroy();
        if (callback != null) {
            callback.cancel();
        }
        mapView.onDestroy();
    }

    /**
     * Both players report here, and only one exists at a time. Play, pause and stop switch the
     * icons of both play buttons together. Frame drawing happens in each player's playFrame
     * override, so the other callbacks are empty.
     */
    private class MyImageViewPlayerListener implements PlayerAssistor.PlayerListener {
        @Override
        public void onPlay() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_pause));
            playButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_pause_new));
        }

        @Override
        public void onFrame(int index) {
        }

        @Override
        public void onPause() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            playButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_start_new));
        }

        @Override
        public void onStop() {
            play_radar_single.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wuhan_play));
            playButton.setImageDrawable(getResources().getDrawable(R.mipmap.ic_start_new));
        }

        @Override
        public void onFirst() {
        }

        @Override
        public void onPrev() {
        }

        @Override
        public void onSlide(int index) {
        }

        @Override
        public void onNext() {
        }


        @Override
        public void onLast() {
        }

        @Override
        public void onLoadSuceess() {
        }
    }

    class MyBitmapTarget extends SimpleTarget<Bitmap> {

        @Override
        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

        }
    }

     /**
      * Reads province outlines on a new thread. For each feature it takes every polygon, uses only
      * its first ring, and reads each point as longitude at index 0 and latitude at index 1. Each
      * ring becomes a 3-pixel gray line at z-index 99.
      */
     public void showChinaProvincesBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ChinaProvincesResponse chinaProvincesResponse = MyApplication.getChinaPolylins();
                for (ChinaProvincesResponse.FeaturesBean featuresBean : chinaProvincesResponse.getFeatures()) {
                    List<List<List<List<Double>>>> coordinates = featuresBean.getGeometry().getCoordinates();
                    for (int i = 0; i < coordinates.size(); i++) {
                        PolylineOptions polylineOptions = new PolylineOptions();
                        List<List<Double>> lists = coordinates.get(i).get(0);
                        for (int j = 0; j < lists.size(); j++) {
                            List<Double> points = lists.get(j);
                            Double lat = points.get(1);
                            Double lon = points.get(0);
                            polylineOptions.add(new LatLng(lat, lon));
                        }
                        polylineOptions.width(3);
                        polylineOptions.color(Color.GRAY);
                        polylineOptions.zIndex(99);
                        aMap.addPolyline(polylineOptions);
                    }
                }
            }
        }).start();
    }

    /**
     * Converts each city bound into a red 3-pixel line at z-index 100, which places it above the
     * gray province lines at 99. The lines are added on a new thread and collected into a list
     * local to this call.
     */
    private void showCityBoundary() {
        List<Polyline> cityPolylines = new ArrayList<>();
        if (cityPolylines.size() == 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();
                    for (int i = 0; i < bound.size(); i++) {
                        PolylineOptions polylineOptions = null;
                        List<LatLon> latLonList = bound.get(i);
                        List<LatLng> latLngList = new ArrayList<>();
                        for (int j = 0; j < latLonList.size(); j++) {
                            latLngList.add(new LatLng(latLonList.get(j).getLat(), latLonList.get(j).getLon()));
                        }
                        polylineOptions = new PolylineOptions().width(3).addAll(latLngList).color(Color.RED);
                        polylineOptions.zIndex(100);
                        Polyline polyline = aMap.addPolyline(polylineOptions);
                        cityPolylines.add(polyline);
                    }
                }
            }).start();
        }
    }
}
