/*
 * Draws an upper-air plotting map for one pressure level (200 to 925 hPa) and one observation
 * time. requestData fetches the "plot_" product for the level and time, draws each station as a
 * custom-view marker, and then uses the datetime the service returned to fetch the matching "hgt_"
 * and "tmp_" contour products. Each fetch runs in two steps: a metadata call that gives a label
 * and a file URL, then a second call for that file. Contour features become polylines plus symbol
 * and end-label markers, held in lists so the line checkboxes can show, hide or destroy them.
 * Spinners, arrows, the date dialog and the "latest" button all end in requestData with a time
 * built from the date field and the hour spinner.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.fensarel.nwapp.forecast.HightInfoWinAdapter;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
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

/*
 * 高空填图
 */
public class HighAirActivity extends BaseToolBarActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {


    private static final String TAG = "HighAirActivity";

    private static final float WARN_WIND_SPEED = 8.0f;

    private EditText etTime;
    private NiceSpinner spTimeDivider;
    private NiceSpinner spElements;
    private LinearLayout llPanel;
    /**
     * cbCheck sits in the toolbar and only toggles the element panel. cbHeightLine and cbTempLine
     * drive the contour layers. The other boxes trigger a rebuild of the station markers, whose
     * content is read from the boxes while each marker view is built.
     */
    private CheckBox cbCheck, cbTemp, cbStationPoint, cbHeight, cbTd, cbWind, cbdewPointDiff, cbStaID, cbH24, cbT24, cbHeightLine, cbTempLine;
    private TextView tvPlotNation, tvTempLine, tvPresLine;
    private MapView mapView;
    private AMap aMap;

    // 自定义地图控件
    private ImageView cbLocation;

    // 是否显示自定义设置中的位置
    private boolean showLocation = true;

    /**
     * Fixed position of the city label, which onCameraChangeFinish adds only at zoom levels from 6
     * to 9.
     */
    private LatLng eZhou = new LatLng(30.4, 114.88);
    /**
     * Holds the most recently inflated station view. getMyView overwrites it for each station, so
     * it only ever points at the last one built.
     */
    View view = null;
    /**
     * The single city-label marker. It is removed and recreated on each qualifying camera change,
     * so at most one exists at a time.
     */
    private Marker eZhouMarker;
    private ImageView iv_location;
    private MyLocationStyle myLocationStyle = null;
    private ImageView ivDown, ivUp;
    private TextView tvNew;
    private ImageView ivPrev, ivNext;
    private ImageView ivPic;
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private ImageView ivMyPosition;

    /**
     * The four observation hours in ascending order. Prev/next navigation depends on this order to
     * wrap across days: index 0 is the first hour of a day and the last index is the final one.
     */
    private List<String> timesList;
    /**
     * Pressure levels from highest to lowest altitude. The spElements index maps straight into
     * this list, and the selected entry is appended to "plot_", "hgt_" and "tmp_" to form the
     * product names.
     */
    private List<String> plotList;
    //站点标记
    private List<Marker> markerList;
    //高度线和温度"D,N,G"标记的集合
    private List<Marker> heightMarkerList;
    /**
     * Markers for the temperature lines' end labels. symbolTempMarkerList holds the G/D/N/L
     * symbols of those lines, and symbolHightMarkerList holds the same kind of symbols for the
     * height lines.
     */
    private List<Marker> tempMarkerList;
    private List<Marker> symbolHightMarkerList;
    private List<Marker> symbolTempMarkerList;

    /**
     * The station marker whose info window was opened last. A map click uses it to close that
     * window.
     */
    private Marker oldMarker;

    /**
     * Polylines currently on the map. addHeightLine and addTempLine treat a non-empty list as
     * "already drawn" and only toggle visibility; the clear methods empty the lists so the next
     * call rebuilds from feature data.
     */
    private List<Polyline> heightList;
    private List<Polyline> tempList;
    /**
     * Cached temperature-line features from the latest successful fetch. The cbTempLine listener
     * redraws from this without another network call.
     */
    private List<LinefeaturesBean> tempFeatures;

    /**
     * Used by getImageFromAssetsFile to load the wind-barb images.
     */
    private AssetManager am;

    /**
     * Passes the layout and title resources to the base activity, which inflates them and provides
     * toolbar and title.
     */
    public HighAirActivity() {
        super(R.layout.activity_high_air, R.string.hight_air_title);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The base class must run first so that toolbar and title exist before the toolbar's
        // checkbox and download view are looked up below.
        super.initView(savedInstanceState);

        llPanel = (LinearLayout) findViewById(R.id.ll_panel);

        etTime = (EditText) findViewById(R.id.et_time_value);
        spTimeDivider = (NiceSpinner) findViewById(R.id.sp_time_divider);
        spElements = (NiceSpinner) findViewById(R.id.sp_element);
        cbTemp = (CheckBox) findViewById(R.id.cb_temp);
        cbStationPoint = (CheckBox) findViewById(R.id.cb_station_point);
        cbHeight = (CheckBox) findViewById(R.id.cb_height);
        cbTd = (CheckBox) findViewById(R.id.cb_td);
        cbWind = (CheckBox) findViewById(R.id.cb_wind);
        cbdewPointDiff = (CheckBox) findViewById(R.id.cb_dewPointDiff);
        cbStaID = (CheckBox) findViewById(R.id.cb_staid);
        cbH24 = (CheckBox) findViewById(R.id.cb_h24);
        cbT24 = (CheckBox) findViewById(R.id.cb_t24);
        cbHeightLine = (CheckBox) findViewById(R.id.cb_hight_line);
        cbTempLine = (CheckBox) findViewById(R.id.cb_temp_line);


        // The toolbar checkbox starts unchecked, which matches the panel being hidden until the
        // user opens it through the listener set in setListener.
        cbCheck = (CheckBox) toolbar.findViewById(R.id.cb_check);
        cbCheck.setText("要素");
        cbCheck.setVisibility(View.VISIBLE);
        cbCheck.setChecked(false);

        mapView = (MapView) findViewById(R.id.map_view);
        // aMap is fetched from the MapView once and reused by every drawing and listener method;
        // the null check keeps an existing map object.
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        mapView.onCreate(savedInstanceState);//必须要写
        // Tilt, rotation and built-in zoom buttons are turned off. A rotated map would misalign
        // the wind barbs, which are rotated relative to screen north.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(false);

        seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
        tvZoom = (TextView) findViewById(R.id.tv_zoom);

        // Zoom is limited to 3 through 11. onCameraChangeFinish maps this range onto the vertical
        // seek bar (progress = zoom − 4) and onto the tvZoom margin.
        aMap.setMaxZoomLevel(11);
        aMap.setMinZoomLevel(3);

        // 自定义系统定位蓝点
        myLocationStyle = new MyLocationStyle();

        // 定位蓝点的展示模式
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        // 自定义定位蓝点图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.ic_user_position));

        aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的style

        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        //创建一个上下左右的边界
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // The builder keeps the minimum and maximum of the points it is given, so these four
        // corners yield a box of about 9.8 to 55.2 degrees north and 65.7 to 142.9 degrees east.
        // ivMyPosition rebuilds the same box to return to this view.
        builder.include(new LatLng(55.173524, 65.670636));//西北角

        builder.include(new LatLng(12.202034, 65.670636));//西南角

        builder.include(new LatLng(54.002269, 142.905011));//东北角

        builder.include(new LatLng(9.786456, 142.905011));//东南角

        //设置需要显示的区域
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 10);
        // newLatLngBounds fits the box into the map view with 10 pixels of padding, animating from
        // the default camera.
        aMap.animateCamera(cameraUpdate);

