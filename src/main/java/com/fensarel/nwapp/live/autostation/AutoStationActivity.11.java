package com.fensarel.nwapp.live.autostation;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.bean.live.WeatherData;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.ElementItem;
import com.fensarel.nwapp.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtil;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Formator;
import com.fensarel.nwapp.util.playerutil.PlayerAssistor;
import com.fensarel.nwapp.view.LoadingView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private AMap aMap;
    private LinearLayout llQuality;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private EditText etSingleTimeValue;

    private boolean isShowPop;
    private ClusterOverlay markerOverlay;

    private List<StaInfoEntity> lackList;
    private List<SurfData> curSurfData;
    private List<MeteoSubElement> subElements;
    private CheckBox cbStationNum;

    private CheckBox cbStationName;
    private int clusterRadius = 0;
    String adCode = "";//当前关联的行政编码
    private TextView tvRainOverlay;
    private PlayerAssistor playerAssistor;
    private List<MeteoWindSubElement> subWindElements;

    private String areaType = "hb";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private boolean isSingleType = true;

    private int subElementIndex = 0;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";
    private Map<String, String> elementTextMap;
    LoadingView promptDialog;
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    public void nextTime() {
        String time = etSingleTimeValue.getText().toString();
        try {
            if (AutoStationUtil.isHourType(hourType)) {
                // Hour types step by 1 and one-minute types by 1. Every other minute type steps by
                // 5, so the field must already hold a value in the matching pattern.
                time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH", "yyyy-MM-dd HH", 1, 11);
            } else {
                if (AutoStationUtil.isOneMinute(hourType)) {
                    time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 1, 12);
                } else {
                    time = Formator.getTimeStrByAmount(time, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm", 5, 12);
                }
            }
            String now = DateUtil.date2String(AutoStationUtil.isHourType(hourType) ? "yyyy-MM-dd HH" : "yyyy-MM-dd HH:mm");
            Log.d("AutoStationActivity", "nowTime: " + now);
            Log.d("AutoStationActivity", "time: " + time);
            Log.d("AutoStationActivity", "nowTime.compareTo(time): " + now.compareTo(time));
            // Both strings use the same zero-padded, most-significant-first pattern, so string
            // order matches time order at that granularity. A step that would land after the
            // current hour or minute is dropped: the field keeps its text and nothing is
            // requested.
            if (now.compareTo(time) >= 0) {

                etSingleTimeValue.setText(time);
                // A selected, visible rain overlay takes priority over the station data request.
                // The radar image is refreshed only while the player is running.
                if (tvRainOverlay.getVisibility() == View.VISIBLE && tvRainOverlay.isSelected()) {
                    requestRainOverlay();
                } else {
                    if (AutoStationUtil.isOneMinute(hourType)) {
                        Log.e("test", "requestMinuteData12");
                        requestMinuteData();
                    } else {
                        searchElementData(adCode);
                        if (playerAssistor != null && playerAssistor.isPlaying()) {
                            showRadarImg();
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTimeDialog(String time, AutoStationTimeDialog.OnConfirmListener onConfirmListener) {
        AutoStationTimeDialog autoStationTimeDialog = new AutoStationTimeDialog();
        // The pattern must match the one nextTime writes into the field for the current hour type.
        // The dialog receives the time as epoch milliseconds under "dateTime".
        long timeSt = 0;
        if (AutoStationUtil.isHourType(hourType)) {
            timeSt = DateUtils.parseLongDate(time, "yyyy-MM-dd HH");
        } else {
            timeSt = DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", timeSt);
        autoStationTimeDialog.setArguments(bundle);
        autoStationTimeDialog.setConfirmListener(onConfirmListener);
        autoStationTimeDialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 根据时间地区数据等信息请求数据
     *
     * @param time        时间
     * @param curHourType 小时类型或分钟类型
     */
    public void getAutoStationData(String time, String stationType, String areaType, String elementType, String curHourType) {
        Log.e("test", "getAutoStationData");
        // This branch checks the field this.elementType, not the parameter. subElements must be
        // non-empty and subElementIndex in range. The subtitle is drawn from curSurfData and
        // lackList of the previous load, so both must be non-null here.
        if (!AutoStationUtil.isCountryStation(stationType)
                && "pre".equals(this.elementType)
                && (subElements.get(subElementIndex).getName().equals("过去3小时降水")
                || subElements.get(subElementIndex).getName().equals("过去6小时降水")
                || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            showStationTimeSubTitle(curSurfData.size(), lackList.size());
            String curSubElementName = elementTextMap.get(this.elementType);
            isShowRadarIcon();
            setTitle(areaTypeText + stationTypeText + curSubElementName + "观测数据");
        } else if (AutoStationUtil.isCountryStation(stationType) && "comprehensive".equals(this.elementType) && isSingleType) {
            requestComprehData();
        } else {
            Services.getMonitorService().getSurfData(time, elementType, stationType, areaType, curHourType).enqueue(new DefaultCallBack<WeatherData>(this) {

                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    // After an element switch, the first response builds the sub-element popup
                    // instead of drawing markers. The flag is then cleared, so later responses
                    // draw.
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }

                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }
    }

    public void getAutoStationDataByCode(String time, String areaType, String stationType, String elementType, String curHourType) {
        //请求气象数据
        if (!AutoStationUtil.isCountryStation(stationType)
                && (subElements.get(subElementIndex).getName().equals("过去3小时降水")
                || subElements.get(subElementIndex).getName().equals("过去6小时降水")
                || subElements.get(subElementIndex).getName().equals("过去12小时降水")
                || subElements.get(subElementIndex).getName().equals("过去24小时降水"))) {
            requestAnyTimePreData(subElements.get(subElementIndex).getName());
            Log.d("AutoStationActivity", "requestAnyTimeData: ");
        } else {
            Call<WeatherData> call = Services.getMonitorService().getSurfDataByCode(time, areaType, stationType, elementType, curHourType);
            Log.e("test", call.request().url().toString());
            // The loading view is dismissed in onComplete, which runs on success and on failure.
            promptDialog.showLoading();
            call.enqueue(new DefaultCallBack<WeatherData>(this) {

                @Override
                protected void onSuccess(WeatherData weatherData) {
                    curSurfData = weatherData.getArriveList();
                    lackList = weatherData.getLackSta();
                    if (isShowPop) {
                        initSubelementPop();
                        isShowPop = false;
                    } else {
                        addMakerData(lackList, curSurfData);
                    }
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                    promptDialog.dismiss();
                }
            });
        }

    }

    /**
     * lackList here is the arrived data, not the field of the same name. An empty or null list
     * clears the map and returns before markerOverlay is replaced.
     */
    private void addWindMarkerData(final List<SurfData> lackList, MeteoWindSubElement element, int unArriveCount) {
        clearMap();
        if (lackList == null || lackList.size() <= 0) {
            showStationTimeSubTitle(lackList == null ? 0 : lackList.size(), unArriveCount);
            return;
        }

        // A null element falls back to the first wind sub-element, so subWindElements must not be
        // empty.
        if (element == null) {
            element = subWindElements.get(0);
        }

        if (isShowT100()) {
            // Stations whose speed field for the chosen sub-element is null sort ahead of those
            // with a value. For example, o1 null and o2 set gives 0 - 9999990 = -9999990, so o1
            // comes first. Two non-null or two null entries compare equal, so the stable sort
            // keeps the server order among them. Any elementType other than "wind" leaves the list
            // unchanged.
            Collections.sort(lackList, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData o1, SurfData o2) {
                    int result = 0;
                    switch (elementType) {
                        case "wind":
                            SurfWindData o1Wind = o1.getSurfWindData();
                            SurfWindData o2Wind = o2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                result = (o2Wind.getWindS2Mi() == null ? 999999 : 0) * 10 - (o1Wind.getWindS2Mi() == null ? 999999 : 0) * 10;
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                result = (o2Wind.getWindS10Mi() == null ? 999999 : 0) * 10 - (o1Wind.getWindS10Mi() == null ? 999999 : 0) * 10;
                            } else if ("最大风向风速".equals(subElementType)) {
                                result = (o2Wind.getWindSMax() == null ? 999999 : 0) * 10 - (o1Wind.getWindSMax() == null ? 999999 : 0) * 10;
                            } else if ("瞬时风向风速".equals(subElementType)) {
                                result = (o2Wind.getWindSInst() == null ? 999999 : 0) * 10 - (o1Wind.getWindSInst() == null ? 999999 : 0) * 10;
                            } else if ("极大风向风速".equals(subElementType)) {
                                result = (o2Wind.getWindSInstMax() == null ? 999999 : 0) * 10 - (o1Wind.getWindSInstMax() == null ? 999999 : 0) * 10;
                            }
                            break;
                    }
                    return result;
                }
            });
        }

        // 控制显示图例项 可疑 错误
        int nQCode_1 = 0;//可疑
        int nQCode_2 = 0;//错误

        int num = 0;
        List<WindElementItem> windList = new ArrayList<>();
        for (SurfData surfData : lackList) {
            float value = 0;
            float dir = 0;
            int sQcode = 0;
            try {
                // If any reflective call fails, value, dir and sQcode stay 0. The station is then
                // treated as good quality with value 0.
                value = (float) element.getSpeedMethod().invoke(surfData.getSurfWindData());
                dir = (float) element.getDirectionMethod().invoke(surfData.getSurfWindData());
                Method sMethod = element.getsQMethod();
                Method dMethod = element.getdQMethod();
                int dQcode = 0;
                if (sMethod != null) {
                    sQcode = (int) sMethod.invoke(surfData.getSurfWindData());
                }
                if (dMethod != null) {
                    dQcode = (int) dMethod.invoke(surfData.getSurfWindData());
                }
                // Only the speed quality code drives the counts and filtering. 1 means suspicious,
                // 2 means error, and any other code counts as OK.
                if (sQcode == 1)
                    nQCode_1++;
                if (sQcode == 2)
                    nQCode_2++;

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Top-100 mode stops after 100 items and skips values above 999. This runs after the
            // sort, so the order decides which stations fill the quota.
            if (isShowT100()) {
                if (windList.size() >= 100) {
                    break;
                }
                if (value > 999) {
                    continue;
                }
            }
            // Values of 9999 or more are still placed, as 999999 for speed and direction. They
            // bypass the quality checkboxes and are not counted in num.
            if (value < 9999) {
                // In area mode, type "1" is checked before level "19", so a station matching both
                // is tagged "1".
                if (AutoStationUtil.isArea(stationType)) {
                    String type = surfData.getType();
                    String level = surfData.getLevel();
                    surfData.getName();
                    surfData.getSid();
                    if ("1".equals(type)) {
                        if (cbOk.isChecked() && sQcode != 1 && sQcode != 2) {
                            windList.add(new WindElementItem(surfData, value, dir, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbSuspicious.isChecked() && sQcode == 1) {
                            windList.add(new WindElementItem(surfData, value, dir, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbError.isChecked() && sQcode == 2) {
                            windList.add(new WindElementItem(surfData, value, dir, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && sQcode != 1 && sQcode != 2) {
                            windList.add(new WindElementItem(surfData, value, dir, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbSuspicious.isChecked() && sQcode == 1) {
                            windList.add(new WindElementItem(surfData, value, dir, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbError.isChecked() && sQcode == 2) {
                            windList.add(new WindElementItem(surfData, value, dir, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        }
                    } else {
                        if (cbOk.isChecked() && sQcode != 1 && sQcode != 2) {
                            windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbSuspicious.isChecked() && sQcode == 1) {
                            windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        } else if (cbError.isChecked() && sQcode == 2) {
                            windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                            ++num;
                        }
                    }
                } else {
                    if (cbOk.isChecked() && sQcode != 1 && sQcode != 2) {
                        windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                        ++num;
                    } else if (cbSuspicious.isChecked() && sQcode == 1) {
                        windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                        ++num;
                    } else if (cbError.isChecked() && sQcode == 2) {
                        windList.add(new WindElementItem(surfData, value, dir, cbStationName.isChecked(), cbStationNum.isChecked()));
                        ++num;
                    }
                }
            } else {
                // 数值越界
                windList.add(new WindElementItem(surfData, 999999, 999999, cbStationName.isChecked(), cbStationNum.isChecked()));
            }
        }

        // A checkbox is disabled when no station carries that code. Suspicious is also unchecked
        // then, while error keeps its checked state. Either box is re-checked only if its saved
        // flag is set and stations with that code exist.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            if (nQCode_2 == 0) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            if (nQCode_1 == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            // Shown count, then the rest: filtered-out arrived stations plus unarrived ones. For
            // example, 50 arrived, 40 shown and 3 unarrived gives 40 and 13.
            showStationTimeSubTitle(num, lackList.size() - num + unArriveCount);
        } else {
            showStationTimeSubTitle(lackList.size(), unArriveCount);
        }

        // A radius of 0 places every station on its own marker. This applies in top-100 mode and
        // for country stations outside the Cjly area. Otherwise stations within 10 dp are grouped.
        if (AutoStationUtil.isCjly(areaType)) {
            clusterRadius = isShowT100() ? 0 : 10;
        } else if (AutoStationUtil.isCountryStation(stationType)) {
            clusterRadius = 0;
        } else {
            clusterRadius = isShowT100() ? 0 : 10;
        }

        WindClusterOverlay overlay = new WindClusterOverlay(aMap, windList, DisplayUtil.dip2px(this, clusterRadius), this);
        overlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
            @Override
            public void onClick(Marker marker, List<WindElementItem> clusterItems) {
                // A cluster opens the dialog for its first item only.
                ElementItem elementItem = clusterItems.get(0);
                // 判断小时or分钟 刷新弹窗
                if (AutoStationUtil.isHourType(hourType)) {
                    AutoStationUtil.showElementHourDialog(AutoStationActivity.this, elementItem.getSurfData(), hourType, "wind", "");
                } else {
                    AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, elementItem.getSurfData(), hourType, "wind");
                }
            }
        });
        markerOverlay = overlay;
    }

}
