/*
 * Shows a surface numerical-forecast screen on an AMap map with two layers for one observation
 * time: clustered station plots and sea-level isobars with pressure-centre letters. requestData
 * asks the index service for a time (null means the latest) and copies the returned datetime into
 * the date field and hour spinner. It then starts requestHeightLine for that same datetime and
 * downloads the station records into the data field, which addMarker turns into a WindOverlay
 * whose icons getMyView renders from the element checkboxes. Isobars are kept in features and
 * three overlay lists; toggling only changes their visibility, and a new time clears them so they
 * are rebuilt. Every time control (spinner, prev/next, dialog, latest) ends in requestData.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.UrlTileProvider;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.numberForecast.FeaturesGeometryBean;
import com.fensarel.nwapp.bean.numberForecast.FeaturesPropertiesBean;
import com.fensarel.nwapp.bean.numberForecast.HeightAirBean;
import com.fensarel.nwapp.bean.numberForecast.HeightAirData;
import com.fensarel.nwapp.bean.numberForecast.HeightAirResponse;
import com.fensarel.nwapp.bean.numberForecast.HeightLineResponse;
import com.fensarel.nwapp.bean.numberForecast.LinefeaturesBean;
import com.fensarel.nwapp.bean.numberForecast.SymbolBean;
import com.fensarel.nwapp.bean.numberForecast.UpperAirBean;
import com.fensarel.nwapp.forecast.SurfaceInfoWinAdapter;
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.ElementClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.ElementItem;
import com.fensarel.nwapp.map.cluster.single.number_forecast.SurfaceClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.number_forecast.TextElementSurfaceItem;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;

/**
 * @description: 气象数值预报-->地面数值预报画面
 */