        am = getAssets();

        // The overlay lists are created here, before initData sends the first request, because the
        // request callbacks and the clear methods add to and iterate them.
        heightMarkerList = new ArrayList<>();
        symbolHightMarkerList = new ArrayList<>();
        symbolTempMarkerList = new ArrayList<>();
        tempMarkerList = new ArrayList<>();
        markerList = new ArrayList<>();
        heightList = new ArrayList<>();
        tempList = new ArrayList<>();

        tvNew = (TextView) findViewById(R.id.tv_new);
        ivNext = (ImageView) findViewById(R.id.iv_next);
        ivPrev = (ImageView) findViewById(R.id.iv_prev);
        ivPic = (ImageView) findViewById(R.id.iv_pic);

        ivMyPosition = (ImageView) findViewById(R.id.iv_my_position);

        ivUp = (ImageView) findViewById(R.id.iv_up);
        ivDown = (ImageView) findViewById(R.id.iv_down);

        ivPic.setVisibility(View.VISIBLE);
        toolbar.findViewById(R.id.tv_download).setVisibility(View.VISIBLE);
        // The download action saves a screenshot named after the current title text, provided the
        // map view exists.
        toolbar.findViewById(R.id.tv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mapView != null) {
                    //保存图片
                    MyCollectionUtil.takeScreenShot(HighAirActivity.this, title.getText().toString());
                }
            }
        });

        tvPlotNation = (TextView) findViewById(R.id.tv_plot_nation);
        tvTempLine = (TextView) findViewById(R.id.tv_temp_line);
        tvPresLine = (TextView) findViewById(R.id.tv_pres_line);
    }


    @Override
    protected void initData() {
        super.initData();
        // The hour strings are two digits, so they can be compared directly with the "HH"
        // formatting of a returned datetime in requestData.
        timesList = new ArrayList<>();
        timesList.add("02");
        timesList.add("08");
        timesList.add("14");
        timesList.add("20");

        spTimeDivider.attachDataSource(timesList);

        plotList = new ArrayList<>();
        plotList.add("200");
        plotList.add("500");
        plotList.add("700");
        plotList.add("850");
        plotList.add("925");

        spElements.attachDataSource(plotList);
        // Index 1 ("500") must be selected before requestData runs, because requestData reads the
        // spinner index to build the product name.
        spElements.setSelectedIndex(1);
        //加载数据
        requestData(null);
    }


    /*
     * 等高线
     * */
    private List<LinefeaturesBean> features;

    //添加高度线
    private void requestHeightLine(String datetime) {
        //清空高度线的线
        clearHeightLineMarkers();

        //获取当前选中的 要素: hgt_"+ plotList.get(spElements.getSelectedIndex())

        RetrofitUtil.getService(TileService.class)
                .highAirData(datetime, "UPPER_AIR", "hgt_" + plotList.get(spElements.getSelectedIndex()))
                .enqueue(new DefaultCallBack<HeightAirResponse>() {
                    // First step: the metadata gives the label text and the file URL. The actual
                    // line geometry comes from the second request below.
                    @Override
                    protected void onSuccess(HeightAirResponse data) {
                        if (data != null) {
                            HeightAirBean result = data.getResult();
                            if (result != null) {

                                // For the label, a filetype containing "manual" is marked as
                                // subjective analysis and any other as objective. Only the part
                                // after the last underscore is shown; for example, "a_b_500"
                                // becomes "500".
                                String format = DateUtils.format(result.getDatetime(), "yyyy年MM月dd日HH时");
                                String filetype = result.getFiletype();
                                String typeStr = "客观分析:";
                                if (filetype.indexOf("manual") != -1) {
                                    typeStr = "主观分析:";
                                }
                                if (filetype.indexOf("_") != -1) {
                                    String[] split = filetype.split("_");
                                    filetype = split[split.length - 1];
                                }
                                tvPresLine.setText("高空等高-" + format + "(" + typeStr + filetype + "hPa)");

                                // The label text is refreshed even when hidden, so ticking the
                                // checkbox later shows the current product's label, not a stale
                                // one.
                                if (cbHeightLine.isChecked()) {
                                    tvPresLine.setVisibility(View.VISIBLE);
                                } else {
                                    tvPresLine.setVisibility(View.INVISIBLE);
                                }

                                // The second call fetches line features from this URL.
                                // getUpperAirHeightLineData is reused for the temperature lines as
                                // well.
                                String fileurl = result.getFileurl();

                                //拿到数据，绘制点和线

                                RetrofitUtil.getService(TileService.class).getUpperAirHeightLineData(fileurl)
                                        .enqueue(new DefaultCallBack<HeightLineResponse>() {
                                            @Override
                                            protected void onSuccess(HeightLineResponse data) {
                                                if (data != null) {
                                                    // Stored even when cbHeightLine is unchecked.
                                                    // addHeightLine then draws nothing, and the checkbox
                                                    // listener later draws from this cached list.
                                                    // Lines drawn by an earlier level or time are
                                                    // cleared, or addHeightLine would re-show them.
                                                    clearHeightLineMarkers();
                                                    features = data.getFeatures();
                                                    addHeightLine(features);
                                                } else {
                                                    showToast("等高线无数据");
                                                }
                                            }
                                        });
                            } else {
                                // The toast appears only when the response exists but has no
                                // result. A null response ends silently.
                                showToast("等高线无数据");
                            }
                        }
                    }

                    @Override
                    protected void onFail(Call<HeightAirResponse> call, Throwable t) {
                        super.onFail(call, t);

                        // The base class handles the failure first, then the user sees the "no
                        // contour data" message.
                        showToast("等高线无数据");
                    }
                });
    }


    /*
     * 等温线
     * */

    //添加等温线
    private void requestTempLine(String datetime) {
        // Clearing at request time makes the previous level's lines disappear at once. The second
        // clear inside the success callback matters when several requests overlap, because each
        // response wipes what an earlier one drew before adding its own.
        clearTempLineMarkers();
        RetrofitUtil.getService(TileService.class)
                .highAirData(datetime, "UPPER_AIR", "tmp_" + plotList.get(spElements.getSelectedIndex()))
                .enqueue(new DefaultCallBack<HeightAirResponse>() {
                    @Override
                    protected void onSuccess(HeightAirResponse data) {
                        if (data != null) {
                            HeightAirBean result = data.getResult();
                            if (result != null) {

                                String format = DateUtils.format(result.getDatetime(), "yyyy年MM月dd日HH时");
                                String filetype = result.getFiletype();
                                String typeStr = "客观分析:";
                                if (filetype.indexOf("manual") != -1) {
                                    typeStr = "主观分析:";
                                }
                                // Same label rule as the height lines: the part after the last
                                // underscore is kept, so a filetype such as "x_850" shows as
                                // "850".
                                if (filetype.indexOf("_") != -1) {
                                    String[] split = filetype.split("_");
                                    filetype = split[split.length - 1];
                                }
                                tvTempLine.setText("高空等温-" + format + "(" + typeStr + filetype + "hPa)");

                                if (cbTempLine.isChecked()) {
                                    tvTempLine.setVisibility(View.VISIBLE);
                                } else {
                                    tvTempLine.setVisibility(View.INVISIBLE);
                                }

                                String fileurl = result.getFileurl();

                                //拿到数据，绘制点和线

                                RetrofitUtil.getService(TileService.class).getUpperAirHeightLineData(fileurl)
                                        .enqueue(new DefaultCallBack<HeightLineResponse>() {
                                            @Override
                                            protected void onSuccess(HeightLineResponse data) {
                                                if (data != null) {
                                                    clearTempLineMarkers();
                                                    tempFeatures = data.getFeatures();
                                                    addTempLine(tempFeatures);
                                                } else {
                                                    showToast("等温线无数据");
                                                }
                                            }
                                        });
                            } else {
                                showToast("等温线无数据");
                            }
                        }
                    }

                    @Override
                    protected void onFail(Call<HeightAirResponse> call, Throwable t) {
                        super.onFail(call, t);
                        showToast("等温线无数据");
                    }
                });
    }

    //添加高度线
    private void addHeightLine(List<LinefeaturesBean> features) {
        // Three outcomes. Checked with lines already on the map: all are made visible. Checked
        // with none: they are built from features. Unchecked: existing lines and markers are
        // hidden, not destroyed, so re-checking is cheap.
        if (cbHeightLine.isChecked()) {
            if (heightList != null && heightList.size() > 0) {
                //已有线，直接把标记和线显示出来
                for (int i = 0; i < heightList.size(); i++) {
                    heightList.get(i).setVisible(true);
                }
                if (heightMarkerList != null && heightMarkerList.size() > 0) {
                    for (Marker m : heightMarkerList) {
                        m.setVisible(true);
                    }
                }
                if (symbolHightMarkerList != null && symbolHightMarkerList.size() > 0) {
                    for (Marker m : symbolHightMarkerList) {
                        m.setVisible(true);
                    }
                }
            } else {
                // Reached both after a fetch and from the checkbox. Ticking the box before any
                // data has arrived ends in the "no data" toast.
                if (features != null && features.size() > 0) {
                    for (int i = 0; i < features.size(); i++) {
                        LinefeaturesBean linefeaturesBean = features.get(i);
                        FeaturesPropertiesBean properties = linefeaturesBean.getProperties();

                        FeaturesGeometryBean geometry = linefeaturesBean.getGeometry();


                        List<SymbolBean> symbol = properties.getSymbol();
                        if (symbol != null && symbol.size() > 0) {
                            //添加关键点符号
                            for (SymbolBean s : symbol) {

                                MarkerOptions markerOptions = new MarkerOptions();
                                //关键点编码 60:G 61:D 62:N 63:L 48:数值
                                int code = s.getCode();
                                Log.d(TAG, "code: " + code);
                                double x = s.getX();
                                double y = s.getY();

                                // G and L are blue, D, N and the numeric values (code 48) are red,
                                // and the letters are bold. All of these go into
                                // symbolHightMarkerList so they are shown, hidden and destroyed
                                // together with the lines.
                                if (code == 60) {
                                    TextView textView = new TextView(this);
                                    textView.setText("G");
                                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                                    textView.setTextColor(Color.BLUE);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                            .position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(markerOptions);
                                    symbolHightMarkerList.add(marker);
                                } else if (code == 61) {
                                    //显示D
                                    TextView textView = new TextView(this);
                                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                                    textView.setText("D");
                                    textView.setTextColor(Color.RED);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                            .position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(markerOptions);
                                    symbolHightMarkerList.add(marker);
                                } else if (code == 62) {

                                    TextView textView = new TextView(this);
                                    textView.setText("N ");
                                    textView.setTextColor(Color.RED);
                                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                            .position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(markerOptions);
                                    symbolHightMarkerList.add(marker);
                                } else if (code == 63) {
                                    TextView textView = new TextView(this);

                                    textView.setText("L");
                                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                                    textView.setTextColor(Color.BLUE);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                            .position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(markerOptions);
                                    symbolHightMarkerList.add(marker);
                                } else if (code == 48) {
                                    String value = s.getValue();
                                    if(!TextUtils.isEmpty(value)){
                                        TextView textView = new TextView(this);
                                        textView.setText(value);
                                        textView.setTextColor(Color.RED);
                                        markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                                .position(new LatLng(y, x));
                                        Marker marker = aMap.addMarker(markerOptions);
                                        symbolHightMarkerList.add(marker);
                                    }
                                }
                            }
                        }
                        // A feature without geometry still keeps any symbols added above, but adds
                        // no polyline or end label.
                        if (geometry != null) {
                            //添加线 和 线末端的 标记
                            String markerNo="";
                            if(properties!=null){
                                markerNo=properties.getMarkerNo();
                            }

                            List<List<Double>> coordinates = geometry.getCoordinates();
                            if (coordinates != null && coordinates.size() > 0) {
                                //获取最后一个标记的点
                                List<Double> lastLoction = coordinates.get(coordinates.size() - 1);
                                if (lastLoction == null || lastLoction.size() == 0) {
                                    //获取第二个
                                    lastLoction = coordinates.get(1);
                                }

                                PolylineOptions polylineOptions = new PolylineOptions();
                                // Lines without a markerNo are drawn in a fixed yellowish color,
                                // and labelled lines in black, so labelled contours stand out.
                                if (TextUtils.isEmpty(markerNo)) {
                                    polylineOptions.color(Color.parseColor("#ba9804"));//线的颜色
                                }else{
                                    polylineOptions.color(Color.BLACK);//线的颜色
                                }

                                // Height lines are solid and 3 px wide; temperature lines are
                                // dotted, red and 5 px, so the two layers can be told apart when
                                // both are shown.
                                polylineOptions.width(3);
                                for (int j = 0; j < coordinates.size(); j++) {
                                    List<Double> doubles = coordinates.get(j);

                                    // Coordinates come as [longitude, latitude] pairs. For
                                    // example, [114.3, 30.6] becomes LatLng(30.6, 114.3).
                                    Double y = doubles.get(1);
                                    Double x = doubles.get(0);

                                    polylineOptions.add(new LatLng(y, x));

                                    // 设置多段线绘制的位置z轴
                                    polylineOptions.zIndex(1000);
                                }
                                Polyline polyline = aMap.addPolyline(polylineOptions);
                                // Adding to heightList is what makes the next checked call take
                                // the show-only branch instead of drawing duplicate lines.
                                heightList.add(polyline);

                                // The end label is created only for lines that have a markerNo, so
                                // unlabelled height lines have no end marker.
                                if(!TextUtils.isEmpty(markerNo)){
                                    MarkerOptions markerOptions = new MarkerOptions();
                                    markerOptions.position(new LatLng(lastLoction.get(1), lastLoction.get(0)));
                                    //添加marker 展示 marknum
                                    TextView textView = new TextView(this);
                                    textView.setText(markerNo);
                                    textView.setTextColor(Color.BLUE);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
                                    Marker marker = aMap.addMarker(markerOptions);
                                    heightMarkerList.add(marker);
                                }
                            }
                        }
                    }
                } else {
                    showToast("等高线无数据!");
                }
            }
        } else {
            // Hiding only has work to do once lines exist. If nothing was drawn yet, unticking
            // leaves no trace, and the next tick draws from the cache.
            if (heightList != null && heightList.size() > 0) {
                //隐藏已有的线和标记
                for (int i = 0; i < heightList.size(); i++) {
                    heightList.get(i).setVisible(false);
                }
                if (heightMarkerList != null && heightMarkerList.size() > 0) {
                    for (Marker m : heightMarkerList) {
                        m.setVisible(false);
                    }
                }
                if (symbolHightMarkerList != null && symbolHightMarkerList.size() > 0) {
                    for (Marker m : symbolHightMarkerList) {
                        m.setVisible(false);
                    }
                }
            }
        }
    }

    //添加等温线
    private void addTempLine(List<LinefeaturesBean> features) {

        // Same show / build / hide structure as addHeightLine, but using the temperature lists and
        // tempFeatures.
        if (cbTempLine.isChecked()) {
            //已有线，直接把标记和线显示出来
            if (tempList != null && tempList.size() > 0) {
                for (int i = 0; i < tempList.size(); i++) {
                    tempList.get(i).setVisible(true);
                }
                if (tempMarkerList != null && tempMarkerList.size() > 0) {
                    for (int i = 0; i < tempMarkerList.size(); i++) {
                        tempMarkerList.get(i).setVisible(true);
                    }
                }
                if (symbolTempMarkerList != null && symbolTempMarkerList.size() > 0) {
                    for (int i = 0; i < symbolTempMarkerList.size(); i++) {
                        symbolTempMarkerList.get(i).setVisible(true);
                    }
                }
            } else {
                if (features != null && features.size() > 0) {
                    for (int i = 0; i < features.size(); i++) {
                        LinefeaturesBean linefeaturesBean = features.get(i);
                        FeaturesPropertiesBean properties = linefeaturesBean.getProperties();
                        String markerNo = properties.getMarkerNo();
                        List<SymbolBean> symbol = properties.getSymbol();
                        if (symbol != null && symbol.size() > 0) {
                            //添加关键点符号
                            for (SymbolBean s : symbol) {
                                MarkerOptions markerOptions = new MarkerOptions();
                                //关键点编码 60:G 61:D 62:N 63:L
                                int code = s.getCode();
                                Log.d(TAG, "code: " + code);
                                double x = s.getX();
                                double y = s.getY();
                                // Only codes 60–63 are handled here; the temperature layer has no
                                // numeric (48) symbols, and its letters are not bold, unlike the
                                // height layer.
                                if (code == 60) {
                                    TextView textView = new TextView(this);
                                    String markNo = "G";
                                    textView.setText(markNo);
                                    textView.setTextColor(Color.BLUE);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                            .position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(markerOptions);
                                    symbolTempMarkerList.add(marker);
                                } else if (code == 61) {
                                    //显示D
                                    TextView textView = new TextView(this);
                                    String markNo = "D";
                                    textView.setText(markNo);
                                    textView.setTextColor(Color.RED);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                            .position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(markerOptions);
                                    symbolTempMarkerList.add(marker);
                                } else if (code == 62) {

                                    TextView textView = new TextView(this);
                                    String markNo = "N ";
                                    textView.setText(markNo);
                                    textView.setTextColor(Color.RED);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                            .position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(markerOptions);
                                    symbolTempMarkerList.add(marker);

                                } else if (code == 63) {
                                    TextView textView = new TextView(this);
                                    String markNo = "L";
                                    textView.setText(markNo);
                                    textView.setTextColor(Color.BLUE);
                                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                                            .position(new LatLng(y, x));
                                    Marker marker = aMap.addMarker(markerOptions);
                                    symbolTempMarkerList.add(marker);
                                }
                            }
                        }

                        FeaturesGeometryBean geometry = linefeaturesBean.getGeometry();
                        if (geometry != null) {
                            List<List<Double>> coordinates = geometry.getCoordinates();
                            if (coordinates != null && coordinates.size() > 0) {
                                //获取最后一个标记的点
                                List<Double> lastLoction = coordinates.get(coordinates.size() - 1);
                                if (lastLoction == null || lastLoction.size() == 0) {
                                    //获取第二个
                                    lastLoction = coordinates.get(1);
                                }

                                // Red, dotted and 5 px wide, so isotherms read differently from
                                // the solid height contours.
                                PolylineOptions polylineOptions = new PolylineOptions();
                                polylineOptions.color(Color.RED);//线的颜色
                                polylineOptions.width(5);
                                polylineOptions.setDottedLine(true);//虚线
                                for (int j = 0; j < coordinates.size(); j++) {
                                    List<Double> doubles = coordinates.get(j);
                                    Double y = doubles.get(1);
                                    Double x = doubles.get(0);

                                    polylineOptions.add(new LatLng(y, x));
                                    // 设置多段线绘制的位置z轴
                                    polylineOptions.zIndex(1000);
                                }
                                //画线
                                Polyline polyline = aMap.addPolyline(polylineOptions);
                                //添加线末端的marker
                                MarkerOptions markerOptions = new MarkerOptions();
                                // Unlike the height layer, every temperature line gets an
                                // end-label marker, whether or not markerNo has text.
                                markerOptions.position(new LatLng(lastLoction.get(1), lastLoction.get(0)));
                                //添加marker 展示 marknum
                                TextView textView = new TextView(this);

                                textView.setText(markerNo);
                                textView.setTextColor(Color.BLUE);
                                markerOptions.icon(BitmapDescriptorFactory.fromView(textView));
                                Marker marker = aMap.addMarker(markerOptions);
                                // The label and the line are recorded together, so hide, show and
                                // clear treat them as one unit.
                                tempMarkerList.add(marker);
                                tempList.add(polyline);
                            }
                        }
                    }
                } else {
                    showToast("等温线无数据!");
                }
            }
        } else {
            if (tempList != null && tempList.size() > 0) {
                //隐藏已有的线和标记
                for (int i = 0; i < tempList.size(); i++) {
                    tempList.get(i).setVisible(false);
                }
                if (tempMarkerList != null && tempMarkerList.size() > 0) {
                    for (int i = 0; i < tempMarkerList.size(); i++) {
                        tempMarkerList.get(i).setVisible(false);
                    }
                }
                if (symbolTempMarkerList != null && symbolTempMarkerList.size() > 0) {
                    for (int i = 0; i < symbolTempMarkerList.size(); i++) {
                        symbolTempMarkerList.get(i).setVisible(false);
                    }
                }
            }
        }
    }

    /**
     * datetime is a string form of a long time value, or null. The product name pairs "plot_" with
     * the selected level, for example "plot_500".
     */
    private void requestData(String datetime) {

        Call<HeightAirResponse> call = RetrofitUtil.getService(TileService.class)
                .highAirData(datetime, "UPPER_AIR", "plot_" + plotList.get(spElements.getSelectedIndex()));

        // Logs the full request URL before it is sent, which shows the exact query for a level and
        // time.
        Log.e("test",call.request().url().toString());

        call.enqueue(new DefaultCallBack<HeightAirResponse>() {
            @Override
            protected void onSuccess(HeightAirResponse data) {
                if (data != null) {
                    HeightAirBean result = data.getResult();
                    if (result != null) {
                        long datetime = result.getDatetime();

                        // The line products are requested with the datetime the service returned,
                        // not the one that was asked for, so the contours match the plotted time
                        // even when the request had no time.
                        requestHeightLine(datetime+"");
                        requestTempLine(datetime+"");

                        String filetype = result.getFiletype();

                        // The second underscore-separated part is taken as the level; for example,
                        // "x_500" gives "500".
                        if (filetype.indexOf("_") != -1) {
                            String[] split = filetype.split("_");
                            filetype = split[1];
                        }

                        String format = DateUtils.format(datetime, "yyyy年MM月dd日HH时");

                        tvPlotNation.setText("高空填图-" + format + "(" + filetype + "hPa)");

                        String fileurl = result.getFileurl();

                        String dateString = DateUtils.format(datetime, "yyyy-MM-dd");

                        // The hour of the returned time selects the matching spinner entry. An
                        // hour not in timesList leaves the spinner unchanged.
                        String time1 = DateUtils.format(datetime, "HH");
                        if (!TextUtils.isEmpty(time1)) {
                            if (timesList.indexOf(time1) != -1) {
                                spTimeDivider.setSelectedIndex(timesList.indexOf(time1));
                            }
                        }

                        // The date field is overwritten with the returned day, so the next
                        // prev/next or level change is built from what is actually shown.
                        etTime.setText(dateString);

                        // The subtitle is taken from the spinner text, so it follows the selected
                        // level rather than the server's filetype.
                        setSubtitle(spElements.getText().toString() + "hPa高度场");
                        RetrofitUtil.getService(TileService.class).getUpperAirData(fileurl)
                                .enqueue(new DefaultCallBack<HeightAirData>() {
                                    @Override
                                    protected void onSuccess(HeightAirData data) {
                                        if (data != null) {
                                            // Kept in a field so that every element checkbox can
                                            // rebuild the markers from it without another request.
                                            HighAirActivity.this.data = data.getData();
                                            addMarker(HighAirActivity.this.data);

                                        }
                                    }
                                });
                    } else {
                        showToast("无数据");
                    }
                }
            }

            @Override
            protected void onFail(Call<HeightAirResponse> call, Throwable t) {
                super.onFail(call, t);
                showToast("无数据");
            }

            @Override
            protected void onComplete() {
                super.onComplete();
            }
        });
    }

    /**
     * Latest station data; null until the first successful load.
     */
    private UpperAirBean data;

    //添加站点标记
    private void addMarker(UpperAirBean upperAirBean) {
        // All station markers are rebuilt from scratch, because each marker bitmap fixes the
        // checkbox states at creation. A null upperAirBean, as before the first load, only clears
        // the existing markers.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //清空标记 ，重新添加
                clearMarkers();

                if (upperAirBean != null) {
                    // Stations are separated by ';' and fields by spaces: index 0 is longitude, 1
                    // latitude, and 2–10 are read by getMyView. Each station string therefore
                    // needs at least 11 fields.
                    String data = upperAirBean.getFeature().getData();
                    String[] splitedData = data.split(";");
                    //每个marker 对应一个 字符串
                    for (String s : splitedData) {
                        String[] split = s.split(" ");

                        String lat = split[1];
                        String lng = split[0];

                        MarkerOptions markerOptions = new MarkerOptions();
                        //设置有图标Bitmap的覆盖物Marker
                        markerOptions.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.upper_air_marker, split)));
                        markerOptions.position(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)));
                        // The marker view is centered on the station, so the plotted values
                        // surround its position.
                        markerOptions.anchor(0.5f, 0.5f);//锚点居中
                        Marker marker = aMap.addMarker(markerOptions);
                        //存储marker自定义的数据
                        marker.setObject(s);
                        // Markers are added hidden and then shown all at once in the loop below.
                        marker.setVisible(false);
                        markerList.add(marker);
                    }
                    for (int i = 0; i < markerList.size(); i++) {
                        markerList.get(i).setVisible(true);
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {
        super.setListener();

        //中下
        ivDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //等压面层切换--下一层(降低一层，200--925)
                int selectedIndex = spElements.getSelectedIndex();
                if (selectedIndex >= plotList.size() - 1) {
                    selectedIndex = 0;
                } else {
                    selectedIndex += 1;
                }
                spElements.setSelectedIndex(selectedIndex);
                // The time is rebuilt from the date text plus the selected hour, for example the
                // field date followed by " 08", parsed as "yyyy-MM-dd HH".
                long timeLong = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
                requestData(timeLong + "");
            }
        });

        //中上
        ivUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //等压面层切换--上一层(提高一层，925--200),
                int selectedIndex = spElements.getSelectedIndex();
                // "Up" moves one level toward 200 hPa and wraps from index 0 to the last index
                // (925).
                if (selectedIndex <= 0) {
                    selectedIndex = plotList.size() - 1;
                } else {
                    selectedIndex -= 1;
                }

                spElements.setSelectedIndex(selectedIndex);

                long timeLong = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
                requestData(timeLong + "");
            }
        });

        //我的位置
        cbLocation = (ImageView) findViewById(R.id.cb_show_location);
        iv_location = (ImageView) findViewById(R.id.iv_location);
        cbLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showLocation flips on each tap. The style object is updated and then re-applied,
                // and the map reflects the change only after setMyLocationStyle is called again.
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

        //高空填图 回到初始 中国地图位置
        ivMyPosition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建一个上下左右的边界
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                //西北角
                builder.include(new LatLng(55.173524, 65.670636));
                //西南角
                builder.include(new LatLng(12.202034, 65.670636));
                //东北角
                builder.include(new LatLng(54.002269, 142.905011));
                //东南角
                builder.include(new LatLng(9.786456, 142.905011));

                //设置需要显示的区域
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 10);
                aMap.animateCamera(cameraUpdate);
            }
        });

        //要素panel的显示和隐藏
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

        //温度  要素
        cbTemp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is ignored. getMyView reads the checkboxes directly while it rebuilds
                // each marker, so calling addMarker with the cached data is enough.
                addMarker(data);
            }
        });

        //站点
        cbStationPoint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data);
            }
        });

        //高度层
        cbHeight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data);
            }
        });
        //差值
        cbdewPointDiff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data);
            }
        });

        //风速
        cbWind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data);

            }
        });
        //露点
        cbTd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data);
            }
        });
        //站号
        cbStaID.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data);
            }
        });
        //h24
        cbH24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data);
            }
        });
        //24小时变温
        cbT24.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                addMarker(data);
            }
        });


        //等高线
        cbHeightLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //控制线的显示和隐藏
                if (isChecked) {
                    tvPresLine.setVisibility(View.VISIBLE);
                } else {
                    tvPresLine.setVisibility(View.INVISIBLE);
                }
                // Uses the cached features, so toggling never refetches. It reshows, hides or
                // builds depending on the new state and whether lines already exist.
                addHeightLine(features);
            }
        });


        //等温线
        cbTempLine.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //控制线的显示和隐藏
                if (isChecked) {
                    tvTempLine.setVisibility(View.VISIBLE);
                } else {
                    tvTempLine.setVisibility(View.INVISIBLE);
                }
                // Same as the height lines, but for the temperature layer and its cached features.
                addTempLine(tempFeatures);
            }
        });

        spElements.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                //按当前的时间和等压面选项加载数据
                long timeLong = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
                requestData(timeLong + "");
            }
        });

        spTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
            @Override
            public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
                long timeLong = DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
                requestData(timeLong + "");
            }
        });
        //输入时间框
        etTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出对话框
                showTimeDialog();
            }
        });
        //最新
        tvNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null time asks for the latest product, as on first load.
                requestData(null);
            }
        });

        //往前
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = etTime.getText().toString();
                int selectedIndex = spTimeDivider.getSelectedIndex();

                // Stepping back from the first hour of a day moves to the last hour of the
                // previous day. For example, index 0 becomes index 3 and the date field goes back
                // one day.
                if (selectedIndex == 0) {
                    //就等于 时间值 减去一天
                    //解析日期
                    date = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(date, "yyyy-MM-dd"), -1), "yyyy-MM-dd");

                    selectedIndex = timesList.size() - 1;
                    etTime.setText(date);
                } else {
                    selectedIndex -= 1;
                }
                spTimeDivider.setSelectedIndex(selectedIndex);
                long timeLong = DateUtils.parseLongDate(date + " " + timesList.get(selectedIndex), "yyyy-MM-dd HH");
                requestData(timeLong + "");
            }
        });
        //往后
        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String date = etTime.getText().toString();
                int selectedIndex = spTimeDivider.getSelectedIndex();

                //当天最后一个时次时，提示已经是最新数据
                String dataTime = timesList.get(selectedIndex);
                String nowTime = DateUtils.formatNow("yyyy-MM-dd");
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                Integer.parseInt(dataTime);
                // Forward navigation stops only at the last hour of today's date. Any other
                // position steps forward, even an earlier hour of today.
                if (selectedIndex == timesList.size() - 1 && date.equals(nowTime)) {
                    //已经是最新时次了
                    Log.d(TAG, "onClick: 已经是最新时次了");
                    showToast("已经是最新数据了");
                } else {
                    // Stepping forward from the last hour of an earlier day moves to index 0 of
                    // the following day.
                    if (selectedIndex == timesList.size() - 1) {
                        //就等于 时间值 加上一天
                        //解析日期
                        date = DateUtils.format(DateUtils.addDays(DateUtils.parseLongDate(date, "yyyy-MM-dd"), +1), "yyyy-MM-dd");
                        selectedIndex = 0;
                        etTime.setText(date);
                    } else {
                        selectedIndex += 1;
                    }
                    spTimeDivider.setSelectedIndex(selectedIndex);
                    long timeLong = DateUtils.parseLongDate(date + " " + timesList.get(selectedIndex), "yyyy-MM-dd HH");
                    requestData(timeLong + "");
                }
            }
        });


        //跳转到 NumberForecastHighActivity
        ivPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the separate numeric-forecast screen; this screen stays on the back stack.
                startActivity(new Intent(HighAirActivity.this, NumberForecastHighActivity.class));
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                Object object = marker.getObject();
                // Only station markers carry a String object, so contour, symbol and city-label
                // markers never open an info window.
                if (object instanceof String) {

                    oldMarker = marker;
                    //object 为该站点的数据字符串
                    String s = (String) object;
                    //生成自定义View
                    HightInfoWinAdapter adapter = new HightInfoWinAdapter(HighAirActivity.this, s);

                    // The adapter is built around the clicked station's string, so it is replaced
                    // on every click before showInfoWindow.
                    aMap.setInfoWindowAdapter(adapter);
                    //显示气泡
                    marker.showInfoWindow();
                }
                // Returning true marks every marker click as handled, so the map's default click
                // behavior does not run.
                return true;
            }
        });

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes the last opened station bubble, if it is still showing.
                if (oldMarker != null && oldMarker.isInfoWindowShown()) {
                    oldMarker.hideInfoWindow();
                }
            }
        });

        //地图监听
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                Log.e("test", "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The city label depends on the final zoom. From 8 to 9 it gets a darker color,
                // from 6 up to 8 a lighter one, and outside that range it is hidden. Because zoom
                // is a float, 9.5 falls into the hidden branch.
                float zoom = cameraPosition.zoom;

                //按缩放级别显示鄂州标记
                if (zoom >= 8 && zoom <= 9) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(HighAirActivity.this);
                    String markNo = "鄂州";
                    textView.setText(markNo);
                    textView.setTextColor(Color.rgb(49, 48, 48));

                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);

                } else if (zoom >= 6 && zoom < 8) {
                    if (eZhouMarker != null) {
                        eZhouMarker.remove();
                    }
                    TextView textView = new TextView(HighAirActivity.this);
                    String markNo = "鄂州";
                    textView.setText(markNo);
                    textView.setTextColor(Color.rgb(66, 66, 66));
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.icon(BitmapDescriptorFactory.fromView(textView))
                            .position(eZhou);
                    eZhouMarker = aMap.addMarker(markerOptions);
                } else {
                    if (eZhouMarker != null) {
                        eZhouMarker.setVisible(false);
                    }
                }

                Log.e("test", "onCameraChangeFinish: 放大的级别为: ==" + zoom);
                //同步缩放进度条
                seekBar.setProgress((int) zoom - 4);
                int progress1 = seekBar.getProgress();
                tvZoom.setText(progress1 + 1 + "");//显示级别

                // Zoom is capped at 9 for the label offset. diff = 8 − (zoom − 3) gives 80 dp at
                // zoom 3 and 20 dp at zoom 9 or above, moving tvZoom along the bar.
                if (zoom >= 10) {
                    zoom = 9;
                }

                int diff = 8 - ((int) zoom - 3);

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();

                layoutParams.setMargins(DisplayUtil.dip2px(HighAirActivity.this, 3),
                        DisplayUtil.dip2px(HighAirActivity.this, diff * 10), 0, 0);

                tvZoom.setLayoutParams(layoutParams);
            }
        });


    }

    //监听时间面板选中的时间
    @Override
    public void getTimeData(String value) {
        // Callback from NumberForecastTimeDialog. The chosen "yyyy-MM-dd" date is combined with
        // the current hour selection before reloading.
        Log.d(TAG, "getTimeData: " + value);
        etTime.setText(value);
        //加载数据
        long timeLong = DateUtils.parseLongDate(value + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH");
        requestData(timeLong + "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must receive the activity's lifecycle calls to resume and pause rendering.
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
        // Overlays tracked in the lists are destroyed while the map is still alive. Then
        // aMap.clear removes anything untracked, such as the city label, before the MapView is
        // destroyed.
        clearTempLineMarkers();
        clearHeightLineMarkers();
        clearMarkers();
        aMap.clear();
        mapView.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView store its own state in the same bundle it later receives in onCreate.
        mapView.onSaveInstanceState(outState);
    }

    protected View getMyView(int id, String[] sResource) {

        // Field order in a station string: 2 height, 3 temperature, 4 dew-point difference, 5 wind
        // direction, 6 wind speed, 7 dew point, 8 station id, 9 24-hour height change, 10 24-hour
        // temperature change.
        String drpt = sResource[4];
        String hgt = sResource[2];//高度
        String tmp = sResource[3];//气温
        String dir = sResource[5];//风向
        String spd = sResource[6];//风速
        String td = sResource[7];//露点
        String h = sResource[8];//站号
        String lod = sResource[9];//h24
        String t24 = sResource[10];//t24

        // An empty string, "null" or "999999" is treated as missing, which hides the wind barb and
        // blanks the station id.
        String dirStr = TextUtils.isEmpty(dir) || "null".equals(dir) || "999999".equals(dir) ? "" : dir;
        String spdStr = TextUtils.isEmpty(spd) || "null".equals(spd) || "999999".equals(spd) ? "" : spd;
        String hStr = TextUtils.isEmpty(h) || "null".equals(h) || "999999".equals(h) ? "" : h;

        // Each call inflates a fresh view without a parent, because
        // BitmapDescriptorFactory.fromView turns it into a fixed bitmap for a single marker.
        view = getLayoutInflater().inflate(id, null);
        TextView tvTemp = (TextView) view.findViewById(R.id.tv_temp);
        TextView tvDewDiff = (TextView) view.findViewById(R.id.tv_dew_diff);
        TextView tvTd = (TextView) view.findViewById(R.id.tv_td);
        TextView tvHeigth = (TextView) view.findViewById(R.id.tv_heigth);
        TextView tvt24 = (TextView) view.findViewById(R.id.tv_t24);
        TextView tvh24 = (TextView) view.findViewById(R.id.tv_h24);
        TextView tvSid = (TextView) view.findViewById(R.id.tv_sid);
        ImageView ivWind = (ImageView) view.findViewById(R.id.iv_wind);
        // The 24-hour height change is red when its rounded text is negative and blue otherwise.
        // For example, "-3.4" formats to "-3" (red) and "2.6" to "3" (blue).
        isShowView(tvh24, cbH24.isChecked(), formatValue(lod));
        if (formatValue(lod).startsWith("-")) {

            if (cbH24.isChecked()) {
                tvh24.setTextColor(Color.RED);
            } else {
                tvh24.setVisibility(View.INVISIBLE);
            }
        } else {
            if (cbH24.isChecked()) {
                tvh24.setTextColor(Color.BLUE);
            } else {
                tvh24.setVisibility(View.INVISIBLE);
            }
        }
        isShowView(tvt24, cbT24.isChecked(), formatValue(t24));

        if (formatValue(t24).startsWith("-")) {
            if (cbT24.isChecked()) {
                tvt24.setTextColor(Color.RED);
            } else {
                tvt24.setVisibility(View.INVISIBLE);
            }
        } else {
            if (cbT24.isChecked()) {
                tvt24.setTextColor(Color.BLUE);
            } else {
                tvt24.setVisibility(View.INVISIBLE);
            }
        }

        // Temperature and dew point go through changeValue, which adds a "+" to positive values.
        // The other numbers use formatValue, which does not.
        isShowView(tvTemp, cbTemp.isChecked(), changeValue(tmp));

        isShowView(tvDewDiff, cbdewPointDiff.isChecked(), formatValue(drpt));
        isShowView(tvHeigth, cbHeight.isChecked(), formatValue(hgt));
        isShowView(tvTd, cbTd.isChecked(), changeValue(td));

        isShowView(tvSid, cbStaID.isChecked(), hStr);

        // A barb needs both speed and direction. If either is missing, the barb stays hidden
        // whatever cbWind says.
        if (TextUtils.isEmpty(spdStr) || TextUtils.isEmpty(dirStr)) {
            ivWind.setVisibility(View.INVISIBLE);

        } else {
            if (cbWind.isChecked()) {
                float wind = Float.parseFloat(spdStr);
                float dir2 = Float.parseFloat(dirStr);
                // Calm (direction 0 and speed 0) and directions over 360 draw no barb.
                if ((dir2 == 0 && wind == 0) || dir2 > 360) {
                    ivWind.setVisibility(View.INVISIBLE);
                } else {
                    Utils.getWindBarLevel(wind);
                    // The barb image index is the speed halved and rounded; for example, speed 7
                    // gives round(3.5) = 4, which loads "observe/obser_wind4.png".
                    int round = Math.round(wind / 2);

                    ivWind.setImageBitmap(getImageFromAssetsFile("observe/obser_wind" + round + ".png"));

                    // The image is rotated by the direction in degrees, clockwise from the top of
                    // the view.
                    ivWind.setRotation(dir2);
                    ivWind.setVisibility(View.VISIBLE);
                }
            } else {
                ivWind.setVisibility(View.INVISIBLE);
            }
        }
        return view;
    }

    /*
     * 设置控件的可见性
     * */
    public void isShowView(TextView view, boolean isVisable, String txt) {
        // INVISIBLE keeps the field's space, so the remaining values stay in fixed slots around
        // the station. When hidden, the text is left unchanged.
        if (isVisable) {
            view.setVisibility(View.VISIBLE);
            view.setText(txt);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the bitmap rotated by alpha degrees. Unless createBitmap hands back the same bitmap,
     * the original is recycled, so callers must not use origin afterwards. A null input returns
     * null.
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

    /*
     * 根据路径获取Bitmap
     * */
    private Bitmap getImageFromAssetsFile(String fileName) {
        // If the asset can't be opened, the IOException is logged and null is returned, so
        // setImageBitmap then shows no image.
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

    /*
     *  清除站点标记
     * */
    public void clearMarkers() {
        // Markers are destroyed from the map before the list is emptied, so nothing stays drawn
        // after the list forgets it.
        if (markerList != null && markerList.size() > 0) {
            for (int i = markerList.size() - 1; i >= 0; i--) {
                markerList.get(i).destroy();
            }
            markerList.clear();
        }
    }

    /*
     *  等温线移除标记
     * */
    public void clearTempLineMarkers() {
        // This removes the temperature end labels, symbols and polylines. Emptying tempList makes
        // the next addTempLine build from feature data instead of only reshowing.
        if (tempMarkerList != null && tempMarkerList.size() > 0) {
            for (int i = tempMarkerList.size() - 1; i >= 0; i--) {
                tempMarkerList.get(i).destroy();
            }
            tempMarkerList.clear();
        }
        if (symbolTempMarkerList != null && symbolTempMarkerList.size() > 0) {
            for (int i = symbolTempMarkerList.size() - 1; i >= 0; i--) {
                symbolTempMarkerList.get(i).destroy();
            }
            symbolTempMarkerList.clear();
        }

        if (tempList != null && tempList.size() > 0) {
            for (int i = tempList.size() - 1; i >= 0; i--) {
                tempList.get(i).remove();
            }
            tempList.clear();
        }

    }

    /*
     *  高度线移除标记
     * */
    public void clearHeightLineMarkers() {
        // The height counterpart of clearTempLineMarkers. Afterwards heightList is empty, so
        // addHeightLine rebuilds on its next checked call.
        if (heightMarkerList != null && heightMarkerList.size() > 0) {
            for (int i = heightMarkerList.size() - 1; i >= 0; i--) {
                heightMarkerList.get(i).destroy();
            }
            heightMarkerList.clear();
        }

        if (symbolHightMarkerList != null && symbolHightMarkerList.size() > 0) {
            for (int i = symbolHightMarkerList.size() - 1; i >= 0; i--) {
                symbolHightMarkerList.get(i).destroy();
            }
            symbolHightMarkerList.clear();
        }

        if (heightList != null && heightList.size() > 0) {
            for (int i = heightList.size() - 1; i >= 0; i--) {
                heightList.get(i).remove();
            }
            heightList.clear();
        }


    }

    /*
     *  显示时间对话框
     * */
    public void showTimeDialog() {
        //点击输入时间框，弹出时间选择器
        NumberForecastTimeDialog editTimeDialog = new NumberForecastTimeDialog();

        // The current date text is passed under "dateTime". The chosen date returns through
        // getTimeData.
        Bundle args = new Bundle();
        args.putString("dateTime", etTime.getText().toString());
        editTimeDialog.setArguments(args);
        editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }


    /**
     * Adds a tile layer of 256-pixel tiles fetched by URL from the z/y/x tile coordinates.
     */
    private void useOMCMap() {

        TileOverlayOptions tileOverlayOptions = new TileOverlayOptions()
                .tileProvider(new UrlTileProvider(256, 256) {
                    @Override
                    public URL getTileUrl(int x, int y, int z) {
                        try {
                            //z 等级, x y 是瓦片坐标
                            String ss = String.format("http://203.0.113.10:8082/tilemap/arcmap/%d/%d/%d_%d.PNG", z, y, y, x);

                            Log.d(TAG, "getTileUrl: " + ss);

                            // A malformed URL is logged and null is returned for that tile.
                            return new URL(ss);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });

        // Tiles are cached on disk and in memory. zIndex −9999 keeps this layer under every line
        // and marker.
        tileOverlayOptions.diskCacheEnabled(true)
                .diskCacheDir("/storage/emulated/0/amap/OMCcache")
                .diskCacheSize(100000)
                .memoryCacheEnabled(true)
                .memCacheSize(100000)
                .zIndex(-9999);

        aMap.addTileOverlay(tileOverlayOptions);
    }

    //温度转换
    public String changeValue(String value) {
        // Rounds to a whole number and adds a sign. "12.4" gives "+12", "-7.6" gives "-8", and
        // "0.3" or "-0.2" give "0". Empty, "null" or any value over 999 gives "". The text must
        // parse as a float.
        String strValue = null;
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            strValue = "";
        } else {
            float v = Float.parseFloat(value);
            if (v > 999) {
                strValue = "";
            } else {
                float floatValue = Float.parseFloat(value);
                if (floatValue == 0) {
                    strValue = "0";
                } else if (floatValue > 0) {
                    int i = Math.round(floatValue);
                    if (i == 0) {
                        strValue = "0";
                    } else {
                        strValue = "+" + i;
                    }
                } else {
                    int i = Math.round(Math.abs(floatValue));
                    if (i == 0) {
                        strValue = "0";
                    } else {
                        strValue = "-" + i;
                    }
                }
            }
        }
        return strValue;
    }

    //数值取整显示
    public String formatValue(String value) {
        // Rounds to a whole number; only negatives carry a sign. "12.6" gives "13", "-4.5" gives
        // "-5", "-0.4" gives "0", and "1000" gives "". Empty or "null" input also gives "".
        String strValue = null;
        if (TextUtils.isEmpty(value) || "null".equals(value)) {
            strValue = "";
        } else {
            float v = Float.parseFloat(value);
            if (v > 999) {
                strValue = "";
            } else {
                float floatValue = Float.parseFloat(value);
                if (floatValue == 0) {
                    strValue = "0";
                } else if (floatValue < 0) {
                    int i = Math.round(Math.abs(floatValue));
                    if (i == 0) {
                        strValue = "" + 0;
                    } else {
                        strValue = "-" + i;
                    }
                } else {
                    strValue = Math.round(floatValue) + "";
                }
            }
        }
        return strValue;
    }
}
