/*
 * Shows numerical forecast fields on a map in three modes picked by a radio group: contour lines
 * drawn from a downloaded JSON file (extracted first when it is a 7z archive), grid values the
 * server crops to the visible region at a chosen spacing, and wind, which swaps the map container
 * for a WebView page. requestData is the hub: it picks the field code from the type spinner and
 * the mode, fetches the file list, fills the forecast-hour spinner and calls addValueLine, which
 * draws one file. The date field, the 08/20 cycle spinner, the seek bar, the hour arrows and
 * camera moves all rebuild a model time and call requestData again. Part of the drawing runs on
 * worker threads, which stop when the shared drawGeneration counter moves on.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.VisibleRegion;
import com.google.gson.Gson;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.numberForecast.EcmwfResponse;
import com.fensarel.nwapp.bean.numberForecast.FeaturesGeometryBean;
import com.fensarel.nwapp.bean.numberForecast.GridValueResponse;
import com.fensarel.nwapp.bean.numberForecast.HeightAirBean;
import com.fensarel.nwapp.bean.numberForecast.HeightLineResponse;
import com.fensarel.nwapp.bean.numberForecast.LinefeaturesBean;
import com.fensarel.nwapp.bean.numberForecast.WindGridValueResponse;
import com.fensarel.nwapp.forecast.HightInfoWinAdapter;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DownloadUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.WarningPicUtil;
import com.hzy.lib7z.IExtractCallback;
import com.hzy.lib7z.Z7Extractor;
import com.xw.repo.BubbleSeekBar;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.angmarch.views.NiceSpinner;
import org.angmarch.views.OnSpinnerItemSelectedListener;

import retrofit2.Call;

/**
 * The NumberForecastTimeDialog listener interface delivers the picked date through getTimeData,
 * which checks it and reloads with it.
 */
public class ECMWFActivity extends BaseToolBarActivity implements NumberForecastTimeDialog.NumberForecastTimeDialogListener {
  private static final String TAG = "ECMWFActivity";
  private AMap aMap;
  private MapView mapView;
  /**
   * Flipped by the cb_show_location click handler, which pushes the new value into myLocationStyle
   * and applies the style to the map again.
   */
  private boolean showLocation = true;//是否显示定位
  private MyLocationStyle myLocationStyle = null;
  private ImageView cbLocation;
  private TextView tvNew;
  private ImageView ivNext;
  private ImageView ivPrev;
  private ImageView ivMyPosition;
  private ImageView ivPic;
  private NiceSpinner spFhour;
  private NiceSpinner spType;
  private RadioGroup rgShowType;
  private BubbleSeekBar bubbleSeekBar;
  private ImageView ivPlus;
  private ImageView ivMinus;
  private LinearLayout llSeekBar;
  private ImageView iv_location;
  private EditText etTime;
  private AssetManager am;
  private ImageView ivPrevHour, ivNextHour;
  private RadioButton rbLine;
  private RadioButton rbGrid;
  private RadioButton rbWind;
  private List<String> typeList;
  private List<String> timesList;
  private List<String> fhourList;
  private NiceSpinner spTimeDivider;
  /**
   * Last file list returned by weatherMap. addValueLine indexes it by forecast-hour position, and
   * requestData compares its first file URL with a fresh list to decide whether to keep the chosen
   * hour.
   */
  private List<HeightAirBean> responseData;
  /**
   * Set in requestData from geoList in line mode and from gridList otherwise, both at the type
   * spinner index. The draw code tests it for "wind" to choose wind arrows over numbers.
   */
  private String ftype;//运算要素类型

  /**
   * Holds only three codes, matching the first three entries of typeList; the type-spinner handler
   * switches away from line mode when a position above 2 is picked.
   */
  private List<String> geoList;
  /**
   * Seven codes aligned one to one with typeList, used in grid and wind modes. The wind entries
   * end in the level that requestData cuts off after the last underscore and passes as height.
   */
  private List<String> gridList;
  private TextView tvTilte;
  private LatLng eZhou = new LatLng(30.4, 114.88);//鄂州坐标
  private Marker eZhouMarker;
  /**
   * Assigned only in onCameraChangeFinish. Until the first camera callback it is 0, so the step-5
   * spacing in requestData falls into its lowest-zoom case.
   */
  private float zoom;//当前地图的放大级别
  private String element = "ECMWF_LR";
  /**
   * Grid spacing per seek-bar step. The grid request sends gapArr[progress - 1] as both xGap and
   * yGap, so step 1 asks for the coarsest grid. requestData rebuilds the array before each load.
   */
  private double[] gapArr = {8, 4, 2, 1, 0.5};
  /**
   * Built once when the instance is created, so it holds element's value from that moment.
   * loadWebmap appends the model time after the trailing modelTime= key, then the height and aging
   * parameters.
   */
  private String webMapBaseUrl = "http://203.0.113.10:8082/windisplay/index.html?model=" + element + "&modelTime=";
  private WebView webMap;
  private FrameLayout flContainer;
  /**
   * Last marker whose info window the marker-click handler opened; the map-click handler hides
   * that window.
   */
  private Marker oldMarker;//上一个marker
  /**
   * Bumped by addValueLine before each redraw. Drawing threads copy it when they start and return
   * as soon as it differs, so a newer draw stops older contour and grid threads instead of mixing
   * their overlays. volatile makes the UI-thread increment visible to those threads.
   */
  private volatile int drawGeneration;


  public ECMWFActivity() {
    super(R.layout.activity_ecmwf, R.string.title_ecmwf);
  }

  /**
   * Binds views and configures the map. Tilt and rotate gestures are off, so the visible region
   * stays an unrotated box whose far-left and near-right corners give the north-west and
   * south-east bounds read by the grid request and the camera handler.
   */
  @Override protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    etTime = findViewById(R.id.et_time_value);
    spTimeDivider = findViewById(R.id.sp_time_divider);
    mapView = findViewById(R.id.map_view);
    // MapView must receive the activity's lifecycle calls; this onCreate pairs with the onResume,
    // onPause, onDestroy and onSaveInstanceState forwards near the end of the class.
    mapView.onCreate(savedInstanceState);
    if (aMap == null) {
      aMap = mapView.getMap();
    }
    UiSettings uiSettings = aMap.getUiSettings();
    uiSettings.setTiltGesturesEnabled(false);//禁止地图倾斜
    uiSettings.setRotateGesturesEnabled(false);//禁止地图旋转
    uiSettings.setZoomControlsEnabled(false);//禁止地图缩放按钮
    // Zoom stays between 3 and 11, which bounds the zoom thresholds used by the step-5 grid
    // spacing and by the city label.
    aMap.setMaxZoomLevel(11);//最大放大级别
    aMap.setMinZoomLevel(3);//最小缩小级别

    myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
    myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
    myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));//设置小蓝点的图标
    aMap.setMyLocationStyle(myLocationStyle);//设置定位蓝点的Style
    aMap.setMyLocationEnabled(true);//设置为true表示启动显示定位蓝点地图自带的定位按钮，false隐藏，默认是false
    // The four corners span latitudes of about 9.8 to 55.2 and longitudes of about 65.7 to 142.9;
    // the camera fits that box with 10 pixels of padding. The my-position button rebuilds the same
    // box to come back here.
    LatLngBounds.Builder b = new LatLngBounds.Builder();
    b.include(new LatLng(55.173524, 65.670636));
    b.include(new LatLng(12.202034, 65.670636));
    b.include(new LatLng(54.002269, 142.905011));
    b.include(new LatLng(9.786456, 142.905011));

    CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 10);
    aMap.animateCamera(cu);

    // tvShare and tvDownload come from the base class; only their visibility is set here.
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
    rbGrid = findViewById(R.id.rb_grid);
    rbWind = findViewById(R.id.rb_wind);
    llSeekBar = findViewById(R.id.ll_seek_bar);

    ivPrevHour = findViewById(R.id.iv_forecast_prev);
    ivNextHour = findViewById(R.id.iv_forecast_next);
    tvTilte = findViewById(R.id.tv_title);

    webMap = findViewById(R.id.web_map);
    flContainer = findViewById(R.id.fl_container);

    am = getAssets();
  }

  @Override protected void initData() {
    super.initData();
    // Two model cycles, "08" and "20". The cycle spinner index picks one, and the previous and
    // next arrows wrap between them while moving the date by a day.
    timesList = new ArrayList<>();
    timesList.add("08");
    timesList.add("20");
    spTimeDivider.attachDataSource(timesList);
    // typeList, geoList and gridList are parallel lists read at the type spinner position. Indices
    // 0 to 2 have entries in all three; 3 to 6 exist only in typeList and gridList.
    typeList = new ArrayList<>();
    typeList.add("500hPa高度场");
    typeList.add("850hPa温度场");
    typeList.add("海平面气压场");
    typeList.add("500hPa风场");
    typeList.add("700hPa风场");
    typeList.add("850hPa风场");
    typeList.add("200hPa风场");
    //线值字段
    geoList = new ArrayList<>();
    geoList.add("hgt_7z_500");
    geoList.add("tmp_7z_850");
    geoList.add("prmsl_7z");
    gridList = new ArrayList<>();
    gridList.add("hgt_grid_500");
    gridList.add("tmp_grid_850");
    gridList.add("prmsl_grid");
    gridList.add("wind_grid_500");
    gridList.add("wind_grid_700");
    gridList.add("wind_grid_850");
    gridList.add("wind_grid_200");
    // Selecting index 0 here makes the first load and the subtitle use the first type.
    spType.attachDataSource(typeList);
    spType.setSelectedIndex(0);

    fhourList = new ArrayList<>();

    // Setting a plain WebViewClient keeps page navigation inside this WebView instead of handing
    // links to another app.
    webMap.setWebChromeClient(new WebChromeClient());
    webMap.setWebViewClient(new WebViewClient());

    setDefaultWebSettings(webMap);
    // Outside wind mode the first load sends the list request with a null time; addValueLine then
    // fills the date field and the cycle spinner from the returned file's datetime.
    requestData(null);
  }

  /**
   * webview基本设置
   */
  public static void setDefaultWebSettings(WebView mWebView){
    WebSettings webSettings = mWebView.getSettings();
    //设置https和http混合模式
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setUseWideViewPort(true);

    //设置js可用
    webSettings.setJavaScriptEnabled(true);

    //开启DOM
    webSettings.setDomStorageEnabled(true);

    webSettings.setDisplayZoomControls(false);
    webSettings.setBuiltInZoomControls(true);//缩放按钮的显示与隐藏，与上条一起设置为true时隐藏原生的缩放按钮
    webSettings.setTextZoom(100);//字体缩放比例

    //设置缓存大小和是否开启缓存
    webSettings.setAppCacheMaxSize(10 * 1024 * 1024);
    webSettings.setAppCacheEnabled(true);

    //禁止文件访问
    webSettings.setAllowFileAccess(false);
    // The per-URL file access switches exist only from API 16, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      webSettings.setAllowFileAccessFromFileURLs(false);
      webSettings.setAllowUniversalAccessFromFileURLs(false);
    }

    webSettings.setSavePassword(false);

    //自动加载图片
    webSettings.setLoadsImagesAutomatically(true);
  }

  /**
   * 添加气温等值线和数值
   */
  private void addTempLine(List<LinefeaturesBean> linefeatures) {
    // Draws contour features on worker threads: the list is cut into groups of eight and each
    // group gets its own thread, which adds a polyline and a text label per feature. Example: 19
    // features give three threads with 8, 8 and 3 features.
    List<List<LinefeaturesBean>> lists = splitList(linefeatures, 8);
    // Read on the calling thread before any worker starts, so every worker compares against the
    // draw that launched it rather than one started later.
    final int generation = drawGeneration;
    // splitList returns null for a null or empty list, which is the no-contour case.
    if (lists == null) {
      showToast("等值线无数据!");
      return;
    }
    for (List<LinefeaturesBean> linefeaturesBeans : lists) {
      new Thread(new Runnable() {
        @Override public void run() {
          if (linefeaturesBeans == null || linefeaturesBeans.size() <= 0) {
            showToast("等值线无数据!");
            return;
          }
          // Line color comes from the type spinner text: red when it contains "温度", blue
          // otherwise. The value labels stay blue either way.
          String type = spType.getText().toString();
          int color = Color.BLUE;
          if (TextUtils.isEmpty(type) || type.indexOf("温度") == -1) {
            //蓝色
            color = Color.BLUE;
          } else {//红色
            color = Color.RED;
          }
          for (int i = 0; i < linefeaturesBeans.size(); i++) {
            // Checked before every feature, so a newer addValueLine stops this thread within one
            // feature.
            if (generation != drawGeneration) return;
            LinefeaturesBean linefeaturesBean = linefeaturesBeans.get(i);
            String line = linefeaturesBean.getProperties().getIsoLineVal();
            line = Utils.deleteZero(line);
            FeaturesGeometryBean geometry = linefeaturesBean.getGeometry();
            if (geometry == null) continue;
            List<List<Double>> coordinates = geometry.getCoordinates();
            if (coordinates == null || coordinates.size() <= 0) {
              continue;
            }
            // The label sits at the last coordinate, or at index 1 when the last entry is null or
            // empty. Each coordinate is a [longitude, latitude] pair, read in that order below.
            List<Double> latLng =
                coordinates.get(coordinates.size() - 1) == null || coordinates.get(coordinates.size() - 1).size() == 0
                    ? coordinates.get(1)
                    : coordinates.get(coordinates.size() - 1);

            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.color(color);
            polylineOptions.width(2);
            // The first and last coordinates are left out of the line: with five coordinates,
            // indices 1, 2 and 3 are joined. A feature with two or fewer coordinates gets a
            // polyline with no points.
            for (int j = 1; j < coordinates.size() - 1; j++) {
              List<Double> doubles = coordinates.get(j);
              Double y = doubles.get(1);
              Double x = doubles.get(0);
              LatLng point = new LatLng(y, x, false);
              polylineOptions.add(point);
            }
            //添加线条
            aMap.addPolyline(polylineOptions);
            //添加marker
            MarkerOptions markerOptions = new MarkerOptions();
            // The label is a TextView rendered into a bitmap icon and placed at the chosen
            // coordinate.
            markerOptions.position(new LatLng(latLng.get(1), latLng.get(0)));
            TextView textView = new TextView(ECMWFActivity.this);
            textView.setText(line);
            textView.setTextColor(Color.BLUE);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(textView);
            markerOptions.icon(bitmapDescriptor);
            aMap.addMarker(markerOptions);
          }
        }
      }).start();
    }
  }

  /**
   * Central reload. It recomputes the grid spacing, sets the subtitle and field code, then either
   * loads the wind page or fetches the file list for the current time, element and field code.
   * time is a long from DateUtils.parseLongDate written as a decimal string, or null; most
   * listeners build it from the date field plus the selected cycle hour.
   */
  private void requestData(final String time) {
    //动态设置bubbleSeekBar的取值范围
    if (element.equals("CMA-3KM")) {
      // Steps 1 to 4 later read only the first four entries, so only step 5 uses the fifth, which
      // shrinks as zoom grows. In this branch the first four entries, 9.6, 4.8, 2.4 and 1.2, are
      // 1.2 times the other branch's 8, 4, 2 and 1.
      switch (bubbleSeekBar.getProgress()) {
        case 5:
          if (zoom <= 6.5) {
            gapArr = new double[] { 9.6, 4.8, 2.4, 1.2, 0.6 };
          } else if (zoom > 6.5 && zoom < 7.5) {
            gapArr = new double[] { 9.6, 4.8, 2.4, 1.2, 0.3 };
          } else if (zoom >= 7.5 && zoom < 8.5) {
            gapArr = new double[] { 9.6, 4.8, 2.4, 1.2, 0.15 };
          } else if (zoom >= 8.5) {
            gapArr = new double[] { 9.6, 4.8, 2.4, 1.2, 0.0 };
          } else {
            gapArr = new double[] { 9.6, 4.8, 2.4, 1.2, 0.6 };
          }
          break;
        case 4:
          gapArr = new double[] { 9.6, 4.8, 2.4, 1.2, 0.15 };
          break;
        case 3:
          gapArr = new double[] { 9.6, 4.8, 2.4, 1.2, 0.3 };
          break;
        case 2:
          gapArr = new double[] { 9.6, 4.8, 2.4, 1.2, 0.3 };
          break;
        case 1:
          gapArr = new double[] { 9.6, 4.8, 2.4, 1.2, 0.6 };
          break;
      }
    } else {
      // element is assigned only at its declaration, as "ECMWF_LR", so this branch is the one
      // taken. Example: step 5 at zoom 7.0 matches the second case, making the fifth entry and the
      // request gap 0.25; at zoom 9 it becomes 0.0. A progress outside 1 to 5 leaves the array as
      // it was.
      switch (bubbleSeekBar.getProgress()) {
        case 5:
          if (zoom <= 6.5) {
            gapArr = new double[] { 8, 4, 2, 1, 0.5 };
          } else if (zoom > 6.5 && zoom < 7.5) {
            gapArr = new double[] { 8, 4, 2, 1, 0.25 };
          } else if (zoom >= 7.5 && zoom < 8.5) {
            gapArr = new double[] { 8, 4, 2, 1, 0.125 };
          } else if (zoom >= 8.5) {
            gapArr = new double[] { 8, 4, 2, 1, 0.0 };
          } else {
            gapArr = new double[] { 8, 4, 2, 1, 0.5 };
          }
          break;
        case 1:
        case 2:
        case 3:
        case 4:
          gapArr = new double[] { 8, 4, 2, 1, 0.5 };
          break;
      }
    }

    // The subtitle follows the type spinner and uses typeList at the same index as the field code.
    setSubtitle(typeList.get(spType.getSelectedIndex()));
    // A fresh hour list is filled only by onSuccess below; in wind mode it stays empty.
    fhourList = new ArrayList<>();
    // Line mode takes the code from geoList; grid and wind modes take it from gridList, both at
    // the type spinner index.
    if (rgShowType.getCheckedRadioButtonId() == R.id.rb_line) {
      ftype = geoList.get(spType.getSelectedIndex());
    } else {
      ftype = gridList.get(spType.getSelectedIndex());
    }
    // Wind mode skips the list request, because the page is addressed by model time, level and
    // forecast hour. The level is the part after the last underscore: "wind_grid_850" gives "850".
    // A code without "wind" here only logs.
    if (rgShowType.getCheckedRadioButtonId() == R.id.rb_wind) {
      if (ftype.indexOf("wind") != -1) {
        String hPa = "";
        if (ftype.indexOf("_") != -1) {
          String[] split = ftype.split("_");
          hPa = split[split.length - 1];
        }
        // With no time given, the model time comes from the date field and cycle spinner parsed as
        // "yyyy-MM-dd HH"; otherwise the string is parsed back to a long.
        long modelTime = time == null
            ? DateUtils.parseLongDate(etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex()), "yyyy-MM-dd HH")
            : Long.parseLong(time);
        // The forecast hour is the spinner's current text, which still holds the hours from the
        // last list loaded outside wind mode.
        loadWebmap(DateUtils.format(modelTime, "yyyyMMddHHmmss"),hPa,spFhour.getText().toString());
      }else {
        Log.d(TAG, "requestData: 加载数据紊乱");
      }
    } else {
      // The returned files carry the URL, name, path and datetime that addValueLine uses to draw
      // one of them.
      RetrofitUtil.getService(TileService.class)
          .weatherMap(time, element, ftype)
          .enqueue(new DefaultCallBack<EcmwfResponse>() {
            @Override protected void onSuccess(EcmwfResponse response) {
              if (response == null) return;
              List<HeightAirBean> result = response.getResult();
              if (result == null || result.size() <= 0) {
                showToast("无数据");
                return;
              }
              // A reload of the files already shown (after a pan or zoom in grid mode) keeps the
              // forecast hour chosen; any other list starts at its first file.
              int fposition = responseData != null && responseData.size() == result.size()
                  && TextUtils.equals(responseData.get(0).getFileurl(), result.get(0).getFileurl())
                  ? spFhour.getSelectedIndex() : 0;
              responseData = result;
              // Each file name yields its forecast hour: the text between the first and second
              // dots, cut at the first underscore. Example: "a.012_b.7z" splits into "a", "012_b"
              // and "7z", giving "012". Names that are empty or contain no dot add no hour.
              for (HeightAirBean heightAirBean : result) {
                String filename = heightAirBean.getFilename();
                Log.d(TAG, "onSuccess: " + filename);
                if (TextUtils.isEmpty(filename) || !filename.contains(".")) continue;
                String[] s = filename.split("\\.");
                Log.d(TAG, "onSuccess: " + s.length);
                String fhour = s[1];
                if (fhour.contains("_")) fhour = fhour.split("_")[0];
                Log.d(TAG, "onSuccess: " + fhour);
                fhourList.add(fhour);
              }
              // The spinner is refilled, the kept or reset position is selected, and that file is
              // drawn straight away.
              spFhour.attachDataSource(fhourList);
              spFhour.setSelectedIndex(fposition);
              addValueLine(fposition);
            }

            // Any request failure shows the same no-data toast as an empty list.
            @Override protected void onFail(Call<EcmwfResponse> call, Throwable t) {
              super.onFail(call, t);
              showToast("无数据");
            }

            @Override protected void onComplete() {
              super.onComplete();
            }
          });
    }
  }

  /**
   * Appends model time, level and forecast hour as query parameters to the base URL and loads the
   * result after passing it through RetrofitUtil.toBackend. Example: level "500" and hour "024"
   * add "&height=500&aging=024" after the formatted model time.
   */
  private void loadWebmap(String modeltime, String height ,String aging){
    String url = webMapBaseUrl + modeltime + "&height=" + height + "&aging=" + aging;
    Log.d(TAG, "loadWebmap: " + url);
    webMap.loadUrl(RetrofitUtil.toBackend(url));
  }

  /**
   * 不同类型的加载
   * @param fposition
   */
  private void addValueLine(int fposition) {
    // A new generation stops any contour or grid thread left from the previous draw, and clearing
    // the map removes earlier overlays before the new file is shown.
    drawGeneration++;
    aMap.clear();
    // fposition must be a valid index into responseData; callers pass the spinner position or the
    // index kept by requestData.
    HeightAirBean heightAirBean = responseData.get(fposition);
    long datetime = heightAirBean.getDatetime();
    final String fileurl = heightAirBean.getFileurl();
    final String filename = heightAirBean.getFilename();
    String filepath = heightAirBean.getFilepath();
    // The file's own datetime drives the date field and the cycle spinner, so a list fetched with
    // a null time still shows its real cycle.
    String date = DateUtils.format(datetime, "yyyy-MM-dd");
    String hour = DateUtils.format(datetime, "HH");
    // The cycle is matched by hour text: a datetime at hour "20" selects index 1. With no match
    // the spinner keeps its old index.
    for (int i = 0; i < timesList.size(); i++) {
      if (timesList.get(i).indexOf(hour) != -1) {
        spTimeDivider.setSelectedIndex(i);
        break;
      }
    }
    etTime.setText(date);
    String dateTime = date + " " + timesList.get(spTimeDivider.getSelectedIndex());
    // The title time is the file datetime plus the selected forecast hour. Example: hour "024"
    // parses to 24, so a 20:00 run shows 20时 of the next day. The hour text must parse as an
    // integer.
    String fhour = fhourList.get(spFhour.getSelectedIndex());
    DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH");
    long ftime = DateUtils.addHours(datetime, Integer.parseInt(fhour));
    tvTilte.setText(DateUtils.format(ftime, "yyyy年MM月dd日HH时"));

    // Line mode downloads the file; the final else handles grid mode by asking the server for a
    // cropped grid instead.
    if (rgShowType.getCheckedRadioButtonId() == R.id.rb_line) {
      // onFinish ignores localPath and looks the file up by exact name in MyCollectionUtil's cache
      // list.
      new DownloadUtil(ECMWFActivity.this).downloadFile(fileurl, filename, new DownloadListener() {
        @Override public void onStart() {
        }

        @Override public void onProgress(int currentLength) {
        }

        @Override public void onFinish(String localPath) {
          Log.d(TAG, "onFinish: " + localPath);
          List<File> files = MyCollectionUtil.getCacheFileList();
          if (files == null || files.size() <= 0) return;
          for (File file : files) {
            if (file.getName().equals(filename)) {
              Log.d(TAG, "onFinish:匹配到的文件名称为: " + filename);
              String absolutePath = file.getAbsolutePath();
              Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + absolutePath);
              Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + (absolutePath.indexOf(".7z") != -1));
              //获取父目录
              String parentPath = file.getParent();
              Log.d(TAG, "onFinish: 当前文件夹的父目录为 " + parentPath);
              // A name containing ".7z" is extracted into its own directory first; one containing
              // ".json" is parsed directly as grid data; anything else is only logged.
              if (absolutePath.indexOf(".7z") != -1) {
                Z7Extractor.extractFile(absolutePath, parentPath, new IExtractCallback() {
                  @Override public void onStart() {
                    Log.d(TAG, "onStart: ");
                  }

                  @Override public void onGetFileNum(int fileCount) {
                    Log.d(TAG, "onGetFileNum: " + fileCount);
                  }

                  @Override public void onProgress(String name, long size) {
                    Log.d(TAG, "onProgress: " + name);
                  }

                  @Override public void onError(int errorCode, String message) {
                    Log.d(TAG, "onError: " + message);
                  }

                  @Override public void onSucceed() {
                    Log.d(TAG, "onSucceed: 解压完毕");
                    // The archive stem is the name before ".7z", and the first cached file whose
                    // name contains that stem and "json" is read as contours. Example: "x.7z"
                    // gives stem "x", which matches "x.json" or "x_1.json", whichever the cache
                    // list returns first.
                    String[] split = filename.split("\\.7z");
                    //04_tmp_prmsl.7z
                    String s = split[0];
                    Log.d(TAG, "onSucceed:截取后的文件名 " + s);
                    List<File> cacheFileList = MyCollectionUtil.getCacheFileList();
                    for (int i = 0; i < cacheFileList.size(); i++) {
                      File file1 = cacheFileList.get(i);
                      if (file1.getName().indexOf(s) != -1 && file1.getName().indexOf("json") != -1) {
                        Log.d(TAG, "onSucceed: 最终的文件 " + file1.getName());
                        try {
                          FileInputStream fileInputStream = new FileInputStream(file1);
                          HeightLineResponse response = RetrofitUtil.convert(new InputStreamReader(fileInputStream), HeightLineResponse.class);
                          // Closed after parsing, whether the parsed result is null or not.
                          closeQuietly(fileInputStream);
                          if (response != null) {
                            List<LinefeaturesBean> linefeaturesList = response.getFeatures();
                            addTempLine(linefeaturesList);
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
                Log.d(TAG, "onSucceed: absolutePath 最终的文件 " + file.getName());
                try {
                  FileInputStream fileInputStream = new FileInputStream(file);
                  InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                  // Grid JSON for a wind code becomes arrows, any other becomes numbers; both
                  // parse as GridValueResponse.
                  if (ftype.indexOf("wind") != -1) {//风场数据
                    GridValueResponse response = RetrofitUtil.convert(inputStreamReader, GridValueResponse.class);
                    if (response != null) {
                      addWindGridValue(response);
                    } else {
                      showToast("格点无数据");
                    }
                  } else {
                    GridValueResponse response = RetrofitUtil.convert(inputStreamReader, GridValueResponse.class);
                    addGridValue(response);
                  }
                  closeQuietly(fileInputStream);
                } catch (FileNotFoundException e) {
                  e.printStackTrace();
                  showToast("格点无数据");
                }
              } else {
                Log.d(TAG, "onFinish: " + "nothing");
              }
            }
          }
        }

        @Override public void onFailure() {
        }
      });
    } else if (rgShowType.getCheckedRadioButtonId() == R.id.rb_line) {
      new DownloadUtil(ECMWFActivity.this).downloadFile(fileurl, filename, new DownloadListener() {
        @Override public void onStart() {
        }

        @Override public void onProgress(int currentLength) {
        }

        @Override public void onFinish(String localPath) {
          Log.d(TAG, "onFinish: " + localPath);
          List<File> files = MyCollectionUtil.getCacheFileList();
          if (files == null || files.size() <= 0) return;
          for (File file : files) {
            if (file.getName().equals(filename)) {
              Log.d(TAG, "onFinish:匹配到的文件名称为: " + filename);
              String absolutePath = file.getAbsolutePath();
              Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + absolutePath);
              Log.d(TAG, "onFinish: 当前文件夹的的绝对路径为 " + (absolutePath.indexOf(".7z") != -1));
              //获取父目录
              String parentPath = file.getParent();
              Log.d(TAG, "onFinish: 当前文件夹的父目录为 " + parentPath);
              if (absolutePath.indexOf(".7z") != -1) {
                Z7Extractor.extractFile(absolutePath, parentPath, new IExtractCallback() {
                  @Override public void onStart() {
                    Log.d(TAG, "onStart: ");
                  }

                  @Override public void onGetFileNum(int fileCount) {
                    Log.d(TAG, "onGetFileNum: " + fileCount);
                  }

                  @Override public void onProgress(String name, long size) {
                    Log.d(TAG, "onProgress: " + name);
                  }

                  @Override public void onError(int errorCode, String message) {
                    Log.d(TAG, "onError: " + message);
                  }

                  @Override public void onSucceed() {
                    Log.d(TAG, "onSucceed: 解压完毕");
                    String[] split = filename.split("\\.7z");
                    //04_tmp_prmsl.7z
                    String s = split[0];
                    Log.d(TAG, "onSucceed:截取后的文件名 " + s);
                    List<File> cacheFileList = MyCollectionUtil.getCacheFileList();
                    for (int i = 0; i < cacheFileList.size(); i++) {
                      File file1 = cacheFileList.get(i);
                      if (file1.getName().indexOf(s) != -1 && file1.getName().indexOf("json") != -1) {
                        Log.d(TAG, "onSucceed: 最终的文件 " + file1.getName());
                        try {
                          FileInputStream fileInputStream = new FileInputStream(file1);
                          HeightLineResponse response = RetrofitUtil.convert(new InputStreamReader(fileInputStream), HeightLineResponse.class);
                          if (response != null) {
                            List<LinefeaturesBean> linefeaturesList = response.getFeatures();
                            addTempLine(linefeaturesList);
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
                Log.d(TAG, "onSucceed: absolutePath 最终的文件 " + file.getName());
                try {
                  FileInputStream fileInputStream = new FileInputStream(file);
                  InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                  if (ftype.indexOf("wind") != -1) {//风场数据
                    GridValueResponse response = RetrofitUtil.convert(inputStreamReader, GridValueResponse.class);
                    if (response != null) {
                      addWindGridValue(response);
                    } else {
                      showToast("格点无数据");
                    }
                  } else {
                    GridValueResponse response = RetrofitUtil.convert(inputStreamReader, GridValueResponse.class);
                    addGridValue(response);
                  }
                } catch (FileNotFoundException e) {
                  e.printStackTrace();
                  showToast("格点无数据");
                }
              } else {
                Log.d(TAG, "onFinish: " + "nothing");
              }
            }
          }
        }

        @Override public void onFailure() {
        }
      });
    } else {
      // Grid mode: the server crops the chosen file to the visible box. With rotation and tilt
      // off, farLeft is the north-west corner and nearRight the south-east.
      VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
      LatLng farLeft = visibleRegion.farLeft;
      LatLng nearRight = visibleRegion.nearRight;
      double latitudeNorth = farLeft.latitude;
      double longitudeWest = farLeft.longitude;
      double latitudeSouth = nearRight.latitude;
      double longitudeEast = nearRight.longitude;
      Log.d(TAG, "setOnCheckedChangeListener: northeast经纬度范围 latitude" +
          latitudeNorth + ", longitude" + longitudeWest);
      Log.d(TAG, "setOnCheckedChangeListener: southwest经纬度范围 latitude" +
          latitudeSouth + ", longitude" + longitudeEast);

      Map<String, String> map = new HashMap<>();
      map.put("minLon", longitudeWest + "");
      map.put("maxLon", longitudeEast + "");
      map.put("minLat", latitudeSouth + "");
      map.put("maxLat", latitudeNorth + "");
      // Step 1 sends gapArr[0], and the same value is sent for both axes.
      map.put("xGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
      map.put("yGap", gapArr[bubbleSeekBar.getProgress() - 1] + "");
      // No download happens in this mode; the server receives the file path from the list instead.
      map.put("filePath", filepath);
      // Bounds, spacing and path go as string values of one JSON object, sent as the request body.
      String requestJson = new Gson().toJson(map);
      RequestBody requsetBody =
          RequestBody.create(MediaType.parse("Content-Type: application/json;charset=UTF-8"), requestJson);

      RetrofitUtil.getService(TileService.class)
          .gridTailor(requsetBody)
          .enqueue(new DefaultCallBack<GridValueResponse>() {
            // A null response draws nothing and shows no toast.
            @Override protected void onSuccess(GridValueResponse response) {
              if (response != null) {
                if (ftype.indexOf("wind") != -1) {//风场数据
                  addWindGridValue(response);
                } else {
                  addGridValue(response);
                }
              }
            }
          });
    }
  }

  /**
   * Labels each grid cell inside the visible region with its value rounded to a whole number, on a
   * worker thread. Row i lies at minLat + i × yGap and column j at minLon + j × xGap: with minLat
   * 20 and yGap 0.5, row 4 is at latitude 22.0.
   */
  private void addGridValue(final GridValueResponse result) {
    // Read before the thread starts, so a later addValueLine, which bumps the counter, stops this
    // one.
    final int generation = drawGeneration;
    //开启子线程渲染格点数值
    new Thread(new Runnable() {
      @Override public void run() {
        if (result == null) return;
        WindGridValueResponse result1 = result.getResult();
        if (result1 == null) return;
        double minlat = result1.getMinLat();
        double minlong = result1.getMinLon();
        double xGap = result1.getxGap();
        double yGap = result1.getyGap();
        // The visible region is read once, so a camera move during drawing does not change which
        // cells are drawn; in grid mode the camera handler reloads anyway.
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        List<List<Double>> data = result1.getData();
        for (int i = 0; i < data.size(); i++) {
          double lat = minlat + i * yGap;
          List<Double> doubles = data.get(i);
          for (int j = 0; j < doubles.size(); j++) {
            if (generation != drawGeneration) return;
            long value = 0;
            Double aDouble = doubles.get(j);
            // Null cells show as 0. Math.round rounds halves upward: 12.5 gives 13 and -12.5 gives
            // -12.
            if (aDouble != null) value = Math.round(aDouble);
            LatLng latLng = new LatLng(lat, minlong + j * xGap, false);
            // Cells outside the captured view get no marker.
            if (!visibleRegion.latLngBounds.contains(latLng)) continue;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            TextView gridTextView = new TextView(ECMWFActivity.this);
            if (ftype.indexOf("rain") != -1) {//降水量
              if (value <= 9.9) {
                gridTextView.setTextColor(getResources().getColor(R.color.gray));
              } else if (value <= 24.9) {
                gridTextView.setTextColor(Color.BLUE);
              } else if (value > 25) {
                gridTextView.setTextColor(Color.BLUE);
              } else {
                gridTextView.setTextColor(Color.RED);
              }
            } else {
              gridTextView.setTextColor(Color.BLUE);
            }
            gridTextView.setText(value + "");
            // Text is 10 sp and is then rendered to a bitmap icon, one per cell.
            gridTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(gridTextView);
            markerOptions.icon(bitmapDescriptor);
            aMap.addMarker(markerOptions);
          }
        }
      }
    }).start();
  }

  /**
   * 添加风场数据
   *
   * @param response
   */
  private void addWindGridValue(GridValueResponse response) {
    // Draws wind arrows on the calling thread, with no generation check. speed and direct are row
    // lists of the same shape; rows step by yGap in latitude and columns by xGap in longitude from
    // the minimum corner, as in addGridValue.
    if (response == null) return;
    WindGridValueResponse result = response.getResult();
    if (result == null) return;
    List<List<Double>> direct = result.getDirect();
    List<List<Double>> speed = result.getSpeed();
    double minlat = result.getMinLat();
    double minlong = result.getMinLon();
    double xGap = result.getxGap();
    double yGap = result.getyGap();
    VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
    for (int i = 0; i < speed.size(); i++) {
      double lat = minlat + i * yGap;
      List<Double> doubles1 = speed.get(i);
      List<Double> doubles2 = direct.get(i);
      for (int j = 0; j < doubles1.size(); j++) {
        Double value = doubles1.get(j);
        Double angle = doubles2.get(j);
        // Cells whose speed or direction is missing, negative or above 999 are skipped.
        if (value == null || value < 0 || value > 999 || angle == null || angle < 0 || angle > 999) continue;
        LatLng latLng = new LatLng(lat, minlong + j * xGap, false);
        if (!visibleRegion.latLngBounds.contains(latLng)) continue;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        ImageView imageView = new ImageView(ECMWFActivity.this);
        // The icon is picked by WarningPicUtil from half the speed, rounded: a speed of 7.0 gives
        // 3.5, rounded to 4 and passed as "4".
        imageView.setImageResource(WarningPicUtil.getWindPic(Math.round(value / 2) + ""));
        // The image is turned by the direction value in degrees, clockwise as View rotation goes,
        // then tinted black.
        imageView.setRotation(angle.floatValue());
        imageView.setColorFilter(Color.BLACK);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(imageView);
        markerOptions.icon(bitmapDescriptor);
        aMap.addMarker(markerOptions);
      }
    }
  }

  /**
   * Wires every control. Most handlers rebuild the model time from the date field plus the
   * selected cycle hour, parse it as "yyyy-MM-dd HH" and pass it to requestData as a string.
   */
  @Override protected void setListener() {
    super.setListener();
    cbLocation = findViewById(R.id.cb_show_location);
    iv_location = findViewById(R.id.iv_location);
    // Each tap flips showLocation, the small location icon and the blue dot together.
    cbLocation.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //判断是否显示定位图层
        if (showLocation) {//隐藏
          iv_location.setVisibility(View.GONE);
          showLocation = false;
          myLocationStyle.showMyLocation(showLocation);
          aMap.setMyLocationStyle(myLocationStyle);
        } else {//显示
          iv_location.setVisibility(View.VISIBLE);
          showLocation = true;
          myLocationStyle.showMyLocation(showLocation);
          aMap.setMyLocationStyle(myLocationStyle);
        }
      }
    });
    // Returns the camera to the box set up in initView.
    ivMyPosition.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        LatLngBounds.Builder b = new LatLngBounds.Builder();
        b.include(new LatLng(55.173524, 65.670636));
        b.include(new LatLng(12.202034, 65.670636));
        b.include(new LatLng(54.002269, 142.905011));
        b.include(new LatLng(9.786456, 142.905011));
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(b.build(), 10);
        aMap.animateCamera(cu);
      }
    });
    // Types 0 to 2 allow line mode and 3 to 6 allow wind mode. Where the current mode does not
    // fit, checking the other radio button fires the radio group's listener, which does the
    // reload; where it fits, this handler reloads itself.
    spType.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
      @Override public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        if (rgShowType.getCheckedRadioButtonId() == R.id.rb_line) {//线值被选中
          if (position <= 2) {//显示线值的项
            rbLine.setVisibility(View.VISIBLE);
            rbWind.setVisibility(View.GONE);
            flContainer.setVisibility(View.VISIBLE);
            webMap.setVisibility(View.GONE);
            String datetime = etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex());
            long time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
            requestData(time + "");
          } else {
            rbWind.setVisibility(View.VISIBLE);
            rbLine.setVisibility(View.GONE);
            rbWind.setChecked(true);
            flContainer.setVisibility(View.GONE);
            webMap.setVisibility(View.VISIBLE);
          }
        } else if (rgShowType.getCheckedRadioButtonId() == R.id.rb_wind) {
          if (position <= 2) {//显示线值的项
            rbLine.setVisibility(View.VISIBLE);
            rbWind.setVisibility(View.GONE);
            rbLine.setChecked(true);
            flContainer.setVisibility(View.VISIBLE);
            webMap.setVisibility(View.GONE);
          } else {
            rbWind.setVisibility(View.VISIBLE);
            rbLine.setVisibility(View.GONE);
            String datetime = etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex());
            long time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
            requestData(time + "");
          }
        } else {
          if (position <= 2) {//显示线值的项
            rbLine.setVisibility(View.VISIBLE);
            rbWind.setVisibility(View.GONE);
          } else {
            rbLine.setVisibility(View.GONE);
            rbWind.setVisibility(View.VISIBLE);
          }
          // Grid mode accepts every type, so it only swaps which of the line and wind buttons is
          // offered.
          webMap.setVisibility(View.GONE);
          flContainer.setVisibility(View.VISIBLE);
          String datetime = etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex());
          long time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
          requestData(time + "");
        }
      }
    });
    // A new cycle hour reloads with the date field's day.
    spTimeDivider.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
      @Override public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        String datetime = etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex());
        long time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
        requestData(time + "");
      }
    });
    spFhour.setOnSpinnerItemSelectedListener(new OnSpinnerItemSelectedListener() {
      @Override public void onItemSelected(NiceSpinner parent, View view, int position, long id) {
        // In wind mode the page is rebuilt with the new hour text; otherwise the already-fetched
        // file at that position is drawn without a new list request.
        if (rgShowType.getCheckedRadioButtonId() == R.id.rb_wind) {
          String datetime = etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex());
          requestData(DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH") + "");
          return;
        }
        addValueLine(position);
      }
    });
    ivPrevHour.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int selectedIndex = spFhour.getSelectedIndex();
        // fhourList is emptied in wind mode, where the spinner keeps its earlier hours.
        if (selectedIndex > 0 && selectedIndex < fhourList.size()) {
          selectedIndex = selectedIndex - 1;
          spFhour.setSelectedIndex(selectedIndex);
          addValueLine(selectedIndex);
        }

      }
    });
    ivNextHour.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int selectedIndex = spFhour.getSelectedIndex();
        // With an empty hour list, size - 1 is -1, so nothing happens; at the last hour it also
        // stops.
        if (selectedIndex < fhourList.size() - 1) {
          selectedIndex = selectedIndex + 1;
          spFhour.setSelectedIndex(selectedIndex);
          addValueLine(selectedIndex);
        }
      }
    });
    // Mode switch: grid shows the seek bar, wind swaps the map container for the WebView and
    // leaves the seek bar as it was, line hides the seek bar. Every mode then reloads.
    rgShowType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_grid) {//格点值
          llSeekBar.setVisibility(View.VISIBLE);
          flContainer.setVisibility(View.VISIBLE);
          webMap.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_wind) {
          flContainer.setVisibility(View.GONE);
          webMap.setVisibility(View.VISIBLE);
        } else {
          llSeekBar.setVisibility(View.GONE);
          flContainer.setVisibility(View.VISIBLE);
          webMap.setVisibility(View.GONE);
        }
        String datetime = etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex());
        long time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
        Log.d(TAG, "onCheckedChanged: " + checkedId);
        requestData(time + "");
      }
    });
    ivMinus.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int progress = bubbleSeekBar.getProgress();
        Log.d(TAG, "onClick:ivMinus " + progress);
        // The buttons keep the bar within 1 and its maximum and do not reload by themselves.
        if (progress > 1) {
          int newProgress = progress - 1;
          bubbleSeekBar.setProgress(newProgress);
        }
      }
    });
    ivPlus.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        int progress = bubbleSeekBar.getProgress();
        Log.d(TAG, "onClick:ivPlus " + progress);
        if (progress < bubbleSeekBar.getMax()) {
          int newProgress = progress + 1;
          bubbleSeekBar.setProgress(newProgress);
        }
      }
    });
    bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
      @Override public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        Log.d(TAG, "onProgressChanged: " + progress);
      }

      // Reloads once the bar reports its final progress; onProgressChanged above only logs.
      @Override public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
        Log.d(TAG, "getProgressOnFinally: ");
        String datetime = etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex());
        long time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
        requestData(time + "");
      }

      @Override public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
      }
    });

    // The date chosen in the dialog comes back through getTimeData.
    etTime.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showTimeDialog();
      }
    });
    // A null time sends the list request without a model time, as at startup; in wind mode
    // requestData falls back to the date field.
    tvNew.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requestData(null);
      }
    });
    ivPrev.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String date = etTime.getText().toString();
        int selectedIndex = spTimeDivider.getSelectedIndex();
        // From the first cycle the arrow wraps to the last and moves the date back: the date's
        // midnight minus 12 hours falls at noon of the previous day, and formatting keeps that
        // day. The earlier cycle is then loaded.
        if (selectedIndex == 0) {
          selectedIndex = timesList.size() - 1;
          long dateTime = DateUtils.parseLongDate(date, "yyyy-MM-dd");
          long newDate = DateUtils.addHours(dateTime, -12);
          date = DateUtils.format(newDate, "yyyy-MM-dd");
          etTime.setText(date);
        } else {
          selectedIndex = selectedIndex - 1;
        }
        spTimeDivider.setSelectedIndex(selectedIndex);
        String time = date + " " + timesList.get(selectedIndex);
        long dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        requestData(dateTime + "");
      }
    });

    ivNext.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        String date = etTime.getText().toString();
        int selectedIndex = spTimeDivider.getSelectedIndex();
        String selectHour = timesList.get(selectedIndex);
        String nowDate = DateUtils.formatNow("yyyy-MM-dd");
        Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Integer.parseInt(selectHour);
        // The arrow stops at the last cycle of today's date; otherwise it moves on to the next
        // cycle.
        if (selectedIndex == timesList.size() - 1 && date.equals(nowDate)) {
          Log.d(TAG, "onClick: 已经是最新时次了");
          showToast("已经是最新数据了");
        } else {
          if (selectedIndex == timesList.size() - 1) {
            selectedIndex = 0;
            long dateTime = DateUtils.parseLongDate(date, "yyyy-MM-dd");
            // Wrapping from the last cycle adds 24 hours to the date's midnight and selects the
            // first cycle of the next day.
            long newDate = DateUtils.addHours(dateTime, 24);
            date = DateUtils.format(newDate, "yyyy-MM-dd");
            etTime.setText(date);
          } else {
            selectedIndex = selectedIndex + 1;
          }
          spTimeDivider.setSelectedIndex(selectedIndex);
          String time = date + " " + timesList.get(selectedIndex);
          long dateTime = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
          requestData(dateTime + "");
        }
      }
    });
    ivPic.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(ECMWFActivity.this, NumberForecastECMWFActivity.class);
        startActivity(intent);
      }
    });
    //图标点击事件
    aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
      // Only markers carrying a String object open an info window, built by HightInfoWinAdapter
      // from that string. Returning true marks every click as handled, so tapping a plain label
      // does nothing.
      @Override public boolean onMarkerClick(Marker marker) {
        Object obj = marker.getObject();
        if (obj instanceof String) {
          oldMarker = marker;
          String unpackLat = (String) obj;
          HightInfoWinAdapter hightInfoWinAdapter = new HightInfoWinAdapter(ECMWFActivity.this, unpackLat);
          //绑定信息窗
          aMap.setInfoWindowAdapter(hightInfoWinAdapter);
          marker.showInfoWindow();
        }
        return true;
      }
    });
    //点击空白处关闭信息窗
    aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
      // A tap on the map closes the info window opened last, if it is still showing.
      @Override public void onMapClick(LatLng latLng) {
        if (oldMarker != null && oldMarker.isInfoWindowShown()) {
          oldMarker.hideInfoWindow();
        }
      }
    });
    //地图放大时
    aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
      @Override public void onCameraChange(CameraPosition cameraPosition) {
        Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
      }

      // Stores the zoom used by the step-5 spacing, redraws the city label, then reloads in grid
      // and wind modes because the grid is cropped to the view.
      @Override public void onCameraChangeFinish(CameraPosition cameraPosition) {
        zoom = cameraPosition.zoom;
        // Zoom 8 to 9 shows the label in a darker gray and 6 up to 8 in a lighter one; the old
        // marker is removed first so one label exists. Outside both ranges the marker is hidden
        // rather than removed.
        if (zoom >= 8 && zoom <= 9) {
          //显示城市名称图标
          if (eZhouMarker != null) eZhouMarker.remove();
          //显示城市名称图标
          TextView eZhouTextView = new TextView(ECMWFActivity.this);
          eZhouTextView.setText("鄂州");
          eZhouTextView.setTextColor(Color.rgb(49, 48, 48));
          //添加地名信息
          MarkerOptions eZhouOptions = new MarkerOptions();
          eZhouOptions.icon(BitmapDescriptorFactory.fromView(eZhouTextView))
              .position(eZhou);
          eZhouMarker = aMap.addMarker(eZhouOptions);
        } else if (zoom >= 6 && zoom < 8) {//地图放大级别小
          if (eZhouMarker != null) eZhouMarker.remove();
          //显示城市名称图标
          TextView eZhouTextView = new TextView(ECMWFActivity.this);
          eZhouTextView.setText("鄂州");
          eZhouTextView.setTextColor(Color.rgb(66, 66, 66));
          //添加地名信息
          MarkerOptions eZhouOptions = new MarkerOptions();
          eZhouOptions.icon(BitmapDescriptorFactory.fromView(eZhouTextView))
              .position(eZhou);
          eZhouMarker = aMap.addMarker(eZhouOptions);
        } else {
          //隐藏城市名称图标
          if (eZhouMarker != null) {
            eZhouMarker.setVisible(false);
          }
        }
        Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
        VisibleRegion visibleRegion = aMap.getProjection().getVisibleRegion();
        LatLng farLeft = visibleRegion.farLeft;
        LatLng nearRight = visibleRegion.nearRight;
        double maxLat = farLeft.latitude;
        double minLng = farLeft.longitude;
        double minLat = nearRight.latitude;
        double maxLng = nearRight.longitude;
        Log.d(TAG, "onCameraChangeFinish: northeast经纬度范围 latitude" +
            maxLat + ", longitude" + minLng);
        Log.d(TAG, "onCameraChangeFinish: southwest经纬度范围 latitude" +
            minLat + ", longitude" + maxLng);
        // Line mode draws whole contour files, so camera moves do not reload it.
        if (rgShowType.getCheckedRadioButtonId() != R.id.rb_line) {
          String datetime = etTime.getText().toString() + " " + timesList.get(spTimeDivider.getSelectedIndex());
          long time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
          requestData(time + "");
        }
      }
    });
  }

  /**
   * Rejects a date whose midnight is after now; today passes because its midnight has already gone
   * by. An accepted date becomes the date field and reloads with the selected cycle hour.
   */
  @Override public void getTimeData(String date) {
    Log.d(TAG, "getTimeData: " + date);
    long dateTime = System.currentTimeMillis();
    long parseDate = DateUtils.parseLongDate(date, "yyyy-MM-dd");
    if (parseDate > dateTime) {
      showToast("所选时间不能超过当前时间");
    } else {
      etTime.setText(date);
      String datetime = date + " " + timesList.get(spTimeDivider.getSelectedIndex());
      long time = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH");
      requestData(time + "");
    }
  }

  @Override protected void onResume() {
    super.onResume();
    mapView.onResume();
  }

  @Override protected void onPause() {
    super.onPause();
    mapView.onPause();
  }

  /**
   * Overlays are cleared before the map view is destroyed.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    aMap.clear();
    mapView.onDestroy();
  }

  /**
   * Keeps the map's state across recreation; initView hands the saved bundle back to
   * mapView.onCreate.
   */
  @Override protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mapView.onSaveInstanceState(outState);
  }

  /**
   * Passes the date currently shown to the dialog under the "dateTime" key.
   */
  public void showTimeDialog() {
    NumberForecastTimeDialog dialog = new NumberForecastTimeDialog();
    Bundle bundle = new Bundle();
    String dateTime = etTime.getText().toString();//获取展示的位置
    bundle.putString("dateTime", dateTime);
    dialog.setArguments(bundle);
    dialog.show(getSupportFragmentManager(), "editTimeDialog");
  }

  /**
   * 等值线label显示
   *
   * @param value
   * @return
   */
  public String changeValue(String value) {
    // Empty, "null" and "999999" give an empty label. Otherwise the value rounds to a whole number
    // with a sign: "3.6" gives "+4", "-2.4" gives "-2", and anything rounding to zero, such as
    // "0.4", gives "0". Non-numeric text throws NumberFormatException from Float.parseFloat.
    if (TextUtils.isEmpty(value) ||
        "null".equals(value) ||
        "999999".equals(value)) {
      return "";
    } else {
      float f_val = Float.parseFloat(value);
      if (f_val == 0) {
        return "0";
      } else if (f_val > 0) {
        int i_val = Math.round(f_val);
        if (i_val == 0) {
          return "0";
        }
        return "+" + i_val;
      } else {
        // The magnitude is rounded before the minus sign is added, so "-2.5" gives "-3" rather
        // than the "-2" that rounding the negative value would give.
        int i_val = Math.round(Math.abs(f_val));
        if (i_val == 0) {
          return "0";
        }
        return "-" + i_val;
      }
    }
  }

  /**
   * Works like changeValue without the plus sign: "3.6" gives "4", "-3.6" gives "-4" and "-0.4"
   * gives "0".
   */
  public String formatValue(String value) {
    if (TextUtils.isEmpty(value) ||
        "null".equals(value) ||
        "999999".equals(value)) {
      return "";
    } else {
      float f_val = Float.parseFloat(value);
      if (f_val == 0) {
        return "0";
      } else if (f_val < 0) {
        int i_val = Math.round(Math.abs(f_val));
        if (i_val == 0) {
          return "0";
        }
        return "-" + i_val;
      } else {
        int i_val = Math.round(f_val);
        return i_val + "";
      }
    }
  }

  /**
   * 从Assets中读取图片
   */
  private Bitmap getImageFromAssetsFile(String fileName) {
    // Returns null when the asset cannot be opened. am is set in initView, so this works only
    // after that.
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
   * Closes the stream and logs an IOException instead of throwing it.
   */
  private static void closeQuietly(Closeable closeable) {
    try {
      closeable.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * 拆分集合
   *
   * @param <T>       泛型对象
   * @param resList   需要拆分的集合
   * @param groupSize 子集合的长度
   * @return 拆分后的集合
   */
  public static <T> List<List<T>> splitList(List<T> resList, int groupSize) {

    // Null or empty input, or a group size below 1, returns null rather than an empty list;
    // addTempLine treats that as no data.
    if (resList == null || resList.size() == 0 || groupSize < 1) {
      return null;
    }

    List<List<T>> res = new ArrayList<>();

    int size = resList.size();

    // 余数
    int remainder = size % groupSize;
    // 份数
    int count = (size / groupSize) + (remainder > 0 ? 1 : 0);
    // 对原集合拆分
    for (int i = 0; i < count; i++) {
      // Groups are subList views of the input, not copies, so they follow the input list. Example:
      // 19 items in groups of 8 give a remainder of 3, three groups, and ranges 0–8, 8–16 and
      // 16–19.
      int offset = i * groupSize;
      // The last group ends at size, so it may be shorter than groupSize.
      int end = (i + 1) * groupSize > size ? size : groupSize * (i + 1);
      res.add(resList.subList(offset, end));
    }

    return res;
  }
}
