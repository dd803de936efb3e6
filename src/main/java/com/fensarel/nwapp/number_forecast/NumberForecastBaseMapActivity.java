/*
 * Shows numerical weather forecast products for a chosen run date, run hour, product type and lead
 * time, either drawn on an AMap map or, for wind fields, loaded as a web page in a WebView.
 * requestData asks TileService for the run's file list, stores it in responseData, rebuilds the
 * lead-time spinner from the file names, and then calls addValueLine for one lead time.
 * addValueLine redraws according to the checked radio button: filled contour polygons or contour
 * lines from a downloaded file (7z-extracted when needed) in the cache, or grid numbers and wind
 * barbs cropped by the server to the visible map region. ftype, gapArr, zoom, fhourList,
 * responseData, executor and addPolygon are shared across these callbacks, so addValueLine depends
 * on a successful requestData having filled responseData first. Spinners, arrow buttons, the seek
 * bar, the date dialog and camera moves all lead back into one of these two methods.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.PolicyActivity;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.numberForecast.EcmwfResponse;
import com.fensarel.nwapp.bean.numberForecast.FeaturesGeometryBean;
import com.fensarel.nwapp.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp.bean.numberForecast.HeightAirBean;
import com.fensarel.nwapp.bean.numberForecast.HeightLineResponse;
import com.fensarel.nwapp.bean.numberForecast.LinefeaturesBean;
import com.fensarel.nwapp.bean.numberForecast.WindGridValueResponse;
import com.fensarel.nwapp.live.autostation.AutoStationUtil;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.test.ChinaProvincesResponse;
import com.fensarel.nwapp.test.ContourHuangshiResponse;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DownloadUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.WarningPicUtil;
import com.hzy.lib7z.IExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;

/**
 * @describe 数值预报首页地图activity
 */
public class NumberForecastBaseMapActivity extends BaseToolBarActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {

    /**
     * Log tag shared by every Log call in this activity.
     */
    public static final String TAG = "NumberBaseMapAct";
    /**
     * Must receive the activity lifecycle calls (onCreate, onResume, onPause, onDestroy,
     * onSaveInstanceState), which the overrides below forward to it.
     */
    public MapView mapView;
    public AMap aMap;
    /**
     * Holds the most recent polygon added by the filled-contour drawing threads. requestData
     * checks whether it is non-null to decide whether to clear the map on an empty result, and
     * hides it on a failed request.
     */
    private Polygon addPolygon;
    public NiceSpinner spTimeDivider, spFhour, spType;
    public EditText etTime;
    public TextView tvNew;
    public TextView tvTilte;
    public ImageView ivNext, ivPrev, ivPic, ivMyPosition;
    public RadioGroup rgShowType;
    public RadioButton rbLine, rbImg, rbGrid, rbWind;
    public LinearLayout llSeekBar;
    public BubbleSeekBar bubbleSeekBar;
    public ImageView ivMinus, ivPlus, ivNextHour, ivPrevHour;
    /**
     * Run hours offered by spTimeDivider; list positions equal spinner positions, and the
     * prev/next arrows wrap between the first and last entry.
     */
    public List<String> timesList;
    /**
     * Lead-time strings parsed from the returned file names. Only names that contain a dot are
     * added, so positions match responseData only when every file name has one.
     */
    public List<String> fhourList;
    /**
     * typeList, geoList and gridList are parallel: the same spType index selects the display name,
     * the contour product key and the grid product key.
     */
    public List<String> typeList;
    public List<String> geoList;
    public List<String> gridList;
    public Marker eZhouMarker;
    /**
     * File descriptors for the current run; addValueLine reads one entry by lead-time index, so it
     * stays null until a requestData call succeeds.
     */
    public List<HeightAirBean> responseData;
    /**
     * Product key picked by requestData from geoList or gridList; the substrings "wind" and "rain"
     * in it steer the drawing and colouring branches.
     */
    public String ftype;
    /**
     * Pool created fresh for each filled-contour drawing; the grid branch of addValueLine calls
     * shutdownNow on it to stop drawing still in progress.
     */
    public ThreadPoolExecutor executor;
    /**
     * Shown instead of flContainer when the wind radio button is checked.
     */
    public WebView webMap;
    //  rb_img为等值面,rb_line为等值线,rb_grid为格点,rb_wind用网页地图加载风场
    private boolean showLocation = true;
    /**
     * Clicking this view toggles showLocation and the my-location dot; iv_location is shown or
     * hidden along with it.
     */
    private ImageView cbLocation;
    private ImageView iv_location;
    public AssetManager am;
    public FrameLayout flContainer;
    public MyLocationStyle myLocationStyle = null;
    /**
     * Position of the text label marker that onCameraChangeFinish adds only between zoom 6 and 9.
     */
    public LatLng eZhou = new LatLng(30.40, 114.88);
    /**
     * Model key sent to weatherMap and put into the web-map URL; the value "CMA-3KM" switches
     * requestData to its own gap table and loadWebmap to a fixed height.
     */
    public String element = "ECMWF_HR";
    /**
     * Last zoom reported by onCameraChangeFinish; until the first camera move finishes it is 0, so
     * requestData at progress 5 takes its zoom <= 6.5 branch.
     */
    private float zoom;
    /**
     * Grid spacing table read as gapArr[progress - 1] for the gridTailor request; at the default
     * values progress 1 asks for 8.0 and progress 5 for 0.5.
     */
    public double[] gapArr = new double[]{8.0, 4.0, 2.0, 1.0, 0.5};
    /**
     * Base of the wind web page; loadWebmap appends the model value and the modelTime, height and
     * aging query parameters.
     */
    public String webMapBaseUrl = "http://203.0.113.10:8082/windisplay/index.html?model=";

    /**
     * Hands the layout and title resources to the base toolbar activity, which inflates and shows
     * them.
     */
    public NumberForecastBaseMapActivity() {
        super(R.layout.activity_ecmwf_hr, R.string.title_ecmwf_hr);
    }

