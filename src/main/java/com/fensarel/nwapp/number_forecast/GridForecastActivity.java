/*
 * Shows gridded numerical forecasts for a fixed latitude and longitude box on an AMap map. Values
 * are drawn as numeric labels, filled contour polygons or wind icons. Loading is a chain of calls:
 * requestTime fetches the newest issue time, requestData fetches the data file path and forecast
 * hour offsets, and requestGridData asks for values in the visible region. addGridValue then draws
 * each response on a worker thread. Every listener changes shared state (element, intervaltime,
 * validtime, filepath, fhourList and the spinner selections) before restarting the chain at one of
 * these steps. The counter gridRequestId lets responses from an older request be dropped before
 * they are drawn.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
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
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.FindAreaByLatLon;
import com.fensarel.nwapp.bean.numberForecast.ForecastFhourBean;
import com.fensarel.nwapp.bean.numberForecast.ForecastNewDataBean;
import com.fensarel.nwapp.bean.numberForecast.GridForecastBean;
import com.fensarel.nwapp.bean.numberForecast.GridForecastDialogResponse;
import com.fensarel.nwapp.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp.bean.numberForecast.WindGridValueResponse;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.live.autostation.AutoStationUtil;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.ForecastService;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.WarningPicUtil;
import com.fensarel.nwapp.view.LoadingView;
import com.xw.repo.BubbleSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the time dialog's listener interface; getTimeData below is the callback it declares.
 */
public class GridForecastActivity extends BaseToolBarActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {
    private static final String TAG = "GridForecastActivity";
    private MapView mapView;
    private AMap aMap;
    /**
     * Mirrors whether the location dot is shown; starts true to match setMyLocationEnabled(true)
     * in initView, and cbLocation flips it.
     */
    private boolean showLocation = true;
    private ImageView cbLocation;
    private ImageView iv_location;

    private ImageView ivMyPosition;
    private MyLocationStyle myLocationStyle = null;

    private RadioGroup rgShowType;

    private ImageView ivPrevHour;
    private ImageView ivNextHour;
    private NiceSpinner spFhour;
    private NiceSpinner spType;
    private NiceSpinner spTimeDivider;
    private TextView tvNew;
    private ImageView ivNext;
    private ImageView ivPrev;
    private EditText etTime;

    private BubbleSeekBar bubbleSeekBar;
    private ImageView ivPlus;
    private ImageView ivMinus;
    private CheckBox cbImg;
    private TextView tvTilte;
    /**
     * Label marker placed at eZhou; the camera listener replaces it on zoom changes, and any
     * aMap.clear() also removes it.
     */
    private Marker eZhouMarker;
    private LatLng eZhou = new LatLng(30.4, 114.88);
    /**
     * Boundary lines built by showCityBoundary. They are set to null whenever aMap.clear() has
     * removed them, so the next showCityBoundary(true) builds new lines instead of toggling
     * objects no longer on the map.
     */
    private List<Polyline> cityPolylines;
    /**
     * Holds only the most recently added contour polygon, because addGridValue overwrites it for
     * every polygon; clearMarker removes just this one.
     */
    private Polygon polygonImg;
    /**
     * Incremented under the activity lock each time requestGridData clears the map. Callbacks and
     * drawing threads compare the id they captured with it and stop once a newer request has
     * begun. volatile makes the newest value visible to the worker threads.
     */
    private volatile int gridRequestId;
    /**
     * Last zoom reported by onCameraChangeFinish, 0 until that callback first runs;
     * requestGridData reads it to decide whether to add the eZhou label (zoom 6 to 9).
     */
    private float zoom;
    private LoadingView loadingView;
    private LinearLayout colorcard;
    private String[] typeArr;//预报类型
    private String[] typeElementArr;//预报要素
    private List<String> fhourList;
    private List<String> timesList;
    /**
     * Indexed by seek-bar progress minus one, so progress 1 sends 0.5 and progress 4 sends 0.125
     * as both xGap and yGap in requestGridData.
     */
    private final double[] gapArr = new double[]{0.5, 0.29, 0.25, 0.125, 0};//各档位对应的 xGap/yGap 格距
    /**
     * Code sent with every tile request and tested by getColor, getColors and addGridValue;
     * listeners set it from typeElementArr.
     */
    private String element = "";// 预报要素
    /**
     * Data file path from the last successful requestData; requestGridData sends it as filePath,
     * so grid requests depend on requestData having succeeded.
     */
    private String filepath;
    /**
     * Hourly mode uses "1" here with validtime "72"; trend mode uses "24" with "240". The
     * rgShowType listener sets both together, and both go to getNewestForecastTime and
     * getGridFilePath.
     */
    private String intervaltime = "1";
    private String validtime = "72";

    private String ftype;


    /**
     * requestGridData clamps the visible region to this box before asking for data, so requested
     * bounds stay within 28.9 to 33.4 latitude and 108.25 to 116.25 longitude on their outward
     * sides.
     */
    private double maxLat = 33.4;
    private double maxLon = 116.25;

    private double minLat = 28.9;
    private double minLon = 108.25;

    /**
     * Hands the layout and a title string resource to BaseToolBarActivity.
     */
    public GridForecastActivity() {
        super(R.layout.activity_grid_forecast, R.string.main_weather_img_grid_text);
    }

