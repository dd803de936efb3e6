/*
 * Shows hourly radiation observations from stations on an AMap map, for one of three areas and one
 * radiation element at a time. Each change of area, element, level or hour calls requestData. That
 * method clears the previous markers, recenters the camera, picks a unit and color card, and asks
 * TileService.getAnion for that hour; only the newest response is drawn. Arrived stations become
 * colored value markers and lack stations become one multi-point overlay, and tapping either opens
 * a detail dialog. Area boundaries are built once on one background thread and then shown or
 * hidden, while the camera listener keeps the zoom label, the seek bar and a place label in step
 * with the zoom.
 */
package com.fensarel.nwapp.live.traffic;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.StaInfoOtherEntity;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.bean.observestation.RadiationBfData;
import com.fensarel.nwapp.bean.observestation.RadiationFzdData;
import com.fensarel.nwapp.bean.observestation.StaLiveData;
import com.fensarel.nwapp.bean.station.BoundaryData;
import com.fensarel.nwapp.bean.station.LatLon;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.live.traffic.dialog.RadiationDialog;
import com.fensarel.nwapp.live.traffic.dialog.TrafficStationLackInfoDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Formator;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.view.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.angmarch.views.NiceSpinner;

/**
 * Selection state lives in fields. The spinners write areaIndex and levelPosition, requestData
 * sets unitPosition, and the title, the markers and the dialogs read these values later.
 */
public class RadiationActivity extends BaseToolBarActivity {
	private static final String TAG = "RadiationActivity";
	private LoadingView promptDialog;
	/**
	 * Overwritten from areaArr on every request; the initial value is the index 0 entry.
	 */
	private String province = "湖北省";
	/**
	 * Sent unchanged as the data-type argument of every getAnion call.
	 */
	private String dataType = "Radiation";
	private String areaType = "hb";
	private RadioGroup elementTab;
	private MapView mMapView;
	private VerticalSeekBar seekBar;
	private TextView tvZoom;
	/**
	 * The order must match the level spinner and the case labels in addStationMarkersToMap.
	 * levelPosition indexes this array for the title, while the spinner's text picks the value to
	 * plot.
	 */
	private String[] levels = new String[]{"总辐射", "净辐射", "直接辐射", "散射辐射", "反射辐射"};
	private List<String> levelList;
	private EditText etTimeValue;
	private BottomSheetBehavior behavior;
	private FrameLayout ivColor;
	/**
	 * areaArr and areas are parallel: areaIndex picks both the name used in the title and the code
	 * sent to the service, e.g. index 1 gives 华中区域 and "hz".
	 */
	private String[] areaArr = {"湖北省", "华中区域", "长江流域"};
	private String[] areas = {"hb", "hz", "cjly"};
	/**
	 * Index 0 goes with the BFL element and index 1 with FZD; unitPosition selects the one shown
	 * in the title and passed to the arrive-station dialog.
	 */
	private String[] units = new String[]{"兆焦/平方米", "瓦/平方米"};
	private AMap aMap;
	private List<Marker> markerList;
	private Marker eZhouMarker, arriveMarker;
	private ImageView cbLocation, iv_location;
	private BoundaryData autoStationCity;
	private List<List<LatLon>> cityBound;
	private List<Polyline> cityPolylines;
	private List<Polyline> cjlyPolylines;
	private List<Polyline> huazhongPolylines;
	private NiceSpinner spLevel, spArea;
	private int unitPosition = 0; //单位索引
	private int levelPosition = 0; //元素索引
	private int areaIndex = 0; //区域索引
	/**
	 * Whether the user-position dot is shown; the location button flips it.
	 */
	private boolean showLocation = true;
	private MyLocationStyle myLocationStyle = null;
	private MultiPointOverlay lackMarkerOverlay;
	/**
	 * Fixed point where the camera listener places the 鄂州 text label.
	 */
	private LatLng eZhou = new LatLng(30.4, 114.88);
	/**
	 * Each request takes the next value. A response callback compares the value it captured with
	 * this field and drops itself if a newer request has started.
	 */
	private int requestSeq = 0;
	/**
	 * A single worker thread, so boundary show/hide tasks run one at a time, in the order they
	 * were submitted.
	 */
	private final ExecutorService boundaryExecutor = Executors.newSingleThreadExecutor();
	