    /**
     * Binds views and sets up the map; mapView.onCreate must run before getMap so the map has its
     * saved state.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        etTime = findViewById(R.id.et_time_value);
        spTimeDivider = findViewById(R.id.sp_time_divider);
        mapView = findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        // getMap is called only once, so later code can hold aMap for the life of the activity.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        UiSettings uiSettings = aMap.getUiSettings();//实例化UiSettings类对象
        uiSettings.setTiltGesturesEnabled(false);//禁止倾斜手势
        uiSettings.setRotateGesturesEnabled(false);//禁止旋转手势
        uiSettings.setZoomControlsEnabled(false);//去掉缩放按钮
        // Zoom is kept between 1 and 11, so the zoom thresholds used in requestData and
        // onCameraChangeFinish (6.5, 7.5, 8, 8.5, 9) all fall inside the reachable range.
        aMap.setMaxZoomLevel(11);//最大等级
        aMap.setMinZoomLevel(1);//最小等级
        myLocationStyle = new MyLocationStyle();
        // The location dot keeps updating without moving the camera, so the bounds animation below
        // is not overridden by the user's position.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW_NO_CENTER);
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
        // The four corners span the box from their smallest to largest latitude and longitude;
        // ivMyPosition rebuilds the same box to return to this view.
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        b.include(new LatLng(55.173524, 65.670636));
        b.include(new LatLng(12.202034, 65.670636));
        b.include(new LatLng(54.002269, 142.905011));
        b.include(new LatLng(9.786456, 142.905011));
        // newLatLngBounds with 10 pixels of padding fits the whole box on screen.
        final CameraUpdate u = CameraUpdateFactory.newLatLngBounds(b.build(), 10);
        aMap.animateCamera(u);
        // tvShare and tvDownload come from the base toolbar activity and are hidden unless shown
        // here.
        tvShare.setVisibility(View.VISIBLE);
        tvNew = findViewById(R.id.tv_new);
        ivNext = findViewById(R.id.iv_next);
        ivPrev = findViewById(R.id.iv_prev);
        ivPic = findViewById(R.id.iv_pic);
        ivMyPosition = findViewById(R.id.iv_my_position);
        ivPic.setVisibility(View.VISIBLE);
        tvDownload.setVisibility(View.VISIBLE);
        spFhour = findViewById(R.id.sp_fhour);
        spType = findViewById(R.id.sp_type);
        rgShowType = findViewById(R.id.rg_show_type);
        bubbleSeekBar = findViewById(R.id.bubble_seek_bar);
        ivPlus = findViewById(R.id.iv_plus);
        ivMinus = findViewById(R.id.iv_minus);
        rbLine = findViewById(R.id.rb_line);
        rbImg = findViewById(R.id.rb_img);
        rbGrid = findViewById(R.id.rb_grid);
        llSeekBar = findViewById(R.id.ll_seek_bar);
        ivPrevHour = findViewById(R.id.iv_forecast_prev);
        ivNextHour = findViewById(R.id.iv_forecast_next);
        tvTilte = findViewById(R.id.tv_title);
        rbWind = findViewById(R.id.rb_wind);
        webMap = findViewById(R.id.web_map);
        flContainer = findViewById(R.id.fl_container);
        am = getAssets();
    }

    /**
     * Fills the fixed lists behind the spinners and prepares the WebView; no request is made here.
     */
    @Override
    protected void initData() {
        super.initData();
        // Two run hours, so the run-hour spinner has positions 0 ("08") and 1 ("20").
        timesList = new ArrayList<>();
        timesList.add("08");
        timesList.add("20");
        //时次时间
        spTimeDivider.attachDataSource(timesList);
        // typeList, geoList and gridList must keep the same length and order (twelve entries
        // here), because every lookup uses spType's selected index.
        typeList = new ArrayList<>();
        gridList = new ArrayList<>();
        typeList.add("降水预报(24h)");
        typeList.add("降水预报(12h)");
        typeList.add("500hPa风场");
        typeList.add("700hPa风场");
        typeList.add("850hPa风场");
        typeList.add("200hPa风场");
        typeList.add("500hPa相对湿度");
        typeList.add("700hPa相对湿度");
        typeList.add("850hPa相对湿度");
        typeList.add("200hPa相对湿度");
        typeList.add("cape");
        typeList.add("2米温度");
        geoList = new ArrayList<>();
        geoList.add("rain24_7z");
        geoList.add("rain12_7z");
        // The four wind types have no contour product, so their slots hold empty strings to keep
        // the indexes aligned; only the grid list and the web map have keys for them.
        geoList.add("");
        geoList.add("");
        geoList.add("");
        geoList.add("");
        geoList.add("rh_7z_500");
        geoList.add("rh_7z_700");
        geoList.add("rh_7z_850");
        geoList.add("rh_7z_200");
        geoList.add("cape_7z");
        geoList.add("tmp_2m_7z");
        // The wind keys end in the pressure level after the last underscore, which requestData and
        // addValueLine split off as the height, for example "wind_grid_850" gives "850".
        gridList.add("rain24_grid");
        gridList.add("rain12_grid");
        gridList.add("wind_grid_500");
        gridList.add("wind_grid_700");
        gridList.add("wind_grid_850");
        gridList.add("wind_grid_200");
        gridList.add("rh_grid_500");
        gridList.add("rh_grid_700");
        gridList.add("rh_grid_850");
        gridList.add("rh_grid_200");
        gridList.add("cape_grid");
        gridList.add("tmp_2m_grid");
        spType.attachDataSource(typeList);
        // Starts on the 24-hour precipitation product, index 0 in all three lists.
        spType.setSelectedIndex(0);
        fhourList = new ArrayList<>();
        // Setting both clients keeps page loads and page scripts inside this WebView.
        webMap.setWebChromeClient(new WebChromeClient());
        webMap.setWebViewClient(new WebViewClient());
        PolicyActivity.setDefaultWebSettings(webMap);
    }