public class SurfaceActivity extends BaseToolBarActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    /**
     * Log tag for the Log.d calls in this activity; the zoom and count logs use the literal tag
     * "test" instead.
     */
    private static final String TAG = "SurfaceActivity";
    private MapView mapView;
    private AMap aMap;
    /**
     * Cluster overlay built only by addMarkerOld; it is destroyed before each rebuild there.
     */
    private SurfaceClusterOverlay overlay;
    /**
     * Cluster radius in dp; addMarker converts it to pixels with DisplayUtil.dip2px before handing
     * it to WindOverlay.
     */
    private int clusterRadius = 15;


    /**
     * Marker whose info window was opened last, by a marker click or a cluster click; a plain map
     * click hides that window.
     */
    private Marker oldMarker;
    /**
     * Only enters the rounded value written to the log in addMarker.
     */
    private int level = 12;
    private boolean showLocation = true;
    private MyLocationStyle myLocationStyle = null;

    private TextView tvZoom;
    private VerticalSeekBar seekBar;
    private float zoom;
    /**
     * Parsed station items for addMarkerOld; requestData empties the list on each new station
     * download, so the next addMarkerOld parses again.
     */
    private List<TextElementSurfaceItem> items;
    /**
     * markerList is cleared by clearMarkers and its visibility is set by addMarker;
     * heightMarkerList holds isobar value labels and symbolMarkerList the letter markers, both
     * filled by addHeightLine.
     */
    private List<Marker> markerList, heightMarkerList, symbolMarkerList;

    /**
     * Isobar polylines drawn by addHeightLine; whether this list is empty decides if addHeightLine
     * builds new lines or only shows the existing ones.
     */
    private List<Polyline> heightList;
    private ImageView cbLocation;
    private EditText etTime;
    private NiceSpinner spTimeDivider;
    /**
     * Eight hour slots three hours apart; their indexes are the spinner indexes, so prev/next and
     * the hour lookups depend on this order.
     */
    private List<String> timesList;
    /**
     * Latest station payload, null until the first download succeeds; every element checkbox
     * redraws from it.
     */
    private UpperAirBean data;
    private ImageView iv_location;
    private CheckBox cbHeightLine;
    private CheckBox cbCheck;
    private LinearLayout llPanel;//选择要素的容器
    /**
     * Element toggles; getMyView reads them each time a plot icon is rendered, and cbPoint also
     * decides in addMarker whether any station is kept.
     */
    private CheckBox cbT24, cbTemp, cbWW, cbVV, cbTd, cbW1, cbN, cbH, cbWind, cbW2, cbP24, cbP, cbP3, cbR6, cbNh, cbId, cbPoint;
    private TextView tvNew;
    private ImageView ivPrev, ivNext;
    private AssetManager am;
    private ImageView ivPic, ivMyPosition;
    private TextView tvPlotNation, tvPresLine;

    /**
     * windOverlay is the overlay addMarker builds and replaces on each call.
     */
    private WindOverlay windOverlay, windOverlayT24, windOverlayTemp, windOverlayWW, windOverlayVV, windOverlayTd,
            windOverlayW1, windOverlayN, windOverlayH, windOverlayWind, windOverlayW2, windOverlayP24, windOverlayP,
            windOverlayP3, windOverlayR6, windOverlayNh, windOverlayId;
    /**
     * Last isobar features downloaded, kept so that checking cbHeightLine can draw them again
     * without a new request.
     */
    private List<LinefeaturesBean> features;
    /**
     * Most recent plot view inflated by getMyView; each call overwrites it.
     */
    private View view;
    /**
     * Fixed position of the place-name text marker shown only at mid zoom levels.
     */
    private LatLng eZhou = new LatLng(30.40, 114.88);
    /**
     * The single text marker at eZhou; it is removed before a new one is added so at most one is
     * on the map.
     */
    private Marker eZhouMarker;

    /**
     * Built in a field initializer, so it is bound to the main looper the activity is created on;
     * WindOverlay's camera callback posts CameraPosition messages here so the label and zoom
     * widgets are updated on that thread, with the same logic as the map's own
     * onCameraChangeFinish below.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CameraPosition cameraPosition = (CameraPosition) msg.obj;
            float zoom = cameraPosition.zoom;
            Log.e("test", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
            // Zoom 8 to 9 gets a gray of rgb(49,48,48), zoom 6 up to 8 gets rgb(66,66,66); any
            // other zoom keeps the old marker but hides it.
            if (zoom >= 8f && zoom <= 9.0f) {
                if (eZhouMarker != null) {
                    eZhouMarker.remove();
                }
                TextView textView = new TextView(SurfaceActivity.this);
                textView.setText("鄂州");
                textView.setTextColor(Color.rgb(49, 48, 48));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                eZhouMarker = aMap.addMarker(markerOptions);
            } else if (zoom >= 6.0f && zoom < 8.0f) {
                if (eZhouMarker != null) {
                    eZhouMarker.remove();
                }
                TextView textView = new TextView(SurfaceActivity.this);
                textView.setText("鄂州");
                textView.setTextColor(Color.rgb(66, 66, 66));
                MarkerOptions markerOptions = new MarkerOptions();
                markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                eZhouMarker = aMap.addMarker(markerOptions);
            } else {
                if (eZhouMarker != null) {
                    eZhouMarker.setVisible(false);
                }
            }

            Log.e("test", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
            // Progress is the zoom truncated minus 4 and the label shows progress plus one; for
            // zoom 7.6 progress is 3 and the label reads 4.
            seekBar.setProgress((int) zoom - 4);
            int progress = seekBar.getProgress();
            tvZoom.setText(progress + 1 + "");

            // Zoom 10 and above is treated as 9 so the label stops moving at the top of the bar.
            float currentZoom = zoom;
            if (currentZoom >= 10) {
                currentZoom = 9;
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
            // Top margin is (8 - (zoom - 3)) * 10 dp with zoom truncated: zoom 3 gives 80 dp, zoom
            // 5 gives 60 dp, zoom 9 or more gives 20 dp, so the label rides up the bar as the map
            // zooms in.
            layoutParams.setMargins(DisplayUtil.dip2px(SurfaceActivity.this, 3), DisplayUtil.dip2px(SurfaceActivity.this, (8 - ((int) currentZoom - 3)) * 10), 0, 0);
            tvZoom.setLayoutParams(layoutParams);

        }
    };

    /**
     * Hands the layout and title resources to BaseToolBarActivity, which is expected to use them
     * when building the screen.
     */
    public SurfaceActivity() {
        super(R.layout.activity_surface, R.string.surface_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mapView = findViewById(R.id.map_view);
        //在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，实现地图生命周期管理
        mapView.onCreate(savedInstanceState);
        // getMap is valid only after mapView.onCreate has run, which is why the map is created
        // first.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);//是否允许通过手势转动地图
        uiSettings.setTiltGesturesEnabled(false);//是否允许通过手势倾斜地图
        uiSettings.setZoomControlsEnabled(false);//禁用缩放图标按钮
        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        // The location point keeps updating and rotating with the device, but the camera is not
        // moved to it, so the fixed box below stays in view.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        seekBar = findViewById(R.id.seekBar);
        tvZoom = findViewById(R.id.tv_zoom);
        //设置地图的最大以及最小缩放级别
        aMap.setMaxZoomLevel(11);
        aMap.setMinZoomLevel(3);
        //设置地图显示的区域
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        //要限制的中国区域
        builder.include(new LatLng(55.173524, 70.670636));
        builder.include(new LatLng(12.202034, 70.670636));
        builder.include(new LatLng(54.002269, 142.905011));
        builder.include(new LatLng(9.786456, 142.905011));

        LatLngBounds latLngBounds = builder.build();
        // Fits the rectangle with 10 pixels of padding; the same box is reused by ivMyPosition.
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(latLngBounds, 10);
        aMap.animateCamera(update);
        etTime = findViewById(R.id.et_time_value);
        spTimeDivider = findViewById(R.id.sp_time_divider);
        cbHeightLine = findViewById(R.id.cb_hight_line);
        // The element switch and the picture button live in the toolbar, not in the content
        // layout, so they are looked up there.
        cbCheck = toolbar.findViewById(R.id.cb_check);
        cbCheck.setText("要素");
        cbCheck.setVisibility(View.VISIBLE);
        cbCheck.setChecked(false);
        llPanel = findViewById(R.id.ll_panel);
        cbT24 = findViewById(R.id.cb_t24);
        cbTemp = findViewById(R.id.cb_t);
        cbWW = findViewById(R.id.cb_ww);
        cbVV = findViewById(R.id.cb_vv);
        cbTd = findViewById(R.id.cb_td);
        cbW1 = findViewById(R.id.cb_w1);
        cbN = findViewById(R.id.cb_n);
        cbH = findViewById(R.id.cb_h);
        cbWind = findViewById(R.id.cb_wind);
        cbW2 = findViewById(R.id.cb_w2);
        cbP24 = findViewById(R.id.cb_p24);
        cbP = findViewById(R.id.cb_p);
        cbP3 = findViewById(R.id.cb_p3);
        cbR6 = findViewById(R.id.cb_r6);
        cbNh = findViewById(R.id.cb_nh);
        cbId = findViewById(R.id.cb_id);
        cbPoint = findViewById(R.id.cb_point);
        tvNew = findViewById(R.id.tv_new);
        ivNext = findViewById(R.id.iv_next);
        ivPrev = findViewById(R.id.iv_prev);
        ivPic = toolbar.findViewById(R.id.iv_pic);
        ivPic.setVisibility(View.VISIBLE);
        ivMyPosition = findViewById(R.id.iv_my_position);//我的位置
        // tvDownload is inherited from the base activity; only its visibility is set here.
        tvDownload.setVisibility(View.VISIBLE);
        tvPlotNation = findViewById(R.id.tv_plot_nation);
        tvPresLine = findViewById(R.id.tv_pres_line);
    }

    @Override
    protected void initData() {
        super.initData();
        // Spinner entries must be two-digit hours, because requestData compares them with the
        // server hour formatted as "HH".
        timesList = new ArrayList<>();
        timesList.add("02");
        timesList.add("05");
        timesList.add("08");
        timesList.add("11");
        timesList.add("14");
        timesList.add("17");
        timesList.add("20");
        timesList.add("23");
        spTimeDivider.attachDataSource(timesList);

        // Lists are created before requestData so the callbacks always find non-null collections.
        am = getAssets();
        markerList = new ArrayList<>();
        heightMarkerList = new ArrayList<>();
        symbolMarkerList = new ArrayList<>();
        heightList = new ArrayList<>();
        items = new ArrayList<>();
        //请求网络数据
        requestData(null);

    }

    @Override
    protected void setListener() {
        super.setListener();
        // Location toggle: flips showLocation and passes the same style object to the map again
        // with the new flag, while the matching icon is hidden or shown.
        cbLocation = findViewById(R.id.cb_show_location);
        iv_location = findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLocation) {
                    //参数为true则显示定位图标，false则隐藏，默认定位图标显示。
                    iv_location.setVisibility(View.GONE);
                    showLocation = false;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                } else {
                    iv_location.setVisibility(View.VISIBLE);
                    showLocation = true;
                    myLocationStyle.showMyLocation(showLocation);
                    aMap.setMyLocationStyle(myLocationStyle);
                }
            }
        });
        // Despite the view name, this re-fits the fixed country box used in initView rather than
        // moving to the device location.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置地图显示的区域
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                //要限制的中国区域
                builder.include(new LatLng(55.173524, 70.670636));
                builder.include(new LatLng(12.202034, 70.670636));
                builder.include(new LatLng(54.002269, 142.905011));
                builder.include(new LatLng(9.786456, 142.905011));

                LatLngBounds latLngBounds = builder.build();
                CameraUpdate update = CameraUpdateFactory.newLatLngBounds(latLngBounds, 10);
                aMap.animateCamera(update);

            }
        });
        // Opens the date dialog; the chosen date returns through getTimeData.
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择时间的dialog
                showTimeDialog();

            }
        });
        // The element panel is made invisible rather than gone, so it keeps its space in the
        // layout.
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    llPanel.setVisibility(View.VISIBLE);
                } else {
                    llPanel.setVisibility(View.INVISIBLE);
                }
            }
        });
        spTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                //选择下拉框的小时数
                String s = timesList.get(position);
                String time = etTime.getText().toString() + " " + s;
                long longTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
                //请求网络数据
                requestData(longTime + "");
            }
        });
        // Every element checkbox, through cbPoint, calls addMarker with the current data; the
        // overlay is rebuilt so getMyView reads the new checkbox states, while isChecked itself
        // only sets the visibility of markerList entries.
        cbT24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbWW.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbVV.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbTd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbW1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbN.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbH.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbWind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbW2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbP24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbP.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbP3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbR6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbNh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        cbId.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        // With cbPoint unchecked addMarker keeps no station, so the rebuilt overlay is empty.
        cbPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data, isChecked);
            }
        });
        //地面等压线的显示
        cbHeightLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvPresLine.setVisibility(View.VISIBLE);
                } else {
                    tvPresLine.setVisibility(View.INVISIBLE);
                }
                addHeightLine(features);
            }
        });
        /**
         * 切换到最新的时次
         */
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData(null);
            }
        });
        // Steps one slot back; from index 0 ("02") it wraps to the last slot ("23") of the
        // previous day, e.g. 02 on day D goes to 23 on day D-1.
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间选择器发生变化 之前的时间
                String currentDate = etTime.getText().toString();
                int position = spTimeDivider.getSelectedIndex();
                // The date text is changed before the request so the date field and the requested
                // time stay in step.
                if (position == 0) {
                    //到前一天的对应时次
                    position = timesList.size() - 1;
                    long l = DateUtils.parseLongDate(currentDate, "yyyy-MM-dd");
                    long l1 = DateUtils.addDays(l, -1);
                    String subDate = DateUtils.format(l1, "yyyy-MM-dd");
                    etTime.setText(subDate);
                    currentDate = subDate;
                } else {
                    position--;
                }
                spTimeDivider.setSelectedIndex(position);
                String time = currentDate + " " + timesList.get(position);
                long longTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
                requestData(longTime + "");
            }
        });
        // Steps one slot forward, but refuses when the shown date is today and the current hour
        // minus the slot hour is at most 3; e.g. at 15h with slot "14" the gap is 1 and a toast is
        // shown, with slot "11" the gap is 4 and it moves to "14".
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //时间选择器发生变化 之前的时间
                String currentDate = etTime.getText().toString();
                int position = spTimeDivider.getSelectedIndex();
                String hour = timesList.get(position);
                String currentDay = DateUtils.formatNow("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                //首先取当天的时次和如果为最新的时次.需要提示  最新的日期和hour比较
                if (calendar.get(Calendar.HOUR_OF_DAY) - Integer.parseInt(hour) <= 3 && currentDate.equals(currentDay)) {
                    Log.d(TAG, "onClick: 已经是最新时次了");
                    showToast("已经是最新数据了");
                } else {
                    // From the last slot ("23") it wraps to index 0 ("02") of the next day and
                    // writes that date into the field before requesting.
                    if (position == timesList.size() - 1) {
                        //到后一天的对应时次
                        position = 0;
                        long l = DateUtils.parseLongDate(currentDate, "yyyy-MM-dd");
                        long l1 = DateUtils.addDays(l, 1);
                        String subDate = DateUtils.format(l1, "yyyy-MM-dd");
                        etTime.setText(subDate);
                        currentDate = subDate;

                    } else {
                        position++;
                    }
                    spTimeDivider.setSelectedIndex(position);
                    String time = currentDate + " " + timesList.get(position);
                    long longTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
                    requestData(longTime + "");
                }
            }
        });
        // Opens NumberForecastSurfaceActivity with no extras.
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SurfaceActivity.this, NumberForecastSurfaceActivity.class);
                startActivity(intent);
            }
        });
        // Only markers carrying a String object get an info window built from that string;
        // returning true for every marker consumes the click, so the map's default click handling
        // never runs.
        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                if (object instanceof String) {
                    oldMarker = marker;
                    String s = (String) object;
                    SurfaceInfoWinAdapter surfaceInfoWinAdapter = new SurfaceInfoWinAdapter(SurfaceActivity.this, s);
                    aMap.setInfoWindowAdapter(surfaceInfoWinAdapter);
                    marker.showInfoWindow();
                }
                return true;
            }
        });
        // A tap on empty map hides the info window of the last opened marker, if it is still
        // shown.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                if (oldMarker != null) {
                    if (oldMarker.isInfoWindowShown()) {
                        oldMarker.hideInfoWindow();
                    }
                }
            }
        });
        // Same label, seek bar and margin logic as the handler above; keep both copies in step
        // when changing zoom bands or the margin formula.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.e("test", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //在地图放大完毕后,更新放大的级别
                //当放大的级别为 8,9时 添加一个 文本
                float zoom = cameraPosition.zoom;
                Log.e("test", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                if (zoom >= 8f && zoom <= 9.0f) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(SurfaceActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));//浅色
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else if (zoom >= 6.0f && zoom < 8.0f) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(SurfaceActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));//浅色
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else {
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }

                Log.e("test", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                seekBar.setProgress((int) zoom - 4);
                int progress = seekBar.getProgress();
                tvZoom.setText(progress + 1 + "");

                float currentZoom = zoom;
                if (currentZoom >= 10) {
                    currentZoom = 9;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(SurfaceActivity.this, 3), DisplayUtil.dip2px(SurfaceActivity.this, (8 - ((int) currentZoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);

            }
        });
    }

    /**
     * Two-stage fetch: the index call returns the datetime and file address for the station plot,
     * then the file itself is fetched into data. The isobar request is started with the returned
     * datetime before the station file arrives, so both layers refer to the same run.
     */
    private void requestData(String time) {
        Call<HeightAirResponse> call = RetrofitUtil.getService(TileService.class).highAirData(time, "SURFACE", "plot_national");
        call.enqueue(new DefaultCallBack<HeightAirResponse>() {
            @Override
            protected void onSuccess(HeightAirResponse result) {
                if (null != result) {
                    HeightAirBean result1 = result.getResult();
                    if (null != result1) {
                        // The server datetime wins over what the user picked: the caption, spinner
                        // and date field are all rewritten from it.
                        long datetime = result1.getDatetime();
                        //拿到最新的时间来请求等压线数据
                        requestHeightLine("" + datetime);
                        String format = DateUtils.format(datetime, "yyyy年MM月dd日HH时");
                        tvPlotNation.setText("地面填图-" + format);
                        String fileurl = result1.getFileurl();
                        String yyyyMMdd = DateUtils.format(datetime, "yyyy-MM-dd");
                        String HH = DateUtils.format(datetime, "HH");

                        // Selects the spinner slot equal to the returned hour; if the hour is not
                        // one of the eight slots the previous selection stays.
                        if (!TextUtils.isEmpty(HH)) {
                            //根据时次选择下拉框中的数字
                            for (int i = 0; i < timesList.size(); i++) {
                                String s = timesList.get(i);
                                if (s.equals(HH)) {
                                    spTimeDivider.setSelectedIndex(i);
                                }
                            }
                        }
                        etTime.setText(yyyyMMdd);

                        // Second request downloads the station file named by fileurl; data is
                        // replaced and items emptied before addMarker redraws with isChecked true.
                        RetrofitUtil.getService(TileService.class).getUpperAirData(fileurl).enqueue(new DefaultCallBack<HeightAirData>() {
                            @Override
                            protected void onSuccess(HeightAirData result) {
                                if (null != result) {
                                    data = result.getData();
                                    if (items != null && items.size() > 0) {
                                        items.clear();
                                    }
                                    addMarker(data, true);
                                }
                            }
                        });

                    } else {
                        showToast("无数据");
                    }
                }
            }

            // Defers to DefaultCallBack; the screen is left unchanged on failure.
            @Override
            protected void onFail(Call<HeightAirResponse> call, Throwable t) {
                super.onFail(call, t);
            }

            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Passes the shown date under the key "dateTime"; the dialog reports the chosen date back
     * through getTimeData because this activity implements its listener.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog numberForecastTimeDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("dateTime", etTime.getText().toString());
        numberForecastTimeDialog.setArguments(bundle);
        numberForecastTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    @Override
    public void getTimeData(String time) {
        Log.d(TAG, "getTimeData: " + time);
        etTime.setText(time);
        String s1 = time + " " + timesList.get(spTimeDivider.getSelectedIndex());
        long longTime = DateUtils.parseLongDate(s1, "yyyy-MM-dd HH");
        //请求网络数据
        requestData(longTime + "");
    }

    /**
     * Redraws station plots from data. Old markers are cleared on the calling thread, then parsing
     * and overlay building run on a new thread. Only stations inside the region that is visible
     * when the thread reads the projection are kept. data is null before the first fetch, and then
     * nothing is built. isChecked only sets the visibility of markerList entries; which elements
     * appear inside each plot comes from the checkboxes when each plot view is rendered, and no
     * station is kept while the station-point box is unchecked.
     */
    private void addMarker(UpperAirBean data, boolean isChecked) {
        clearMarkers();//数据从移除 再重新添加
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (null != data) {
                    // The visible region is read when the worker runs, so stations are filtered
                    // against the camera at that moment, not when the checkbox was tapped.
                    LatLngBounds latLngBounds = aMap.getProjection().getVisibleRegion().latLngBounds;
                    String data1 = data.getFeature().getData();
                    // Records are separated by ";" and fields by spaces; the whole record string
                    // is kept in WindElement and split again in getBitmapDes, where getMyView
                    // reads fields 2 to 18.
                    String[] split = data1.split(";");
                    Log.e("test", "run:抽希的级别为: " + Math.round((level - zoom) / 2));
                    //初创建一个集合,往集合中添加可视区域内的数据
                    List<WindElement> WindElementList = new ArrayList<>();
                    int clustersValue = 0;
                    for (int i = 0; i < split.length; i++) {
                        String s = split[i];
                        String[] split1 = s.split(" ");
                        String s1 = split1[0];//经度
                        String s2 = split1[1];//纬度
                        LatLng latLng = new LatLng(Double.parseDouble(s2), Double.parseDouble(s1));
                        // cbPoint is checked per record; when it is off no record passes and the
                        // list stays empty.
                        if (cbPoint.isChecked() && latLngBounds.contains(latLng)) {
                            // Counts the kept stations; the total only goes to the log.
                            clustersValue++;
                            WindElement windElement = new WindElement(s);
                            WindElementList.add(windElement);
                        }

                    }

                    // A new overlay is built on every call and replaces the field, after the
                    // previous one is destroyed. clusterRadius is in dp and is converted to pixels
                    // here.
                    if (windOverlay != null) {
                        windOverlay.onDestroy();
                    }
                    windOverlay = new WindOverlay(aMap, WindElementList, DisplayUtil.dip2px(SurfaceActivity.this, clusterRadius), SurfaceActivity.this);
                    // A cluster click shows the raw record of its first item in the info window
                    // and remembers the marker so a map click can hide it.
                    windOverlay.setOnClusterClickListener(new ClusterClickListener<WindElement>() {
                        @Override
                        public void onClick(Marker marker, List<WindElement> clusterItems) {
                            SurfaceInfoWinAdapter surfaceInfoWinAdapter = new SurfaceInfoWinAdapter(SurfaceActivity.this, clusterItems.get(0).getmString());
                            aMap.setInfoWindowAdapter(surfaceInfoWinAdapter);
                            marker.showInfoWindow();
                            oldMarker = marker;
                        }
                    });
                    // The overlay's camera callback is forwarded as a message so the label and
                    // zoom widgets are updated by the main-thread handler.
                    windOverlay.setOnCameraChangeListener(new ClusterOverlay.OnCameraChangeListener() {
                        @Override
                        public void onCameraChangeFinish(CameraPosition cameraPosition) {
                            //向handler中发送消息
                            Message message = Message.obtain();
                            message.obj = cameraPosition;
                            handler.sendMessage(message);

                        }
                    });
                    // Only markerList entries are affected; clearMarkers has just emptied that
                    // list, so this loop runs only if entries were added in between.
                    if (markerList != null && markerList.size() > 0) {
                        for (int i = 0; i < markerList.size(); i++) {
                            Marker marker = markerList.get(i);
                            marker.setVisible(isChecked);
                        }
                    }
                    Log.e("test", "扎点数" + clustersValue);
                }
            }
        }).start();
    }

    /**
     * Builds a SurfaceClusterOverlay with cluster size 0 from items, passing sixteen checkbox
     * states by value at construction, so later toggles need a rebuild to take effect.
     */
    private void addMarkerOld(UpperAirBean bean) {
        if (overlay != null) {
            overlay.onDestroy();
        }
        // Items are parsed from bean only when the list is empty; requestData empties it on each
        // download, so a new time is parsed afresh while repeated calls reuse the list.
        if (items != null && items.size() > 0) {
            Log.d(TAG, "addMarker: 复用了 itmes");
        } else if (bean != null) {
            String[] split = bean.getFeature().getData().split(";");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                TextElementSurfaceItem item = new TextElementSurfaceItem(s);
                items.add(item);
            }
        }
        overlay = new SurfaceClusterOverlay(aMap, items, 0, cbT24.isChecked(), cbP24.isChecked(), cbTemp.isChecked(),
                cbP.isChecked(), cbWW.isChecked(), cbN.isChecked(), cbP3.isChecked(), cbVV.isChecked(), cbR6.isChecked(),
                cbTd.isChecked(), cbH.isChecked(), cbNh.isChecked(), cbWind.isChecked(), cbId.isChecked(),
                cbW1.isChecked(), cbW2.isChecked(), SurfaceActivity.this);
        overlay.setOnClusterClickListener(new ClusterClickListener<TextElementSurfaceItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementSurfaceItem> clusterItems) {
                TextElementSurfaceItem textElementSurfaceItem = clusterItems.get(0);
                String text = textElementSurfaceItem.getText();
                SurfaceInfoWinAdapter surfaceInfoWinAdapter = new SurfaceInfoWinAdapter(SurfaceActivity.this, text);
                aMap.setInfoWindowAdapter(surfaceInfoWinAdapter);
                marker.showInfoWindow();
                oldMarker = marker;
            }
        });
    }


    /**
     * 请求地面等压线
     *
     * @param time
     */
    private void requestHeightLine(String time) {
        clearHeightLineMarkers();
        Log.e("test", time);
        Call<HeightAirResponse> highAirData = RetrofitUtil.getService(TileService.class).highAirData(time, "SURFACE", "prmsl_national");
        Log.e("test", highAirData.request().url().toString());
        highAirData.enqueue(new DefaultCallBack<HeightAirResponse>() {
            @Override
            protected void onSuccess(HeightAirResponse result) {
                if (null != result) {
                    HeightAirBean heightAirBean = result.getResult();
                    if (null != heightAirBean) {
                        String fileurl = heightAirBean.getFileurl();
                        Log.e("test", fileurl);
                        String filetype = heightAirBean.getFiletype();
                        // A filetype containing "manual" selects the subjective-analysis caption,
                        // any other value the objective one.
                        int manual = filetype.indexOf("manual");
                        long datetime = heightAirBean.getDatetime();
                        String format = DateUtils.format(datetime, "yyyy年MM月dd日HH时");
                        String type = "(客观分析)";
                        if (manual != -1) {
                            type = "(主观分析)";
                        }
                        tvPresLine.setText("地面等压-" + format + type);
                        // The caption is filled even when the layer is off, and its visibility
                        // follows the checkbox.
                        if (cbHeightLine.isChecked()) {
                            tvPresLine.setVisibility(View.VISIBLE);
                        } else {
                            tvPresLine.setVisibility(View.INVISIBLE);
                        }
                        RetrofitUtil.getService(TileService.class).getUpperAirHeightLineData(fileurl).enqueue(new DefaultCallBack<HeightLineResponse>() {
                            @Override
                            protected void onSuccess(HeightLineResponse result) {
                                if (null != result) {
                                    // Stored before drawing so later toggles of cbHeightLine can
                                    // redraw without a request.
                                    features = result.getFeatures();
                                    addHeightLine(features);
                                } else {
                                    showToast("等压线获取失败!");
                                }

                            }
                        });
                    } else {
                        showToast("等压线获取失败!");
                    }
                }
            }

            @Override
            protected void onFail(Call<HeightAirResponse> call, Throwable t) {
                super.onFail(call, t);
            }
        });

    }

    /**
     * Three cases: switch on with lines already drawn only makes them visible; switch on with no
     * lines builds polylines, value labels and letter markers from features; switch off hides
     * whatever exists. Empty lists are the signal to build, which clearHeightLineMarkers
     * guarantees after each new time.
     */
    private void addHeightLine(List<LinefeaturesBean> features) {
        if (cbHeightLine.isChecked()) {
            if (heightList != null && heightList.size() > 0) {
                for (int i = 0; i < heightList.size(); i++) {
                    Polyline polyline = heightList.get(i);
                    polyline.setVisible(true);
                }
                if (heightMarkerList != null && heightMarkerList.size() > 0) {
                    for (int i = 0; i < heightMarkerList.size(); i++) {
                        Marker marker = heightMarkerList.get(i);
                        marker.setVisible(true);
                    }
                }
                if (symbolMarkerList != null && symbolMarkerList.size() > 0) {
                    for (int i = 0; i < symbolMarkerList.size(); i++) {
                        Marker marker = symbolMarkerList.get(i);
                        marker.setVisible(true);
                    }
                }
            } else {
                // With the switch on but no features, only a toast is shown.
                if (null != features && features.size() > 0) {
                    for (int i = 0; i < features.size(); i++) {
                        LinefeaturesBean linefeaturesBean = features.get(i);
                        //一个featuresBean相当于一个marker和polylines
                        FeaturesPropertiesBean properties = linefeaturesBean.getProperties();
                        String markerNo = properties.getMarkerNo();//等压线的值
                        // A blank value becomes a single space so the label TextView still gets
                        // text.
                        if (TextUtils.isEmpty(markerNo)) {
                            markerNo = " ";
                        }
                        FeaturesGeometryBean geometry = linefeaturesBean.getGeometry();
                        List<SymbolBean> symbol = properties.getSymbol();
                        // Symbol codes 60 to 63 become bold letters: 60 blue "G", 61 red "D", 62
                        // red "N ", 63 blue "L"; any other code adds nothing. Symbol y is used as
                        // latitude and x as longitude.
                        if (symbol != null && symbol.size() > 0) {
                            for (int i1 = 0; i1 < symbol.size(); i1++) {
                                SymbolBean symbolBean = symbol.get(i1);
                                MarkerOptions preMarker = new MarkerOptions();
                                int code = symbolBean.getCode();
                                double x = symbolBean.getX();
                                double y = symbolBean.getY();
                                if (code == 60) {
                                    TextView textView = new TextView(SurfaceActivity.this);
                                    textView.setText("G");
                                    textView.setTextColor(Color.BLUE);
                                    //setTypeface方法设置字体 Typeface.DEFAULT_BOLD表示粗体
                                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                                    preMarker.icon(BitmapDescriptorFactory.fromView(textView)).position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(preMarker);
                                    symbolMarkerList.add(marker);
                                } else if (code == 61) {
                                    TextView textView = new TextView(SurfaceActivity.this);
                                    textView.setText("D");
                                    textView.setTextColor(Color.RED);
                                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                                    preMarker.icon(BitmapDescriptorFactory.fromView(textView)).position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(preMarker);
                                    symbolMarkerList.add(marker);
                                } else if (code == 62) {
                                    TextView textView = new TextView(SurfaceActivity.this);
                                    textView.setText("N ");
                                    textView.setTextColor(Color.RED);
                                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                                    preMarker.icon(BitmapDescriptorFactory.fromView(textView)).position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(preMarker);
                                    symbolMarkerList.add(marker);
                                } else if (code == 63) {
                                    TextView textView = new TextView(SurfaceActivity.this);
                                    textView.setText("L");
                                    textView.setTextColor(Color.BLUE);
                                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                                    preMarker.icon(BitmapDescriptorFactory.fromView(textView)).position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(preMarker);
                                    symbolMarkerList.add(marker);
                                }
                            }

                        }


                        // Coordinates are [longitude, latitude] pairs; each pair becomes a
                        // polyline point with width 3 and zIndex 1000.
                        if (geometry != null) {
                            List<List<Double>> coordinates = geometry.getCoordinates();
                            if (coordinates != null && coordinates.size() > 0) {
                                //取倒数第二个坐标展示标注名称
                                MarkerOptions preMarker = new MarkerOptions();
                                // The value label sits at the second-to-last point, e.g. index 3
                                // of a five-point line; if that entry is empty it falls back to
                                // index 1.
                                List<Double> latLngList = coordinates.get(coordinates.size() - 2);
                                if (latLngList == null || latLngList.size() == 0) {
                                    latLngList = coordinates.get(1);
                                }
                                PolylineOptions polylineOptions = new PolylineOptions();
                                polylineOptions.width(3);// .width(float width)来控制绘制的线的宽度
                                for (int j = 0; j < coordinates.size(); j++) {
                                    List<Double> doubles = coordinates.get(j);
                                    Double lat = doubles.get(1);
                                    Double lon = doubles.get(0);
                                    LatLng latLng1 = new LatLng(lat, lon);
                                    polylineOptions.add(latLng1);
                                    // 设置Polyline的zIndex，Z轴数值越高，覆盖物越在图层的上方。Polyline默认的index为0
                                    polylineOptions.zIndex(1000f);
                                }
                                Polyline polyline = aMap.addPolyline(polylineOptions);
                                heightList.add(polyline);
                                preMarker.position(new LatLng(latLngList.get(1), latLngList.get(0)));

                                TextView textView = new TextView(SurfaceActivity.this);
                                textView.setText(markerNo);
                                textView.setTextColor(Color.BLACK);
                                preMarker.icon(BitmapDescriptorFactory.fromView(textView));
                                Marker marker = aMap.addMarker(preMarker);
                                heightMarkerList.add(marker);
                            }
                        }

                    }
                } else {
                    showToast("等压线获取失败!");
                }
            }
        } else {
            // Hiding is done only when lines exist; the lines are kept so turning the switch back
            // on shows them without rebuilding.
            if (heightList != null && heightList.size() > 0) {
                for (int i = 0; i < heightList.size(); i++) {
                    Polyline polyline = heightList.get(i);
                    polyline.setVisible(false);
                }
                if (heightMarkerList != null && heightMarkerList.size() > 0) {
                    for (int i = 0; i < heightMarkerList.size(); i++) {
                        Marker marker = heightMarkerList.get(i);
                        marker.setVisible(false);
                    }
                }
                if (symbolMarkerList != null && symbolMarkerList.size() > 0) {
                    for (int i = 0; i < symbolMarkerList.size(); i++) {
                        Marker marker = symbolMarkerList.get(i);
                        marker.setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * Renders one station plot from a split record. Fields by index: 2 cloud, 3 direction, 4 wind
     * speed, 5 p, 6 p3, 7 w1, 8 w2, 9 r6, 10 nh, 11 cloud height, 12 td, 13 vv, 14 ww, 15 t, 16
     * t24, 17 p24, 18 id. Empty, "null" and "999999" all count as missing and become "". Each
     * element's visibility follows its checkbox at render time.
     */
    protected View getMyView(int resLayoutId, String[] val) {
        String id = val[18];//id
        if (TextUtils.isEmpty(id) || "null".equals(id) || "999999".equals(id)) {
            id = "";
        }

        String p24 = val[17];
        if (TextUtils.isEmpty(p24) || "null".equals(p24) || "999999".equals(p24)) {
            p24 = "";
        } else {
            // Non-negative tendencies get a "+" before the later rounding, e.g. "1.3" becomes
            // "+1.3".
            if (!p24.startsWith("-")) {
                p24 = "+" + p24;
            }
        }
        String t24 = val[16];
        if (TextUtils.isEmpty(t24) || "null".equals(t24) || "999999".equals(t24)) {
            t24 = "";
        } else {
            if (!t24.startsWith("-")) {
                t24 = "+" + t24;
            }
        }
        String t = val[15];
        if (TextUtils.isEmpty(t) || "null".equals(t) || "999999".equals(t)) {
            t = "";
        }
        String ww = val[14];//ww
        // Weather codes 0, 1 and 2 are blanked along with missing values, so no weather icon is
        // drawn for them; the same applies to w1 and w2 below.
        if (TextUtils.isEmpty(ww) || "null".equals(ww) || "999999".equals(ww) || "0".equals(ww) || "1".equals(ww) || "2".equals(ww)) {
            ww = "";
        }
        String vv = val[13];
        if (TextUtils.isEmpty(vv) || "null".equals(vv) || "999999".equals(vv)) {
            vv = "";
        }
        String td = val[12];//td
        if (TextUtils.isEmpty(td) || "null".equals(td) || "999999".equals(td)) {
            td = "";
        }
        String h = val[11];//云高
        if (TextUtils.isEmpty(h) || "null".equals(h) || "999999".equals(h)) {
            h = "";
        }
        String LW = val[10];
        if (TextUtils.isEmpty(LW) || "null".equals(LW) || "999999".equals(LW)) {
            LW = "";
        }
        String r = val[9];
        if (TextUtils.isEmpty(r) || "null".equals(r) || "999999".equals(r)) {
            r = "";
        }
        String qw = val[8];
        if (TextUtils.isEmpty(qw) || "null".equals(qw) || "999999".equals(qw) || "0".equals(qw) || "1".equals(qw) || "2".equals(qw)) {
            qw = "";
        }
        String w = val[7];
        if (TextUtils.isEmpty(w) || "null".equals(w) || "999999".equals(w) || "0".equals(w) || "1".equals(w) || "2".equals(w)) {
            w = "";
        }
        String p3 = val[6];
        if (TextUtils.isEmpty(p3) || "null".equals(p3) || "999999".equals(p3)) {
            p3 = "";
        } else {
            if (!p3.startsWith("-")) {
                p3 = "+" + p3;
            }
        }
        String p = val[5];//p
        if (TextUtils.isEmpty(p) || "null".equals(p) || "999999".equals(p)) {
            p = "";
        }
        String windSpeed = val[4];
        if (TextUtils.isEmpty(windSpeed) || "null".equals(windSpeed) || "999999".equals(windSpeed)) {
            windSpeed = "";

        }
        String Direction = val[3];
        if (TextUtils.isEmpty(Direction) || "null".equals(Direction) || "999999".equals(Direction)) {
            Direction = "";
        }
        String n = val[2];//n
        if (TextUtils.isEmpty(n) || "null".equals(n) || "999999".equals(n)) {
            n = "";
        }
        // Inflated without a parent; the cluster overlay turns the returned view into a bitmap.
        view = getLayoutInflater().inflate(resLayoutId, null);

        TextView tvId = (TextView) view.findViewById(R.id.tv_id);
        TextView tvT24 = (TextView) view.findViewById(R.id.tv_t24);
        TextView tvT = (TextView) view.findViewById(R.id.tv_t);
        TextView tvP24 = (TextView) view.findViewById(R.id.tv_p24);
        ImageView ivWW = (ImageView) view.findViewById(R.id.iv_ww);
        TextView tvVV = (TextView) view.findViewById(R.id.tv_vv);
        TextView tvTd = (TextView) view.findViewById(R.id.tv_td);
        TextView tvCloudHeight = (TextView) view.findViewById(R.id.tv_cloud_height);
        TextView tvNh = (TextView) view.findViewById(R.id.tv_nh);
        TextView tvR6 = (TextView) view.findViewById(R.id.tv_r6);
        ImageView ivW2 = (ImageView) view.findViewById(R.id.iv_w2);
        ImageView ivW1 = (ImageView) view.findViewById(R.id.iv_w1);
        TextView tvp3 = (TextView) view.findViewById(R.id.tv_p3);
        TextView tvP = (TextView) view.findViewById(R.id.tv_p);
        ImageView ivWind = (ImageView) view.findViewById(R.id.iv_wind);
        ImageView ivN = (ImageView) view.findViewById(R.id.iv_n);
        tvId.setText(id);
        // changeValue re-parses the signed text and rounds it, e.g. "+1.3" shows "+1"; text
        // containing "-" turns red, all else, including an empty value, blue.
        tvP24.setText(changeValue(p24));
        if (tvP24.getText().toString().indexOf("-") != -1) {
            tvP24.setTextColor(Color.RED);
        } else {
            tvP24.setTextColor(Color.BLUE);
        }
        tvT24.setText(changeValue(t24));
        // formatValue rounds to a whole number, e.g. "12.5" shows "13" and "-0.4" shows "0".
        tvT.setText(formatValue(t));
        tvVV.setText(formatValue(vv));
        if (!TextUtils.isEmpty(ww)) {
            // The icon file name is built from the raw code; if the asset is missing the loader
            // returns null and the image stays empty.
            ivWW.setImageBitmap(getImageFromAssetsFile("observe/obser_ww" + ww + ".png"));
        }
        tvTd.setText(formatValue(td));
        tvCloudHeight.setText(formatValue(h));
        tvNh.setText(formatValue(LW));
        tvR6.setText(formatValue(r));
        if (!TextUtils.isEmpty(qw)) {
            ivW2.setImageBitmap(getImageFromAssetsFile("observe/obser_pw" + qw + ".png"));
        }
        if (!TextUtils.isEmpty(w)) {
            ivW1.setImageBitmap(getImageFromAssetsFile("observe/obser_pw" + w + ".png"));
        }
        //云量
        if (!TextUtils.isEmpty(n)) {
            int index = -1;
            String tempZero = Utils.deleteZero(n);
            switch (tempZero) {
                case "0":
                    index = 0;
                    break;
                case "1":
                    index = 1;
                    break;
                case "2":
                    index = 2;
                    break;
                case "3":
                    index = 3;
                    break;
                case "4":
                    index = 4;
                    break;
                case "5":
                    index = 5;
                    break;
                case "6":
                    index = 6;
                    break;
                case "7":
                    index = 7;
                    break;
                case "8":
                    index = 8;
                    break;
                case "9":
                    index = 9;
                    break;
                case "10":
                    index = 10;
                    break;

                default:
                    break;
            }
            String nName = "";
            switch (index) {
                case 0:
                    nName = "0";
                    break;//云量0  晴天0
                case 1:
                    nName = "1";
                    break;//云量1
                case 2:
                    nName = "2";
                    break;//云量2
                case 3:
                    nName = "2";
                    break;//云量3
                case 4:
                    nName = "3";
                    break;//云量4
                case 5:
                    nName = "4";
                    break;//云量5
                case 6:
                    nName = "5";
                    break;//云量6
                case 7:
                    nName = "6";
                    break;//云量7
                case 8:
                    nName = "6";
                    break;//云量8
                case 9:
                    nName = "7";
                    break;//云量9
                case 10:
                    nName = "8";
                    break;//云量10
                default:
                    nName = "9";
                    break;
            }
            ivN.setImageBitmap(getImageFromAssetsFile("observe/obser_n" + nName + ".png"));
        }
        // formatValue drops the "+" added earlier, so positive p3 shows unsigned; only negative
        // values keep "-" and turn red.
        tvp3.setText(formatValue(p3));
        if (tvp3.getText().toString().indexOf("-") != -1) {
            tvp3.setTextColor(Color.RED);
        } else {
            tvp3.setTextColor(Color.BLUE);
        }
        tvP.setText(formatValue(p));
        // The barb is hidden when speed or direction is missing, when both are 0, or when
        // direction exceeds 360; otherwise the icon is chosen by round(speed / 2), e.g. speed 7
        // uses wind icon 4, and rotated by the direction in degrees.
        if (TextUtils.isEmpty(windSpeed) || TextUtils.isEmpty(Direction)) {
            ivWind.setVisibility(View.INVISIBLE);
        } else {
            float speed = Float.parseFloat(windSpeed);
            float direction = Float.parseFloat(Direction);
            if ((direction == 0.0f && speed == 0.0f) || direction > 360) {
                ivWind.setVisibility(View.INVISIBLE);
            } else {
                ivWind.setImageBitmap(getImageFromAssetsFile("observe/obser_wind" + Math.round(speed / 2) + ".png"));
                ivWind.setRotation(Float.parseFloat(Direction));
                // Only a drawable barb follows cbWind; the hidden cases above stay hidden whatever
                // the box says.
                if (cbWind.isChecked()) {
                    ivWind.setVisibility(View.VISIBLE);
                } else {
                    ivWind.setVisibility(View.INVISIBLE);
                }
            }

        }
        if (cbTemp.isChecked()) {
            tvT.setVisibility(View.VISIBLE);
        } else {
            tvT.setVisibility(View.INVISIBLE);
        }
        if (cbT24.isChecked()) {
            tvT24.setVisibility(View.VISIBLE);
        } else {
            tvT24.setVisibility(View.INVISIBLE);
        }
        if (cbTd.isChecked()) {
            tvTd.setVisibility(View.VISIBLE);
        } else {
            tvTd.setVisibility(View.INVISIBLE);
        }
        if (cbWW.isChecked()) {
            ivWW.setVisibility(View.VISIBLE);
        } else {
            ivWW.setVisibility(View.INVISIBLE);
        }
        if (cbVV.isChecked()) {
            tvVV.setVisibility(View.VISIBLE);
        } else {
            tvVV.setVisibility(View.INVISIBLE);
        }
        if (cbW1.isChecked()) {
            ivW1.setVisibility(View.VISIBLE);
        } else {
            ivW1.setVisibility(View.INVISIBLE);
        }
        if (cbW2.isChecked()) {
            ivW2.setVisibility(View.VISIBLE);
        } else {
            ivW2.setVisibility(View.INVISIBLE);
        }
        if (cbH.isChecked()) {
            tvCloudHeight.setVisibility(View.VISIBLE);
        } else {
            tvCloudHeight.setVisibility(View.INVISIBLE);
        }
        if (cbNh.isChecked()) {
            tvNh.setVisibility(View.VISIBLE);
        } else {
            tvNh.setVisibility(View.INVISIBLE);
        }
        if (cbP24.isChecked()) {
            tvP24.setVisibility(View.VISIBLE);
        } else {
            tvP24.setVisibility(View.INVISIBLE);
        }
        if (cbP.isChecked()) {
            tvP.setVisibility(View.VISIBLE);
        } else {
            tvP.setVisibility(View.INVISIBLE);
        }
        // p3 uses GONE when off while the other elements use INVISIBLE, so only p3 gives up its
        // space in the plot layout.
        if (cbP3.isChecked()) {
            tvp3.setVisibility(View.VISIBLE);
        } else {
            tvp3.setVisibility(View.GONE);
        }
        if (cbR6.isChecked()) {
            tvR6.setVisibility(View.VISIBLE);
        } else {
            tvR6.setVisibility(View.INVISIBLE);
        }
        if (cbId.isChecked()) {
            tvId.setVisibility(View.VISIBLE);
        } else {
            tvId.setVisibility(View.INVISIBLE);
        }
        if (cbN.isChecked()) {
            ivN.setVisibility(View.VISIBLE);
        } else {
            ivN.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Returns null when the asset cannot be opened, after printing the stack trace; callers then
     * set a null bitmap.
     */
    private Bitmap getImageFromAssetsFile(String fileName) {
        Bitmap image = null;
        try {
            InputStream is = am.open(fileName);
            image = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Removes and destroys every station marker, walking from the end, then empties the list so
     * later visibility loops see nothing.
     */
    public void clearMarkers() {
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                Marker marker = markerList.get(i);
                marker.remove();
                marker.destroy();
            }

            markerList.clear();
        }
    }

    /**
     * Empties all three isobar lists; value and letter markers are destroyed and polylines
     * removed. Leaving the lists empty is what makes addHeightLine build the next run instead of
     * only showing the old one.
     */
    public void clearHeightLineMarkers() {
        if (heightMarkerList != null && heightMarkerList.size() > 0) {
            for (int i = heightMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = heightMarkerList.get(i);
                marker.destroy();
            }
            heightMarkerList.clear();
        }
        if (symbolMarkerList != null && symbolMarkerList.size() > 0) {
            for (int i = symbolMarkerList.size() - 1; i >= 0; i--) {
                Marker marker = symbolMarkerList.get(i);
                marker.destroy();
            }
            symbolMarkerList.clear();
        }
        if (heightList != null && heightList.size() > 0) {
            for (int i = heightList.size() - 1; i >= 0; i--) {
                Polyline polyline = heightList.get(i);
                polyline.remove();
            }
            heightList.clear();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()，实现地图生命周期管理
        mapView.onResume();

    }

    @Override
    protected void onDestroy() {
        // Clears the activity's own layers and then the whole map before the MapView itself is
        // destroyed, which must be the last map call.
        super.onDestroy();
        clearHeightLineMarkers();
        clearMarkers();
        aMap.clear();
        //在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理。
        mapView.onDestroy();

    }

    //全国墨卡托瓦片切片地址
    private void useOMCMap() {
        // 256-pixel tiles; the template is filled with zoom, then y twice, then x. A URL that
        // fails to build is logged and null is returned for that tile.
        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions().tileProvider(new UrlTileProvider(256, 256) {
            @Override
            public URL getTileUrl(int x, int y, int z) {
                try {
                    String u = String.format("http://203.0.113.10:8082/tilemap/arcmap/%d/%d/%d_%d.PNG", z, y, y, x);
                    Log.d("SurfaceActivity", "getTileUrl: " + u);
                    return new URL(u);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // Disk and memory caching use the given sizes, and zIndex -9999 places the tiles below
        // every other layer on the map.
        tileOverlayOptions
                .diskCacheEnabled(true)//是否使用磁盘缓存
                .diskCacheDir("/storage/emulated/0/amap/OMCcache")//磁盘缓存目录
                .diskCacheSize(100000)//磁盘缓存的大小
                .memoryCacheEnabled(true)//是否使用内存缓存
                .memCacheSize(100000)//内存缓存大小
                .zIndex(-9999f);
        aMap.addTileOverlay(tileOverlayOptions);
    }

    /**
     * Rounds a signed value to a whole number and always marks the sign: "2.4" gives "+2", "-2.6"
     * gives "-3", and anything rounding to 0, e.g. "0.4" or "-0.3", gives "0". Missing markers
     * give ""; other non-numeric text makes Float.parseFloat throw.
     */
    public String changeValue(String val) {
        StringBuffer stringBuffer = new StringBuffer();
        if (TextUtils.isEmpty(val) || "null".equals(val) || "999999".equals(val)) {
            return "";
        }
        Float f = Float.parseFloat(val);
        if (f == 0.0f) {
            return "0";
        }
        if (f > 0.0f) {
            int value = Math.round(f);
            if (value == 0) {
                return "0";
            }
            stringBuffer.append("+").append(value);
            return stringBuffer.toString();
        } else {
            int value = Math.round(Math.abs(f));
            if (value == 0) {
                return "0";
            }
            stringBuffer.append("-").append(value);
            return stringBuffer.toString();
        }
    }

    /**
     * Like changeValue but without a plus sign: "0.5" gives "1", "-3.6" gives "-4", and small
     * negatives such as "-0.2" give "0".
     */
    public String formatValue(String val) {
        StringBuffer stringBuffer = new StringBuffer();
        if (TextUtils.isEmpty(val) || "null".equals(val) || "999999".equals(val)) {
            return "";
        }
        Float f = Float.parseFloat(val);
        if (f == 0.0f) {
            return "0";
        }
        if (f < 0.0f) {
            int value = Math.round(Math.abs(f));
            if (value == 0) {
                return "0";
            }
            stringBuffer.append("-").append(value);
            return stringBuffer.toString();
        } else {
            int value = Math.round(f);
            return stringBuffer.append("").append(value).toString();
        }
    }


    /**
     * 添加内容到图层
     */
    public class WindOverlay extends ElementClusterOverlay<WindElement> {

        private AssetManager am;
        private static final float WARN_WIND_SPEED = 8.0f;

        public WindOverlay(AMap amap, List<WindElement> clusterItems, int clusterSize, Context context) {
            super(amap, clusterItems, clusterSize, context);
            //这里定义好我们所需要的Asset所用得数据
            am = context.getAssets();
        }

        @Override
        protected BitmapDescriptor getBitmapDes(WindElement item) {
            String s = item.getmString();
            //我们这里拿到的是字符串,需要对其操作
            String[] split = s.split(" ");
            View myView = getMyView(R.layout.surface_marker, split);
            return BitmapDescriptorFactory.fromView(myView);
        }

        /**
         * Picks the marker layout by ry: "1" uses the star layout, "19" the triangle layout
         * whatever isWS is, any other value the plain wind layout; the bitmap goes into iv_wind.
         */
        private View getMarkerView(Bitmap bitmap, String ry, boolean isWS) {
            View markerView = null;
            if ("1".equals(ry)) {
                markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_star_marker, null);
            } else if ("19".equals(ry)) {
                if (isWS) {
                    markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_trangint_marker, null);
                } else {
                    markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_trangint_marker, null);
                }
            } else {
                markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
            }
            ImageView imageView = (ImageView) markerView.findViewById(R.id.iv_wind);
            imageView.setImageBitmap(bitmap);
            return markerView;
        }

        /**
         * Plain wind layout; a null bitmap leaves the ImageView empty.
         */
        private View getMarkerView(Bitmap bitmap) {
            View markerView = LayoutInflater.from(mContext).inflate(R.layout.layout_wind_marker, null);
            ImageView imageView = (ImageView) markerView.findViewById(R.id.iv_wind);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);

            }
            return markerView;
        }

        /**
         * Rotates by alpha degrees; when createBitmap returns a new object the original is
         * recycled, so a caller must not use origin after this call.
         */
        private Bitmap rotateBitmap(Bitmap origin, float alpha) {
            if (origin == null) {
                return null;
            }
            int width = origin.getWidth();
            int height = origin.getHeight();
            Matrix matrix = new Matrix();
            matrix.setRotate(alpha);
            // 围绕原地进行旋转
            Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
            if (newBM.equals(origin)) {
                return newBM;
            }
            origin.recycle();
            return newBM;
        }


        /**
         * Same loader as the activity's, but using the AssetManager taken from the overlay's
         * context.
         */
        private Bitmap getImageFromAssetsFile(String fileName) {
            Bitmap image = null;
            try {
                InputStream is = am.open(fileName);
                image = BitmapFactory.decodeStream(is);
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return image;
        }
    }

    /**
     * Cluster item holding one raw station record; the overlay and the cluster click handler read
     * it back through getmString.
     */
    public class WindElement extends ElementItem {

        public WindElement(String mString) {
            super(mString);
        }
    }


}
