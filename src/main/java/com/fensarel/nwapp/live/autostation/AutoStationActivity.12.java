package com.fensarel.nwapp.live.autostation;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.bean.live.SurfComprehAbsent;
import com.fensarel.nwapp.bean.live.SurfComprehData;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.ElementItem;
import com.fensarel.nwapp.map.cluster.single.TextElementItem;
import com.fensarel.nwapp.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.wind.WindClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.wind.WindElementItem;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private EditText etSingleTimeValue;
    private ClusterOverlay markerOverlay;
    private AMap aMap;

    private int clusterRadius = 0;
    private String areaType = "hb";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";   //  当前展示的是小时or分钟

    private LinearLayout llQuality;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;

    private int subElementIndex = 0;
    private String stationTypeText = "国家站";
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;

    private MultiPointOverlay lackMarkerOverlay;
    private MultiPointOverlay lack2MarkerOverlay;
    private List<StaInfoEntity> stationLackList;
    private List<SurfData> oneMinutearriveList;

    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    private void addAnyWindMarkerData(List<SurfAnyTimeData> surfStationList, final int lackSize, String startTime, String endTime) {
        clearMap();
        if (surfStationList != null && surfStationList.size() > 0) {
            // In top-100 mode the list is sorted first so that the 100-item cap below keeps the
            // strongest gusts.
            if (isShowT100()) {
                Collections.sort(surfStationList, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData lhs, SurfAnyTimeData rhs) {
                        switch (elementType) {
                            case "wind":
                                // Sorts by maximum instantaneous wind speed, strongest first. Both
                                // speeds are scaled by 10 before the int cast so that a 0.1 gap
                                // still orders them. For example, rhs 12.3 and lhs 12.1 give 123 -
                                // 121 = 2, which is positive, so lhs goes after rhs. Other element
                                // types compare as equal and keep their order.
                                float lv = rhs.getWindMaxInstS() == null ? 999999f : rhs.getWindMaxInstS() * 10 - (lhs.getWindMaxInstS() == null ? 999999f : lhs.getWindMaxInstS()) * 10;
                                return (int) lv;
                        }
                        return 0;
                    }
                });
            }

            int qualityCount = 0;  // 质量控制为0的个数
            List<WindElementItem> windList = new ArrayList<WindElementItem>();
            for (SurfAnyTimeData surfData : surfStationList) {
                // These stay 0 when a getter returns null, because unboxing throws and the catch
                // swallows it. Such a station then passes the range checks below as a zero
                // reading.
                float windMaxInstS = 0;
                float windMaxInstD = 0;
                try {
                    windMaxInstS = surfData.getWindMaxInstS();
                    windMaxInstD = surfData.getWindMaxInstD();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isShowT100()) {
                    // The cap counts only items already accepted into windList, so skipped
                    // stations do not use up any of the 100 places.
                    if (windList.size() >= 100) {
                        break;
                    }
                    // In top-100 mode, values above 999 are dropped outright rather than drawn as
                    // the placeholder below.
                    if (windMaxInstS > 999) {
                        continue;
                    }
                }
                // Values of 9999 or more get a 999999 placeholder item at the end of this branch.
                // The quality checkboxes do not filter it and it is not added to qualityCount.
                if (windMaxInstS < 9999) {
                    WindElementItem windElementItem = null;
                    if (AutoStationUtil.isArea(this.stationType)) {
                        String type = surfData.getType();
                        String level = surfData.getLevel();
                        String name = surfData.getName();
                        String sid = surfData.getSid();
                        // The type check runs before the level check, so a station with type "1"
                        // never gets the "19" tag even if its level is "19".
                        if ("1".equals(type)) {
                            if (cbOk.isChecked()) {
                                qualityCount++;
                                windElementItem = new WindElementItem(surfData, windMaxInstS, windMaxInstD, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked()) {
                            } else if (cbError.isChecked()) {
                            }
                        } else if ("19".equals(level)) {
                            if (cbOk.isChecked()) {
                                qualityCount++;
                                windElementItem = new WindElementItem(surfData, windMaxInstS, windMaxInstD, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked()) {
                            } else if (cbError.isChecked()) {
                            }
                        } else {
                            if (cbOk.isChecked()) {
                                qualityCount++;
                                windElementItem = new WindElementItem(surfData, windMaxInstS, windMaxInstD, cbStationName.isChecked(), cbStationNum.isChecked());
                            } else if (cbSuspicious.isChecked()) {
                            } else if (cbError.isChecked()) {
                            }
                        }
                    } else {
                        if (cbOk.isChecked()) {
                            qualityCount++;
                            windElementItem = new WindElementItem(surfData, windMaxInstS, windMaxInstD, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                    }
                    if (windElementItem != null) {
                        windList.add(windElementItem);
                    }
                } else {
                    windList.add(new WindElementItem(surfData, 999999, 999999, cbStationName.isChecked(), cbStationNum.isChecked()));
                }
            }
            // Only the OK branches above create items, so qualityCount is the number shown. The
            // rest of the list plus lackSize make up the second figure. For example, 50 stations
            // with 40 counted and lackSize 5 give 40 and 15.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                cbError.setEnabled(false);
                cbError.setTextColor(getResources().getColor(R.color.gray0));
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
                showStationTimeSubTitle(qualityCount, surfStationList.size() - qualityCount + lackSize);
            } else {
                showStationTimeSubTitle(surfStationList.size(), lackSize);
            }

            // A radius of 0 draws every station on its own. Top-100 mode and country stations use
            // 0 so that no station is hidden inside a cluster.
            if (AutoStationUtil.isCjly(areaType)) {
                clusterRadius = isShowT100() ? 0 : 10;
            } else if (AutoStationUtil.isCountryStation(stationType)) {
                clusterRadius = 0;
            } else {
                clusterRadius = isShowT100() ? 0 : 10;
            }

            WindClusterOverlay currentOverlay = new WindClusterOverlay(aMap, windList,
                    DisplayUtil.dip2px(this, clusterRadius), this);
            currentOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker cluster, List<WindElementItem> clusterItems) {
                    // Only the first station of a tapped cluster opens a dialog. Hour or minute is
                    // chosen from hourType.
                    ElementItem clusterItem = clusterItems.get(0);
                    if(AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, elementType, startTime, endTime);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, clusterItems.get(0).getSurfAnyTimeData(), hourType, elementType, startTime, endTime);
                    }
                }
            });
            markerOverlay = currentOverlay;

        } else {
            // A null or empty list still refreshes the subtitle, with 0 stations shown and only
            // the lack count.
            showStationTimeSubTitle(surfStationList == null ? 0 : surfStationList.size(), lackSize);
        }
    }

    /**
     * Chooses the marker path by element and station type. The subElementIndex must be valid for
     * subWindElements in the wind branch and for subElements otherwise. lackList must not be null
     * in the wind branch, where its size is read.
     */
    private void addMakerData(List<StaInfoEntity> lackList, List<SurfData> surfStationList) {
        clearMap();
        if ("wind".equals(elementType)) {
            addWindMarkerData(surfStationList, subWindElements.get(subElementIndex), lackList.size());
        } else if ("区域站".equals(stationTypeText)) {
            addStationMarkersToMap(surfStationList, subElements.get(subElementIndex), lackList);
        } else {
            addLackMakerToMap(lackList);
            addStationMarkersToMap(surfStationList, subElements.get(subElementIndex));
        }
    }

    /**
     * Same dispatch as addMakerData, but for any-time data with a start and end time. lackList
     * must not be null in the wind branch.
     */
    private void addAnyTimeMakerData(List<StaInfoEntity> lackList, List<SurfAnyTimeData> surfAnyTimeDataList, String startDateStr, String endDateStr) {
        clearMap();

        if ("wind".equals(elementType)) {
            addAnyWindMarkerData(surfAnyTimeDataList, lackList.size(), startDateStr, endDateStr);
        } else if ("区域站".equals(stationTypeText)) {
            addAnyTimeStationMarkersToMap(surfAnyTimeDataList, startDateStr, endDateStr, lackList);
        } else {
            addLackMakerToMap(lackList);
            addAnyTimeStationMarkersToMap(surfAnyTimeDataList, startDateStr, endDateStr);
        }
    }

    private void addLackMakerToMap(List<StaInfoEntity> lackList) {
        // Null or empty input returns before any overlay is created or any click listener is set.
        if (lackList == null || lackList.size() <= 0) {
            return;
        }
        Log.e("test", "lackList.size:" + lackList.size());
        //MultiPointOverlay对象
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //创建MultiPointOverlay对象
        int resId = R.layout.layout_red_marker;

        multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(resId, null)));
        // Anchors the icon at its bottom centre so the pin's tip sits on the station position.
        multiPointOverlayOptions.anchor(0.5f, 1.0f);
        lackMarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);

        //定义MultiPointItem列表
        List<MultiPointItem> multiPointItemList = new ArrayList<>();

        for (StaInfoEntity staInfo : lackList) {
            LatLng markerPosition = new LatLng(staInfo.getLat(), staInfo.getLon());
            // Station coordinates go through Utils.convertLatLng before they are placed on the
            // map.
            MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, markerPosition));
            multiPointItem.setObject(staInfo);
            multiPointItemList.add(multiPointItem);
        }

        lackMarkerOverlay.setItems(multiPointItemList);

        //注册MultiPointOverlay点击事件
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                Object object = pointItem.getObject();
                if (object instanceof StaInfoEntity) {
                    StaInfoEntity staInfoEntity = (StaInfoEntity) object;
                    showLackMakerInfo(staInfoEntity);
                }
                return true;
            }
        });
    }

    private void addLack2MakerToMap(List<SurfData> lackList) {
        // This is called before the empty check, so it runs even when no new points are drawn.
        clearLackStation();
        if (lackList == null || lackList.size() <= 0) {
            return;
        }
        //MultiPointOverlay对象
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //创建MultiPointOverlay对象
        int resId = R.layout.layout_red_marker;

        multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(resId, null)));
        multiPointOverlayOptions.anchor(0.5f, 1.0f);
        lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);

        //定义MultiPointItem列表
        List<MultiPointItem> multiPointItemList = new ArrayList<>();

        for (SurfData staInfo : lackList) {
            LatLng markerPosition = new LatLng(staInfo.getLat(), staInfo.getLon());
            MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, markerPosition));
            multiPointItem.setObject(staInfo);
            multiPointItemList.add(multiPointItem);
        }

        lack2MarkerOverlay.setItems(multiPointItemList);

        //注册MultiPointOverlay点击事件
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                Object object = pointItem.getObject();
                if (object instanceof SurfData) {
                    SurfData surfData = (SurfData) object;
                    showLackMakerInfo(surfData);
                }
                return true;
            }
        });
    }

    private void addLackComprehMakerToMap(List<SurfComprehAbsent> lackList) {
        clearLackStation();
        if (lackList == null || lackList.size() <= 0) {
            return;
        }
        //MultiPointOverlay对象
        MultiPointOverlayOptions multiPointOverlayOptions = new MultiPointOverlayOptions();
        //创建MultiPointOverlay对象
        int resId = R.layout.layout_red_marker;

        multiPointOverlayOptions.icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(this).inflate(resId, null)));
        multiPointOverlayOptions.anchor(0.5f, 1.0f);
        // Shares the lack2MarkerOverlay field with addLack2MakerToMap, so only one of the two
        // lack-point sets is held at a time.
        lack2MarkerOverlay = aMap.addMultiPointOverlay(multiPointOverlayOptions);

        //定义MultiPointItem列表
        List<MultiPointItem> multiPointItemList = new ArrayList<>();

        for (SurfComprehAbsent staInfo : lackList) {
            LatLng markerPosition = new LatLng(staInfo.getLat(), staInfo.getLon());
            MultiPointItem multiPointItem = new MultiPointItem(Utils.convertLatLng(this, markerPosition));
            multiPointItem.setObject(staInfo);
            multiPointItemList.add(multiPointItem);
        }

        lack2MarkerOverlay.setItems(multiPointItemList);

        //注册MultiPointOverlay点击事件
        aMap.setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem pointItem) {
                Object object = pointItem.getObject();
                if (object instanceof SurfComprehAbsent) {
                    SurfComprehAbsent surfData = (SurfComprehAbsent) object;

                    AutoStationUtil.showLackStationInfo(AutoStationActivity.this, surfData);

                }
                return true;
            }
        });
    }

    /**
     * 严重缺测，在图上增红点-综合站
     */
    private void addComprehMarkers(List<SurfComprehData> surfComprehDataList, List<SurfComprehAbsent> lackList, MeteoSubElement meteoSubElement) {
        clearMap();
        // The sub-element supplies a getter that is called by reflection on each record. Its
        // result is read through its string form, so any numeric return type parses.
        Method method = meteoSubElement.getMethod();
        String name = meteoSubElement.getName();

        // This local copy shadows the field for the rest of the method.
        String elementType = this.elementType;

        if (surfComprehDataList != null && surfComprehDataList.size() > 0) {
            List<TextElementItem> dataList = new ArrayList<>();
            try {
                for (int i = 0; i < surfComprehDataList.size(); i++) {
                    SurfComprehData surfComprehData = surfComprehDataList.get(i);
                    String type = surfComprehData.getType();
                    String level = surfComprehData.getLevel();
                    // A null getter result leaves the value at 0, so the station is still
                    // labelled.
                    Float value = 0f;
                    if (method.invoke(surfComprehData) != null) {
                        value = Float.parseFloat(method.invoke(surfComprehData) + "");
                    }
                    if (value != null) {
                        String valueStr = changeLabelValue(value, elementType);
                        TextElementItem textElementItem = null;
                        if ("comprehensive".equals(elementType)) {
                            // Total cloud cover uses the item constructor with the extra true
                            // flag.
                            if ("总云量".equals(subElements.get(subElementIndex).getName())) {
                                textElementItem = new TextElementItem(surfComprehData, valueStr, cbStationName.isChecked(), cbStationNum.isChecked(), true);
                            } else {
                                textElementItem = new TextElementItem(surfComprehData, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                            }
                        } else {
                            textElementItem = new TextElementItem(surfComprehData, valueStr, cbStationName.isChecked(), cbStationNum.isChecked());
                        }
                        dataList.add(textElementItem);
                    }
                }
                TextMarkerClusterOverlay currentOverlay = new TextMarkerClusterOverlay(aMap, dataList,
                        clusterRadius, this);
                currentOverlay.setTextCriteria(null); //Text的样式
                currentOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker cluster, List<TextElementItem> clusterItems) {

                        SurfComprehData surfData = clusterItems.get(0).getSurfComprehData();
                        AutoStationUtil.showComprehensiveDialog(AutoStationActivity.this, surfData);

                    }
                });
                markerOverlay = currentOverlay;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Lack points are added after the data overlay, even when there is no data.
        addLackComprehMakerToMap(lackList);
        showStationTimeSubTitle(surfComprehDataList == null ? 0 : surfComprehDataList.size(), lackList == null ? 0 : lackList.size());
    }

    /**
     * Draws minute wind markers. sQ is read as a quality code: 1 counts as suspicious, 2 as error,
     * and any other value as OK. The sQ and dQ getters may be null, and sQ then stays 0.
     */
    private void addMinuteWindMaker(List<DsStationBean> dsStationBeanList, MeteoWindSubElement element) {
        if (dsStationBeanList != null && dsStationBeanList.size() > 0) {
            Method windSDirectionMethod = element.getDirectionMethod();
            Method windSValueMethod = element.getSpeedMethod();
            Method dQMethod = element.getdQMethod();
            Method sQMethod = element.getsQMethod();
            List<WindElementItem> windElementItemList = new ArrayList<>();
            int okSize = 0;
            int suspiciousCount = 0;
            int errorCount = 0;

            for (DsStationBean dsStationBean : dsStationBeanList) {
                float windValueF = 0;
                float windDirectionF = 0;
                int sQ = 0;
                // If a parse or reflection call fails, the values parsed before it are kept and
                // the rest stay 0. An unparsable speed therefore shows as 0.
                try {
                    windValueF = Float.parseFloat((String) windSValueMethod.invoke(dsStationBean));
                    windDirectionF = Float.parseFloat((String) windSDirectionMethod.invoke(dsStationBean));
                    int dQ = 0;
                    if (sQMethod != null) {
                        sQ = Integer.parseInt((String) sQMethod.invoke(dsStationBean));
                    }
                    if (dQMethod != null) {
                        dQ = Integer.parseInt((String) dQMethod.invoke(dsStationBean));
                    }
                    // The suspicious and error counts cover every station before checkbox
                    // filtering. They decide below whether those boxes can be used.
                    if (sQ == 1) {
                        suspiciousCount++;
                    } else if (sQ == 2) {
                        errorCount++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Speeds of 9999 or more are dropped here, with no placeholder as in the hourly
                // path.
                if (windValueF < 9999) {
                    WindElementItem windElementItem = null;
                    if (AutoStationUtil.isArea(this.stationType)) {
                        // A station appears only if the box for its quality class is checked.
                        // okSize counts every station shown, whatever its class.
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbError.isChecked() && sQ == 2) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    } else {
                        if (cbOk.isChecked() && sQ != 1 && sQ != 2) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbSuspicious.isChecked() && sQ == 1) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else if (cbError.isChecked() && sQ == 2) {
                            okSize++;
                            windElementItem = new WindElementItem(dsStationBean, windValueF, windDirectionF, cbStationName.isChecked(), cbStationNum.isChecked());
                        } else {
                            continue;
                        }
                    }
                    if (windElementItem != null) {
                        windElementItemList.add(windElementItem);
                    }
                }
            }
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                // A box is enabled only when at least one station has that quality code. It is
                // re-checked from the remembered isErrorChecked or isSuspiciousChecked state.
                if (errorCount == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));
                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }
                if (suspiciousCount == 0) {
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
                showStationTimeSubTitle(okSize, stationLackList.size() + oneMinutearriveList.size() - okSize - okSize);
            } else {
                // stationLackList and oneMinutearriveList must be set before this runs, since
                // their sizes are read here.
                showStationTimeSubTitle(dsStationBeanList.size(), stationLackList.size() + oneMinutearriveList.size() - okSize - dsStationBeanList.size());
            }

            // Minute wind markers always cluster within a fixed 20 dp radius.
            clusterRadius = 20;

            WindClusterOverlay currentOverlay = new WindClusterOverlay(aMap, windElementItemList,
                    DisplayUtil.dip2px(this, clusterRadius), this);
            currentOverlay.setOnClusterClickListener(new ClusterClickListener<WindElementItem>() {
                @Override
                public void onClick(Marker cluster, List<WindElementItem> clusterItems) {

                    DsStationBean dsStationBean = clusterItems.get(0).getDsStationBean();

                    // Reads the name when the marker is tapped, so it follows the sub-element
                    // selected at that moment.
                    String name = subWindElements.get(subElementIndex).getName();

                    // The dialog takes the time currently typed in etSingleTimeValue, not the time
                    // the markers were loaded for.
                    AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, dsStationBean, hourType, "wind", etSingleTimeValue.getText().toString(), name);
                }
            });
            markerOverlay = currentOverlay;
        }
    }
}