    /**
     * Draws contour lines and their value labels in groups of six features, each group on its own
     * thread, so large files are spread over several threads.
     */
    private void addTempLine(List<LinefeaturesBean> linefeatures) {
        //等值线渲染
        List<List<LinefeaturesBean>> groupList = splitList(linefeatures, 6);
        // splitList returns null for a null or empty feature list, which is reported as no contour
        // data.
        if (groupList == null) {
            showToast("等值线无数据!");
            return;
        }
        for (final List<LinefeaturesBean> group : groupList) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (group != null && group.size() > 0) {
                        // Colour is chosen per group from the current spinner text: "2米温度" and
                        // "cape" match and draw red, every other product, including empty text,
                        // draws blue.
                        String spinnerText = spType.getText().toString();
                        int varColor;
                        //温度判断等值线渲染颜色
                        if (TextUtils.isEmpty(spinnerText) || (spinnerText.indexOf("温度") == -1 && spinnerText.indexOf("cape") == -1)) {
                            //其他 判断风、风速、湿度等
                            varColor = Color.BLUE;
                        } else {
                            varColor = Color.RED;
                        }
                        for (int i = 0; i < group.size(); i++) {
                            LinefeaturesBean linefeaturesBean = group.get(i);
                            //刻度，用来MarkerOptions
                            String isoLineVal = linefeaturesBean.getProperties().getIsoLineVal();
                            // Utils.deleteZero formats the label text before it goes into the
                            // marker.
                            isoLineVal = Utils.deleteZero(isoLineVal);
                            FeaturesGeometryBean geometry = linefeaturesBean.getGeometry();
                            if (geometry != null) {
                                List<List<Double>> coordinatesList = geometry.getCoordinates();
                                if (coordinatesList != null && coordinatesList.size() > 0) {
                                    // The label sits on the last coordinate; if that entry is null
                                    // or empty it falls back to the second coordinate, so a line
                                    // needs at least two points.
                                    List<Double> doubles = coordinatesList.get(coordinatesList.size() - 1);
                                    if (doubles == null || doubles.size() == 0) {
                                        doubles = coordinatesList.get(1);
                                    }
                                    // Each feature becomes one polyline of width 2 in the colour
                                    // chosen above.
                                    PolylineOptions polylineOptions = new PolylineOptions();
                                    polylineOptions.color(varColor);
                                    polylineOptions.width(2);
                                    // Only inner points are added: the first and last coordinates
                                    // are left out, so a five-point line draws indices 1, 2 and 3.
                                    for (int j = 1; j < coordinatesList.size() - 1; j++) {
                                        List<Double> doubles1 = coordinatesList.get(j);
                                        // Coordinates are stored as [longitude, latitude], hence
                                        // index 1 is read as latitude.
                                        Double lat = doubles1.get(1);
                                        Double lon = doubles1.get(0);
                                        LatLng latLng = new LatLng(lat, lon, false);
                                        polylineOptions.add(latLng);
                                    }
                                    // Polylines and markers are added to the shared map straight
                                    // from this worker thread.
                                    aMap.addPolyline(polylineOptions);
                                    //MarkerOptions选项
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    // Same [longitude, latitude] order as above when placing the
                                    // label.
                                    markerOptions.position(new LatLng(doubles.get(1), doubles.get(0)));
                                    TextView textView = new TextView(NumberForecastBaseMapActivity.this);
                                    textView.setText(isoLineVal);
                                    // Labels are blue even when the line itself is red.
                                    textView.setTextColor(Color.BLUE);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
                                    aMap.addMarker(markerOptions);
                                }
                            }
                        }
                    } else {
                        // A null or empty group shows the same message as an empty feature list.
                        showToast("等值线无数据!");
                    }
                }
            }).start();
        }
    }

    /**
     * 请求数值预报数据
     *
     * @param time            起报时间
     * @param shouldParseType 是否重新生成预报时效列表
     */
    public void requestData(String time, final boolean shouldParseType) {
        // The gap table depends on the model and the seek bar progress; only progress 5 also looks
        // at zoom. Since the request reads gapArr[progress - 1], the zoom-dependent last entry
        // matters only at progress 5: for CMA-3KM at progress 3 the request uses gapArr[2] = 2.4.
        if (element.equals("CMA-3KM")) {
            //如果底图切换为CMA-3KM,则比例尺为下面了
            switch (bubbleSeekBar.getProgress()) {
                // Progress 5 refines the last entry by zoom, for CMA-3KM: zoom 7 gives 0.3, zoom 8
                // gives 0.15 and zoom 8.5 or more gives 0.
                case 5:
                    //获取缩放级别量子化取值
                    if (zoom <= 6.5) {
                        gapArr = new double[]{9.6, 4.8, 2.4, 1.2, 0.6};
                    } else if (zoom > 6.5 && zoom < 7.5) {
                        gapArr = new double[]{9.6, 4.8, 2.4, 1.2, 0.3};
                    } else if (zoom >= 7.5 && zoom < 8.5) {
                        gapArr = new double[]{9.6, 4.8, 2.4, 1.2, 0.15};
                    } else if (zoom >= 8.5) {
                        gapArr = new double[]{9.6, 4.8, 2.4, 1.2, 0};
                    } else {
                        // All real zoom values are covered by the branches above, so this else is
                        // reached only when zoom is NaN.
                        gapArr = new double[]{9.6, 4.8, 2.4, 1.2, 0.6};
                    }
                    break;
                // Progress 1 to 4 read entries 0 to 3, which are 9.6, 4.8, 2.4 and 1.2 in every
                // CMA-3KM variant.
                case 4:
                    gapArr = new double[]{9.6, 4.8, 2.4, 1.2, 0.15};
                    break;
                case 3:
                    gapArr = new double[]{9.6, 4.8, 2.4, 1.2, 0.3};
                    break;

                case 2:
                    gapArr = new double[]{9.6, 4.8, 2.4, 1.2, 0.3};

                    break;
                case 1:
                    gapArr = new double[]{9.6, 4.8, 2.4, 1.2, 0.6};
                    break;
                default:
                    break;
            }
        } else {
            // Default model table, half the spacing per step: at progress 5 zoom 7 gives 0.25,
            // zoom 8 gives 0.125 and zoom 9 gives 0.
            switch (bubbleSeekBar.getProgress()) {
                case 5:
                    //获取缩放级别量子化取值
                    if (zoom <= 6.5) {
                        gapArr = new double[]{8.0, 4.0, 2.0, 1.0, 0.5};
                    } else if (zoom > 6.5 && zoom < 7.5) {
                        gapArr = new double[]{8.0, 4.0, 2.0, 1.0, 0.25};
                    } else if (zoom >= 7.5 && zoom < 8.5) {
                        gapArr = new double[]{8.0, 4.0, 2.0, 1.0, 0.125};
                    } else if (zoom >= 8.5) {
                        gapArr = new double[]{8.0, 4.0, 2.0, 1.0, 0};
                    } else {
                        gapArr = new double[]{8.0, 4.0, 2.0, 1.0, 0.5};
                    }
                    break;
                // Progress 1 to 4 reset the table to its default values, so a finer zoom-based
                // last entry from progress 5 does not linger.
                case 4:
                case 2:
                case 3:
                case 1:
                    gapArr = new double[]{8.0, 4.0, 2.0, 1.0, 0.5};
                    break;
                default:
                    break;
            }
        }
        // Shows the selected product name as the toolbar subtitle.
        setSubtitle(typeList.get(spType.getSelectedIndex()));
        // Filled contours and contour lines use the geoList key, grid and wind use the gridList
        // key; the colour card is shown only for filled contours.
        if (rgShowType.getCheckedRadioButtonId() == R.id.rb_img) {
            findViewById(R.id.iv_color_card).setVisibility(View.VISIBLE);
            ftype = geoList.get(spType.getSelectedIndex());
        } else if (rgShowType.getCheckedRadioButtonId() == R.id.rb_line) {
            findViewById(R.id.iv_color_card).setVisibility(View.GONE);
            ftype = geoList.get(spType.getSelectedIndex());
        } else {
            findViewById(R.id.iv_color_card).setVisibility(View.GONE);
            ftype = gridList.get(spType.getSelectedIndex());
        }
        // Wind is loaded as a web page: flContainer is hidden and no TileService request is made.
        if (rgShowType.getCheckedRadioButtonId() == R.id.rb_wind) {
            flContainer.setVisibility(View.GONE);
            webMap.setVisibility(View.VISIBLE);
            String windHeight;
            // The height is the part after the last underscore, for example "wind_grid_500" gives
            // "500"; a non-wind product with the wind button checked only logs.
            if (ftype.indexOf("wind") != -1) {
                if (ftype.indexOf("_") != -1) {
                    String[] split = ftype.split("_");
                    windHeight = split[split.length - 1];
                } else {
                    windHeight = "";
                }
                // A null time (from tvNew) is rebuilt from the date field and run hour, for
                // example "yyyy-MM-dd" plus " 20" parsed as "yyyy-MM-dd HH"; otherwise time is an
                // epoch-millisecond string.
                long windTime = time == null ? DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH") : Long.parseLong(time);
                loadWebmap(DateUtils.format(windTime, "yyyyMMddHHmmss"), windHeight, spFhour.getText().toString());
            } else {
                Log.d(TAG, "requestData: 加载数据紊乱");
            }
        } else {
            flContainer.setVisibility(View.VISIBLE);
            webMap.setVisibility(View.GONE);
            // Requests the file list for this run, model and product; the time string is passed
            // through as given, null included.
            RetrofitUtil.getService(TileService.class).weatherMap(time, element, ftype).enqueue(new DefaultCallBack<EcmwfResponse>() {
                @Override
                protected void onSuccess(EcmwfResponse ecmwfResponse) {
                    if (ecmwfResponse != null) {
                        List<HeightAirBean> result = ecmwfResponse.getResult();
                        //预报时效,下标
                        String fhourStr;
                        if (result != null && result.size() > 0) {
                            // With shouldParseType the lead-time list is rebuilt and the first
                            // lead time drawn; without it the spinner is kept and its current
                            // selection is redrawn.
                            if (shouldParseType) {
                                fhourList.clear();
                            }
                            //切换预报时效时从这里取对应的数据
                            responseData = result;
                            // Lead times come from the file names, not from a separate field in
                            // the response.
                            for (int i = 0; i < result.size(); i++) {
                                //文件名
                                HeightAirBean heightAirBean = result.get(i);
                                String filename = heightAirBean.getFilename();
                                Log.d(TAG, "onSuccess: " + filename);
                                if (!TextUtils.isEmpty(filename) && filename.contains(".")) {
                                    // The lead time is the text between the first and second dot,
                                    // cut at the first underscore: "run.024_t.7z" gives "024_t"
                                    // and then "024".
                                    String[] split6 = filename.split("\\.");
                                    Log.d(TAG, "onSuccess: " + split6.length);
                                    fhourStr = split6[1];
                                    if (fhourStr.contains("_")) {
                                        fhourStr = fhourStr.split("_")[0];
                                    }
                                    Log.d(TAG, "onSuccess: " + fhourStr);
                                    if (shouldParseType) {
                                        fhourList.add(fhourStr);
                                    }
                                }
                            }
                            // The spinner gets the new list before addValueLine reads its
                            // selection.
                            if (shouldParseType) {
                                spFhour.attachDataSource(fhourList);
                                addValueLine(0);
                            } else {
                                addValueLine(spFhour.getSelectedIndex());
                            }
                        } else {
                            // An empty list with polygons previously drawn clears the map and
                            // redraws only the province boundaries.
                            if (addPolygon != null) {
                                aMap.clear();
                                showChinaProvincesBoundary();
                            }
                            showToast("无数据");
                        }
                    }
                }

                @Override
                protected void onFail(Call<EcmwfResponse> call, Throwable t) {
                    super.onFail(call, t);
                    // On failure only the last added polygon is hidden; other map objects remain.
                    if (addPolygon != null) {
                        addPolygon.setVisible(false);
                    }
                    showToast("无数据");
                }

                @Override
                protected void onComplete() {
                    super.onComplete();

                }
            });
        }
    }

    /**
     * Builds the wind page URL from the model, a yyyyMMddHHmmss run time, the height and the lead
     * time, then loads it through RetrofitUtil.toBackend.
     */
    public void loadWebmap(String time, String windHeight, String fhour) {
        String tailUrl;
        // Any model containing "CMA-3KM" uses the fixed "10M_ABOVE_GROUND" height and ignores
        // windHeight.
        if (element.indexOf("CMA-3KM") != -1) {
            tailUrl = webMapBaseUrl + element + "&modelTime=" + time + "&height=" + "10M_ABOVE_GROUND" + "&aging=" + fhour;
        } else {
            tailUrl = webMapBaseUrl + element + "&modelTime=" + time + "&height=" + windHeight + "&aging=" + fhour;
        }
        Log.d(TAG, "loadWebmap: " + tailUrl);
        webMap.loadUrl(RetrofitUtil.toBackend(tailUrl));
    }

    /**
     * Redraws one lead time. Wind reloads the web page from the date field and the spinner text;
     * every other mode clears the map and draws from responseData.get(fhourIndex).
     */
    public void addValueLine(int fhourIndex) {
        //风场用网页地图加载,其余在高德地图上绘制
        if (rgShowType.getCheckedRadioButtonId() == R.id.rb_wind) {
            // The wind branch ignores fhourIndex and reads the lead time from spFhour's text
            // instead.
            long time = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
            String windHeight = "";
            if (ftype.indexOf("wind") != -1) {
                if (ftype.indexOf("_") != -1) {
                    String[] split = ftype.split("_");
                    windHeight = split[split.length - 1];
                }
                loadWebmap(DateUtils.format(time, "yyyyMMddHHmmss"), windHeight, spFhour.getText().toString());
            } else {
                Log.d(TAG, "requestData: 加载数据紊乱");
            }
        } else {
            // Clearing removes lines, polygons, markers and the label marker before anything new
            // is drawn.
            aMap.clear();
            if (rgShowType.getCheckedRadioButtonId() == R.id.rb_img) {
                showChinaProvincesBoundary();
            }
            // Requires responseData to hold at least fhourIndex + 1 entries.
            HeightAirBean heightAirBean = responseData.get(fhourIndex);
            //起报时间
            long intTime = heightAirBean.getDatetime();
            //文件下载地址
            String fileurl = heightAirBean.getFileurl();
            Log.e("test", fileurl);
            String filename_7z = heightAirBean.getFilename();
            String filepath = heightAirBean.getFilepath();
            String timeValue = DateUtils.format(intTime, "yyyy-MM-dd");
            String timeDivider = DateUtils.format(intTime, "HH");
            //下拉列表查找当前时次对应的位置
            for (int j = 0; j < timesList.size(); j++) {
                // Moves the run-hour spinner to the entry containing the returned hour, for
                // example "20" selects index 1.
                String time = timesList.get(j);
                if (time.indexOf(timeDivider) != -1) {
                    spTimeDivider.setSelectedIndex(j);
                    break;
                }
            }
            // The date field follows the run time of the returned file, not what the user typed.
            etTime.setText(timeValue);
            // The first two types are precipitation totals, so the title shows the accumulation
            // window instead of a single time.
            if (spType.getSelectedIndex() <= 1) {
                // 降水预报显示累计时段
                String time = timeValue + " " + timeDivider;
                // newTime is not used by the title built below.
                String newTime = DateUtils.reformat(time, "yyyy-MM-dd HH", "yyyy年MM月dd日HH时");
                // The lead time comes from the spinner's selection in fhourList, not from
                // fhourIndex.
                String fhour = fhourList.get(spFhour.getSelectedIndex());
                long l = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
                //迭代加上预报时效
                long l3 = DateUtils.addHours(l, Integer.parseInt(fhour));
                // The window is 12 h (43,200,000 ms) when the item name contains "12", otherwise
                // 24 h (86,400,000 ms). A 08 run with lead time 36 and the 24 h type ends at 20时
                // the next day and starts 24 hours earlier, at 20时 on the run day.
                long l2 = ((String) spType.getSelectedItem()).contains("12") ? 12 * 60 * 60 * 1000 : 86400000;
                l = l3 - l2;
                tvTilte.setText(DateUtils.format(l, "yyyy年MM月dd日HH时") + " - " +
                        DateUtils.format(l3, "yyyy年MM月dd日HH时"));

            } else {
                // Other products show one valid time, the run datetime plus the lead time in
                // hours.
                String time = timeValue + " " + timeDivider;
                String fhour = fhourList.get(spFhour.getSelectedIndex());
                long lTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
                //迭代加上预报时效
                lTime = DateUtils.addHours(intTime, Integer.parseInt(fhour));
                // With a 20 run and lead time 12, the title shows 08时 of the following day.
                tvTilte.setText(DateUtils.format(lTime, "yyyy年MM月dd日HH时"));
            }
            //添加等值面
            if (rgShowType.getCheckedRadioButtonId() == R.id.rb_img) {
                // Filled contours: the file is downloaded, then found again by its exact name in
                // the cache listing.
                DownloadUtil downloadUtil = new DownloadUtil(NumberForecastBaseMapActivity.this);
                downloadUtil.downloadFile(fileurl, filename_7z, new DownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFinish(String finishFilePath) {
                        //xq_2h_20200516_14_rh_7z_500
                        List<File> cacheFileList = MyCollectionUtil.getCacheFileList();
                        // An empty or null cache listing draws nothing and shows no message.
                        if (cacheFileList != null && cacheFileList.size() > 0) {
                            for (File file : cacheFileList) {
                                // Only a cache entry whose name equals the downloaded file name is
                                // processed.
                                if (file.getName().equals(filename_7z)) {
                                    Log.d(TAG, "onFinish:匹配到的文件名称为: " + filename_7z);
                                    String absolutePath = file.getAbsolutePath();
                                    Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + absolutePath);
                                    Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + (absolutePath.indexOf(".7z") != -1));
                                    String parent = file.getParent();
                                    Log.d(TAG, "onFinish: 当前文件夹的父目录为 " + parent);
                                    // A .7z file is extracted next to itself first; a plain .json
                                    // file is read directly as grid values.
                                    if (absolutePath.indexOf(".7z") != -1) {
                                        //同级文件夹
                                        // The archive is extracted next to itself, so its json
                                        // lands in the same cache listing that onSucceed scans.
                                        Z7Extractor.extractFile(absolutePath, parent, new IExtractCallback() {
                                            // The extractor callbacks other than onSucceed only
                                            // log, so an extraction error shows nothing to the
                                            // user.
                                            @Override
                                            public void onStart() {

                                                Log.d(TAG, "onStart: ");
                                            }

                                            @Override
                                            public void onGetFileNum(int fileNum) {
                                                Log.d(TAG, "onGetFileNum: " + fileNum);
                                            }

                                            @Override
                                            public void onProgress(String name, long size) {
                                                Log.d(TAG, "onProgress: " + name);
                                            }

                                            @Override
                                            public void onError(int errorCode, String message) {
                                                Log.d(TAG, "onError: " + message);
                                            }

                                            @Override
                                            public void onSucceed() {
                                                Log.d(TAG, "onSucceed: 解压完毕");
                                                //xq_2h_20200516_14_rh_7z_500
                                                String[] split5 = filename_7z.split("\\.7z");
                                                String midName = split5[0];
                                                Log.d(TAG, "onSucceed:截取后的文件名 " + midName);
                                                // The cache is listed again here so it includes the
                                                // files just extracted.
                                                List<File> cacheFileList1 = MyCollectionUtil.getCacheFileList();
                                                Log.e("test", "size:" + cacheFileList1.size());
                                                //线程池
                                                executor = new ThreadPoolExecutor(
                                                        5,//核心线程
                                                        Integer.MAX_VALUE,//最大线程数
                                                        200,//保持存活时间
                                                        TimeUnit.MILLISECONDS,//时间单位
                                                        new ArrayBlockingQueue<Runnable>(5));//队列
                                                // A new pool is made for each extraction; with core
                                                // 5, queue 5 and an unbounded maximum, 30 groups
                                                // start 5 core threads, queue 5 tasks and add 20
                                                // more threads.
                                                for (int j = 0; j < cacheFileList1.size(); j++) {
                                                    //xq_2h_20200516_14_500
                                                    File json = cacheFileList1.get(j);
                                                    // Matching uses contains, so any cached json whose
                                                    // name includes midName can be picked, in listing
                                                    // order.
                                                    if (json.getName().indexOf(midName) != -1 && json.getName().indexOf("json") != -1) {
                                                        Log.d(TAG, "onSucceed: 最终的文件 " + json.getName());
                                                        try {
                                                            FileInputStream fileInputStream = new FileInputStream(json);
                                                            InputStreamReader isr = new InputStreamReader(fileInputStream);
                                                            // The json is parsed through RetrofitUtil.convert
                                                            // into the contour response type; a null result
                                                            // shows "落区图无数据".
                                                            ContourHuangshiResponse contourHuangshiResponse = RetrofitUtil.convert(isr, ContourHuangshiResponse.class);
                                                            if (contourHuangshiResponse != null) {
                                                                List<ContourHuangshiResponse.FeaturesBean> features = contourHuangshiResponse.getFeatures();
                                                                //每4个要素一组交给线程池绘制
                                                                List<List<ContourHuangshiResponse.FeaturesBean>> partition = splitList(features, 4);
                                                                // Features are split into groups of four, one pool
                                                                // task per group.
                                                                Log.e("test", "size:" + partition.size());
                                                                // Each task builds and adds its polygons
                                                                // independently, so drawing order between groups is
                                                                // not fixed.
                                                                for (final List<ContourHuangshiResponse.FeaturesBean> featureBeans : partition) {
                                                                    Runnable runnable = new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            Iterator<ContourHuangshiResponse.FeaturesBean> ite = featureBeans.iterator();
                                                                            while (ite.hasNext()) {
                                                                                ContourHuangshiResponse.FeaturesBean fea = ite.next();
                                                                                ContourHuangshiResponse.FeaturesBean.GeometryBean geometry = fea.getGeometry();
                                                                                String colorStr = fea.getProperties().getFillColor();
                                                                                // Any fill colour containing "#ffffff00" is skipped
                                                                                // before Color.parseColor is reached.
                                                                                if (colorStr.indexOf("#ffffff00") != -1) {
                                                                                    // ffffff00完全透明,不需要生成
                                                                                    continue;
                                                                                }
                                                                                // A seven-character "#RRGGBB" gets alpha B3 in
                                                                                // front: "#ff0000" becomes "#B3ff0000", about 70 %
                                                                                // opaque.
                                                                                if (colorStr.length() == 7) {
                                                                                    //没有透明度的颜色加上透明度
                                                                                    String color = "#B3" + colorStr.substring(1, colorStr.length());
                                                                                    colorStr = color;
                                                                                }
                                                                                // Each coordinate ring of a feature becomes its own
                                                                                // polygon; rings are not combined into holes.
                                                                                List<List<List<Double>>> coordinates = geometry.getCoordinates();
                                                                                Iterator<List<List<Double>>> iterator = coordinates.iterator();
                                                                                while (iterator.hasNext()) {
                                                                                    List<List<Double>> lists = iterator.next();
                                                                                    // Points are read as [longitude, latitude], like the
                                                                                    // contour lines.
                                                                                    PolygonOptions polygonOptions = new PolygonOptions();
                                                                                    List<LatLng> points = new ArrayList<>();
                                                                                    //获取到坐标点
                                                                                    for (int i = 0; i < lists.size(); i++) {
                                                                                        List<Double> doubles = lists.get(i);
                                                                                        Double lat = doubles.get(1);
                                                                                        Double lon = doubles.get(0);
                                                                                        LatLng latLng = new LatLng(lat, lon, false);
                                                                                        points.add(latLng);
                                                                                    }
                                                                                    // Stroke width 0 leaves only the fill visible.
                                                                                    polygonOptions.addAll(points);
                                                                                    polygonOptions.fillColor(Color.parseColor(colorStr));
                                                                                    polygonOptions.strokeWidth(0);
                                                                                    // Stacking order comes from
                                                                                    // AutoStationUtil.getZindex for this colour string.
                                                                                    polygonOptions.zIndex(AutoStationUtil.getZindex(colorStr));
                                                                                    //在地图上添加一个多边形对象
                                                                                    addPolygon = aMap.addPolygon(polygonOptions);
                                                                                }
                                                                            }
                                                                        }
                                                                    };
                                                                    // execute may start a new thread or queue the task,
                                                                    // following the pool sizes above.
                                                                    executor.execute(runnable);
                                                                }
                                                                // shutdown lets submitted tasks finish but accepts
                                                                // no new ones; shutdownNow in the grid branch
                                                                // interrupts them instead.
                                                                executor.shutdown();
                                                            } else {
                                                                showToast("落区图无数据");
                                                            }
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                            showToast("落区图无数据");
                                                        }
                                                        // Only the first matching json is drawn.
                                                        break;
                                                    }
                                                }
                                            }
                                        });
                                    } else if (absolutePath.indexOf(".json") != -1) {
                                        Log.d(TAG, "onSucceed: absolutePath 最终的文件 " + file.getName());
                                        try {
                                            FileInputStream fileInputStream = new FileInputStream(file);
                                            InputStreamReader isr = new InputStreamReader(fileInputStream);
                                            // A downloaded json holds grid values: wind products
                                            // become barbs, others numbers.
                                            if (ftype.indexOf("wind") != -1) {
                                                GridValueResponse gridValueResponse = RetrofitUtil.convert(isr, GridValueResponse.class);
                                                if (gridValueResponse != null) {
                                                    addWindGridValue(gridValueResponse);
                                                } else {
                                                    showToast("格点无数据");
                                                }
                                            } else {
                                                // A null parse result is passed on; addGridValue
                                                // checks for null itself and then draws nothing.
                                                GridValueResponse gridValueResponse = RetrofitUtil.convert(isr, GridValueResponse.class);
                                                addGridValue(gridValueResponse);
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            showToast("格点无数据");
                                        }
                                    } else {
                                        Log.d(TAG, "onFinish: nothing");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });

            } else if (rgShowType.getCheckedRadioButtonId() == R.id.rb_line) {
                // Contour lines take the same download, lookup and extraction path, but parse line
                // features and hand them to addTempLine.
                DownloadUtil downloadUtil = new DownloadUtil(NumberForecastBaseMapActivity.this);
                downloadUtil.downloadFile(fileurl, filename_7z, new DownloadListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFinish(String finishFilePath) {
                        Log.d(TAG, "onFinish: " + finishFilePath);
                        //xq_2h_20200516_14_rh_7z_500
                        List<File> cacheFileList = MyCollectionUtil.getCacheFileList();
                        if (cacheFileList != null && cacheFileList.size() > 0) {
                            for (File f : cacheFileList) {
                                // Exact file name match, as in the filled-contour branch.
                                if (f.getName().equals(filename_7z)) {
                                    Log.d(TAG, "onFinish:匹配到的文件名称为: " + filename_7z);
                                    String absolutePath = f.getAbsolutePath();
                                    Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + absolutePath);
                                    Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + (absolutePath.indexOf(".7z") != -1));
                                    String parent = f.getParent();
                                    Log.d(TAG, "onFinish: 当前文件夹的父目录为 " + parent);
                                    // A .7z file is extracted next to itself and the matching json
                                    // in the cache is read afterwards.
                                    if (absolutePath.indexOf(".7z") != -1) {
                                        //同级文件夹
                                        Z7Extractor.extractFile(absolutePath, parent, new IExtractCallback() {
                                            @Override
                                            public void onStart() {

                                                Log.d(TAG, "onStart: ");
                                            }

                                            @Override
                                            public void onGetFileNum(int fileNum) {
                                                Log.d(TAG, "onGetFileNum: " + fileNum);
                                            }

                                            @Override
                                            public void onProgress(String name, long size) {
                                                Log.d(TAG, "onProgress: " + name);
                                            }

                                            @Override
                                            public void onError(int errorCode, String message) {
                                                Log.d(TAG, "onError: " + message);
                                            }

                                            @Override
                                            public void onSucceed() {
                                                Log.d(TAG, "onSucceed: 解压完毕");
                                                //xq_2h_20200516_14_rh_7z_500
                                                String[] split5 = filename_7z.split("\\.7z");
                                                // Same midName rule as the filled-contour branch,
                                                // for example "run.024_t.7z" gives "run.024_t".
                                                String midName = split5[0];
                                                Log.d(TAG, "onSucceed:截取后的文件名 " + midName);
                                                List<File> cacheFileList1 = MyCollectionUtil.getCacheFileList();
                                                for (int j = 0; j < cacheFileList1.size(); j++) {
                                                    //xq_2h_20200516_14_500
                                                    File json = cacheFileList1.get(j);
                                                    // The first cached name containing midName and
                                                    // "json" is parsed, then the loop stops.
                                                    if (json.getName().indexOf(midName) != -1 && json.getName().indexOf("json") != -1) {
                                                        Log.d(TAG, "onSucceed: 最终的文件 " + json.getName());
                                                        try {
                                                            FileInputStream fileInputStream = new FileInputStream(json);
                                                            InputStreamReader isr = new InputStreamReader(fileInputStream);
                                                            HeightLineResponse heightLineResponse = RetrofitUtil.convert(isr, HeightLineResponse.class);
                                                            if (heightLineResponse != null) {
                                                                // addTempLine splits the features into groups and
                                                                // draws them on its own threads.
                                                                List<LinefeaturesBean> features = heightLineResponse.getFeatures();
                                                                addTempLine(features);
                                                            } else {
                                                                showToast("等值线无数据");
                                                            }
                                                        } catch (FileNotFoundException e) {
                                                            e.printStackTrace();
                                                            showToast("等值线无数据");
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        });
                                    } else if (absolutePath.indexOf(".json") != -1) {
                                        Log.d(TAG, "onSucceed: absolutePath 最终的文件 " + f.getName());
                                        try {
                                            FileInputStream fileInputStream = new FileInputStream(f);
                                            InputStreamReader isr = new InputStreamReader(fileInputStream);
                                            // A plain .json download is parsed as line features
                                            // without extraction.
                                            HeightLineResponse heightLineResponse = RetrofitUtil.convert(isr, HeightLineResponse.class);
                                            if (heightLineResponse != null) {
                                                List<LinefeaturesBean> features = heightLineResponse.getFeatures();
                                                addTempLine(features);
                                            } else {
                                                showToast("等值线无数据");
                                            }
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            showToast("等值线无数据");
                                        }
                                    } else {
                                        Log.d(TAG, "onFinish: nothing");
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            } else {
                //添加格点，按屏幕范围和间隔向服务端裁剪格点数据
                //先停止之前的落区图绘制线程
                if (executor != null) {
                    // Stops filled-contour drawing that may still be running, so its polygons do
                    // not land on the grid view.
                    executor.shutdownNow();
                }
                //屏幕上下左右四个点
                VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
                // With tilt and rotation disabled in initView, farLeft is the top-left corner and
                // nearRight the bottom-right, which gives maxLat, minLon, minLat and maxLon.
                LatLng farLeft = visibleRegion.farLeft;
                LatLng nearRight = visibleRegion.nearRight;
                double maxLat = farLeft.latitude;
                double minLon = farLeft.longitude;
                double minLat = nearRight.latitude;
                double maxLon = nearRight.longitude;
                Log.d(TAG, "setOnCheckedChangeListener: northeast经纬度范围 latitude" + maxLat + ", longitude" + minLon);
                Log.d(TAG, "setOnCheckedChangeListener: southwest经纬度范围 latitude" + minLat + ", longitude" + maxLon);
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("minLon", "" + minLon);
                paramsMap.put("maxLon", "" + maxLon);
                paramsMap.put("minLat", "" + minLat);
                paramsMap.put("maxLat", "" + maxLat);
                // x and y use the same spacing, picked by seek bar progress from 1 upward;
                // progress 5 with default values sends 0.5.
                paramsMap.put("xGap", "" + gapArr[bubbleSeekBar.getProgress() - 1]);
                paramsMap.put("yGap", "" + gapArr[bubbleSeekBar.getProgress() - 1]);
                paramsMap.put("filePath", filepath);
                // The parameters are sent as one JSON object built by Gson, with filePath taken
                // from the selected file descriptor.
                String params = new Gson().toJson(paramsMap);
                RequestBody body = RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), params);
                // The server returns the grid cropped to the visible box at the requested spacing.
                RetrofitUtil.getService(TileService.class).gridTailor(body).enqueue(new DefaultCallBack<GridValueResponse>() {
                    @Override
                    protected void onSuccess(GridValueResponse gridValueResponse) {
                        // The map is cleared again on success, so anything added between the
                        // request and the reply is removed.
                        aMap.clear();
                        if (gridValueResponse != null) {
                            if (ftype.indexOf("wind") != -1) {
                                addWindGridValue(gridValueResponse);
                            } else {
                                addGridValue(gridValueResponse);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 添加格点值
     *
     * @param gridValueResponse 返回格点响应参数
     */
    public void addGridValue(final GridValueResponse gridValueResponse) {
        //添加格点
        new Thread(new Runnable() {
            // Runs on a new thread; row i lies at minLat + i * yGap and column j at minLon + j *
            // xGap, for example minLat 20, yGap 0.5, i 4 gives latitude 22.0.
            @Override
            public void run() {
                // A null response or result draws nothing and shows no message.
                if (gridValueResponse != null) {
                    WindGridValueResponse result = gridValueResponse.getResult();
                    if (result != null) {
                        double minLat = result.getMinLat();
                        double minLon = result.getMinLon();
                        double xGap = result.getxGap();//x轴间隔，横轴
                        double yGap = result.getyGap();//y轴间隔，纵轴
                        //获取屏幕四边,只显示屏幕范围内的格点
                        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
                        // Each inner list is one row of values from west to east.
                        List<List<Double>> dataList = result.getData();
                        for (int i = 0; i < dataList.size(); i++) {
                            List<Double> speedLists = dataList.get(i);
                            //起点纬度
                            double startLat = minLat + i * yGap;
                            // Null cells are labelled 0, because realValue starts at 0.
                            for (int j = 0; j < speedLists.size(); j++) {
                                long realValue = 0;
                                Double aDouble = speedLists.get(j);
                                if (aDouble != null) {
                                    // Math.round gives a long, so 24.6 is shown as 25.
                                    realValue = Math.round(aDouble);
                                }
                                //求起点的坐标
                                double startLon = minLon + j * xGap;
                                // Points outside the visible bounds get no marker, which keeps the
                                // count to what is on screen.
                                LatLng latLng = new LatLng(startLat, startLon, false);
                                if (visibleRegion.latLngBounds.contains(latLng)) {
                                    //生成UI数字marker
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(latLng);
                                    TextView textView = new TextView(NumberForecastBaseMapActivity.this);
                                    // For rain the rounded value picks the colour: up to 9 gray,
                                    // 10 to 24 blue, 25 and above red; every long value falls in
                                    // one band.
                                    if (ftype.indexOf("rain") != -1) {
                                        if (realValue <= 9.9) {
                                            textView.setTextColor(getResources().getColor(R.color.gray));
                                        } else if (realValue <= 24.9) {
                                            textView.setTextColor(Color.BLUE);
                                        } else if (realValue >= 25) {
                                            textView.setTextColor(Color.RED);
                                        }
                                    } else {
                                        textView.setTextColor(Color.BLUE);
                                    }
                                    // Text size 10 sp keeps neighbouring grid labels from
                                    // overlapping at the chosen spacing.
                                    textView.setText("" + realValue);
                                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
                                    aMap.addMarker(markerOptions);
                                }
                            }
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Draws one wind barb per visible grid point on the calling thread; speed and direction rows
     * share indexes, with the same position rule as addGridValue.
     */
    public void addWindGridValue(GridValueResponse gridValueResponse) {
        //添加风向杆图标
        if (gridValueResponse != null) {
            // Unlike addGridValue, result is used without a null check.
            WindGridValueResponse result = gridValueResponse.getResult();
            List<List<Double>> directLists = result.getDirect();
            List<List<Double>> speedLists = result.getSpeed();
            double minLat = result.getMinLat();
            double minLon = result.getMinLon();
            double xGap = result.getxGap();//x轴间隔，横轴
            double yGap = result.getyGap();//y轴间隔，纵轴
            //获取屏幕四边,只显示屏幕范围内的格点
            VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
            // directLists must have at least as many rows, and each row as many entries, as
            // speedLists.
            for (int i = 0; i < speedLists.size(); i++) {
                List<Double> speedList = speedLists.get(i);
                List<Double> directList = directLists.get(i);
                //起点纬度
                double startLat = minLat + i * yGap;
                for (int j = 0; j < speedList.size(); j++) {
                    Double aDoubleSpeed = speedList.get(j);
                    Double aDoubleDirect = directList.get(j);
                    // Points are skipped when speed or direction is null, below 0 or above 999.
                    if (aDoubleSpeed != null && !(aDoubleSpeed < 0) && !(aDoubleSpeed > 999)) {
                        if (aDoubleDirect != null && !(aDoubleDirect < 0) && !(aDoubleDirect > 999)) {
                            //求起点的坐标
                            double startLon = minLon + j * xGap;
                            LatLng latLng = new LatLng(startLat, startLon, false);
                            if (visibleRegion.latLngBounds.contains(latLng)) {
                                //生成风向杆marker
                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(latLng);
                                ImageView imageView = new ImageView(NumberForecastBaseMapActivity.this);
                                // The barb image is chosen by speed halved and rounded: speed 9
                                // gives 4.5, rounded to 5, passed as "5".
                                imageView.setImageResource(WarningPicUtil.getWindPic(Math.round(aDoubleSpeed / 2) + ""));
                                // The image is rotated by the direction value in degrees and
                                // tinted black.
                                imageView.setRotation((aDoubleDirect).floatValue());
                                imageView.setColorFilter(Color.BLACK);
                                markerOptions.icon(BitmapDescriptorFactory.fromView(imageView));
                                aMap.addMarker(markerOptions);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Wires the controls; most handlers rebuild the run time from the date field and run hour and
     * call requestData.
     */
    @Override
    protected void setListener() {
        super.setListener();
        //位置
        cbLocation = findViewById(R.id.cb_show_location);
        // iv_location visibility follows showLocation so the toggle shows its state.
        iv_location = findViewById(R.id.iv_location);
        // Each click flips showLocation and reapplies the style, since changing the style object
        // alone does not update the map.
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // Returns the camera to the same bounds as initView.
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LatLngBounds.Builder b = new LatLngBounds.Builder();
                b.include(new LatLng(55.173524, 65.670636));
                b.include(new LatLng(12.202034, 65.670636));
                b.include(new LatLng(54.002269, 142.905011));
                b.include(new LatLng(9.786456, 142.905011));
                final CameraUpdate u = CameraUpdateFactory.newLatLngBounds(b.build(), 10);
                aMap.animateCamera(u);
            }
        });
        // A new run hour reloads with shouldParseType false, so the lead-time list stays as it
        // was.
        spTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                long time = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
                requestData("" + time, false);
            }
        });
        // Choosing a lead time redraws from the stored responseData without a new file-list
        // request.
        spFhour.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                addValueLine(position);
            }
        });
        // Steps back one lead time, stopping at index 0.
        ivPrevHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedIndex = spFhour.getSelectedIndex();
                if (selectedIndex > 0) {
                    selectedIndex--;
                    spFhour.setSelectedIndex(selectedIndex);
                    addValueLine(selectedIndex);
                }
            }
        });
        // Steps forward one lead time, stopping at the last entry of fhourList.
        ivNextHour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectedIndex = spFhour.getSelectedIndex();
                if (selectedIndex < fhourList.size() - 1) {
                    selectedIndex++;
                    spFhour.setSelectedIndex(selectedIndex);
                    addValueLine(selectedIndex);
                }
            }
        });
        // The seek bar is visible only in grid mode; the wind branch leaves its visibility
        // unchanged.
        rgShowType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Grid, filled contours and lines use the native map container, wind uses the
                // WebView.
                if (checkedId == R.id.rb_grid) {
                    llSeekBar.setVisibility(View.VISIBLE);
                    flContainer.setVisibility(View.VISIBLE);
                    webMap.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_img) {
                    llSeekBar.setVisibility(View.GONE);
                    flContainer.setVisibility(View.VISIBLE);
                    webMap.setVisibility(View.GONE);
                } else if (checkedId == R.id.rb_wind) {
                    // llSeekBar is left as it was when switching to wind.
                    flContainer.setVisibility(View.GONE);
                    webMap.setVisibility(View.VISIBLE);
                } else {
                    llSeekBar.setVisibility(View.GONE);
                    flContainer.setVisibility(View.VISIBLE);
                    webMap.setVisibility(View.GONE);
                }
                // Every mode change reloads without rebuilding the lead-time list.
                long time = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
                Log.d(TAG, "onCheckedChanged: " + checkedId);
                requestData("" + time, false);
            }
        });
        // Lowers the spacing step, not going below 1 because gapArr is read at progress - 1.
        ivMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivMinus " + progress);
                if (progress > 1) {
                    progress--;
                    bubbleSeekBar.setProgress(progress);
                }

            }
        });
        // Raises the spacing step up to the seek bar's maximum; the reload is tied to
        // getProgressOnFinally below.
        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int progress = bubbleSeekBar.getProgress();
                Log.d(TAG, "onClick:ivPlus " + progress);
                if (progress < bubbleSeekBar.getMax()) {
                    progress++;
                    bubbleSeekBar.setProgress(progress);
                }
            }
        });
        // Only the final callback reloads; onProgressChanged only logs.
        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
            }

            // Reloads with the new progress so requestData picks the matching gap and, in grid
            // mode, requests the new spacing.
            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                Log.d(TAG, "getProgressOnFinally: ");
                long time = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
                requestData("" + time, false);
            }
        });
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimeDialog();
            }
        });
        // Passing null time makes requestData rebuild the time from the form for wind and send
        // null to weatherMap otherwise, and rebuild the lead-time list.
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不传时间,请求最新数据
                requestData(null, true);
            }
        });
        // Steps to the previous run: from index 0 it wraps to the last run hour of the previous
        // day, so a date at 08 becomes the day before at 20.
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String timeString = etTime.getText().toString();
                int selectedIndex = spTimeDivider.getSelectedIndex();
                // At index 0 the date field is moved back one day before the run time is rebuilt.
                if (selectedIndex == 0) {
                    selectedIndex = timesList.size() - 1;
                    long time = DateUtils.parseLongDate(timeString, "yyyy-MM-dd");
                    long yesTime = DateUtils.addDays(time, -1);
                    String nowTime = DateUtils.format(yesTime, "yyyy-MM-dd");
                    timeString = nowTime;
                    etTime.setText(nowTime);
                } else {
                    selectedIndex--;
                }
                spTimeDivider.setSelectedIndex(selectedIndex);
                long time = DateUtils.parseLongDate(timeString + " " + timesList.get(selectedIndex), "yyyy-MM-dd HH");
                requestData("" + time, true);
            }
        });
        // Steps to the next run, wrapping from the last run hour to the next day's first.
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //已是今天最后一个时次时不再后移
                String timeString = etTime.getText().toString();
                // The current run hour and today's date decide whether there is a later run to
                // show.
                int selectedIndex = spTimeDivider.getSelectedIndex();
                String temp = timesList.get(selectedIndex);
                String currentTime = DateUtils.formatNow("yyyy-MM-dd");
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                int now = Integer.parseInt(temp);
                // On today's last run hour the step is refused with a toast instead of moving past
                // today.
                if (selectedIndex == timesList.size() - 1 && timeString.equals(currentTime)) {
                    Log.d(TAG, "onClick: 已经是最新时次了");
                    showToast("已经是最新数据了");
                } else {
                    // From "20" the date moves forward one day and the spinner to "08".
                    if (selectedIndex == timesList.size() - 1) {
                        selectedIndex = 0;
                        long time = DateUtils.parseLongDate(timeString, "yyyy-MM-dd");
                        //加一天
                        long yesTime = DateUtils.addDays(time, 1);
                        String nowTime = DateUtils.format(yesTime, "yyyy-MM-dd");
                        timeString = nowTime;
                        etTime.setText(nowTime);
                    } else {
                        selectedIndex++;
                    }
                    spTimeDivider.setSelectedIndex(selectedIndex);
                    long time = DateUtils.parseLongDate(timeString + " " + timesList.get(selectedIndex), "yyyy-MM-dd HH");
                    requestData("" + time, true);
                }
            }
        });
        // onCameraChange only logs; the work happens when the camera settles.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // Stored so the next requestData at progress 5 can pick the zoom-based spacing.
                zoom = cameraPosition.zoom;
                add:
                {
                    // Between zoom 8 and 9 the label is recreated in a darker gray; between 6 and
                    // 8 in a lighter gray. The old marker is removed first so only one exists.
                    if (zoom >= 8 && zoom <= 9) {
                        //添加鄂州Marker
                        if (eZhouMarker != null) {
                            eZhouMarker.remove();
                        }
                        TextView textView = new TextView(NumberForecastBaseMapActivity.this);
                        textView.setText("鄂州");
                        textView.setTextColor(Color.rgb(49, 48, 48));
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                .position(eZhou);
                        eZhouMarker = aMap.addMarker(markerOptions);
                    } else if (zoom >= 6 && zoom < 8) {
                        //添加鄂州Marker
                        if (eZhouMarker != null) {
                            eZhouMarker.remove();
                        }
                        TextView textView = new TextView(NumberForecastBaseMapActivity.this);
                        textView.setText("鄂州");
                        textView.setTextColor(Color.rgb(66, 66, 66));
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                .position(eZhou);
                        eZhouMarker = aMap.addMarker(markerOptions);
                    } else {
                        // Outside zoom 6 to 9 the label is hidden rather than removed, and the
                        // next recreation replaces it.
                        if (eZhouMarker != null) {
                            eZhouMarker.setVisible(false);
                        }
                    }
                    Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                    //屏幕上下左右四个点
                    VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
                    // Bounds are read only for logging here; nothing is sent.
                    LatLng farLeft = visibleRegion.farLeft;
                    LatLng nearRight = visibleRegion.nearRight;
                    double maxLat = farLeft.latitude;
                    double minLon = farLeft.longitude;
                    double minLat = nearRight.latitude;
                    double maxLon = nearRight.longitude;
                    Log.d(TAG, "onCameraChangeFinish: northeast经纬度范围 latitude" + maxLat + ", longitude" + minLon);
                    Log.d(TAG, "onCameraChangeFinish: southwest经纬度范围 latitude" + minLat + ", longitude" + maxLon);
                    //等值面、等值线、格点缩放不需要请求
                    if (rgShowType.getCheckedRadioButtonId() == R.id.rb_img || rgShowType.getCheckedRadioButtonId() == R.id.rb_line || rgShowType.getCheckedRadioButtonId() == R.id.rb_grid) {
                    } else {
                        // Only wind mode (no native mode checked) reloads after a camera move,
                        // with the lead-time list rebuilt.
                        long time = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
                        requestData("" + time, true);
                    }
                }
            }
        });
    }

    /**
     * Callback from the date dialog; a chosen date is applied and reloaded with a rebuilt
     * lead-time list.
     */
    @Override
    public void getTimeData(String time) {
        //当前系统时间，比较时间
        Log.d(TAG, "getTimeData: " + time);
        // The comparison uses the chosen date at 00:00, so choosing today passes even before any
        // run of today exists.
        long times = System.currentTimeMillis();
        if (DateUtils.parseLongDate(time, "yyyy-MM-dd") > times) {
            showToast("所选时间不能超过当前时间");
            return;
        }
        // The date field is updated before the run time is built from it and the current run hour.
        etTime.setText(time);
        requestData("" + DateUtils.parseLongDate(time + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH"), true);
    }


    /**
     * Forwards resume to the map view, as the map view requires.
     */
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

    /**
     * The map is cleared and destroyed and the WebView destroyed after the base class runs its
     * teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        aMap.clear();
        mapView.onDestroy();
        webMap.destroy();
    }

    /**
     * Lets the map view store its own state in the same bundle it receives in onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * Opens the date dialog seeded with the current date text under "dateTime"; the choice comes
     * back through getTimeData.
     */
    public void showTimeDialog() {
        NumberForecastTimeDialog numberForecastTimeDialog = new NumberForecastTimeDialog();
        Bundle bundle = new Bundle();
        String s = etTime.getText().toString();
        //当前使用时间
        bundle.putString("dateTime", s);
        numberForecastTimeDialog.setArguments(bundle);
        numberForecastTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * Splits a list into consecutive chunks of at most len items; returns null for a null or empty
     * list or for len below 1.
     */
    public static <T> List<List<T>> splitList(List<T> list, int len) {
        if (list == null || list.size() == 0 || len < 1) {
            return null;
        }
        List<List<T>> result = new ArrayList<List<T>>();
        int size = list.size();
        // Ceiling division: size 10, len 4 gives count (10 + 3) / 4 = 3.
        int count = (size + len - 1) / len;
        for (int i = 0; i < count; i++) {
            // Chunks are [0, 4), [4, 8) and [8, 10) in the example above; they are subList views
            // of the input, not copies.
            List<T> subList = list.subList(i * len, ((i + 1) * len > size ? size : len * (i + 1)));
            result.add(subList);
        }
        return result;
    }

    /**
     * Formats a numeric string as a signed rounded integer; empty, "null" and "999999" give an
     * empty string.
     */
    public String changeValue(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value) || "999999".equals(value)) {
            return "";
        }
        // Float.parseFloat throws NumberFormatException for any other non-numeric text.
        float v = Float.parseFloat(value);
        if (v == 0) {
            return "0";
        } else if (v > 0) {
            int round = Math.round(v);
            if (round == 0) {
                return "0";
            }
            return "+" + round;
        } else {
            // Negative values round by magnitude: "-2.6" gives "-3", while "-0.4" rounds to 0 and
            // returns "0" without a sign; likewise "0.4" returns "0" and "2.6" returns "+3".
            int round = Math.round(Math.abs(v));
            if (round == 0) {
                return "0";
            }
            return "-" + round;
        }
    }

    /**
     * Same rounding as changeValue but without a plus sign: "2.6" gives "3", "0.4" gives "0",
     * "-2.6" gives "-3".
     */
    public String formatValue(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value) || "999999".equals(value)) {
            return "";
        }
        float v = Float.parseFloat(value);
        if (v == 0) {
            return "0";
        } else if (v < 0) {
            int round = Math.round(Math.abs(v));
            if (round == 0) {
                return "0";
            }
            return "-" + round;
        } else {
            int round = Math.round(v);
            return round + "";
        }
    }

    //从assets读取图片
    private Bitmap getImageFromAssetsFile(String fileName) {
        // Returns null when the asset cannot be opened or read; decodeStream itself returns null
        // for data it cannot decode.
        Bitmap image = null;
        try {
            InputStream is = am.open(fileName);
            image = android.graphics.BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Draws province outlines on a new thread from the boundary data held by MyApplication, as red
     * polylines of width 3 at zIndex 50 so they sit above the filled contours.
     */
    public void showChinaProvincesBoundary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the application's boundary data each time, so repeated calls after
                // aMap.clear redraw the same outlines.
                ChinaProvincesResponse provincesResponse = MyApplication.getChinaPolylins();
                List<ChinaProvincesResponse.FeaturesBean> features = provincesResponse.getFeatures();
                Iterator<ChinaProvincesResponse.FeaturesBean> ite = features.iterator();
                while (ite.hasNext()) {
                    ChinaProvincesResponse.FeaturesBean fea = ite.next();
                    ChinaProvincesResponse.FeaturesBean.GeometryBean geometry = fea.getGeometry();
                    List<List<List<List<Double>>>> coordinates = geometry.getCoordinates();
                    Iterator<List<List<List<Double>>>> iterator = coordinates.iterator();
                    while (iterator.hasNext()) {
                        List<List<List<Double>>> coordinatesBeans = iterator.next();
                        //省界线
                        PolylineOptions polylineOptions = new PolylineOptions();
                        // Only the first ring of each polygon part is drawn; in GeoJSON that is
                        // the outer boundary, and inner rings are left out.
                        List<List<Double>> doubles = coordinatesBeans.get(0);
                        for (int i = 0; i < doubles.size(); i++) {
                            List<Double> doubles1 = doubles.get(i);
                            Double lat = doubles1.get(1);
                            Double lon = doubles1.get(0);
                            polylineOptions.add(new LatLng(lat, lon));
                        }
                        //设置宽度
                        polylineOptions.width(3);
                        //设置颜色
                        polylineOptions.color(Color.RED);
                        polylineOptions.zIndex(50);
                        //添加
                        aMap.addPolyline(polylineOptions);
                    }

                }
            }
        }).start();
    }
}
