package com.fensarel.nwapp.live.autostation;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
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
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.PolylineOptions;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.FindArea;
import com.fensarel.nwapp.bean.element.MeteoElementUtil;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.SingleMeteoElement;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.ToastUtil;
import com.fensarel.nwapp.view.CustomRadioButton;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity shows automatic-station live data on an AMap map. It offers area, station type,
 * time type and single or any-time range. Map load and speech events come through the listener
 * interfaces it implements.
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener,EventListener {

    private AMap aMap;
    private ImageView ivStationXj, cb_show_river,ivStationRadar, ivSearch, ivMyPosition, ivShowWeatherCode, ivClear, ivStationQuery, ivTableRank;
    /*
     * 站点信息
     */
    private NiceSpinner spAreaTab, spStationTab, spHourTab, spTimeTab, spRainOverlayTab;
    /*
     * 图标
     */
    private TextView tvComprehensive, tvRainOverlay;
    private LinearLayout llRainOverlay, llSearch;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    /*
     * 图层显示切换
     */
    private RadioGroup showTypeTab;
    private CustomRadioButton showColorMapBtn;
    private List<SurfData> curSurfData;
    private List<StaInfoEntity> lackList;
    private AutoCompleteTextView autoCompleteTextView;
    /**
     * clusterRadius is reset to 0 when the area-type tab switches to show_station_100.
     */
    private int clusterRadius = 0;
    private boolean isVoiceRecognised = false;
    /**
     * adCode holds the comma-joined codes from area lookups and is passed to every data request.
     * It is reset when the area-type tab or a new set of codes replaces it.
     */
    String adCode = "";
    /*
     * 要素类型
     */
    private LinearLayout llIcons, llQuality, llSingleElement, llSingleTime, llStartAndEndTime;
    private TextView tvPre, tvTemp, tvPress, tvHum, tvWind, tvVis, tvSnow, tvOther;
    private GroundOverlay gol;
    private ImageView ivVoice, prev, next;
    /*
     * 区域和站点类型
     */
    private boolean isTianTai = false;
    private String[] areaArr = {"湖北省", "华中区域", "长江流域"};
    private String[] stationArr = {"国家站", "考核站","区域站"};

    private String[] timeArr = {"单时次", "任意时次"};
    private String[] hourArr = {"小时","1分钟"};

    private CheckBox cbPanel, cbState, cbStationName, cbStationNum, cbOk, showColorCardCheckBox,cbColorCardOk,  cbSuspicious, cbError;;
    private boolean isShowPop;
    /*
     * 任意时次元素tab
     */
    private RadioGroup anyTimeElementTab, rgShowAreaTypeTab;
    private CustomRadioButton rbAnyTimeEvgBig, rbAnyTimeRainlay,crAnytimesnow,any_time_windMax,anyTimePreButton;
    /**
     * These values are sent as areaPlan by position and must stay in the same order as the
     * rain-overlay spinner items.
     */
    private String[] rainOverlayArr = {"10", "18", "20", "28", "39", "43", "56"};
    private Button btnAnyTimeQuery;//任意时次查询
    /*
     * 查询条件
     */
    private String areaType = "hb";//区域：hb湖北,"hz"华中区域，cjly长江流域

    private String stationType = "1";  //国家站="1"，考核站="3"，区域站="1,2"
    private String elementType = "pre"; //要素类型，默认为降水
    private String hourType = "hour";  //时类型：小时，分钟
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;//是否为单时次，默认为true
    private int subElementIndex = 0;
    private List<MeteoSubElement> subElements;
    /*
     * 状态表
     */
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";
    private boolean isShowRadar = true;
    private boolean isOkChecked = true;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;
    /**
     * The default equals the first entry of rainOverlayArr.
     */
    private String areaPlan = "10";
    private boolean isShowColorCard = false;
    /**
     * cityArr holds the names from the last search. It is set back to null once the combined query
     * has been sent.
     */
    String[] cityArr = null;
    /**
     * codeArr collects codes from area lookups. It is cleared at the start of each typed search.
     */
    List<String> codeArr = new ArrayList<>();

    @Override
    protected void setListener() {
        // The base class listeners are set up first, and then this activity registers itself as
        // the click handler for the icons and element tabs.
        super.setListener();

        ivStationXj.setOnClickListener(this);
        cb_show_river.setOnClickListener(this);
        ivStationRadar.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivMyPosition.setOnClickListener(this);
        ivShowWeatherCode.setOnClickListener(this);
        ivStationQuery.setOnClickListener(this);

        etSingleTimeValue.setOnClickListener(this);
        etTimeValueStart.setOnClickListener(this);
        etTimeValueEnd.setOnClickListener(this);
        prev.setOnClickListener(this);
        next.setOnClickListener(this);
        ivVoice.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivTableRank.setOnClickListener(this);
        tvDownload.setOnClickListener(this);

        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        tvSnow.setOnClickListener(this);
        tvComprehensive.setOnClickListener(this);
        tvRainOverlay.setOnClickListener(this);


        // This checkbox only shows or hides the icon row and does not start a request.
        cbPanel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //要图标还是不要图标
                if (isChecked) {
                    llIcons.setVisibility(View.VISIBLE);
                } else {
                    llIcons.setVisibility(View.GONE);
                }

            }
        });

        cbState.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When markers are shown again, the ranking table icon is re-enabled. When they
                // are hidden, the icon is grayed out and disabled.
                if (isChecked) {
                    ivTableRank.setEnabled(true);
                    ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                    // Visibility is changed only for the markers getMapScreenMarkers returns at
                    // this moment. Markers added afterwards are not touched here.
                    for (Marker mark : aMap.getMapScreenMarkers()) {
                        mark.setVisible(true);//所有mark点都显示出来
                    }
                } else {
                    ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                    ivTableRank.setEnabled(false);
                    for (Marker mark : aMap.getMapScreenMarkers()) {
                        mark.setVisible(false);
                    }
                }
            }
        });

        showTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    // Color-map display removes the current ground overlay and grays out the radar
                    // and query icons, since those only apply in station display.
                    case R.id_2.show_colormap://显示色斑
                        if (gol!=null)gol.remove();
                        //雷达
                        ivStationRadar.setClickable(false);
                        ivStationRadar.setColorFilter(getResources().getColor(R.color.Agray0));
                        //实况查询
                        ivStationQuery.setClickable(false);
                        ivStationQuery.setColorFilter(getResources().getColor(R.color.Agray0));//设置为灰色图片
                        cbState.setVisibility(View.VISIBLE);
                        if(AutoStationUtil.isArea(stationType))
                        	rgShowAreaTypeTab.setVisibility(View.GONE);
                        if(!cbState.isChecked()){
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                            ivTableRank.setEnabled(false);
                        }
                        // Other and comprehensive elements have no color map, so the element falls
                        // back to precipitation.
                        if("other".equals(elementType)||"comprehensive".equals(elementType)){
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvOther.setSelected(false);
                            tvComprehensive.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if( !isSingleType ){
                            if(rbAnyTimeEvgBig.isChecked() ){
                                rbAnyTimeEvgBig.setChecked(false);
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }else{
                            // In single-time one-minute mode, the spinner keeps 1分钟 as the shown
                            // item. The single time is then snapped to a 0/5 minute to match.
                            if( spHourTab.getText().toString().equals("1分钟") ){
                                // The spinner is rebuilt with "1分钟" first so the shown item stays
                                // the current one. Later code reads spHourTab.getText() to tell
                                // which time type is active.
                                hourArr = new String[]{"1分钟", "小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "oneMinute";
                                //将显示时次的末位分钟对齐到0或5
                                String sglText = etSingleTimeValue.getText().toString();
                                if( !TextUtils.isEmpty(sglText) ){
                                    // The last digit of the time text is snapped down to 0 or 5.
                                    // For example, "10:47" becomes "10:45" and "10:43" becomes
                                    // "10:40". The last character must be a digit, otherwise
                                    // parseDouble throws NumberFormatException.
                                    String lastText = sglText.substring(sglText.length()-1,sglText.length());
                                    int lastIntText = (Double.parseDouble(lastText)>=5 && Double.parseDouble(lastText)<=9) ? 5 : 0 ;
                                    sglText = sglText.substring(0,sglText.length()-1)+lastIntText;
                                    etSingleTimeValue.setText(sglText);
                                }
                                initSubelementSpinner();
                            }
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            if( AutoStationUtil.isHourType(hourType) ){
                                tvSnow.setVisibility(View.VISIBLE);
                            }else{
                                tvSnow.setVisibility(View.GONE);
                            }
                            tvOther.setVisibility(View.GONE);
                        }

                        tvComprehensive.setVisibility(View.GONE);
                        //非雨雪检时，打开色卡
                        if( !(tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() ) && !rbAnyTimeRainlay.isChecked() ){
                        	showColorCardCheckBox.setEnabled(true);
                            showColorCardCheckBox.setChecked(true);
                        }

                        // In color-map mode, snow is kept as the selected element when it was
                        // already active.
                        if( elementType.equals("otherSnow") ){
                            tvSnow.setSelected(true);
                        }

                        break;
                    // Station display re-enables the radar and query icons. It also turns off and
                    // disables the color card, which only applies to the color map.
                    case R.id_2.show_station://显示站点
                        ivStationRadar.setColorFilter(getResources().getColor(R.color.transparent));
                        ivStationRadar.setClickable(true);
                        //实况查询
                        ivStationQuery.setColorFilter(getResources().getColor(R.color.transparent));
                        ivStationQuery.setClickable(true);
                        showColorCardCheckBox.setChecked(false);
                        showColorCardCheckBox.setEnabled(false);
                        cbState.setVisibility(View.GONE);
                        if(AutoStationUtil.isArea(stationType))
                        	rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        // Snow depth in this mode is only a color-map element, so station display
                        // falls back to precipitation.
                        if( "otherSnow".equals(elementType) ){
                            elementType = "pre";
                            tvSnow.setSelected(false);
                            tvPre.setSelected(true);
                        }
                        if( tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected() ){
                            ivTableRank.setEnabled(false);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.Agray0));
                        }else{
                            ivTableRank.setEnabled(true);
                            ivTableRank.setColorFilter(getResources().getColor(R.color.transparent));
                        }

                        if( !isSingleType ){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                            if( AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                                tvOther.setVisibility(View.VISIBLE);
                            }else{
                                tvOther.setVisibility(View.GONE);
                            }
                        }

                        // Other, snow and rain overlay only have hourly data, so the time-type
                        // spinner is cut down to 小时 alone.
                        if ((tvOther.isSelected() && tvOther.getVisibility() == View.VISIBLE) || (tvSnow.isSelected() && tvSnow.getVisibility() == View.VISIBLE) || (tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE)) {
                            //选中其他、雪或雨雪检时，时类型只保留小时
                            hourArr = new String[]{"小时"};
                            hourType = "hour";
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                    R.layout.spinner_item, hourArr));
                        }else{
                            if( spHourTab.getText().toString().equals("1分钟") ){
                                //国家站才有1分钟数据
                                if( AutoStationUtil.isCountryStation(stationType) && isSingleType ){
                                    hourArr = new String[]{"1分钟","小时"};
                                    hourType = "oneMinute";
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                }
                            }else{
                                if( AutoStationUtil.isCountryStation(stationType) && isSingleType ){
                                    //若是国家站，不仅是小时，而且是包含分钟
                                    hourArr = new String[]{"小时","1分钟"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                }else{
                                    // Non-country stations, or any-time mode, get 5分钟 instead of
                                    // 1分钟. When a minute type is active, index 1 is selected so
                                    // the shown item matches hourType.
                                    hourArr = new String[]{"小时","5分钟"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                    if( !AutoStationUtil.isHourType(hourType) ){
                                        //非小时类型时选中5分钟
                                        spHourTab.setSelectedIndex(1);
                                    }
                                }
                            }
                        }

                        //综合要素：湖北省国家站单时次小时数据显示站点时可见
                        if( AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isHourType(hourType) && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) && AutoStationUtil.isHb(areaType) ){
                            tvComprehensive.setVisibility(View.VISIBLE);
                        }

                        //雨雪检点
                        if( AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isHourType(hourType) ){
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        //非小时类型时隐藏雨雪检
                        if(!AutoStationUtil.isHourType(hourType)){
                            tvRainOverlay.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        break;
                }
                isShowRadarIcon();

                //下面这一部分，进行查询
                if ((tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE) || rbAnyTimeRainlay.isChecked()) {
                   if ( isSingleType ) {
                        requestRainOverlay();
                    } else {
                        requestAnyTimeRain();
                    }
                } else {
                   if (isSingleType) {
                        initSubelementSpinner();
                        if( AutoStationUtil.isOneMinute(hourType) ){
                            Log.e("test", "requestMinuteData1");
                            requestMinuteData();
                            if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                                // isShowPop is a one-shot flag. The first pass opens the
                                // sub-element popup and clears the flag, and later passes draw the
                                // color map directly.
                                if (isShowPop) {
                                    initSubelementPop();
                                    isShowPop = false;
                                } else {
                                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                                    SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                                    /*
                                     * 非国家站的小时降水使用区域站降水子要素
                                     */
                                    if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)){
                                        subElements = MeteoElementUtil.getSubAreaRainHourElement();
                                    } else {
                                        // Country-station hourly data uses the hourly
                                        // sub-elements. Every other combination uses the minute
                                        // sub-elements.
                                        subElements = (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ) ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();
                                    }
                                    if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                                        setColorCardVisibility(!AutoStationUtil.isShowColorMap(showTypeTab) || !isShowColorCard() ? false : true);
                                        // Snow depth is drawn under the "other" element with the
                                        // getSnowDepth method name, not under elementType.
                                        if ("otherSnow".equals(elementType)){
                                            showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                                        }else{
                                            // subElementIndex must be a valid index into whichever
                                            // sub-element list was chosen above.
                                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                                        }
                                    }
                                }
                            }
                        }else{
                            searchElementData(adCode);
                        }
                    } else {
                        requestAnyTimeData(adCode);
                    }
                }
            }
        });

        showColorCardCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setColorCardVisibility(isChecked);
            }
        });

        anyTimeElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The rain-overlay options panel is hidden for every element except any-time rain
                // overlay.
                if (checkedId != R.id_2.any_time_rainlay) {
                    llRainOverlay.setVisibility(View.GONE);
                }
                // Any-time maximum wind hides the color-map display button. Every other element
                // shows it.
                if( checkedId == R.id_2.any_time_windMax ){
                    showColorMapBtn.setVisibility(View.GONE);
                }else{
                    showColorMapBtn.setVisibility(View.VISIBLE);
                }
                requestAnyTimeData(adCode);
            }
        });

        rgShowAreaTypeTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching to show_station_100 resets clusterRadius to 0 and clears the area
                // filter. It also closes the search bar and restores its icon background.
                if (checkedId == R.id_2.show_station_100) {
                    clusterRadius = 0;
                    adCode = "";
                    if( llSearch.getVisibility() == View.VISIBLE ){
                        llSearch.setVisibility(View.GONE);
                        ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
                isShowRadarIcon();
                if (isSingleType) {
                    // For non-country stations, 3, 6, 12 and 24 hour precipitation are fetched
                    // through the any-time precipitation request. Other elements only redraw
                    // markers from the cached lackList and curSurfData.
                    if( (!AutoStationUtil.isCountryStation(stationType)) && (subElementType.equals("过去3小时降水")||subElementType.equals("过去6小时降水")||subElementType.equals("过去12小时降水")||subElementType.equals("过去24小时降水")) ){
                        requestAnyTimePreData(subElementType);
                    }else{
                        //刷新标记点
                        addMakerData(lackList,curSurfData);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }
            }
        });

        spAreaTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes areaArr, which must match the array in the adapter set on
                // spAreaTab. The station listener can replace that adapter with a list holding
                // only "湖北省".
                String selectedItemText = areaArr[position];
                areaTypeText = selectedItemText;
                // This default is replaced in every known area case. It only survives if the text
                // matches none of them.
                float zoomLevel = 6;
                CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
                if( !isShowRadar ){
                    showRadarImg();
                }
                switch (selectedItemText) {
                    case "湖北省":
                        ivStationXj.setVisibility(View.VISIBLE);
                        tvRainOverlay.setVisibility(View.GONE);
                        //选中过雨雪检再切换地区时，要素退回降水
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setSelected(false);
                            tvRainOverlay.setVisibility(View.GONE);
                            elementType = "pre";
                            tvPre.setSelected(true);
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        if (rbAnyTimeRainlay.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        if( AutoStationUtil.isCountryStation(stationType) && isSingleType && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() )) ){
                            hourArr = new String[]{"小时","1分钟"};
                            spHourTab.attachDataSource(Arrays.asList(hourArr));
                        }else{
                            hourArr = new String[]{"小时","1分钟"};
                            spHourTab.attachDataSource(Arrays.asList(hourArr));
                        }

                        any_time_windMax.setVisibility(View.VISIBLE);//最大风只在湖北省才有
                        showColorMapBtn.setVisibility(View.VISIBLE);


                        // Returning to 湖北省 resets the station type to 国家站 and restores all three
                        // station choices, because the other areas allow 国家站 only.
                        areaType = "hb";
                        stationType = "1";
                        stationArr = new String[]{"国家站", "考核站","区域站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));

                        zoomLevel = 6;
                        cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
                        int type = getResources().getConfiguration().orientation;
                        // The center is moved only for portrait or landscape. Any other
                        // orientation value keeps the current center and only changes the zoom.
                        if (type == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 112.50)));
                        } else if (type == Configuration.ORIENTATION_LANDSCAPE) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 116.00)));
                        }
                        showCityBoundary(true);
                        showHuaZhongBoundary(false);
                        showCjlyBoundary(false);
                        //综合要素
                        if( AutoStationUtil.isCountryStation(stationType) && isSingleType && AutoStationUtil.isHourType(hourType) && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) ){
                            tvComprehensive.setVisibility(View.VISIBLE);
                        }
                        break;
                    case "华中区域":
                        clearPolyline();
                        ivStationXj.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        areaType = "hz";
                        stationType = "1";
                        autoCompleteTextView.setText("");
                        tvRainOverlay.setVisibility(View.GONE);
                        if (tvRainOverlay.isSelected()) {
                            tvRainOverlay.setVisibility(View.GONE);
                            elementType = "pre";
                            tvPre.setSelected(true);
                        }
                        any_time_windMax.setVisibility(View.GONE);//最大风只在湖北省才有

                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        if (rbAnyTimeRainlay.isChecked()) {
                            anyTimePreButton.setChecked(true);
                        }
                        // Outside Hubei only 国家站 is offered, so stationType is fixed at "1" above.
                        stationArr = new String[]{"国家站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                        zoomLevel = 5;
                        cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 112.50)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.00, 118.00)));
                        }
                        showCityBoundary(false);
                        showCjlyBoundary(false);
                        showHuaZhongBoundary(true);
                        break;
                    case "长江流域":
                        areaType = "cjly";
                        stationType = "1";
                        ivStationXj.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        autoCompleteTextView.setText("");
                        // stationType was set to "1" just above, so the country-station check here
                        // passes. Visibility then depends only on single-time mode and the hour
                        // type.
                        if( isSingleType && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ){
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else {
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                        if( !isSingleType && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ){
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        any_time_windMax.setVisibility(View.GONE);//最大风只在湖北省才有

                        stationArr = new String[]{"国家站"};
                        spStationTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, stationArr));
                        zoomLevel = 4;
                        cameraUpdate = CameraUpdateFactory.zoomTo(zoomLevel);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(30.14, 109.00)));
                        } else {
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(28.14, 122.00)));
                        }
                        showCjlyBoundary(true);
                        showHuaZhongBoundary(false);
                        showCityBoundary(false);
                        break;
                }
                // This runs after the center move inside the switch, so the map is centered first
                // and then zoomed. The levels are 6 for 湖北省, 5 for 华中区域 and 4 for 长江流域.
                aMap.moveCamera(cameraUpdate);
                if (isSingleType) {
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData2");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                } else {
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spStationTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes stationArr. The area listener replaces it with a list
                // holding only "国家站" for 华中区域 and 长江流域, and the adapter must be set from the same
                // array.
                String selectedItemText = stationArr[position];
                stationTypeText = selectedItemText;
                switch (selectedItemText) {
                    case "国家站":
                       // For 天台, the area list and areaType are left unchanged and only the
                       // comprehensive button is hidden.
                       if( isTianTai ){
                            tvComprehensive.setVisibility(View.GONE);
                       }else{
                            areaArr = new String[]{"湖北省", "华中区域", "长江流域"};
                            spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                            areaType = "hb";
                        }
                        stationType = "1";
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        if (isSingleType) {
                            // While the spinner shows 小时, country stations get both 小时 and 1分钟.
                            // Any minute choice is turned into 1分钟 here, because one-minute data
                            // belongs to country stations.
                            if( !spHourTab.getText().toString().equals("1分钟") && !spHourTab.getText().toString().equals("5分钟")){
                                if( spHourTab.getText().toString().equals("小时") ){
                                    hourArr = new String[]{"小时","1分钟"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                    hourType = "hour";
                                }
                            }else{
                                hourArr = new String[]{"1分钟","小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "oneMinute";
                            }
                        }
                        if( isSingleType && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) && AutoStationUtil.isHourType(hourType) ){
                            tvOther.setVisibility(View.VISIBLE);
                            tvComprehensive.setVisibility(isTianTai ? View.GONE : View.VISIBLE);
                            tvSnow.setVisibility(View.GONE);
                        }else if( isSingleType && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) && AutoStationUtil.isOneMinute(hourType) ){
                            tvSnow.setVisibility(View.GONE);//国家站1分钟不显示雪
                        }else{
                            tvOther.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                            tvComprehensive.setVisibility(View.GONE);
                        }
                        break;
                    case "考核站":
                        // 考核站 is offered only for 湖北省, so the area list shrinks to that one entry
                        // and areaType is reset to "hb".
                        areaArr = new String[]{"湖北省"};
                        spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                        areaType = "hb";
                        tvOther.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        tvOther.setSelected(false);
                        tvSnow.setSelected(false);
                        // stationType "3" selects 考核站. AutoStationUtil decides from this value
                        // whether other, snow and one-minute options apply.
                        stationType = "3";

                        // The average/max and snow any-time elements are hidden for this station
                        // type. If one of them was checked, the selection falls back to
                        // precipitation first so a hidden button is not left selected.
                        if( !isSingleType ){
                            if(rbAnyTimeEvgBig.isChecked() ){
                                anyTimePreButton.setChecked(true);
                            }
                            if(crAnytimesnow.isChecked() ){
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }

                        //考核站也是多时类型
                        rgShowAreaTypeTab.setVisibility(View.GONE);
                        if (isSingleType) {
                            if( spHourTab.getText().toString().equals("1分钟") ){
                                hourArr = new String[]{"5分钟", "小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "minute";
                                //记时刻换成5分钟间隔状态;将显示时次一并修改一下
                                String sglText = etSingleTimeValue.getText().toString();
                                if( !TextUtils.isEmpty(sglText) ){
                                    // The same snapping as in the color-map branch applies: a
                                    // final digit of 5–9 becomes 5 and 0–4 becomes 0.
                                    String lastText = sglText.substring(sglText.length()-1,sglText.length());
                                    int lastIntText = (Double.parseDouble(lastText)>=5 && Double.parseDouble(lastText)<=9) ? 5 : 0 ;
                                    sglText = sglText.substring(0,sglText.length()-1)+lastIntText;
                                    etSingleTimeValue.setText(sglText);
                                }
                                initSubelementSpinner();
                            } else {
                                hourArr = new String[]{"小时","5分钟"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                            }
                        }
                        break;
                    case "区域站":
                        areaArr = new String[]{"湖北省"};
                        spAreaTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, areaArr));
                        areaType = "hb";
                        tvSnow.setVisibility(View.GONE);
                        tvOther.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);

                        tvOther.setSelected(false);
                        tvSnow.setSelected(false);
                        // 区域站 uses the comma list "1,2" as its station type value.
                        stationType = "1,2";

                        // The area-type tab is shown only in station display. The color-map branch
                        // hides it for area stations.
                        if( !AutoStationUtil.isShowColorMap(showTypeTab) ){
                            rgShowAreaTypeTab.setVisibility(View.VISIBLE);
                        }
                        if( !isSingleType ){
                            if(rbAnyTimeEvgBig.isChecked() ){
                                anyTimePreButton.setChecked(true);
                            }
                            if(crAnytimesnow.isChecked() ){
                                anyTimePreButton.setChecked(true);
                            }
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }
                        //选择区域站时，只有湖北省，时类型：小时和5分钟
                        if (isSingleType) {
                            if( spHourTab.getText().toString().equals("1分钟") ){
                                hourArr = new String[]{"5分钟", "小时"};
                                spHourTab.attachDataSource(Arrays.asList(hourArr));
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "minute";
                                //根据显示时次修改记时刻时次
                                String sglText = etSingleTimeValue.getText().toString();
                                if( !TextUtils.isEmpty(sglText) ){
                                    // The same 0/5 snapping of the last digit applies. A non-digit
                                    // final character throws NumberFormatException.
                                    String lastText = sglText.substring(sglText.length()-1,sglText.length());
                                    int lastIntText = (Double.parseDouble(lastText)>=5 && Double.parseDouble(lastText)<=9) ? 5 : 0 ;
                                    sglText = sglText.substring(0,sglText.length()-1)+lastIntText;
                                    etSingleTimeValue.setText(sglText);
                                }
                                initSubelementSpinner();
                            } else if( spHourTab.getText().toString().equals("小时") ){
                                hourArr = new String[]{"小时", "5分钟"};
                                spHourTab.attachDataSource(Arrays.asList(hourArr));
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this, R.layout.spinner_item, hourArr));
                            }
                        }

                        if( isShowT100() && llSearch.getVisibility() == View.VISIBLE ){
                            llSearch.setVisibility(View.GONE);
                            ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
                            autoCompleteTextView.setText("");
                        }
                        break;
                }
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData3");
                        requestMinuteData();
                    }else{
                        // Other elements are not available after leaving country stations.
                        // Missing-station markers are cleared and the element falls back to
                        // precipitation with the first sub-element.
                        if( AutoStationUtil.isOtherElement(elementType) ){
                            clearLackStation();
                            tvPre.setSelected(true);
                            tvOther.setSelected(false);
                            elementType = "pre";
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            subElementIndex = 0;
                            initSubelementSpinner();
                        }
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spTimeTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // timeArr is never reassigned, so position 0 is always 单时次 and position 1 is
                // always 任意时次.
                String selectedItemText = timeArr[position];
                switch (selectedItemText) {
                    case "单时次":
                        showColorMapBtn.setVisibility(View.VISIBLE);
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            tvOther.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvWind.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                            tvComprehensive.setVisibility(View.GONE);
                        } else {
                            tvSnow.setVisibility(View.GONE);
                            tvPress.setVisibility(View.VISIBLE);
                            tvWind.setVisibility(View.VISIBLE);
                            if (AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHb(areaType)  && AutoStationUtil.isHourType(hourType)) {
                                tvComprehensive.setVisibility(View.VISIBLE);
                                tvOther.setVisibility(View.VISIBLE);
                            }
                            if( tvRainOverlay.isSelected() && tvRainOverlay.getVisibility() == View.VISIBLE ){
                                llQuality.setVisibility(View.GONE);
                            }
                            //长江流域国家站小时数据时显示雨雪检
                            if( AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType)){
                                tvRainOverlay.setVisibility(View.VISIBLE);
                            }else{
                                tvRainOverlay.setVisibility(View.GONE);
                            }

                        }
                        // Switching to single-time always resets the element to precipitation.
                        elementType = "pre";
                        llSingleElement.setVisibility(View.VISIBLE);
                        anyTimeElementTab.setVisibility(View.GONE);
                        llSingleTime.setVisibility(View.VISIBLE);
                        llStartAndEndTime.setVisibility(View.GONE);
                        isSingleType = true;
                        // This branch is chosen by the station spinner's shown text, not by
                        // stationType.
                        if( spStationTab.getText().toString().equals("国家站") ){
                            if( spHourTab.getText().toString().equals("小时") ){
                                if( AutoStationUtil.isCountryStation(stationType) &&  (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ))  ){
                                    hourArr = new String[]{"小时","1分钟"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                    hourType = "hour";
                                    // Hourly single-time uses an hour-only text, while one-minute
                                    // uses text with minutes. The 0/5 snapping elsewhere edits the
                                    // last character of whichever format is shown.
                                    String timeHourString = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH");
                                    etSingleTimeValue.setText(timeHourString);
                                }
                                searchElementData(adCode);
                            }else{
                                if( AutoStationUtil.isHb(areaType) && AutoStationUtil.isCountryStation(stationType) && (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() )) ){
                                    hourArr = new String[]{"1分钟", "小时"};
                                    spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                            R.layout.spinner_item, hourArr));
                                    hourType = "oneMinute";
                                    String timeString = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                                    etSingleTimeValue.setText(timeString);
                                    Log.e("test", "requestMinuteData4");
                                    requestMinuteData();
                                }else{
                                    searchElementData(adCode);
                                }
                            }
                        }else{
                            if( spHourTab.getText().toString().equals("小时") ){
                                hourArr = new String[]{"小时","5分钟"};
                                spHourTab.attachDataSource(Arrays.asList(hourArr));
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                            }else{
                                hourArr = new String[]{"5分钟", "小时"};
                                spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                        R.layout.spinner_item, hourArr));
                                hourType = "minute";
                                //切换显示时次，那么记时刻的分钟也应随着变化下
                                String sglText = etSingleTimeValue.getText().toString();
                                if( !TextUtils.isEmpty(sglText) ){
                                    // The same 0/5 snapping of the last digit applies when
                                    // single-time switches to 5-minute data.
                                    String lastText = sglText.substring(sglText.length()-1,sglText.length());
                                    int lastIntText = (Double.parseDouble(lastText)>=5 && Double.parseDouble(lastText)<=9) ? 5 : 0 ;
                                    sglText = sglText.substring(0,sglText.length()-1)+lastIntText;
                                    etSingleTimeValue.setText(sglText);
                                }
                                initSubelementSpinner();
                            }
                            searchElementData(adCode);
                        }
                        break;
                    case "任意时次":
                        // Any-time mode hides the rain-overlay element and its panel, falling back
                        // to precipitation when it was selected.
                        if( AutoStationUtil.isShowColorMap(showTypeTab) ){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            tvPress.setVisibility(View.GONE);
                            tvOther.setVisibility(View.GONE);
                            tvSnow.setVisibility(View.VISIBLE);
                        } else {
                            if (anyTimeElementTab.getCheckedRadioButtonId() == R.id_2.any_time_rainlay) {
                                llQuality.setVisibility(View.GONE);
                            }
                        }
                        if( tvRainOverlay.isSelected() ){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                            showColorMapBtn.setVisibility(View.VISIBLE);
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        tvComprehensive.setVisibility(View.GONE);
                        llSingleElement.setVisibility(View.GONE);
                        anyTimeElementTab.setVisibility(View.VISIBLE);
                        llSingleTime.setVisibility(View.GONE);
                        llStartAndEndTime.setVisibility(View.VISIBLE);
                        isSingleType = false;
                        // The any-time rain overlay needs country stations with hourly data. The
                        // next check also requires 长江流域.
                        if( AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) ){
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            crAnytimesnow.setVisibility(View.GONE);
                        }
                        if( AutoStationUtil.isHourType(hourType) && AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) ){
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }

                        // The hour spinner keeps the shown type first. The any-time range is reset
                        // to end at the current time.
                        if( spHourTab.getText().toString().equals("小时") ){
                            hourArr = new String[]{"小时","5分钟"};
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                    R.layout.spinner_item, hourArr));
                            hourType = "hour";
                            //初始化：结束时间为当前，开始时间为24小时前
                            long current = System.currentTimeMillis();
                            long timestamp = DateUtils.getTimeRound5Min(current);
                            String stamp = DateUtils.format(timestamp, "yyyy-MM-dd HH");
                            etSingleTimeValue.setText(stamp);
                            // 24 * 60 * 60 * 1000 is int arithmetic equal to 86,400,000 ms, which
                            // is below Integer.MAX_VALUE. A span of 25 days or more computed the
                            // same way would overflow before being widened to long.
                            etTimeValueStart.setText(DateUtils.format(timestamp - 24 * 60 * 60 * 1000, "yyyy-MM-dd HH"));
                            etTimeValueEnd.setText(stamp);
                        }else{
                            hourArr = new String[]{"5分钟", "小时"};
                            spHourTab.attachDataSource( Arrays.asList(hourArr) );
                            spHourTab.setAdapter(new ArrayAdapter<>(AutoStationActivity.this,
                                    R.layout.spinner_item, hourArr));
                            hourType = "minute";

                            long currenttimestamp = System.currentTimeMillis();
                            long timestamp = DateUtils.getTimeRound5Min(currenttimestamp);
                            String stamp = DateUtils.format(timestamp, "yyyy-MM-dd HH:mm");
                            etSingleTimeValue.setText(stamp);
                            // 300 * 1000 ms is 5 minutes, so the start time is one 5-minute step
                            // before the end time.
                            etTimeValueStart.setText(DateUtils.format(timestamp - 300 * 1000, "yyyy-MM-dd HH:mm"));
                            etTimeValueEnd.setText(stamp);
                        }
                        requestAnyTimeData(adCode);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spHourTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The current time is read once so every time field set in this call comes from
                // the same instant.
                long current = System.currentTimeMillis();
                // The position is mapped through hourArr, so hourArr must always hold exactly the
                // array given to the spinner's current adapter. Replacing the adapter without
                // updating hourArr makes positions select the wrong time type.
                String selectedItemText = hourArr[position];
                switch (selectedItemText) {
                    case "1分钟":
                        tvOther.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                        tvRainOverlay.setVisibility(View.GONE);
                        // One-minute data has no other, comprehensive, snow or rain-overlay
                        // elements, so those buttons are hidden before the request.
                        hourType = "oneMinute";
                        String sgltimeString = DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(sgltimeString);

                        if( tvRainOverlay.isSelected() ){
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            elementType = "pre";
                        }
                        if( tvRainOverlay.isSelected() ){//雨雪检的一般处理方式
                            tvRainOverlay.setSelected(false);
                            //单时次把降水元素选中
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            elementType = "pre";
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        Log.e("test", "requestMinuteData5");
                        requestMinuteData();
                        break;
                    case "5分钟":
                        hourType = "minute";
                        //时间对齐到5分钟
                        long placeTime = DateUtils.getTimeRound5Min(current);
                        String sgltimeStrMin = DateUtils.format(placeTime, "yyyy-MM-dd HH:mm");
                        etSingleTimeValue.setText(sgltimeStrMin);
                        // The range start is one 5-minute step (300,000 ms) before the aligned
                        // current time.
                        etTimeValueStart.setText(DateUtils.format(placeTime - 300 * 1000, "yyyy-MM-dd HH:mm"));
                        etTimeValueEnd.setText(sgltimeStrMin);

                        tvOther.setVisibility(View.GONE);
                        tvSnow.setVisibility(View.GONE);
                        tvComprehensive.setVisibility(View.GONE);
                        rbAnyTimeEvgBig.setVisibility(View.GONE);
                        if( rbAnyTimeEvgBig.isChecked() ){
                            anyTimePreButton.setChecked(true);
                        }
                        // Other elements have no 5-minute data, so missing-station markers are
                        // cleared and the element falls back to precipitation.
                        if( AutoStationUtil.isOtherElement(elementType) ){
                            //退回到降水
                            clearLackStation();
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            tvOther.setSelected(false);
                            tvSnow.setSelected(false);
                            elementType = "pre";
                        }
                        tvRainOverlay.setVisibility(View.GONE);
                        //选中雨雪检时，切换到5分钟都必须退回
                        if( rbAnyTimeRainlay.isChecked() ){
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                            anyTimePreButton.setChecked(true);
                        }
                        if( tvRainOverlay.isSelected() ){//5分钟时雨雪检必须退回
                            tvRainOverlay.setSelected(false);
                            tvPre.setSelected(true);
                            showColorMapBtn.setVisibility(View.VISIBLE);
                            elementType = "pre";
                        }
                        if (llRainOverlay.getVisibility() == View.VISIBLE) {
                            llRainOverlay.setVisibility(View.GONE);
                        }
                        // Any-time other elements also fall back to precipitation, and snow is
                        // unchecked.
                        if( AutoStationUtil.isAnyTimeOtherElement(anyTimeElementTab) ){
                            //任意时次其他要素退回到降水
                            clearLackStation();
                            anyTimePreButton.setChecked(true);
                            crAnytimesnow.setChecked(false);
                        }
                        if( !AutoStationUtil.isCountryStation(stationType) && !isSingleType ){
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if( isTianTai  &&  AutoStationUtil.isCountryStation(stationType) && !isSingleType ){
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        initSubelementSpinner();
                        if( isSingleType ){
                            searchElementData(adCode);
                        }else{
                            requestAnyTimeData(adCode);
                        }
                        break;
                    case "小时":
                        // Other and comprehensive are shown only for country-station single-time
                        // hourly data in station display. Comprehensive also requires 湖北省.
                        if( isSingleType && AutoStationUtil.isCountryStation(stationType)) {
                            if( AutoStationUtil.isShowColorMap(showTypeTab) ) {
                                tvSnow.setVisibility(View.VISIBLE);
                                tvOther.setVisibility(View.GONE);
                                tvComprehensive.setVisibility(View.GONE);
                                tvRainOverlay.setVisibility(View.GONE);
                            }else{
                                tvOther.setVisibility(View.VISIBLE);
                                tvSnow.setVisibility(View.GONE);
                                if (AutoStationUtil.isHb(areaType)) {
                                    tvComprehensive.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {//不属于国家站单时次，不显示其他和综合
                            tvOther.setVisibility(View.GONE);
                            tvComprehensive.setVisibility(View.GONE);
                        }
                        if( AutoStationUtil.isCjly(areaType) && isSingleType && AutoStationUtil.isCountryStation(stationType) && isTianTai ){
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }
                        if( AutoStationUtil.isCjly(areaType) && !isSingleType && AutoStationUtil.isCountryStation(stationType) && isTianTai ){
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }
                        // Both buttons are shown first and then hidden again below for non-country
                        // any-time mode. The order of these two steps matters.
                        crAnytimesnow.setVisibility(View.VISIBLE);
                        rbAnyTimeEvgBig.setVisibility(View.VISIBLE);

                        long Time = current;
                        String sgltimeStr = DateUtils.format(Time, "yyyy-MM-dd HH");
                        etSingleTimeValue.setText(sgltimeStr);//单时次小时显示
                        // Going back 23 hours gives 24 hourly times including both ends. For
                        // example, an end hour of 10 gives a start of 11 on the previous day.
                        etTimeValueStart.setText(DateUtils.format(DateUtils.addHours(Time,-23), "yyyy-MM-dd HH"));
                        etTimeValueEnd.setText(sgltimeStr);
                        hourType = "hour";
                        if (!AutoStationUtil.isCountryStation(stationType) && !isSingleType) {
                            crAnytimesnow.setVisibility(View.GONE);
                            rbAnyTimeEvgBig.setVisibility(View.GONE);
                        }
                        if( AutoStationUtil.isCjly(areaType) && AutoStationUtil.isCountryStation(stationType) && !isSingleType &&
                                ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility()==View.VISIBLE && cbState.isChecked() ) ) ){
                            rbAnyTimeRainlay.setVisibility(View.VISIBLE);
                        }else{
                            rbAnyTimeRainlay.setVisibility(View.GONE);
                        }
                        if( AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isCjly(areaType) && isSingleType && ( AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked() ) ) ){
                            //雨雪检点
                            tvRainOverlay.setVisibility(View.VISIBLE);
                        }else{
                            tvRainOverlay.setVisibility(View.GONE);
                        }
                        initSubelementSpinner();
                        if( isSingleType ){
                            searchElementData(adCode);
                        }else{
                            requestAnyTimeData(adCode);
                        }
                        break;
                }
                // The radar icon state is refreshed after every time-type change, because
                // color-map and rain-overlay availability depend on it.
                isShowRadarIcon();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spRainOverlayTab.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // areaPlan takes the string at the selected position of rainOverlayArr, so that
                // array must match the spinner's items.
                areaPlan = rainOverlayArr[position];
                //雨雪检方案切换后，按单时次/任意时次重新查询
                if( isSingleType ){
                    requestRainOverlay();
                }else{
                    requestAnyTimeData(adCode);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnAnyTimeQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAnyTimeData(adCode);
            }
        });

        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // Empty text returns here, before the clear icon is updated or a lookup is
                // started.
                if(TextUtils.isEmpty(s)){
                    return;
                }
                if (!TextUtils.isEmpty(content) && content.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
                //语音识别后，按区域名称查询边界
                if ( isVoiceRecognised && !TextUtils.isEmpty(content) && content.length() > 1) {
                    MonitorService service = RetrofitUtil.getService(MonitorService.class);
                    Call<FindArea> findAreaCall = service.findByAreaName(content);
                    Log.e("test",findAreaCall.request().url().toString());
                    findAreaCall.enqueue(new Callback<FindArea>() {
                        @Override
                        public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                            if (response.body() == null) return;
                            List<FindArea.Features> features = response.body().getFeatures();
                            if (features == null || features.isEmpty()) return;
                            FindArea.Features feature = features.get(0);
                            String adCodefind = "" + feature.getProperties().getAdcode();
                            // Only administrative codes that start with "42" are accepted. Any
                            // other code shows the Hubei-only toast and returns before the code is
                            // stored or an outline is drawn.
                            if (!adCodefind.startsWith("42")) {
                                ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                                return;
                            }
                            // codeArr is not cleared on this path, so codes from earlier lookups
                            // stay in the list.
                            codeArr.add(AutoStationUtil.getAdCode(adCodefind));
                            List<List<List<List<Double>>>> listList = feature.getGeometry().getCoordinates();
                            if( listList!=null && listList.size()>0 ){
                                Double lat, lon;
                                // Existing outlines are cleared on every response. When several
                                // names are searched, only the outline from the last response to
                                // arrive stays on the map.
                                clearPolyline();
                                LatLngBounds.Builder builder_filter = new LatLngBounds.Builder();
                                PolylineOptions polylineOptions;
                                for (List<List<List<Double>>> mListlist : listList) {
                                    polylineOptions = new PolylineOptions();
                                    // Only the first ring of each polygon is drawn and used for
                                    // the bounds. Any further rings in the same polygon are
                                    // skipped.
                                    List<List<Double>> lists = mListlist.get(0);
                                    for (int i = 0; i < lists.size(); i++) {
                                        List<Double> doubles = lists.get(i);
                                        // Each coordinate pair is read as [longitude, latitude],
                                        // so index 1 is latitude and index 0 is longitude.
                                        // Swapping them would place the outline far from the area.
                                        lat = doubles.get(1);
                                        lon = doubles.get(0);
                                        LatLng latLng = new LatLng(lat, lon);
                                        polylineOptions.add(latLng);
                                        builder_filter.include(latLng);
                                    }
                                    polylineOptions.width(5).color(Color.RED);
                                    aMap.addPolyline(polylineOptions);
                                }
                                // The camera is fitted to every point drawn from this response,
                                // with 50 pixels of padding around the bounds.
                                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder_filter.build(), 50);
                                aMap.animateCamera(cameraUpdate);
                                if( isSingleType ){
                                    searchElementData(adCode);
                                }else{
                                    requestAnyTimeData(adCode);
                                }
                            } else {
                                // The combined query runs only once every typed name has added a
                                // code, meaning cityArr.length equals codeArr.size(). A name with
                                // no features, or with a code outside the accepted prefix, adds
                                // nothing, so this count is then never reached.
                                if (cityArr != null && cityArr.length == codeArr.size() ) {
                                    adCode = "";
                                    // Codes are joined with commas and with no trailing comma. For
                                    // example, three collected codes c1, c2 and c3 give
                                    // "c1,c2,c3".
                                    for( int j=0; j<codeArr.size(); j++ ){
                                        if( j == codeArr.size()-1 ){
                                            adCode += codeArr.get(j);
                                        }else{
                                            adCode += codeArr.get(j)+",";
                                        }
                                    }
                                    cityArr = null;
                                    if( isSingleType ){
                                        searchElementData(adCode);
                                    }else{
                                        requestAnyTimeData(adCode);
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FindArea> call, Throwable t) {
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 搜索键或回车键时触发；某些输入法上event为null
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {

                    String cityName = autoCompleteTextView.getText().toString();
                    //按英文逗号、中文逗号或顿号切分多个城市
                    if( cityName.indexOf(",") != -1 ){
                        cityArr = cityName.split(",");
                    }else {
                        if (cityName.indexOf("，") != -1) {
                            cityArr = cityName.split("，");
                        } else {
                            if (cityName.indexOf("、") != -1) {
                                cityArr = cityName.split("、");
                            } else {
                                //其余情况下，按照英文逗号切分
                                cityArr = cityName.split(",");
                            }
                        }
                    }
                    if( codeArr!=null )
                        codeArr.clear();

                    // split always returns at least one element, so this branch is taken even for
                    // empty input. An empty name is then sent as a lookup.
                    if( cityArr!=null && cityArr.length>0 ){
                        for( int j=0;j<cityArr.length; j++ ){
                            String cityCode=cityArr[j];
                            MonitorService service = RetrofitUtil.getService(MonitorService.class);
                            Call<FindArea> findAreaCall = service.findByAreaName(cityCode);
                            Log.e("test",findAreaCall.request().url().toString());
                            // Each name is looked up with its own asynchronous call, so responses
                            // can arrive in any order. codeArr therefore fills in response order,
                            // not in the order the names were typed.
                            findAreaCall.enqueue(new Callback<FindArea>() {
                                @Override
                                public void onResponse(Call<FindArea> call, Response<FindArea> response) {
                                    if (response.body() == null) return;
                                    List<FindArea.Features> features = response.body().getFeatures();
                                    if (features == null || features.isEmpty()) return;
                                    FindArea.Features feature = features.get(0);
                                    String adCodefind = "" + feature.getProperties().getAdcode();
                                    if (!adCodefind.startsWith("42")) {
                                        ToastUtil.showToast("暂时只能查询湖北省内的站点数据！");
                                        return;
                                    }
                                    codeArr.add(AutoStationUtil.getAdCode(adCodefind));

                                    List<List<List<List<Double>>>> listList = feature.getGeometry().getCoordinates();
                                    if( listList!=null && listList.size()>0 ){
                                        Double lat, lon;
                                        clearPolyline();
                                        LatLngBounds.Builder builder_filter = new LatLngBounds.Builder();
                                        PolylineOptions polylineOptions;
                                        for (List<List<List<Double>>> mListlist : listList) {
                                            polylineOptions = new PolylineOptions();
                                            List<List<Double>> lists = mListlist.get(0);
                                            for (int i = 0; i < lists.size(); i++) {
                                                List<Double> doubles = lists.get(i);
                                                lat = doubles.get(1);
                                                lon = doubles.get(0);
                                                LatLng latLng = new LatLng(lat, lon);
                                                polylineOptions.add(latLng);
                                                builder_filter.include(latLng);
                                            }
                                            polylineOptions.width(5).color(Color.RED);
                                            aMap.addPolyline(polylineOptions);
                                        }
                                        // The camera fits the outline of the area from this
                                        // response only. It does not cover all the areas searched
                                        // together.
                                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder_filter.build(), 50);
                                        aMap.animateCamera(cameraUpdate);

                                        adCode = "";
                                        // Here the join uses every code collected so far, even if
                                        // other names are still pending. A later response rebuilds
                                        // adCode from the larger list and sends the query again.
                                        for( int j=0; j<codeArr.size(); j++ ){
                                            if( j == codeArr.size() - 1 ){
                                                adCode += codeArr.get(j);
                                            } else {
                                                adCode += codeArr.get(j) + ",";
                                            }
                                        }
                                        // cityArr is cleared after a query is sent. Later
                                        // responses then fail the cityArr != null check in the
                                        // no-geometry branch.
                                        cityArr = null;
                                        if( isSingleType ){
                                            searchElementData(adCode);
                                        }else{
                                            requestAnyTimeData(adCode);
                                        }
                                    } else {
                                        // This is the same completion rule as the voice path. The
                                        // joined adCode is sent only when the number of collected
                                        // codes equals the number of typed names.
                                        if ( cityArr!=null && cityArr.length == codeArr.size() ) {
                                            adCode = "";
                                            for(  int j=0; j<codeArr.size(); j++ ){
                                                if( j == codeArr.size() - 1 ){
                                                    adCode += codeArr.get(j);
                                                }else{
                                                    adCode += codeArr.get(j)+",";
                                                }
                                            }
                                            cityArr = null;
                                            if( isSingleType ){
                                                searchElementData(adCode);
                                            }else{
                                                requestAnyTimeData(adCode);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Call<FindArea> call, Throwable t) {

                                }
                            });
                        }
                    }else{
                        showToast("输入的城市名称或者符号不符合!");
                    }

                    // Returning true consumes the search or enter action so the input method does
                    // not handle it as well.
                    return true;
                }
                return false;
            }
        });

        cbStationName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData6");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        // This uses a checked-change listener, so a setChecked call from code also reloads the
        // data, not only a user tap.
        cbStationNum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData7");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        // Color-card confirmation reloads single-time or any-time data. Unlike the other filters,
        // it never takes the one-minute request.
        cbColorCardOk.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if( isSingleType ){
                    searchElementData(adCode);
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });

        cbOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on every click instead of being read from the checkbox. It
                // stays in step only while each click also toggles the box.
                isOkChecked = !isOkChecked;
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData8");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        //可疑
        cbSuspicious.setEnabled(false);
        // The suspicious and error filters start disabled with gray text. Their click handlers
        // only react once the boxes are enabled.
        cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
        cbSuspicious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSuspiciousChecked = !isSuspiciousChecked;
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData9");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
        cbError.setEnabled(false);
        cbError.setTextColor(getResources().getColor(R.color.gray0));
        cbError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isErrorChecked = !isErrorChecked;
                if( isSingleType ){
                    if( AutoStationUtil.isOneMinute(hourType) ){
                        Log.e("test", "requestMinuteData10");
                        requestMinuteData();
                    }else{
                        searchElementData(adCode);
                    }
                }else{
                    requestAnyTimeData(adCode);
                }
            }
        });
    }

}