	/**
	 * Hands the layout and the title resource to the base class.
	 */
	public RadiationActivity(){
		super(R.layout.activity_radiation,R.string.title_activity_radiation);
	}
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
        promptDialog = new LoadingView(this);
		mMapView = (MapView) $(R.id.map_view);
		// MapView must receive the activity's lifecycle calls, starting here with the saved state
		// and continuing in onResume, onPause and onDestroy.
		mMapView.onCreate(savedInstanceState);
		if (aMap == null) {
			aMap = mMapView.getMap();
		}
		//关闭倾斜、旋转手势，隐藏默认zoom控件
		aMap.getUiSettings().setTiltGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setZoomControlsEnabled(false);


		myLocationStyle = new MyLocationStyle();
		//初始化定位蓝点样式类
		myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_user_position));
		aMap.setMyLocationStyle(myLocationStyle);
		aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

		seekBar = (VerticalSeekBar) findViewById(R.id.seekBar);
		tvZoom = (TextView) findViewById(R.id.tv_zoom);
		// Zoom stays within 4–14; the camera listener relies on the floor of 4 when it maps zoom
		// to seek bar progress.
		aMap.setMaxZoomLevel(14f); //设置地图可显示的最大放大级别
		aMap.setMinZoomLevel(4f); //设置地图可显示的最小缩小级别

		tvShare.setVisibility(View.VISIBLE);
		tvDownload.setVisibility(View.VISIBLE);

		//初始化时间文本框
		etTimeValue = (EditText) $(R.id.time_value);
	    //辐射元素tab

        elementTab = (RadioGroup) $(R.id.rg_element);
		ivColor = (FrameLayout) $(R.id.iv_color);
		spLevel = (NiceSpinner) $(R.id.sp_level);
		// A fixed-size list view over levels, so the spinner entries and the title labels share
		// one order.
		levelList = Arrays.asList(levels);
		spArea = (NiceSpinner) findViewById(R.id.sp_area_tab);
		ArrayAdapter<String> areasApter = new ArrayAdapter<String>(this, R.layout.spinner_item, areaArr);
		spArea.setAdapter(areasApter);
		// Positions 0, 1 and 2 follow areaArr. Exactly one boundary set becomes visible, then
		// requestData reloads the data for the new area, which also moves the camera.
		spArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				areaIndex = position;
				if (position == 0) {
					showCityBoundary(true);
					showHuaZhongBoundary(false);
					showCjlyBoundary(false);
				} else if (position == 1) {
					showCityBoundary(false);
					showHuaZhongBoundary(true);
					showCjlyBoundary(false);
				} else {
					showCityBoundary(false);
					showHuaZhongBoundary(false);
					showCjlyBoundary(true);
				}
				requestData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
		spLevel.attachDataSource(levelList);
		// Only records the index for the title and refetches; the plotted component is taken later
		// from the spinner's text.
		spLevel.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				levelPosition = position;
				requestData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// The initial card is the BFL one; requestData swaps cards whenever the element is BFL or
		// FZD.
		View colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_live_radiation, ivColor, false);
		ivColor.addView(colorCard);
		CameraUpdate level = CameraUpdateFactory.zoomTo(6f); //设置地图显示时默认缩放级别
		aMap.moveCamera(level);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));//设置地图显示时默认中心位置
		showCityBoundary(true); //默认展示湖北省市界

		//设置成展开状态
		behavior = BottomSheetBehavior.from(findViewById(R.id.ll_toggle_bar));
		behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
			@Override
			public void onStateChanged(@NonNull View view, int i) {

			}

			@Override
			public void onSlide(@NonNull View view, float v) {

			}
		});
	}
	
	@Override
	protected void initData() {
		super.initData();
		//初始化当前时间
		String nowTime = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
		etTimeValue.setText(nowTime);//设置当前时间
		// Created before the first request, which both clears this list and fills it.
		markerList = new ArrayList<>();
		requestData();
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		//地图状态监听
		aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				Log.d(TAG, "onCameraChange: 地图的放大级别为: ==" + cameraPosition.zoom);
			}

			@Override
			public void onCameraChangeFinish(CameraPosition cameraPosition) {
				float zoom = cameraPosition.zoom;
				// Between zoom 6 and 9 the 鄂州 label is rebuilt. The old marker is removed first so
				// only one exists, and 8–9 uses a darker gray than 6–8. Outside that range the
				// current label is only hidden, and the next rebuild replaces it with a new
				// visible marker.
				if (zoom >= 8.0f && zoom <= 9.0f) {
					if (eZhouMarker != null) {
						eZhouMarker.remove();
					}
					TextView view = new TextView(RadiationActivity.this);
					view.setText("鄂州");
					view.setTextColor(Color.rgb(49, 48, 48));
					MarkerOptions options = new MarkerOptions();
					options.icon(BitmapDescriptorFactory.fromView(view)).position(eZhou);
					eZhouMarker = aMap.addMarker(options);
				} else if (zoom >= 6.0f && zoom < 8.0f) {
					if (eZhouMarker != null) {
						eZhouMarker.remove();
					}
					TextView view = new TextView(RadiationActivity.this);
					view.setText("鄂州");
					view.setTextColor(Color.rgb(66, 66, 66));
					MarkerOptions options = new MarkerOptions();
					options.icon(BitmapDescriptorFactory.fromView(view)).position(eZhou);
					eZhouMarker = aMap.addMarker(options);
				} else {
					if (eZhouMarker != null) {
						eZhouMarker.setVisible(false);
					}
				}

				//设置放大缩小放大级别
				Log.d(TAG, "onCameraChangeFinish: 放大的级别为: ==" + zoom);
				// The cast applies before the subtraction, so zoom 6.7 gives progress 2 and the
				// label reads 3; the maximum zoom of 14 reads 11.
				seekBar.setProgress((int) zoom - 4);
				int progress = seekBar.getProgress();
				tvZoom.setText("" + (progress + 1));

				//动态展示当前的放大倍数
				if (zoom >= 10.0f) {
					zoom = 9.0f;
				}
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
				params.setMargins(DisplayUtil.dip2px(RadiationActivity.this, 3f),
						DisplayUtil.dip2px(RadiationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
				tvZoom.setLayoutParams(params);
			}
		});
		//定位按钮监听
		cbLocation = (ImageView) findViewById(R.id.cb_show_location);
		iv_location = (ImageView) findViewById(R.id.iv_location);
		cbLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dot and the iv_location icon switch together, and the changed style is
				// passed back through setMyLocationStyle on each tap.
				if (showLocation) {
					iv_location.setVisibility(View.GONE);
					showLocation = false;
					//显示我的位置
					myLocationStyle.showMyLocation(showLocation);
					aMap.setMyLocationStyle(myLocationStyle);
				} else {
					iv_location.setVisibility(View.VISIBLE);
					showLocation = true;
					//显示我的位置
					myLocationStyle.showMyLocation(showLocation);
					aMap.setMyLocationStyle(myLocationStyle);
				}
			}
		});
		// These three views are handled in onClick below.
		etTimeValue.setOnClickListener(this);
		$(R.id.prev).setOnClickListener(this);
		$(R.id.next).setOnClickListener(this);
		// Any element change refetches; requestData reads the checked button's tag rather than the
		// id passed here.
		elementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				requestData();
			}
		});
	}
	
	/**
	 * Clears both station layers and then issues one request whose result is drawn only if no
	 * newer request started meanwhile. For example, after two quick taps on next, the late answer
	 * for seq 1 is ignored and the answer for seq 2 is drawn.
	 */
	private void requestData() {
		clearLackStation();
		clearMarkers();
        promptDialog.showLoading();
		final int seq = ++requestSeq;
		// Appends :00:00 to the hour text and passes the Beijing hour through DateUtils.bjToUtc.
		// The result is formatted in the full yyyy-MM-dd HH:mm:ss form that is sent to the
		// service.
		String utcTime = DateUtils.format(DateUtils.bjToUtc(DateUtils.parseLongDate(etTimeValue.getText().toString()+":00:00",
				"yyyy-MM-dd HH:mm:ss")), "yyyy-MM-dd HH:mm:ss");
		// The element code is the tag of the checked radio button, so elementTab needs a checked
		// button here.
		RadioButton rb = (RadioButton) findViewById(elementTab.getCheckedRadioButtonId());
		String elementType = (String) rb.getTag();
		province = areaArr[areaIndex];
		areaType = areas[areaIndex];
		// hb uses zoom 6, hz uses 5.5 and any other code uses 3.7; all three share the same
		// center.
		CameraUpdate level = null;
		if ("hb".equals(areaType)) {
			level = CameraUpdateFactory.zoomTo(6f);
		} else if ("hz".equals(areaType)) {
			level = CameraUpdateFactory.zoomTo(5.5f);
		} else {
			level = CameraUpdateFactory.zoomTo(3.7f);
		}
		aMap.moveCamera(level);
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.04, 112.5)));//设置地图显示时默认中心位置
		// BFL selects unit index 0 and the radiation color card, and FZD selects index 1 and the
		// total card. Any other tag keeps the previous unit and card.
		if ("BFL".equals(elementType)) {
			unitPosition = 0;
			ivColor.removeAllViews();
			View colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_live_radiation, ivColor, false);
			ivColor.addView(colorCard);
		} else if ("FZD".equals(elementType)) {
			unitPosition = 1;
			ivColor.removeAllViews();
			View colorCard = LayoutInflater.from(this).inflate(R.layout.colorcard_live_radiation_total, ivColor, false);
			ivColor.addView(colorCard);
		}
		RetrofitUtil.getService(TileService.class).getAnion(areaType, dataType, utcTime, elementType)
				.enqueue(new DefaultCallBack<StaLiveData>() {
                                @Override
                                protected void onSuccess(StaLiveData liveData) {
                                

                                    // Stale or empty responses are skipped, so the markers always
                                    // match the latest selection.
                                    if (liveData!=null && seq == requestSeq){
                                        List<ObserveData> arriveList=liveData.getArriveList();
                                        List<StaInfoOtherEntity> lackList=liveData.getLackSta();
                                        Log.d(TAG, "arriveList: "+arriveList.size());
                                        Log.d(TAG, "lackSta: "+lackList.size());
                                        //设置标题
		                                RadiationActivity.this.setTitle(province + "辐射观测数据(" + levels[levelPosition] + " " + units[unitPosition] + ")");
		
		                                //设置副标题
		                                showStationTimeSubTitle(arriveList.size(),lackList.size());

		                                //设置缺侧站点
		                                addLackMakerToMap(lackList);

		                                //设置到站站点
		                                addStationMarkersToMap(arriveList,elementType);
                                    }
                                }
                // Runs whether or not the response was drawn, so the loading view closes after
                // every request.
                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
	}
	
	/**
	 * Adds one marker per arrived station. The spinner text picks which component to read, and the
	 * value range picks the marker layout; getMyView then writes the number into the layout.
	 */
	private void addStationMarkersToMap(List<ObserveData> arriveList, String elementType) {
		double value = 0;
		int maxValue = 0;
		// These strings must match the case labels below exactly. If none matches, value and
		// maxValue keep whatever they held before.
		String spText = spLevel.getText().toString();
		for (ObserveData observeData : arriveList) {
			MarkerOptions options = new MarkerOptions();
			options.position(new LatLng(observeData.getLat(), observeData.getLon()));
			if ("BFL".equals(elementType)) {
				RadiationBfData value2 = observeData.getRadiationBfData();
				switch (spText) {
					case "总辐射":
						value = value2.getBfTotal();
						break;
					case "净辐射":
						value = value2.getBfNet();
						break;
					case "直接辐射":
						value = value2.getBfDirect();
						break;
					case "散射辐射":
						value = value2.getBfScat();
						break;
					case "反射辐射":
						value = value2.getBfReflect();
						break;
				}
				// BFL bands: 0–0.18, 0.18–0.36, 0.36–0.72, 0.72–1.08, 1.08–2, 2–4 and 4–7, upper
				// bounds inclusive. For example, 0.5 falls in the third band and gets the dark
				// blue layout, and anything negative or above 7 gets the gray layout.
				if (value >= 0 && value <= 0.18) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, value, elementType)));
				} else if (value > 0.18 && value <= 0.36) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_green_marker, value, elementType)));
				} else if (value > 0.36 && value <= 0.72) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_blue_marker, value, elementType)));
				} else if (value > 0.72 && value <= 1.08) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_blue_marker, value, elementType)));
				} else if (value > 1.08 && value <= 2.00) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_light_green_marker, value, elementType)));
				} else if (value > 2.00 && value <= 4.00) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_pink_marker, value, elementType)));
				} else if (value > 4.00 && value <= 7.00) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_orange_marker, value, elementType)));
				} else {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, value, elementType)));
				}
			} else if ("FZD".equals(elementType)) {
				RadiationFzdData value2 = observeData.getRadiationFzdData();
				switch (spText) {
					case "总辐射":
						maxValue = value2.getFzdTotal();
						break;
					case "净辐射":
						maxValue = value2.getFzdNet();
						break;
					case "直接辐射":
						maxValue = value2.getFzdDirect();
						break;
					case "散射辐射":
						maxValue = value2.getFzdScat();
						break;
					case "反射辐射":
						maxValue = value2.getFzdReflect();
						break;
				}
				// FZD bands run in the same colour order over integers: 0–100, 100–200, 200–400,
				// 400–600, 600–800, 800–1000 and 1000–1500. For example, 650 gets light green, and
				// 1600 or a negative value gets gray.
				if (maxValue >= 0 && maxValue <= 100) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_green_marker, maxValue, elementType)));
				} else if (maxValue > 100 && maxValue <= 200) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_green_marker, maxValue, elementType)));
				} else if (maxValue > 200 && maxValue <= 400) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_dark_blue_marker, maxValue, elementType)));
				} else if (maxValue > 400 && maxValue <= 600) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_blue_marker, maxValue, elementType)));
				} else if (maxValue > 600 && maxValue <= 800) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_light_green_marker, maxValue, elementType)));
				} else if (maxValue > 800 && maxValue <= 1000) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_pink_marker, maxValue, elementType)));
				} else if (maxValue > 1000 && maxValue <= 1500) {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.radiation_orange_marker, maxValue, elementType)));
				} else {
					options.icon(BitmapDescriptorFactory.fromView(getMyView(R.layout.anion_gray_marker, maxValue, elementType)));
				}
			}
			options.setFlat(true);
			arriveMarker = aMap.addMarker(options);
			// Tagging the marker with its ObserveData lets clearMarkers and the click handler
			// recognise station markers.
			arriveMarker.setObject(observeData);
			markerList.add(arriveMarker);
		}

		//覆盖物
		aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
			@Override
			public boolean onMarkerClick(Marker marker) {
				Object object = marker.getObject();
				if (object instanceof ObserveData) {
					ObserveData observeData = (ObserveData) object;
					showArriveStationInfo(observeData, elementType);
				}
				return true;
			}
		});
	}
	
	/**
	 * Inflates a marker layout and writes the value into tv_marker_value. BFL shows the double as
	 * is, but only for values in (0, 7]; otherwise the layout's own text stays. FZD shows the
	 * integer part for (0, 1500] and blanks the text otherwise, so 0 shows nothing.
	 */
	protected View getMyView(@LayoutRes int resource, double value, String elementType) {
		View view = getLayoutInflater().inflate(resource, null);
		TextView markerWindow = (TextView) view.findViewById(R.id.tv_marker_value);

		if ("BFL".equals(elementType)) {
			if (value > 0 && value <= 7.00) {
				markerWindow.setText("" + value);
			}
		} else if ("FZD".equals(elementType)) {
			if (value > 0 && value <= 1500) {
				markerWindow.setText("" + (int) value);
			} else {
				markerWindow.setText("");
			}
		}
		return view;
	}
	
	/**
	 * Builds one multi-point overlay for all lack stations with a single shared gray icon. A null
	 * or empty list adds nothing and leaves the overlay null.
	 */
	private void addLackMakerToMap(List<StaInfoOtherEntity> lackList) {
		//清空缺站marker
		clearLackStation();
		if (lackList != null && lackList.size() > 0) {
			MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
			View view = LayoutInflater.from(this).inflate(R.layout.anion_gray_marker, null);
			multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(view));
			// 设置覆盖物中心点，参数：横向百分比，纵向百分比
			multiPointOverlayOptions.anchor(0.5f, 0.5f);
			// 在地图上添加一个MultiPointOverlayOptions
			lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);
			List<MultiPointItem> pointItemList = new ArrayList<>();
			//循环添加缺测站点
			MultiPointItem multiPointItem = null;
			for (StaInfoOtherEntity lackInfo : lackList) {
				LatLng latLng = new LatLng(lackInfo.getLat(), lackInfo.getLon());
				// Lack-station coordinates pass through Utils.convertLatLng before they are
				// plotted.
				latLng = Utils.convertLatLng(this, latLng);
				multiPointItem = new MultiPointItem(latLng);
				multiPointItem.setObject(lackInfo);
				pointItemList.add(multiPointItem);
			}
			lackMarkerOverlay.setItems(pointItemList);
			//图标点击事件
			aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
				@Override
				public boolean onPointClick(MultiPointItem multiPointItem) {
					Object object = multiPointItem.getObject();
					if (object instanceof StaInfoOtherEntity) {
						StaInfoOtherEntity entity = (StaInfoOtherEntity) object;
						showLackStationInfo(entity);
					}
					return true;
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.prev: {
				prevTime();
			}
			break;
			case R.id.next: {
				nextTime();
			}
			break;
			case R.id.time_value: {

				showTimeDialog(String.valueOf(etTimeValue.getText()), new AutoStationTimeDialog.OnConfirmListener() {
					@Override
					public void onConfirm(long time) {
						// The picked time is stored back in hour form before refetching.
						etTimeValue.setText(DateUtils.format(time, "yyyy-MM-dd HH"));
						requestData();
					}
				});
			}
			break;
		}
	}
	
	/**
	 * Parses the hour text to milliseconds and hands it to the dialog under "dateTime"; the
	 * listener receives the chosen time.
	 */
	public void showTimeDialog(String timeNow, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
		AutoStationTimeDialog editTimeDialog = new AutoStationTimeDialog();
		long time = DateUtils.parseLongDate(timeNow, "yyyy-MM-dd HH");
		Bundle bundle = new Bundle();
		bundle.putLong("dateTime", time);
		editTimeDialog.setArguments(bundle);
		editTimeDialog.setConfirmListener(onConfirmListener);
		editTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
	}
	
	/**
	 * Passes the station, the current unit label and the element code. The unit comes from
	 * unitPosition at tap time.
	 */
	private void showArriveStationInfo(ObserveData arriveStation, String elementType) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("observeData", arriveStation);
		bundle.putString("unit", units[unitPosition]);
		bundle.putString("elementType", elementType);
		RadiationDialog stationInfoDialog = new RadiationDialog();
		stationInfoDialog.setArguments(bundle);
		stationInfoDialog.show(getSupportFragmentManager(), "arriveStationDialog");
	}
	
	/**
	 * Opens the lack-station dialog for the tapped point, passing the entity under
	 * "staInfoEntity".
	 */
	public void showLackStationInfo(StaInfoOtherEntity staInfoEntity) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("staInfoEntity", staInfoEntity);
		TrafficStationLackInfoDialog stationLackDialog = new TrafficStationLackInfoDialog();
		stationLackDialog.setArguments(bundle);
		stationLackDialog.show(getSupportFragmentManager(), "lackAutoStationDialog");
	}
	
	/**
	 * Steps back one hour with no lower limit. If parsing fails, the exception is printed and the
	 * field and the map stay unchanged.
	 */
	public void prevTime() {
		String newTime = "";
		String timeNow = etTimeValue.getText().toString();
		try {
			newTime = Formator.getTimeStrByAmount(timeNow, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -1, Calendar.HOUR_OF_DAY);
			etTimeValue.setText(newTime);
			requestData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Steps forward one hour but stops at the current hour. Errors are printed and change nothing.
	 */
	public void nextTime() {
		String newTime = "";
		String timeNow = etTimeValue.getText().toString();
		try {
			newTime = Formator.getTimeStrByAmount(timeNow, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, Calendar.HOUR_OF_DAY);
			String nowTimeStr = DateUtil.date2String("yyyy-MM-dd HH");
			Log.d(TAG, "nowTime: " + nowTimeStr);
			Log.d(TAG, "time: " + newTime);
			Log.d(TAG, "nowTime.compareTo(time): " + nowTimeStr.compareTo(newTime));
			//新时间不晚于当前时间时才切换
			if (nowTimeStr.compareTo(newTime) >= 0) {
				etTimeValue.setText(newTime);
				requestData();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fills the subtitle format with the Beijing hour, the arrived count and the total. For
	 * example, 80 arrived and 5 missing give 80 of 85.
	 */
	private void showStationTimeSubTitle(int arrive_sta, int lack_sta) {
		String hintTime = DateUtils.format(DateUtils.parseLongDate(etTimeValue.getText().toString(), "yyyy-MM-dd HH"),
				"yyyy年MM月dd日HH时");
		hintTime += " BJT  ";
		int total_sta = arrive_sta + lack_sta;
		setSubtitle(String.format(getResources().getString(R.string.trafficstation_subtitle_time), hintTime, arrive_sta, total_sta));
	}
	
	/**
	 * Destroys the overlay and nulls the field, so later calls and addLackMakerToMap never destroy
	 * the same overlay twice.
	 */
	public void clearLackStation() {
		if (lackMarkerOverlay != null) {
			lackMarkerOverlay.destroy();
			lackMarkerOverlay = null;
		}
	}
	
	/**
	 * Only markers tagged with ObserveData are removed. Removed entries are also dropped from
	 * markerList.
	 */
	private void clearMarkers() {
		// Walking backwards keeps the not-yet-visited indices stable while entries are removed.
		for (int i = markerList.size() - 1; i >= 0; i--) {
			Marker marker = markerList.get(i);
			Object object = marker.getObject();
			if (object instanceof ObserveData) {
				marker.remove();
				markerList.remove(i);
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
		// Lets queued boundary tasks finish but accepts no new ones.
		boundaryExecutor.shutdown();
	}
	
	/**
	 * Builds the 华中 outline once as a single red polyline, then only toggles its visibility. An
	 * empty list counts as not yet built.
	 */
	private void showHuaZhongBoundary(boolean isShow) {
		boundaryExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					if (huazhongPolylines == null || huazhongPolylines.size() == 0) {
						huazhongPolylines = new ArrayList<>();
						// Only the first ring of the first boundary is drawn. Its points are [lon,
						// lat] pairs, so index 1 is the latitude.
						List<List<Double>> bounds = MyApplication.getHuaZhong().getBound().get(0);
						List<LatLng> latLngs = new ArrayList<>();
						for (int j = 0; j < bounds.size(); j++) {
							List<Double> bound = bounds.get(j);
							latLngs.add(new LatLng(bound.get(1), bound.get(0)));
						}
						PolylineOptions polylineOptions = new PolylineOptions().
								width(3).addAll(latLngs).color(Color.RED);
						Polyline polyline = aMap.addPolyline(polylineOptions);
						huazhongPolylines.add(polyline);
					} else if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
						for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
							Polyline polyline = huazhongPolylines.get(i);
							polyline.setVisible(isShow);
						}
					}
				} else {
					if (huazhongPolylines != null && huazhongPolylines.size() > 0) {
						for (int i = huazhongPolylines.size() - 1; i >= 0; i--) {
							Polyline polyline = huazhongPolylines.get(i);
							polyline.setVisible(isShow);
						}
					}
				}
			}
		});
	}

	/**
	 * Builds one red polyline per 长江流域 boundary ring on first show; later calls only show or hide
	 * the stored lines.
	 */
	private void showCjlyBoundary(boolean isShow) {
		boundaryExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					if (cjlyPolylines == null || cjlyPolylines.size() == 0) {
						cjlyPolylines = new ArrayList<>();
						List<List<LatLon>> bounds = MyApplication.getCjlyCounty().getBound();
						for (int j = 0; j < bounds.size(); j++) {
							List<LatLon> bound = bounds.get(j);
							List<LatLng> latLngs = new ArrayList<>();
							for (int k = 0; k < bound.size(); k++) {
								latLngs.add(new LatLng(bound.get(k).getLat(), bound.get(k).getLon()));
							}
							PolylineOptions polylineOptions = new PolylineOptions().
									width(3).addAll(latLngs).color(Color.RED);
							Polyline polyline = aMap.addPolyline(polylineOptions);
							cjlyPolylines.add(polyline);
						}
					} else if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
						for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
							Polyline polyline = cjlyPolylines.get(i);
							polyline.setVisible(isShow);
						}
					}
				} else {
					if (cjlyPolylines != null && cjlyPolylines.size() > 0) {
						for (int i = cjlyPolylines.size() - 1; i >= 0; i--) {
							Polyline polyline = cjlyPolylines.get(i);
							polyline.setVisible(isShow);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Builds one red polyline per ring of the city boundaries on first show, then only toggles
	 * visibility. initView calls this before any area is picked.
	 */
	private void showCityBoundary(boolean isShow) {
		boundaryExecutor.execute(new Runnable() {
			@Override
			public void run() {
				if (isShow) {
					if (cityPolylines == null || cityPolylines.size() == 0) {
						cityPolylines = new ArrayList<>();
						List<List<LatLon>> bounds = MyApplication.getAutoStationCity().getBound();
						for (int j = 0; j < bounds.size(); j++) {
							List<LatLon> bound = bounds.get(j);
							List<LatLng> latLngs = new ArrayList<>();
							for (int k = 0; k < bound.size(); k++) {
								latLngs.add(new LatLng(bound.get(k).getLat(), bound.get(k).getLon()));
							}
							PolylineOptions polylineOptions = new PolylineOptions().
									width(3).addAll(latLngs).color(Color.RED);
							Polyline polyline = aMap.addPolyline(polylineOptions);
							cityPolylines.add(polyline);
						}
					} else if (cityPolylines != null && cityPolylines.size() > 0) {
						for (int i = cityPolylines.size() - 1; i >= 0; i--) {
							Polyline polyline = cityPolylines.get(i);
							polyline.setVisible(isShow);
						}
					}
				} else {
					if (cityPolylines != null && cityPolylines.size() > 0) {
						for (int i = cityPolylines.size() - 1; i >= 0; i--) {
							Polyline polyline = cityPolylines.get(i);
							polyline.setVisible(isShow);
						}
					}
				}
			}
		});
	}
}
