package com.fensarel.nwapp.live.autostation;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp.bean.element.MeteoElementUtil;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.SingleMeteoElement;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Formator;
import com.fensarel.nwapp.view.VerticalSeekBar;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private AMap aMap;
    private ClusterOverlay markerOverlay; //聚合点的管理图层.
    private VerticalSeekBar seekBar;
    private TextView tvZoom;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private CheckBox cbOk;
    private EditText etSingleTimeValue;
    private LinearLayout llQuality;
    private CheckBox cbState;
    private CheckBox cbColorCardOk;
    private ImageView ivShowWeatherCode;
    private RadioGroup showTypeTab;
    private RadioGroup anyTimeElementTab;
    private boolean isShowPop;

    private int clusterRadius = 0;
    private String areaType = "hb";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;
    private int subElementIndex = 0;
    private Map<String, String> elementTextMap;
    private List<MeteoSubElement> subElements;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";
    private boolean isOkChecked = true;
    private boolean isShowColorCard = false;

    /**
     * 将各站数据添加到地图上。
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataEntityList, final String startTime, final String endTime) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);
        // When the list is null, no overlay is built and markerOverlay keeps its previous value.
        if (dataEntityList != null) {
            List<TextAnyTimeElementItem> items = new ArrayList<>();
            for (SurfAnyTimeData entity : dataEntityList) {
                // If there is no getter or the call fails, the station is shown with the value 0
                // instead of being dropped.
                float floatValue = 0;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        floatValue = (float) method.invoke(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                TextAnyTimeElementItem textAnyTimeElementItem = new TextAnyTimeElementItem(entity, changeLabelValue(floatValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
                items.add(textAnyTimeElementItem);
            }
            TextAnyTimeMarkerClusterOverlay overlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
            overlay.setTextCriteria(meteoElement.getTextCriteria());
            overlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
                @Override
                public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                    //点击事件,显示要素对话框
                    if (AutoStationUtil.isHourType(hourType)) {
                        // Only the first station in the cluster opens a dialog.
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, eleType, startTime, endTime);
                    }
                }
            });
            markerOverlay = overlay;
        }
    }

    /**
     * 将各站数据添加到地图上，增加缺测显示
     */
    private void addAnyTimeStationMarkersToMap(List<SurfAnyTimeData> dataEntityList, final String startTime, final String endTime, List<StaInfoEntity> staInfoEntityList) {
        final String eleType = getCheckedTag(anyTimeElementTab);
        AnyTimeMeteoElement meteoElement = MeteoElementUtil.getAnyTimeMeteoElement(eleType);

        List<TextAnyTimeElementItem> items = new ArrayList<>();
        // Unlike the other overload, a null or empty list still builds an overlay. That overlay
        // may hold only missing‑station markers, or nothing.
        if (dataEntityList != null && dataEntityList.size() > 0) {
            if (isShowT100()) {
                // Sorts largest value first. Each value is multiplied by 10 before the difference
                // is cut to int, so values closer than about 0.1 compare as equal and keep their
                // input order. For example, 30.5 and 28.2 give 305 − 282 = 23, a positive result,
                // so 30.5 is placed first. Any element type not listed returns 0 and leaves the
                // order unchanged.
                Collections.sort(dataEntityList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        //o2 缺值时返回 999999，o1 缺值时按 999999 计
                        float value = 999999;
                        switch (eleType) {
                            case "tempMax": {
                                if (o2.getTempMax() != null) {
                                    value = o2.getTempMax() * 10 - (o1.getTempMax() == null ? 999999 : o1.getTempMax()) * 10;
                                }
                                return (int) value;
                            }
                            case "tempMin": {
                                if (o2.getTempMin() != null) {
                                    value = o2.getTempMin() * 10 - (o1.getTempMin() == null ? 999999 : o1.getTempMin()) * 10;
                                }
                                return (int) value;
                            }
                            case "pre": {
                                if (o2.getPre() != null) {
                                    value = o2.getPre() * 10 - (o1.getPre() == null ? 999999 : o1.getPre()) * 10;
                                }
                                return (int) value;
                            }
                            case "humMin": {
                                if (o2.getMinHum() != null) {
                                    value = o2.getMinHum() * 10 - (o1.getMinHum() == null ? 999999 : o1.getMinHum()) * 10;
                                }
                                return (int) value;
                            }
                            case "humMax": {
                                if (o2.getMaxHum() != null) {
                                    value = o2.getMaxHum() * 10 - (o1.getMaxHum() == null ? 999999 : o1.getMaxHum()) * 10;
                                }
                                return (int) value;
                            }
                            case "wind": {
                                if (o2.getWindMaxInstS() != null) {
                                    value = o2.getWindMaxInstS() * 10 - (o1.getWindMaxInstS() == null ? 999999 : o1.getWindMaxInstS()) * 10;
                                }
                                return (int) value;
                            }
                            case "other": {
                                if (o2.getSnowDepth() != null) {
                                    value = o2.getSnowDepth() * 10 - (o1.getSnowDepth() == null ? 999999 : o1.getSnowDepth()) * 10;
                                }
                                return (int) value;
                            }
                            default: {
                                return 0;
                            }
                        }
                    }
                });
            }
            for (SurfAnyTimeData entity : dataEntityList) {
                // The value stays 0 when the element has no getter or when the call throws. The
                // station is still added, labelled with 0.
                float floatValue = 0;
                try {
                    Method method = meteoElement.getElementMethod();
                    if (method != null) {
                        floatValue = (float) method.invoke(entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In top‑100 mode this relies on the descending sort above. Values over 999 are
                // skipped and do not count toward the limit. The loop stops once 100 items are
                // collected, so the result is the 100 largest remaining values.
                if (isShowT100()) {
                    if (items.size() < 100) {
                        if (floatValue > 999) {
                            continue;
                        }
                    } else {
                        break;
                    }
                }

                TextAnyTimeElementItem textAnyTimeElementItem;
                // The type check comes before the level check, so a station with type "1" and
                // level "19" is tagged "1".
                if ("1".equals(entity.getType())) {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, changeLabelValue(floatValue, eleType), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(entity.getLevel())) {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, changeLabelValue(floatValue, eleType), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                } else {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, changeLabelValue(floatValue, eleType), cbStationName.isChecked(), cbStationNum.isChecked());
                }
                items.add(textAnyTimeElementItem);
            }
        }

        // Missing stations are added only outside top‑100 mode, so the ranking never contains
        // "lack" markers.
        if (!isShowT100() && staInfoEntityList != null && staInfoEntityList.size() > 0) {
            TextAnyTimeElementItem textAnyTimeElementItem;
            for (int i = 0; i < staInfoEntityList.size(); i++) {
                StaInfoEntity entity = staInfoEntityList.get(i);
                String type = entity.getType();
                String level = entity.getLevel();
                if ("1".equals(type)) {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, "lack", "1");
                } else if ("19".equals(level)) {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, "lack", "19");
                } else {
                    textAnyTimeElementItem = new TextAnyTimeElementItem(entity, "lack");
                }
                items.add(textAnyTimeElementItem);
            }
        }

        // This overrides the radius chosen in searchElementData. In top‑100 mode a radius of 0
        // gives every ranked station its own marker; otherwise the radius is 20.
        clusterRadius = isShowT100() ? 0 : 20;
        TextAnyTimeMarkerClusterOverlay overlay = new TextAnyTimeMarkerClusterOverlay(aMap, items, clusterRadius, this);
        overlay.setTextCriteria(meteoElement.getTextCriteria());
        overlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> clusterItems) {
                //点击事件,显示要素对话框
                SurfAnyTimeData anyTimeData = clusterItems.get(0).getSurfAnyTimeData();
                StaInfoEntity lackData = clusterItems.get(0).getData();
                if (anyTimeData != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, anyTimeData, hourType, eleType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, anyTimeData, hourType, eleType, startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(lackData);
                }
            }
        });
        markerOverlay = overlay;
    }

    /**
     * 显示缺测点的信息
     *
     * @param lackData 缺测站点
     */
    private void showLackMakerInfo(StaInfoEntity lackData) {
        AutoStationUtil.showLackStationInfo(this, lackData);
    }

    /**
     * 显示缺测点的信息
     *
     * @param lackData 缺测站点
     */
    private void showLackMakerInfo(SurfData lackData) {
        AutoStationUtil.showLackStationInfo(this, lackData);
    }

    /**
     * 根据当前选择刷新标题、色斑图和站点数据
     *
     * @param searchStaname 查询的站点，为空时查询全部站点
     */
    public void searchElementData(String searchStaname) {
        //综合要素时禁用该复选框
        if ("comprehensive".equals(elementType)) {
            cbOk.setChecked(false);
            cbOk.setEnabled(false);
            cbOk.setTextColor(getResources().getColor(R.color.gray0));
        } else {
            cbOk.setEnabled(true);
            // This only restores a saved checked state. It never unchecks, so leaving
            // "comprehensive" brings back the state kept in isOkChecked.
            if (isOkChecked) {
                cbOk.setChecked(true);
            }
            cbOk.setTextColor(getResources().getColor(R.color.dark_blue));
        }

        //显示色斑图时显示色卡复选框
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if (isSingleType && !"comprehensive".equals(elementType)) {
                llQuality.setVisibility(View.VISIBLE);
            } else {
                llQuality.setVisibility(View.GONE);
            }
        }

        // This may be null for an element with no entry in the map. The "其他" check tolerates that,
        // and the title would then show "null".
        String eleTypeTxt = elementTextMap.get(elementType);
        //"其他"要素显示为其子要素名称
        ivShowWeatherCode.setVisibility(View.GONE);
        if ("其他".equals(eleTypeTxt)) {
            eleTypeTxt = subElementType;
            if (eleTypeTxt.equals("现在天气")) {
                //当前为现在天气要显示天气代码按钮
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        setTitle(areaTypeText + stationTypeText + eleTypeTxt + "观测数据");

        // "1,2" must match exactly. Any other combination or order, such as "2,1", falls through
        // to radius 15.
        if ("hb".equals(areaType) && "1,2".equals(stationType)) {
            //湖北省大气站+湖北省极小气站，聚类半径为20
            clusterRadius = 20;
        } else if ("hb".equals(areaType) && "1".equals(stationType)) {
            //湖北省大气站
            clusterRadius = 0;
        } else {
            //其他的情况
            clusterRadius = 15;
        }
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        String eleType = elementType;
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //显示色斑图时
            Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);
            // When the popup is pending, this call opens it instead of drawing the color map.
            // Clearing the flag makes the next call draw.
            if (isShowPop) {
                initSubelementPop();
                isShowPop = false;
            } else {
                setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
                SingleMeteoElement meteoElement = MeteoElementUtil.getSingleMeteoElement(elementType);
                //地区站逐小时降水
                if (!AutoStationUtil.isCountryStation(stationType) && "pre".equals(elementType) && AutoStationUtil.isHourType(hourType)) {
                    subElements = MeteoElementUtil.getSubAreaRainHourElement();
                } else {
                    // Area stations with hourly rainfall use their own sub‑element list. Otherwise
                    // country stations in hour mode use hourly sub‑elements, and every other case
                    // uses minute sub‑elements.
                    subElements = AutoStationUtil.isCountryStation(stationType) && AutoStationUtil.isHourType(hourType) ? meteoElement.getSubHourElements() : meteoElement.getSubMinuteElements();
                }
                if (AutoStationUtil.isShowColorMap(showTypeTab)) {
                    setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

                    if ("otherSnow".equals(elementType)) {
                        //其他——积雪深度
                        showColorMap(hourType, areaType, stationType, "other", "getSnowDepth");
                    } else {
                        // subElementIndex must be a valid position in the list chosen just above.
                        // Switching lists without resetting the index can go out of range.
                        showColorMap(hourType, areaType, stationType, elementType, subElements.get(subElementIndex).getMethod().getName());
                    }
                }
            }
        }

        //只显示时效站点
        if (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked())) {
            String singleTimeStr = etSingleTimeValue.getText().toString();
            // The hour format ends in HH, so ":00:00" is appended; the minute format ends in mm,
            // so only ":00" is added. Both yield a full time with seconds. The arguments -8 and 11
            // are passed to Formator with 11 being the value of Calendar.HOUR_OF_DAY.
            String singleTime = AutoStationUtil.isHourType(hourType) ? Formator.getTimeStrByAmount(singleTimeStr, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00" : Formator.getTimeStrByAmount(singleTimeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            if (TextUtils.isEmpty(searchStaname)) {
                //查询全部站点数据
                getAutoStationData(areaType, stationType, hourType, elementType, singleTime);
            } else {
                getAutoStationDataByCode(searchStaname, elementType, stationType, hourType, singleTime);
            }
        }
        //雷达站点
        isShowRadarIcon();

        // Each call replaces the previous camera listener, so only one is active at a time.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChange: 地图的放大级别为: ==" + zoom);
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                float zoom = cameraPosition.zoom;
                Log.d("AutoStationActivity", "onCameraChangeFinish: 放大的级别为: ==" + zoom);

                int minLevel = 4;
                // Zoom level 4 maps to progress 0. For example, zoom 12.7 gives (int)12.7 − 4 = 8,
                // and the label then shows 9.
                int progress = (int) zoom - minLevel;
                seekBar.setProgress(progress);

                // The progress is read back because the seek bar may clamp the value just set. The
                // label therefore follows the clamped value.
                progress = seekBar.getProgress();
                tvZoom.setText("" + (progress + 1));
                // The zoom is capped only for the margin below and not for the label. The top
                // margin is (8 − (zoom − 3)) × 10 dp: zoom 4 gives 70 dp, and zoom 9 or higher
                // gives 20 dp.
                if (zoom >= 10) {
                    zoom = 9.0f;
                }
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvZoom.getLayoutParams();
                layoutParams.setMargins(DisplayUtil.dip2px(
                        AutoStationActivity.this, 3), DisplayUtil.dip2px(AutoStationActivity.this, (8 - ((int) zoom - 3)) * 10), 0, 0);
                tvZoom.setLayoutParams(layoutParams);
            }
        });
    }

    public void requestFirstElementData(String searchStaname) {
        //先清图
        clearMap();

        String eleTypeTxt = elementTextMap.get(elementType);
        //"其他"要素显示为其子要素名称
        ivShowWeatherCode.setVisibility(View.GONE);
        if ("其他".equals(eleTypeTxt)) {
            eleTypeTxt = subElementType;
            if (eleTypeTxt.equals("现在天气")) {
                //当前为现在天气要显示天气代码按钮
                ivShowWeatherCode.setVisibility(View.VISIBLE);
            }
        }
        setTitle(areaTypeText + stationTypeText + eleTypeTxt + "观测数据");

        if ("hb".equals(areaType) && "1,2".equals(stationType)) {
            //湖北省大气站+湖北省极小气站，聚类半径为20
            clusterRadius = 20;
        } else if ("hb".equals(areaType) && "1".equals(stationType)) {
            //湖北省大气站
            clusterRadius = 0;
        } else {
            //其他的情况
            clusterRadius = 15;
        }
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());

        String eleType = elementType;
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            //显示色斑图时
            Log.d("AutoStationActivity", "eleType: " + eleType + ",eleTypeTxt: " + eleTypeTxt);

            // This matches the display text rather than elementType. It relies on the "其他"
            // substitution above having replaced eleTypeTxt with the sub‑element name.
            if ("积雪深度".equals(eleTypeTxt)) {
                //其他——积雪深度
                showColorMap(hourType, areaType, stationType, eleType, "getSnowDepth");
            } else {
                // Unlike searchElementData, subElements is not chosen here. It must already have
                // been set, with subElementIndex in range, before this is called.
                showColorMap(hourType, areaType, stationType, eleType, subElements.get(subElementIndex).getMethod().getName());
            }
        }

        //只显示时效站点
        if (AutoStationUtil.isShowStationData(showTypeTab) || (cbState.getVisibility() == View.VISIBLE && cbState.isChecked())) {
            String singleTimeStr = etSingleTimeValue.getText().toString();
            String singleTime = AutoStationUtil.isHourType(hourType) ? Formator.getTimeStrByAmount(singleTimeStr, "yyyy-MM-dd HH", "yyyy-MM-dd HH", -8, 11) + ":00:00" : Formator.getTimeStrByAmount(singleTimeStr, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", -8, 11) + ":00";
            if (TextUtils.isEmpty(searchStaname) || "".equals(searchStaname)) {
                //查询全部站点数据
                getAutoStationData(areaType, stationType, hourType, elementType, singleTime);
            } else {
                getAutoStationDataByCode(searchStaname, elementType, stationType, hourType, singleTime);
            }
        }
    }
}
