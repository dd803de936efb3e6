package com.fensarel.nwapp.live.autostation;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.GroundOverlay;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.element.MeteoElementUtil;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp.bean.element.SingleMeteoElement;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.bean.live.SurfComprehResponse;
import com.fensarel.nwapp.bean.live.SurfComprehResult;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.SurfOtherData;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.CustomRadioButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

/**
 * 自动站
 *
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {


    private String elementType = "pre";



    /**
     * 行政区划编码
     */
    String adCode = "";


    private List<SurfComprehData> comprehArriveList;//综合要素观测数据
    private List<SurfComprehAbsent> comprehAbsentList;

    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    private Map<String, String> elementTextMap;


    private Set<String> weatherSet   = new HashSet<>();
    private ArrayList<String> weatherDialogStr = new ArrayList<>();


    private boolean isShowPop ;


    private FrameLayout ivColor;


    private ImageView next;

    private EditText etSingleTimeValue;

    private String stationType = "1";


    private List<StaInfoEntity> lackList;
    private List<SurfData> curSurfData;

    private String hourType = "hour";
    private String areaType = "hb";

    private LinearLayout llSingleElement;

    private boolean isSingleType = true;

    private int subElementIndex = 0;
    private String subElementType = "过去1小时降水";

    private String areaTypeText = "湖北省";

    private String stationTypeText = "国家站";

    private CheckBox cbState;

    private RadioGroup showTypeTab;

    private CustomRadioButton showColorMapBtn;


    private GroundOverlay colorMapOverlay;


    /**********************    气象雷达   *********************************************/
    private ImageView ivStationRadar;
    private PlayerAssistor playerAssistor;
    private GroundOverlay gol;

    /**********************    语音识别   *********************************************/
    private EventManager asr;


    private boolean isShowColorCard = false;
    private TextView tvRadarTitle;
    /**
     * The radar icon is enabled whenever rainfall is shown hourly as a single element with the
     * past 1 hour sub element. Otherwise it is greyed and disabled, playback stops, the radar
     * overlay is removed and the legend hidden.
     */
    private void isShowRadarIcon() {

        //雷达图标只在过去1小时降水时可用
        if ("1".equals(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "过去1小时降水".equals(subElementType) &&
                (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))) {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        } else if ("pre".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType && "过去1小时降水".equals(subElementType)) {//其他站点降水
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.transparent));
            ivStationRadar.setEnabled(true);
        } else {
            ivStationRadar.setBackgroundColor(getResources().getColor(R.color.gray0));
            ivStationRadar.setEnabled(false);
            tvRadarTitle.setVisibility(View.GONE);

            if (playerAssistor != null) {
                playerAssistor.stop();
            }
            if (gol != null) {
                gol.remove();
            }

            ivColor.setVisibility(View.GONE);


        }
    }

    private void initRecognize() {
        // Speech recognition events come back to this activity through its EventListener methods.
        asr = EventManagerFactory.create(this, "asr");
        asr.registerListener(this);
    }

    private void initSubelementPop() {//弹出要素窗口
        final View pop = View.inflate(this, R.layout.lv_list_view_army, null);
        // The last argument makes the window focusable, so it takes touches and key events while
        // shown.
        final PopupWindow window = new PopupWindow(pop, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ListView lv = (ListView) pop.findViewById(R.id.list_view);
        List<String> list = new ArrayList<>();
        // One-minute data builds the list from minute sub elements; everything else takes the
        // hourly branch. The popup is shown only when the list has entries.
        if (AutoStationUtil.isOneMinute(hourType)) {//分钟数据
            if ("wind".equals(elementType)) {//风向风速
                subWindElements = MeteoElementUtil.getWindOneMinuteElements();
                for (MeteoWindSubElement e : subWindElements) {
                    list.add(e.getName());
                }
                lv.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.pop_spinner_layout, list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        subElementIndex = i;
                        MeteoWindSubElement item = subWindElements.get(subElementIndex);
                        subElementType = item.getName();
                        Log.e("test","requestMinuteData11");
                        requestMinuteData();
                        isShowRadarIcon();
                        window.dismiss();
                    }
                });

            } else {
                subElements = MeteoElementUtil.getMinuteElementData(elementType);//分钟数据 降水或其它单要素或综合
                for (MeteoSubElement e : subElements) {//分钟数据
                    list.add(e.getName());
                }
                lv.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.pop_spinner_layout, list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // The handler indexes the subElements field, not the list shown. Replacing
                        // that field while the popup is open makes the click pick from the new
                        // list.
                        MeteoSubElement item = subElements.get(i);
                        subElementIndex = i;
                        subElementType = item.getName();

                        // The colour map is redrawn only in colour map mode, using the picked sub
                        // element's method name.
                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            //开启颜色卡
                            if (AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard()) {
                                setColorCardVisibility(true);
                            } else {
                                setColorCardVisibility(false);
                            }
                            showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                        }

                        // Station values are reloaded only when station data is shown, or the
                        // state checkbox is visible and checked.
                        if (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked()))

                        {
                            Log.e("test","requestMinuteData1");
                            requestMinuteData();
                            String elementText = elementTextMap.get(elementType);
                            isShowRadarIcon();
                            setTitle(areaTypeText + stationTypeText + elementText + "观测数据");
                        }

                        window.dismiss();
                    }
                });
            }

            if (list.size() > 0)
                window.showAsDropDown(llSingleElement);
        } else {//小时数据
            if ("wind".equals(elementType)) {//风向风速
                subWindElements = MeteoElementUtil.getWindSubElements();//风向风速弹出列表
                for (MeteoWindSubElement e : subWindElements) {//风向风速
                    list.add(e.getName());
                }
                lv.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.pop_spinner_layout, list));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        subElementIndex = i;
                        MeteoWindSubElement item = subWindElements.get(subElementIndex);
                        subElementType = item.getName();
                        // lackList must already be loaded; a wind pick in hourly mode before
                        // station data arrives would throw here.
                        addWindMarkerData(curSurfData, item, lackList.size());
                        isShowRadarIcon();
                        window.dismiss();
                    }
                });
            } else {//降水或其它单要素或综合

                SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                // The comprehensive list applies only to country stations in hourly, single
                // element mode.
                if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && AutoStationUtil.isHourType(hourType) && isSingleType) {
                    //综合要素
                    subElements = MeteoElementUtil.getComprehElement();

                } else if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {//非国家站降水
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();

                } else {//降水或其它单要素
                    boolean isHourElement;
                    // Non-country visibility uses hourly sub elements, although non-country
                    // stations otherwise get minute ones.
                    if (!AutoStationUtil.isCountryStation(stationType) && "vis".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                        isHourElement = true;//非国家站能见度是小时数据

                    } else {
                        isHourElement = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType);
                    }
                    subElements = isHourElement ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();//获得要素子要素集

                }

                for (MeteoSubElement e : subElements) {//获得各个要素子要素集名称
                    list.add(e.getName());
                }

                lv.setAdapter(new ArrayAdapter<String>(AutoStationActivity.this, R.layout.pop_spinner_layout, list));//自定义布局
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//子要素点击
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        MeteoSubElement item = subElements.get(i);
                        subElementIndex = i;
                        String text = item.getName();//获得点击的要素的名称
                        subElementType = item.getName();

                        // Picking snow depth resets elementType to "other" before the colour map
                        // call below. So the "otherSnow" branch there is reached only by other
                        // items chosen while elementType is still "otherSnow".
                        if ("积雪深度".equals(text) && ("other".equals(elementType) || "otherSnow".equals(elementType))) {//雪
                            showColorMapBtn.setVisibility(View.VISIBLE);
                           elementType = "other";
                            setTitle(areaTypeText + stationTypeText + "积雪深度观测数据");
                            initWeatherCode();
                        } else if ("现在天气".equals(text)) {
                            setTitle(areaTypeText + stationTypeText + "现在天气观测数据");
                            initWeatherCode();
                        }


                        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                            //开启颜色卡
                            setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                            // "otherSnow" always maps to the snow depth layer of "other",
                            // whichever item was picked.
                            if ("otherSnow".equals(elementType)) {
                                showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                            } else {
                                showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                            }

                        }
                        //根据当前显示方式和状态，刷新地图上的站点标注
                        if (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked())) {
                            if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(elementType) && isSingleType) {
                                //综合要素
                                requestComprehData();
                            } else if (AutoStationUtil.isCountryStation(stationType) || !(item.getName().equals("过去3小时降水") || item.getName().equals("过去6小时降水")
                                    || item.getName().equals("过去12小时降水") || item.getName().equals("过去24小时降水"))) {
                                addMakerData(lackList, curSurfData);
                            } else {
                                //其他站降水要素
                                requestAnyTimePreData(item.getName());
                            }

                            String elementText = elementTextMap.get(elementType);

                            isShowRadarIcon();
                        }

                        window.dismiss();
                    }
                });
            }


            if (list.size() > 0) {
                Log.e("test","showAsDropDown");
                window.showAsDropDown(llSingleElement);
            }

        }

    }

    /**
     * Selects the default sub element list for the current element, station type and time type.
     */
    private void initSubelementSpinner() {//默认要素初始化
        //子要素
        if ("wind".equals(elementType)) {//风向风速
            subWindElements = MeteoElementUtil.getWindSubElements();
        } else if ("comprehensive".equals(elementType)) {//综合要素
            subElements = MeteoElementUtil.getComprehElement();
        } else {

            SingleMeteoElement singleMeteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
            if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                subElements = MeteoElementUtil.getSubAreaRainHourElement();
            } else {
                // Unlike the popup, there is no visibility case here. Non-country stations get
                // minute sub elements for every element except hourly rainfall.
                subElements = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ? singleMeteoElement.getSubHourElements() : singleMeteoElement.getSubMinuteElements();
            }

            if (AutoStationUtil.isShowColorMap(showTypeTab) && colorMapOverlay == null) {
                // Clamp a stale index from an earlier, longer list. For example, index 4 with a
                // 3-item list becomes 0. An empty list would still throw on the get below.
                if (subElementIndex > subElements.size() - 1) {
                    subElementIndex = 0;
                }
                subElementType = subElements.get(subElementIndex).getName();
            }
            if (subElementIndex > subElements.size() - 1) {
                subElementIndex = 0;
            }
            // subElementType is only refreshed here or in the colour map branch above. Otherwise
            // it keeps the previous name even when the index was reset.
            if (subElements.size() == 1) {
                subElementType = subElements.get(subElementIndex).getName();

            }
        }
    }


    /**
     * Rebuilds the weather code choices from curSurfData, which must not be null. Each code
     * appears once, sorted numerically, shown as "code：text". Codes with no text in the
     * application's table are dropped.
     */
    private void initWeatherCode() {
        if (weatherSet != null && weatherSet.size() > 0) {
            weatherSet.clear();
        }
        if (weatherDialogStr != null && weatherDialogStr.size() > 0) {
            weatherDialogStr.clear();
        }
        String weatherCode;

        for (SurfData entity : curSurfData) {
            SurfOtherData surfOtherData = entity.getSurfOtherData();
            if (surfOtherData != null) {
                weatherCode = surfOtherData.getWeatherCode();
                if (!TextUtils.isEmpty(weatherCode)) {
                    String sub;
                    // Decimal codes keep their integer part, and only "0" is padded. So "0.0"
                    // gives "00", "12.0" gives "12" and "5.0" gives "5".
                    if (weatherCode.contains(".")) {
                        sub = weatherCode.substring(0, weatherCode.indexOf("."));

                        if ("0".equals(sub))
                            sub = "00";
                        weatherSet.add(sub);
                    } else {
                        if ("999999".equals(weatherCode))//缺失值
                            continue;
                        // Single-digit codes are padded to two digits to match the table keys. For
                        // example, "3" becomes "03".
                        sub = weatherCode.length() == 1 ? "0" + weatherCode : weatherCode;
                        weatherSet.add(sub);
                    }

                }
            }
        }

        List<String> list = new ArrayList<>();
        for (String value : weatherSet) {
            list.add(value);
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // Numeric rather than text order, so "05" comes before "10". Every collected code
                // must parse as an int or the sort throws.
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });

        Map<String, String> weatherCodes = MyApplication.getWeatherCodes();

        for (String code : list) {
            String text = weatherCodes.get(code);
            if (!TextUtils.isEmpty(text))
                weatherDialogStr.add(code + "：" + text);
        }
    }

    /**
     * A button must be checked; with none, the lookup returns no view and this throws. A missing
     * tag yields the text "null".
     */
    public String getCheckedTag(RadioGroup radioGroup) {
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        View viewById = findViewById(checkedRadioButtonId);
        Object tag = viewById.getTag();
        return String.valueOf(tag);

    }


    /**
     * A button must be checked, as for getCheckedTag.
     */
    public String getCheckedText(RadioGroup radioGroup) {
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        RadioButton mShowList_button = (RadioButton) findViewById(checkedRadioButtonId);
        String btn_id = mShowList_button.getText().toString();
        return btn_id;

    }


    /**
     * Loads comprehensive observations for adCode at the entered time, then shows the popup or
     * draws markers.
     */
    public void requestComprehData() {

        String timeText = etSingleTimeValue.getText().toString();
        String elementText = elementTextMap.get(elementType);
        long beforeTimeMill ;

        //减去8小时时差
        if(timeText.contains(":"))
            beforeTimeMill = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH:mm") - 8 * 60 * 60 * 1000;
        else
            beforeTimeMill = DateUtils.parseLongDate(timeText, "yyyy-MM-dd HH") - 8 * 60 * 60 * 1000;

        setTitle(areaTypeText + stationTypeText + elementText + "观测数据");

        MonitorService stationService = RetrofitUtil.getService(MonitorService.class);
        Call<SurfComprehResponse> call = stationService.getComprehData(adCode, beforeTimeMill);

        Log.e("test","requestComprehData");
        Log.e("test",call.request().url().toString());
        call.enqueue(new DefaultCallBack<SurfComprehResponse>() {
            @Override
            protected void onSuccess(SurfComprehResponse response) {

                Log.e("test","onSuccess");
                if (response != null) {

                    SurfComprehResult surfComprehResult = response.getResult();
                    if (surfComprehResult != null) {
                        comprehArriveList = surfComprehResult.getArriveList();
                        comprehAbsentList = surfComprehResult.getAbsentList();
                        // When isShowPop is set, the first successful response opens the sub
                        // element popup instead of drawing markers. The flag is then cleared so
                        // later responses draw markers.
                        if (isShowPop) {
                            initSubelementPop();
                            isShowPop = false;
                        } else {
                            // Needs subElements loaded and subElementIndex within range. A null
                            // response or result leaves the previous lists and markers unchanged.
                            addComprehMarkers(comprehArriveList, comprehAbsentList, subElements.get(subElementIndex));
                        }
                    }

                }

            }

            @Override
            protected void onComplete() {
                Log.e("test","onComplete");
                // Keeps the base callback's completion handling.
                super.onComplete();
            }

            @Override
            protected void onFail(Call<SurfComprehResponse> call, Throwable t) {
                Log.e("test","onFail"+t.getMessage());
                // Keeps the base callback's failure handling after logging.
                super.onFail(call, t);
            }
        });
    }












}