    /**
     * Binds views and configures the map. MapView needs onCreate with the saved state before
     * getMap is used; the lifecycle overrides further down forward the remaining events in the
     * same way.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        loadingView = new LoadingView(this);
        etTime = (EditText) findViewById(R.id_2.et_time_value);
        spTimeDivider = (NiceSpinner) findViewById(R.id_2.sp_time_divider);

        mapView = (MapView) findViewById(R.id_2.map_view);
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // With tilt and rotation disabled the map stays flat and north-up. requestGridData relies
        // on this by treating the visible region's farLeft as the north-west corner and nearRight
        // as the south-east corner.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);//是否允许倾斜手势
        uiSettings.setRotateGesturesEnabled(false);//是否允许手势转动地图
        uiSettings.setZoomControlsEnabled(false);//缩放按钮是否显示
        aMap.setMaxZoomLevel(11);//最大放大比例尺
        aMap.setMinZoomLevel(3);//最小缩小比例尺

        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();
        // 定位蓝点模式及图标
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        myLocationStyle.myLocationIcon(
                BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);

        // Zoom is set first and the centre second. Portrait centres on 31, 112.5 and landscape on
        // 31, 116; ivMyPosition repeats exactly these steps.
        CameraUpdate update = CameraUpdateFactory.zoomTo(6);
        aMap.moveCamera(update);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
            aMap.moveCamera(CameraUpdateFactory
                    .changeLatLng(new LatLng(31, 112.5)));
        } else {
            aMap.moveCamera(CameraUpdateFactory
                    .changeLatLng(new LatLng(31, 116d)));
        }

        // tvShare and tvDownload are base-class views that this screen makes visible.
        tvShare.setVisibility(View.VISIBLE);
        tvNew = (TextView) findViewById(R.id_2.tv_new);
        ivNext = (ImageView) findViewById(R.id_2.iv_next);
        ivPrev = (ImageView) findViewById(R.id_2.iv_prev);
        ivMyPosition = (ImageView) findViewById(R.id_2.iv_my_position);
        tvDownload.setVisibility(View.VISIBLE);
        spFhour = (NiceSpinner) findViewById(R.id_2.sp_fhour);
        spType = (NiceSpinner) findViewById(R.id_2.sp_type);

        rgShowType = (RadioGroup) findViewById(R.id_2.rg_show_type);

        bubbleSeekBar = (BubbleSeekBar) findViewById(R.id_2.bubble_seek_bar);
        ivPlus = (ImageView) findViewById(R.id_2.iv_plus);
        ivMinus = (ImageView) findViewById(R.id_2.iv_minus);
        ivPrevHour = (ImageView) findViewById(R.id_2.iv_forecast_prev);
        ivNextHour = (ImageView) findViewById(R.id_2.iv_forecast_next);

        tvTilte = (TextView) findViewById(R.id_2.tv_title);

        // The legend starts with the colorcard_grid_ layout, which the cbImg listener also uses
        // for the default ER01 element.
        colorcard = (LinearLayout) findViewById(R.id_2.colorcard);
        View ov = LayoutInflater.from(this).inflate(R.layout.colorcard_grid_, null, false);
        colorcard.addView(ov);
        // Draws the boundary lines at once, so they appear before any forecast data arrives.
        showCityBoundary(true);
    }

    @Override
    protected void initData() {
        super.initData();
        // Two issue hours. The index of an hour in timesList is the index of spTimeDivider, and
        // most listeners read the hour back through that index.
        timesList = new ArrayList<>();
        timesList.add("08");
        timesList.add("20");
        spTimeDivider.attachDataSource(timesList);

        // Parallel arrays: spinner position i selects element code i. The rgShowType listener
        // replaces both with the trend set, so they must keep the same length and order.
        typeArr = new String[]{"1小时降水", "气温", "能见度", "相对湿度", "风速风向", "现在天气", "云量"};
        typeElementArr = new String[]{"ER01", "TMP", "VIS", "ERH", "EDA10", "WP", "ECT"};
        spType.attachDataSource(Arrays.asList(typeArr));
        spType.setSelectedIndex(0);

        fhourList = new ArrayList<>();

        // Matches spinner index 0 selected just above.
        element = typeElementArr[0];
        setSubtitle("小时预报");

        // Starts the load chain requestTime, then requestData, then requestGridData, all
        // asynchronous.
        requestTime();
        setMapType(AMap.MAP_TYPE_NIGHT);
    }

    /**
     * Only the night and normal map types recolour the title and the checkbox text: white for
     * night, black for normal.
     * Other types keep the current text colours. This method needs tvTilte and cbImg already
     * assigned.
     */
    private void setMapType(int mapType) {
        switch (mapType) {
            case AMap.MAP_TYPE_NIGHT:
                tvTilte.setTextColor(Color.WHITE);
                cbImg.setTextColor(Color.WHITE);
                break;
            case AMap.MAP_TYPE_NORMAL://普通
                tvTilte.setTextColor(Color.BLACK);
                cbImg.setTextColor(Color.BLACK);
                break;
        }
        aMap.setMapType(mapType);
    }

    /**
     * Asks the server for the newest issue time of the current element and interval. The result
     * string in yyyy-MM-dd HH:mm:ss form is split into a date for etTime and a two-digit hour for
     * the divider spinner; for example, a time part of 20:00:00 gives divider "20" at index 1. A
     * null body does nothing.
     */
    private void requestTime() {
        RetrofitUtil.getService(TileService.class)
                .getNewestForecastTime(element, intervaltime)
                .enqueue(new DefaultCallBack<ForecastNewDataBean>() {
                    @Override
                    protected void onSuccess(ForecastNewDataBean success) {
                        if (null != success) {
                            String result = success.getResult();
                            // An empty result stops the chain here, showing a toast and issuing no
                            // data request.
                            if (TextUtils.isEmpty(result)) {
                                showToast("获取最新时次数据失败");
                            } else {
                                long longDate = DateUtils.parseLongDate(result, "yyyy-MM-dd HH:mm:ss");
                                String time = DateUtils.format(longDate, "yyyy-MM-dd");
                                String divider = DateUtils.format(longDate, "HH");
                                etTime.setText(time);
                                // For an hour outside timesList, indexOf returns -1; the selected
                                // index is then left as it was and only the spinner's displayed
                                // text changes.
                                int dividerIndex = timesList.indexOf(divider);
                                if (dividerIndex >= 0) {
                                    spTimeDivider.setSelectedIndex(dividerIndex);
                                }
                                spTimeDivider.setText(divider);
                                // Passes the hour string directly rather than reading it back from
                                // the spinner index.
                                requestData(time, divider);
                            }
                        }
                    }
                });
    }

    /**
     * Shows the loading view and requests the data file path and the list of forecast hour offsets
     * for the element, issue date, issue hour, interval and valid period. On success the list
     * replaces fhourList and requestGridData runs; the loading view is dismissed when that grid
     * call completes or on any path here that stops early.
     */
    private void requestData(String dateTime, String timeDivider) {
        loadingView.showLoading();
        RetrofitUtil.getService(TileService.class)
                .getGridFilePath(element, timeDivider, dateTime, intervaltime, validtime)
                .enqueue(new DefaultCallBack<ForecastFhourBean>() {
                    @Override
                    protected void onSuccess(ForecastFhourBean success) {
                        if (null != success) {
                            List<String> sxTimes = success.getSxTimes();
                            // Walks backwards so remove(i) never shifts an entry not yet visited.
                            // Every "000" offset is dropped, for example [000, 001, 002] becomes
                            // [001, 002].
                            for (int i = sxTimes.size() - 1; i >= 0; i--) {
                                String time = sxTimes.get(i);
                                if (time.equals("000")) {
                                    sxTimes.remove(i);
                                }
                            }
                            // filepath, fhourList and the spinner index 0 must all be set before
                            // requestGridData, which reads each of them.
                            filepath = success.getFilepath();
                            spFhour.setClickable(true);
                            fhourList = sxTimes;
                            spFhour.attachDataSource(fhourList);
                            spFhour.setSelectedIndex(0);
                            requestGridData();
                        } else {
                            // A null body keeps the previous hours and file path and only hides
                            // the loading view.
                            loadingView.dismiss();
                        }
                    }

                    @Override
                    protected void onFail(Call<ForecastFhourBean> call, Throwable t) {
                        super.onFail(call, t);
                        loadingView.dismiss();
                        // A single empty entry blanks the spinner. requestGridData returns early
                        // on an empty timeIndex, so nothing more is requested until a later
                        // requestData succeeds.
                        fhourList = new ArrayList<>();
                        fhourList.add("");
                        spFhour.setClickable(false);

                        spFhour.attachDataSource(fhourList);
                        ToastUtil.showToast("暂无数据");
                        // aMap.clear() removes every overlay, including the boundary lines, so the
                        // list is nulled and the lines are rebuilt.
                        aMap.clear();
                        cityPolylines = null;
                        showCityBoundary(true);
                    }
                });
    }

    /**
     * Runs on a new thread per call. When showing with no stored lines, it builds one red polyline
     * of width 3 for each ring in MyApplication.getAutoStationCity().getBound(), converting each
     * LatLon to a LatLng. When showing with stored lines, it makes them visible again; when
     * hiding, it hides the stored lines.
     */
    private void showCityBoundary(boolean isVisible) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (isVisible) {// 显示线
                    // An empty list is rebuilt just like a null one.
                    if (null == cityPolylines || cityPolylines.size() == 0) {
                        cityPolylines = new ArrayList<>();
                        List<List<LatLon>> bound = MyApplication.getAutoStationCity().getBound();

                        for (int i = 0; i < bound.size(); i++) {
                            List<LatLon> latLonList = bound.get(i);
                            List<LatLng> latLngList = new ArrayList<>();
                            for (int j = 0; j < latLonList.size(); j++) {
                                latLngList.add(new LatLng(latLonList.get(j).getLat(), latLonList.get(j).getLon()));
                            }
                            PolylineOptions ployOption = new PolylineOptions().width(3)
                                    .addAll(latLngList)
                                    .color(Color.RED);
                            Polyline polyline = aMap.addPolyline(ployOption);
                            cityPolylines.add(polyline);
                        }
                    } else {
                        if (null != cityPolylines && cityPolylines.size() > 0) {
                            for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                                cityPolylines.get(i).setVisible(isVisible);
                            }
                        }
                    }
                } else {
                    if (null != cityPolylines && cityPolylines.size() > 0) {
                        for (int i = cityPolylines.size() - 1; i >= 0; i--) {
                            cityPolylines.get(i).setVisible(isVisible);
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Removes and destroys every marker currently on screen, then removes the contour polygon kept
     * in polygonImg. Other contour polygons that polygonImg no longer references stay on the map.
     */
    private void clearMarker() {
        List<Marker> mapScreenMarkers = aMap.getMapScreenMarkers();
        if (null != mapScreenMarkers && mapScreenMarkers.size() > 0) {
            for (Marker marker : mapScreenMarkers) {
                marker.remove();
                marker.destroy();
            }
        }

        if (null != polygonImg) {
            polygonImg.remove();
            polygonImg = null;
        }
    }

    /**
     * Label colour depends on the zoom: rgb(49,48,48) from zoom 8 upwards and rgb(66,66,66) below,
     * the same colours the camera listener uses.
     */
    private void addEZhouMarker() {
        TextView textView = new TextView(this);
        textView.setText("鄂州");
        textView.setTextColor(zoom >= 8 ? Color.rgb(49, 48, 48) : Color.rgb(66, 66, 66));
        eZhouMarker = aMap.addMarker(new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromView(textView)).position(eZhou));
    }

    /**
     * Entry point for drawing. The clear and the id increment share the lock that drawing threads
     * hold while adding overlays. A thread still drawing either adds its overlay before the clear
     * or sees the new id afterwards and stops, so no stale overlay survives the clear.
     */
    private void requestGridData() {
        final int requestId;
        synchronized (this) {
            aMap.clear();
            requestId = ++gridRequestId;
        }
        // The clear above also removed the boundary lines and the label, so both are recreated
        // here.
        cityPolylines = null;
        showCityBoundary(true);
        if (zoom >= 6 && zoom <= 9) {
            addEZhouMarker();
        }

        // Issue time is the date text plus the hour at the divider's selected index; the forecast
        // offset is then added. For example, issue hour 20 with offset "012" gives 08 on the next
        // day.
        String validTime = etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex());
        long longDate = DateUtils.parseLongDate(validTime, "yyyy-MM-dd HH");
        String timeIndex = fhourList.get(spFhour.getSelectedIndex());
        // Empty only for the placeholder entry that requestData's onFail installs. Returning here
        // leaves just the boundary lines and label on the map.
        if (TextUtils.isEmpty(timeIndex)) {
            return;
        }
        longDate = DateUtils.addHours(longDate, Integer.parseInt(timeIndex));

        // ER24 titles show the 24-hour window ending at the valid time; every other element shows
        // only the valid time.
        if (element.equals("ER24")) {
            long before24Hours = DateUtils.addHours(longDate, -24);
            String start = DateUtils.format(before24Hours, "yyyy年MM月dd日HH时");
            String end = DateUtils.format(longDate, "yyyy年MM月dd日HH时");
            tvTilte.setText(start + " - " + end);
        } else {
            String format = DateUtils.format(longDate, "yyyy年MM月dd日HH时");
            tvTilte.setText(format);
        }

        int level;
        if (zoom < 7.5) {
            level = -1;
        } else if (zoom == 7.5) {
            level = 0;
        } else {
            level = 1;
        }


        // With the map north-up, farLeft is the north-west corner and nearRight the south-east
        // corner of the view.
        VisibleRegion region = aMap.getProjection().getVisibleRegion();
        LatLng farLeft = region.farLeft;
        LatLng nearRight = region.nearRight;

        // 可视范围限制在数据范围内
        double latitude1 = farLeft.latitude;
        double longitude1 = farLeft.longitude;
        double latitude2 = nearRight.latitude;
        double longitude2 = nearRight.longitude;
        // Each corner is clamped toward the data box. For example, a view reaching 35 latitude
        // sends maxLat 33.4, and a view reaching 106 longitude sends minLon 108.25.
        latitude1 = latitude1 > maxLat ? maxLat : latitude1;
        longitude1 = longitude1 < minLon ? minLon : longitude1;
        latitude2 = latitude2 < minLat ? minLat : latitude2;
        longitude2 = longitude2 > maxLon ? maxLon : longitude2;

        Log.d(TAG, "setOnCheckedChangeListener: northeast经纬度范围" +
                " latitude" + latitude1 + ", longitude" + longitude1);
        Log.d(TAG, "setOnCheckedChangeListener: southwest经纬度范围" +
                " latitude" + latitude2 + ", longitude" + longitude2);

        // minLat and maxLat come from the south and north corners, and minLon and maxLon from the
        // west and east corners. timeIndex is the spinner position, not the hour string parsed
        // above.
        Map<String, String> json = new HashMap<>();
        json.put("minLon", longitude1 + "");
        json.put("maxLon", longitude2 + "");
        json.put("minLat", latitude2 + "");
        json.put("maxLat", latitude1 + "");
        // Progress is expected in 1..gapArr.length; progress 2, for example, sends 0.29 for both
        // gaps.
        json.put("xGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        json.put("yGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
        json.put("filePath", filepath);
        json.put("timeIndex", spFhour.getSelectedIndex() + "");
        Gson gson = new Gson();

        String s = gson.toJson(json);
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("Content-Type: application/json;charset=UTF-8"), s);
        Log.e("test", s);
        Call<GridValueResponse> gridDataCall = RetrofitUtil.getService(TileService.class).forecastDataTailor(requestBody);
        Log.e("test", gridDataCall.request().url().toString());
        // First call fetches point values. Its result is drawn only while requestId is still the
        // newest, and the loading view is dismissed when the call completes whatever the outcome.
        gridDataCall.enqueue(new DefaultCallBack<GridValueResponse>() {
            @Override
            protected void onSuccess(GridValueResponse success) {
                if (null != success && requestId == gridRequestId) {
                    addGridValue(success);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });


        // When the contour checkbox is set, a second request reuses the same body with added break
        // values and colours. Both responses go to addGridValue under the same request id, so
        // labels and polygons can be drawn together.
        if (cbImg.isChecked()) {
            json.put("values", getColor());
            json.put("colors", getColors());


            String s1 = gson.toJson(json);
            RequestBody requestBody2 = RequestBody.create(
                    MediaType.parse("Content-Type: application/json;charset=UTF-8"), s1);
            Log.e("test", s);
            Call<GridValueResponse> gridDataCall2 = RetrofitUtil.getService(ForecastService.class).gridTailorCoutour(requestBody2);
            Log.e("test", gridDataCall2.request().url().toString());
            Log.e("test", s1);
            gridDataCall2.enqueue(new DefaultCallBack<GridValueResponse>() {
                @Override
                protected void onSuccess(GridValueResponse success) {
                    if (null != success && requestId == gridRequestId) {
                        addGridValue(success);
                    }
                }
            });
        }

    }

    /**
     * Returns comma-separated break values for the contour request. TMAX and TMIN reuse the TMP
     * list; EDA10, WP and ECT get null. The same lists appear as comments in addGridValue's label
     * colouring.
     */
    public String getColor() {
        if (element.equals("TMP"))
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        else if (element.equals("VIS"))
            return "0.05,0.1,0.2,0.5,0.75,1,7.5,10";
        else if (element.equals("ERH"))
            return "10,20,30,40,50,60,70,80,90";
        else if (element.equals("ER01"))
            return "0.1,1.6,7,15,40,50";
        else if (element.equals("ER24"))
            return "0.1,10,25,50,100,250";
        else if (element.equals("TMAX"))
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        else if (element.equals("TMIN"))
            return "-20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48";
        else
            return null;
    }

    /**
     * Returns the fill colours matching getColor, always one more colour than break values: TMP 18
     * breaks and 19 colours, VIS 8 and 9, ERH 9 and 10, ER01 and ER24 6 and 7. The extra colour
     * can cover the bands below the first break and above the last. ER24 shares ER01's colours but
     * has its own breaks.
     */
    public String getColors() {
        if (element.equals("TMP"))
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        else if (element.equals("VIS"))
            return "#702400,#9900FF,#FF0000,#FD5402,#FFAC4D,#FFFD00,#7AFB32,#A2CEE1,#FFFFFF";
        else if (element.equals("ERH"))
            return "#97E9AD,#99D3CB,#9BBDE9,#6A9DE1,#3A7EDB,#2A5CC3,#1C3AA9,#102C91,#061E78,#000E50";
        else if (element.equals("ER01"))
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        else if (element.equals("ER24"))
            return "#FFFFFF,#A7F197,#34A906,#5EB7F9,#0404EB,#FF00FB,#810040";
        else if (element.equals("TMAX"))
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        else if (element.equals("TMIN"))
            return "#85B9FB,#6CC7ED,#72E1E7,#ABF7EB,#CBFBEF,#ECFCC6,#F7F9D1,#FAEFA7,#FADE7A,#F8C063,#F59B46,#F58522,#FA6B28,#E9501C,#F04121,#F61319,#DE0015,#CB0034,#AF002B";
        else
            return null;
    }


    /**
     * Captures gridRequestId when called, then draws on a new thread. The first matching branch is
     * used: a data grid becomes labels, else a non-empty feature list becomes polygons, else an
     * EDA10 element becomes wind icons. With none of these present, nothing is drawn.
     */
    private void addGridValue(GridValueResponse result) {
        final int requestId = gridRequestId;
        new Thread(new Runnable() {

            @Override
            public void run() {
                final boolean checked = cbImg.isChecked();
                if (null != result) {
                    WindGridValueResponse result1 = result.getResult();
                    if (null != result1) {
                        double minLat = result1.getMinLat();
                        double minLon = result1.getMinLon();
                        double xGap = result1.getxGap();
                        double yGap = result1.getyGap();
                        // The visible region is read once per thread; later camera moves are
                        // handled by the fresh request the camera listener issues.
                        VisibleRegion region = aMap.getProjection().getVisibleRegion();
                        if (null != result1 && null != result1.getData()) {
                            List<List<Double>> data = result1.getData();
                            for (int i = 0; i < data.size(); i++) {
                                // Row latitude is minLat plus yGap times (i - 0.8), and column
                                // longitude is minLon plus xGap times j. For example, minLat 29
                                // and yGap 0.25 put row 0 at 28.8 and row 4 at 29.8. The wind
                                // branch uses i without the offset.
                                double lat = minLat + yGap * (i - 0.8);
                                List<Double> list = data.get(i);
                                for (int j = 0; j < list.size(); j++) {

                                    double displayValue;
                                    Double value = list.get(j);
                                    // Elements containing "TM" (TMP, TMAX, TMIN) are converted
                                    // from Kelvin and rounded, so 295.0 becomes 21.85 and then 22.
                                    // VIS is divided by 1000 without rounding, so 1500 becomes
                                    // 1.5. Other elements are simply rounded, so 3.6 becomes 4. A
                                    // null cell is shown as 0.
                                    if (null != value) {
                                        long round;
                                        if (element.indexOf("TM") != -1) {
                                            // 开尔文转摄氏度
                                            round = Math.round(value - 273.15d);
                                            displayValue = round;
                                        } else if (element.indexOf("VIS") != -1) {
                                            // 米转公里
                                            displayValue = (value / 1000d);
                                        } else {
                                            round = Math.round(value);
                                            displayValue = round;
                                        }
                                    } else {
                                        displayValue = 0;
                                    }

                                    double lon = minLon + xGap * j;
                                    LatLng latLng = new LatLng(lat, lon, false);

                                    // Only cells inside the visible bounds become markers, which
                                    // limits the marker count to what can be seen.
                                    boolean contains = region.latLngBounds.contains(latLng);
                                    if (contains) {
                                        MarkerOptions markerOptions = new MarkerOptions();
                                        markerOptions.position(latLng);
                                        TextView textView = new TextView(GridForecastActivity.this);
                                        textView.setPadding(25, 25, 25, 25);
                                        // ER24 bands use strict less-than after the first test,
                                        // while ER01 uses less-or-equal. An ER24 value of 10
                                        // therefore falls in the under-25 band (#3C8E1C), whereas
                                        // an ER01 value of 7.0 falls in the up-to-7 band
                                        // (#47A921).
                                        if (element.indexOf("ER24") != -1) {//    0.1,10,25,50,100,250
                                            if (displayValue <= 0.1) {
                                                textView.setTextColor(Color.WHITE);
                                            } else if (displayValue < 10) {
                                                textView.setTextColor(Color.parseColor("#98D28C"));
                                            } else if (displayValue < 25) {
                                                textView.setTextColor(Color.parseColor("#3C8E1C"));
                                            } else if (displayValue < 50) {
                                                textView.setTextColor(Color.parseColor("#5998C8"));
                                            } else if (displayValue < 100) {
                                                textView.setTextColor(Color.parseColor("#1919B3"));
                                            } else if (displayValue < 250) {
                                                textView.setTextColor(Color.parseColor("#FFC129BE"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#881C51"));
                                            }
                                        } else if (element.indexOf("ER01") != -1) {//    0.1,1.6,7,15,40,50
                                            if (displayValue <= 0.1) {
                                                textView.setTextColor(Color.WHITE);
                                            } else if (displayValue <= 1.6) {
                                                textView.setTextColor(Color.parseColor("#A7E69A"));
                                            } else if (displayValue <= 7.0) {
                                                textView.setTextColor(Color.parseColor("#47A921"));
                                            } else if (displayValue <= 15.0){
                                                textView.setTextColor(Color.parseColor("#6AB5ED"));
                                            } else if (displayValue <= 40.0) {
                                                textView.setTextColor(Color.parseColor("#1F1FE1"));
                                            } else if (displayValue <= 50.0) {
                                                textView.setTextColor(Color.parseColor("#F21CEE"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#881C51"));
                                            }
                                        } else if (element.indexOf("TM") != -1) {
//                    -20,-16,-12,-8,-4,0,4,8,12,16,20,24,28,32,36,40,44,48
                                            if (displayValue <= -20) {
                                                textView.setTextColor(Color.parseColor("#85B9FB"));
                                            } else if (displayValue <= -16) {
                                                textView.setTextColor(Color.parseColor("#6CC7ED"));
                                            } else if (displayValue<= -12){
                                                textView.setTextColor(Color.parseColor("#72E1E7"));
                                            } else if (displayValue <= -8) {
                                                textView.setTextColor(Color.parseColor("#ABF7EB"));
                                            } else if (displayValue <= -4) {
                                                textView.setTextColor(Color.parseColor("#CBFBEF"));
                                            } else if (displayValue <= 0) {
                                                textView.setTextColor(Color.parseColor("#ECFCC6"));
                                            } else if (displayValue <= 4) {
                                                textView.setTextColor(Color.parseColor("#F7F9D1"));
                                            } else if (displayValue <= 8) {
                                                textView.setTextColor(Color.parseColor("#FAEFA7"));
                                            } else if (displayValue <= 12) {
                                                textView.setTextColor(Color.parseColor("#FADE7A"));
                                            } else if (displayValue <= 16) {
                                                textView.setTextColor(Color.parseColor("#F8C063"));
                                            } else if (displayValue <= 20) {
                                                textView.setTextColor(Color.parseColor("#F59B46"));
                                            } else if (displayValue <= 24) {
                                                textView.setTextColor(Color.parseColor("#F58522"));
                                            } else if (displayValue <= 28) {
                                                textView.setTextColor(Color.parseColor("#FA6B28"));
                                            } else if (displayValue <= 32) {
                                                textView.setTextColor(Color.parseColor("#E9501C"));
                                            } else if (displayValue <= 36) {
                                                textView.setTextColor(Color.parseColor("#F04121"));
                                            } else if (displayValue <= 40) {
                                                textView.setTextColor(Color.parseColor("#F61219"));
                                            } else if (displayValue <= 44) {
                                                textView.setTextColor(Color.parseColor("#DE0015"));
                                            } else if (displayValue <= 48) {
                                                textView.setTextColor(Color.parseColor("#CB0034"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#AF002B"));
                                            }
                                        } else if (element.indexOf("VIS") != -1) {
//                    "#702400,#9900FF,#FF0000,#FD5402,#FFAC4D,#FFFD00,#7AFB32,#A2CEE1,#FFFFFF"
                                            if (displayValue <= 0.05) {
                                                textView.setTextColor(Color.parseColor("#702400"));
                                            } else if (displayValue <= 0.1) {
                                                textView.setTextColor(Color.parseColor("#9900FF"));
                                            } else if (displayValue <= 0.2) {
                                                textView.setTextColor(Color.parseColor("#FF0000"));
                                            } else if (displayValue <= 0.5) {
                                                textView.setTextColor(Color.parseColor("#FD5402"));
                                            } else if (displayValue <= 0.75) {
                                                textView.setTextColor(Color.parseColor("#FFAC4D"));
                                            } else if (displayValue <= 1) {
                                                textView.setTextColor(Color.parseColor("#FFFD00"));
                                            } else if (displayValue <= 7.5) {
                                                textView.setTextColor(Color.parseColor("#7AFB32"));
                                            } else if (displayValue <= 10) {
                                                textView.setTextColor(Color.parseColor("#A2CEE1"));
                                            } else {
                                                textView.setTextColor(Color.WHITE);
                                            }
                                        } else if (element.indexOf("ERH") != -1) {
//                    "10,20,30,40,50,60,70,80,90"
                                            if (displayValue <= 10) {
                                                textView.setTextColor(Color.parseColor("#9ADFAD"));
                                            } else if (displayValue <= 20) {
                                                textView.setTextColor(Color.parseColor("#9CCDC6"));
                                            } else if (displayValue<= 30){
                                                textView.setTextColor(Color.parseColor("#9EB9DF"));
                                            } else if (displayValue <= 40) {
                                                textView.setTextColor(Color.parseColor("#759FD8"));
                                            } else if (displayValue <= 50) {
                                                textView.setTextColor(Color.parseColor("#4C85D3"));
                                            } else if (displayValue <= 60) {
                                                textView.setTextColor(Color.parseColor("#3F69BF"));
                                            } else if (displayValue <= 70) {
                                                textView.setTextColor(Color.parseColor("#334CA9"));
                                            } else if (displayValue <= 80) {
                                                textView.setTextColor(Color.parseColor("#294095"));
                                            } else if (displayValue <= 90) {
                                                textView.setTextColor(Color.parseColor("#20347F"));
                                            } else {
                                                textView.setTextColor(Color.parseColor("#1C275F"));
                                            }
                                        } else {
                                            // Any other element that returns a data grid gets
                                            // plain blue labels.
                                            textView.setTextColor(Color.BLUE);
                                        }
                                        // Label text is the converted value as formatted by
                                        // Utils.deleteZero, at 10sp with 25 pixels of padding, and
                                        // is rendered to a bitmap icon drawn at zIndex 10.
                                        textView.setText(Utils.deleteZero(displayValue));
                                        int unit = TypedValue.COMPLEX_UNIT_SP;
                                        float size = 10;
                                        textView.setTextSize(unit, size);
                                        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(textView);
                                        markerOptions.icon(bitmap);
                                        markerOptions.zIndex(10);
                                        // The id is checked and the marker added under the same
                                        // lock requestGridData holds while clearing. The return
                                        // ends the whole thread, so the rest of an outdated grid
                                        // is abandoned.
                                        synchronized (GridForecastActivity.this) {
                                            if (requestId != gridRequestId) {
                                                return;
                                            }
                                            aMap.addMarker(markerOptions);
                                        }
                                    }

                                }
                            }
                        } else if (null != result1 && null != result1.getFeatures() &&
                                result1.getFeatures().size() > 0) {
                            List<WindGridValueResponse.Features> features = result1.getFeatures();
                            for (WindGridValueResponse.Features jsonData : features) {
                                String color = jsonData.getProperties().fillColor;
                                // For ER01 and ER24, any feature whose fill contains "#ffffff" is
                                // skipped, so those areas get no fill.
                                if (color.indexOf("#ffffff") != -1 && ((element.equals("ER01")) || element.equals("ER24"))) {
                                    continue;
                                }
                                // A seven-character "#rrggbb" gets an opaque alpha prefix, so
                                // "#34a906" becomes "#FF34a906". Other lengths go to
                                // Color.parseColor unchanged.
                                if (color.length() == 7) {
                                    color = "#FF" + color.substring(1, color.length());
                                }
                                // Coordinates nest four levels: polygons, then rings, then points,
                                // then [lon, lat] pairs. Each ring is added as its own filled
                                // polygon with no stroke, reading index 1 as latitude and index 0
                                // as longitude.
                                List<List<List<List<Double>>>> coordinates = jsonData.getGeometry().getCoordinates();
                                for (List<List<List<Double>>> polygonData : coordinates) {
                                    for (List<List<Double>> pointList : polygonData) {
                                        PolygonOptions polygonOptions = new PolygonOptions();
                                        List<LatLng> points = new ArrayList();
                                        for (int i = 0; i < pointList.size(); i++) {
                                            List<Double> latLon = pointList.get(i);
                                            Double latDouble = latLon.get(1);
                                            Double lonDouble = latLon.get(0);
                                            LatLng latLng = new LatLng(latDouble, lonDouble, false);
                                            points.add(latLng);
                                        }
                                        polygonOptions.addAll(points);
                                        int parseColor = Color.parseColor(color);
                                        polygonOptions.fillColor(parseColor);
                                        polygonOptions.strokeWidth(0);
                                        // Stacking order comes from AutoStationUtil.getZindex for
                                        // this colour.
                                        polygonOptions.zIndex(AutoStationUtil.getZindex(color));
                                        synchronized (GridForecastActivity.this) {
                                            if (requestId != gridRequestId) {
                                                return;
                                            }
                                            polygonImg = aMap.addPolygon(polygonOptions);
                                        }
                                    }
                                }
                            }

                        } else if (element.indexOf("EDA10") != -1) {
                            List<List<Double>> direct = result1.getDirect();
                            List<List<Double>> speed = result1.getSpeed();
                            double minLat1 = result1.getMinLat();
                            double minLon1 = result1.getMinLon();
                            double xGap1 = result1.getxGap();
                            double yGap1 = result1.getyGap();
                            VisibleRegion region1 = aMap.getProjection().getVisibleRegion();
                            for (int i = 0; i < speed.size(); i++) {
                                double lat = minLat1 + yGap1 * i;
                                List<Double> speedList = speed.get(i);
                                List<Double> directList = direct.get(i);
                                for (int j = 0; j < speedList.size(); j++) {
                                    Double speedDouble = speedList.get(j);
                                    Double directDouble = directList.get(j);
                                    // A cell is drawn only when both speed and direction are
                                    // non-null and within 0 to 999 inclusive; any other cell is
                                    // skipped rather than drawn as zero.
                                    if (null != speedDouble && !(speedDouble < 0) && !(speedDouble > 999)) {
                                        if (null != directDouble && !(directDouble < 0) && !(directDouble > 999)) {
                                            double lon = minLon1 + xGap1 * j;
                                            LatLng latLng = new LatLng(lat, lon, false);

                                            boolean contains = region1.latLngBounds.contains(latLng);
                                            if (contains) {
                                                MarkerOptions markerOptions = new MarkerOptions();
                                                markerOptions.position(latLng);
                                                ImageView imageView = new ImageView(GridForecastActivity.this);
                                                // The icon is chosen by WarningPicUtil.getWindPic
                                                // from speed halved and rounded, so speed 7 gives
                                                // 3.5, then 4, passed as "4". The image is rotated
                                                // by the direction in degrees and tinted black.
                                                long speedLong = Math.round(speedDouble / 2);
                                                imageView.setImageResource(WarningPicUtil.getWindPic(speedLong + ""));

                                                imageView.setRotation(directDouble.floatValue());
                                                imageView.setColorFilter(Color.BLACK);
                                                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(imageView);
                                                markerOptions.icon(bitmap);
                                                synchronized (GridForecastActivity.this) {
                                                    if (requestId != gridRequestId) {
                                                        return;
                                                    }
                                                    aMap.addMarker(markerOptions);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }


    @Override
    protected void setListener() {
        super.setListener();
        cbLocation = (ImageView) findViewById(R.id_2.cb_show_location);
        iv_location = (ImageView) findViewById(R.id_2.iv_location);
        // Flips showLocation, re-applies the style object to the map with the new setting, and
        // shows or hides iv_location to match.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showLocation) {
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

        cbImg = (CheckBox) findViewById(R.id_2.cb_show_img);
        // Unchecking removes the legend. Checking adds the legend for the element: ER01 uses
        // colorcard_grid_, ER24 colorcard_grid_new, VIS colorcard_vis, ERH colorcard_hum, and
        // every other element colorcard_temp. Either way the grid is requested again, and the
        // contour request is included only while checked.
        cbImg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    colorcard.removeAllViews();
                } else {
                    if (element.equals("ER01")) {
                        View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false);
                        colorcard.addView(ov);
                    } else if (element.equals("ER24")) {
                        View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_new, null, false);
                        colorcard.addView(ov);
                    } else if (element.equals("VIS")) {
                        View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_vis, null, false);
                        colorcard.addView(ov);
                    } else if (element.equals("ERH")) {
                        View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_hum, null, false);
                        colorcard.addView(ov);
                    } else {
                        View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false);
                        colorcard.addView(ov);
                    }
                }
                requestGridData();
            }
        });

        // Restores the same zoom and orientation-dependent centre that initView sets.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUpdate update = CameraUpdateFactory.zoomTo(6);
                aMap.moveCamera(update);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {// 竖屏
                    aMap.moveCamera(CameraUpdateFactory
                            .changeLatLng(new LatLng(31, 112.5)));
                } else {
                    aMap.moveCamera(CameraUpdateFactory
                            .changeLatLng(new LatLng(31, 116d)));
                }
            }
        });

        spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                // Positions 0..2 in hourly mode use the night map; everything else the normal
                // one. This is decided from position before element changes.
                if ((position == 0 || position == 1 || position == 2)
                        && intervaltime.equals("1")) {
                    setMapType(AMap.MAP_TYPE_NIGHT);
                } else {
                    setMapType(AMap.MAP_TYPE_NORMAL);
                }
//                1小时降水，气温，能见度，相对湿度，风速风向，现在天气，云量
//                ER01, TMP, VIS, ERH,EDA10, WP, ECT
                element = typeElementArr[position];
                colorcard.removeAllViews();
                // A legend is added only when the contour box is checked and the position is 0 to
                // 3. For ER01 or ER24, colorcard_grid_new is used only at position 0 with rb_day
                // checked; otherwise colorcard_grid_ is used.
                if (cbImg.isChecked() &&
                        (position == 0
                                || position == 1
                                || position == 2
                                || position == 3)) {
                    if (element.equals("ER01") || element.equals("ER24")) {
                        if ((position == 0) && rgShowType.getCheckedRadioButtonId() == R.id_2.rb_day) {
                            View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_new, null, false);
                            colorcard.addView(ov);
                        } else {
                            View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false);
                            colorcard.addView(ov);
                        }
                    } else if (element.equals("VIS")) {
                        View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_vis, null, false);
                        colorcard.addView(ov);
                    } else if (element.equals("ERH")) {
                        View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_hum, null, false);
                        colorcard.addView(ov);
                    } else {
                        View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_temp, null, false);
                        colorcard.addView(ov);
                    }
                }


                // The issue hour here comes from the spinner's displayed text, whereas the other
                // listeners read timesList at the selected index.
                String dateTime = etTime.getText().toString();
                String timeDivider = spTimeDivider.getText().toString();
                // A new element needs a new file path and forecast hour list, so the chain
                // restarts at requestData.
                requestData(dateTime, timeDivider);
            }
        });

        // A new issue hour also needs a new file path and hour list, so requestData runs rather
        // than requestGridData.
        spTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                String dateTime = etTime.getText().toString();
                String timeDivider = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(dateTime, timeDivider);
            }
        });
        // Only the forecast hour changed, so the existing file path is reused and just the grid is
        // fetched.
        spFhour.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                requestGridData();
            }
        });

        // Steps the forecast hour index within 0 to size - 1 without wrapping; at either end the
        // click does nothing.
        ivPrevHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = spFhour.getSelectedIndex();
                if (index > 0) {
                    index--;
                    spFhour.setSelectedIndex(index);
                    requestGridData();
                }
            }
        });
        ivNextHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int length = fhourList.size();
                int currentIndex = spFhour.getSelectedIndex();
                if (currentIndex < length - 1) {
                    currentIndex++;
                    spFhour.setSelectedIndex(currentIndex);
                    requestGridData();
                }
            }
        });

        // rb_hour selects the hourly set (intervaltime 1, validtime 72) and switches to the night
        // map. Any other button selects the trend set (24, 240) and leaves the map type unchanged.
        // Both arrays are replaced together, the element resets to the first code, and the chain
        // restarts at requestData.
        rgShowType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id_2.rb_hour) {
                    colorcard.removeAllViews();
                    View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_, null, false);
                    colorcard.addView(ov);
                    setMapType(AMap.MAP_TYPE_NIGHT);
                    setSubtitle("小时预报");
                    typeArr = new String[]{"1小时降水", "气温", "能见度", "相对湿度", "风速风向", "现在天气", "云量"};
                    typeElementArr = new String[]{"ER01", "TMP", "VIS", "ERH", "EDA10", "WP", "ECT"};
                    intervaltime = "1";
                    validtime = "72";
                } else {
                    colorcard.removeAllViews();
                    View ov = LayoutInflater.from(GridForecastActivity.this).inflate(R.layout.colorcard_grid_new, null, false);
                    colorcard.addView(ov);
                    setSubtitle("趋势预报");
                    typeArr = new String[]{"24小时降水", "最高温", "最低温"};
                    typeElementArr = new String[]{"ER24", "TMAX", "TMIN"};
                    intervaltime = "24";
                    validtime = "240";
                }

                spType.attachDataSource(Arrays.asList(typeArr));
                element = typeElementArr[0];
                String dateTime = etTime.getText().toString();
                String timeDivider = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(dateTime, timeDivider);
            }
        });

        // The minus and plus buttons keep progress between 1 and the seek bar's maximum, which
        // keeps progress minus one a valid gapArr index when the maximum equals its length.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivMinus " + progress);
                if (progress > 1) {
                    bubbleSeekBar.setProgress(--progress);
                }
            }
        });
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivPlus " + progress);
                if (progress < bubbleSeekBar.getMax()) {
                    bubbleSeekBar.setProgress(++progress);
                }
            }
        });
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, final float progressFloat, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "getProgressOnFinally: ");
                String dateTime = etTime.getText().toString();
                String timeDivider = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(dateTime, timeDivider);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }
        });


        // Clicking the date field opens the time dialog, whose choice comes back through
        // getTimeData.
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeDialog();
            }
        });

        // Reloads the newest issue time, replacing the date and hour the user had chosen.
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestTime();
            }
        });
        // Steps back one issue time. From "08" it wraps to "20" on the previous date: the date is
        // parsed at midnight, 12 hours are subtracted to land on noon of the day before, and that
        // is formatted back to a date.
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectTime = etTime.getText().toString();
                int selectedIndex = spTimeDivider.getSelectedIndex();
                if (selectedIndex == 0) {
                    selectedIndex = timesList.size() - 1;
                    long longDate = DateUtils.parseLongDate(selectTime, "yyyy-MM-dd");
                    long addHour = DateUtils.addHours(longDate, -12);
                    String s = DateUtils.format(addHour, "yyyy-MM-dd");
                    etTime.setText(s);
                } else {
                    selectedIndex--;
                }
                spTimeDivider.setSelectedIndex(selectedIndex);
                selectTime = etTime.getText().toString();
                String divider = timesList.get(spTimeDivider.getSelectedIndex());
                requestData(selectTime, divider);
            }
        });

        // Steps forward one issue time. From "20" it wraps to "08" on the next date, adding 24
        // hours to midnight of the current one. It refuses only when the selection is already "20"
        // on today's date; today at "08" may still move on to "20".
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectTime = etTime.getText().toString();
                int selectedIndex = spTimeDivider.getSelectedIndex();
                String divider = timesList.get(selectedIndex);
                String currentTime = DateUtils.formatNow("yyyy-MM-dd");
                int format1 = Integer.parseInt(divider);
                int currentHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                if (selectedIndex == timesList.size() - 1 && selectTime.equals(currentTime)) {
                    Log.d(TAG, "onClick: 已经是最新时次了");
                    showToast("已经是最新数据了");
                } else {
                    if (selectedIndex == timesList.size() - 1) {
                        selectedIndex = 0;
                        long longDate = DateUtils.parseLongDate(selectTime, "yyyy-MM-dd");
                        long addHour = DateUtils.addHours(longDate, 24);
                        String s = DateUtils.format(addHour, "yyyy-MM-dd");
                        etTime.setText(s);
                    } else {
                        selectedIndex++;
                    }
                    spTimeDivider.setSelectedIndex(selectedIndex);
                    selectTime = etTime.getText().toString();
                    divider = timesList.get(spTimeDivider.getSelectedIndex());
                    requestData(selectTime, divider);
                }
            }
        });

        // onCameraChange only logs. When a camera move finishes, the zoom is stored, the label is
        // refreshed and the grid is requested again, so every pan or zoom triggers a new request
        // for the new visible region.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                zoom = cameraPosition.zoom;
                // Zoom 8 to 9 gives the darker label and 6 to below 8 the lighter one; any other
                // zoom hides it. requestGridData then clears the map and re-adds the label itself
                // for zoom 6 to 9.
                if (zoom >= 8 && zoom <= 9) {
                    if (null != eZhouMarker)
                        eZhouMarker.remove();

                    TextView textView = new TextView(GridForecastActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(49, 48, 48));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOption);
                } else if (zoom >= 6 && zoom < 8) {
                    if (null != eZhouMarker)
                        eZhouMarker.remove();

                    TextView textView = new TextView(GridForecastActivity.this);
                    textView.setText("鄂州");
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOption = new MarkerOptions();
                    markerOption.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOption);
                } else {
                    if (null != eZhouMarker)
                        eZhouMarker.setVisible(false);
                }
                Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                requestGridData();
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {// marker 点击监听，查询位置和格点预报后显示弹框
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Uses the tapped marker's own position, so tapping a grid label queries that grid
                // point. It first looks up the place name, then fetches the point forecast.
                LatLng position = marker.getOptions().getPosition();
                final double lat = position.latitude;
                final double lon = position.longitude;
                loadingView.showLoading();
                Call<FindAreaByLatLon> findAreaByLatLonCall = RetrofitUtil.getService(MonitorService.class)
                        .findByLatAndLon("" + lat, "" + lon);
                Log.e("test", findAreaByLatLonCall.request().url().toString());
                findAreaByLatLonCall.enqueue(new Callback<FindAreaByLatLon>() {
                    @Override
                    public void onResponse(Call<FindAreaByLatLon> call, Response<FindAreaByLatLon> response) {
                        FindAreaByLatLon body = response.body();
                        if (null != body) {
                            final String address = body.getProvince() + body.getCity() + body.getDistrict();
                            String dateTime = etTime.getText().toString();
                            String timeDivider = spTimeDivider.getText().toString();
                            // Builds a full timestamp from the date and the issue hour text, for
                            // example the date followed by " 08:00:00". Only the first bean of the
                            // returned list is shown.
                            dateTime += " " + timeDivider + ":00:00";
                            Call<GridForecastDialogResponse> numberForecastDialogResponseCall = RetrofitUtil.getService(TileService.class)
                                    .allOneHourGrid(dateTime, lat, lon);
                            Log.e("test", numberForecastDialogResponseCall.request().url().toString());
                            numberForecastDialogResponseCall.enqueue(new DefaultCallBack<GridForecastDialogResponse>() {
                                @Override
                                protected void onSuccess(GridForecastDialogResponse success) {
                                    if (null != success) {
                                        List<GridForecastBean> list = success.getList();
                                        if (null != list && list.size() > 0) {
                                            GridForecastBean bean = list.get(0);
                                            showGridDialog(bean, address, lat, lon);
                                        }
                                    }
                                }

                                @Override
                                protected void onComplete() {
                                    super.onComplete();
                                    loadingView.dismiss();
                                }
                            });

                        } else {
                            // A null location body ends the lookup here, so the loading view is
                            // dismissed in this branch as well as in onFailure and in the forecast
                            // call's onComplete.
                            ToastUtil.showToast("检索位置失败 ");
                            loadingView.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<FindAreaByLatLon> call, Throwable t) {
                        ToastUtil.showToast("检索位置失败 ");
                        loadingView.dismiss();
                    }
                });

                // Returning true marks the click as handled by this listener.
                return true;
            }
        });
    }

    @Override
    public void getTimeData(String timeData) {
        Log.d(TAG, "getTimeData: " + timeData);
        long currentTimeMillis = System.currentTimeMillis();

        long longDate = DateUtils.parseLongDate(timeData, "yyyy-MM-dd");
        if (longDate > currentTimeMillis) {
            showToast("所选时间不能超过当前时间");
        } else {
            etTime.setText(timeData);
            requestData(timeData, timesList.get(spTimeDivider.getSelectedIndex()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMap.clear();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }


    /**
     * Passes the current date text as "dateTime" and "1" as "maxTime" to the dialog, shown under
     * the tag "editTimeDialog".
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog timeDialog = new NumberForecastTimeDialog();
        Bundle arguments = new Bundle();
        String time = etTime.getText().toString();
        arguments.putString("dateTime", time);
        arguments.putString("maxTime", "1");
        timeDialog.setArguments(arguments);
        timeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Packs the point forecast bean, place name, coordinates, the forecast hour spinner's text and
     * intervaltime into the arguments of a GridForecastDialog.
     */
    private void showGridDialog(GridForecastBean observeData, String address, double lat, double lon) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("observeData", observeData);
        arguments.putString("address", address);
        arguments.putDouble("lat", lat);
        arguments.putDouble("lon", lon);
        arguments.putString("time", spFhour.getText().toString());
        arguments.putString("intervaltime", intervaltime);
        GridForecastDialog dialog = new GridForecastDialog();
        dialog.setArguments(arguments);
        dialog.show(getSupportFragmentManager(), "arriveStationDialog");
    }


}
