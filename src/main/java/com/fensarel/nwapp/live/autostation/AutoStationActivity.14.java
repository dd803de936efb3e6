package com.fensarel.nwapp.live.autostation;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.element.MeteoElementUtil;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.SingleMeteoElement;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.SurfHumData;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.bean.live.SurfPrsData;
import com.fensarel.nwapp.bean.live.SurfTempData;
import com.fensarel.nwapp.bean.live.SurfVisData;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.TextElementItem;
import com.fensarel.nwapp.map.cluster.single.TextMarkerClusterOverlay;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AutoStationActivity extends BaseToolBarActivity implements
        AMap.OnMapLoadedListener, EventListener {
    private AMap aMap;
    private CheckBox cbError;
    private CheckBox cbOk;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private CheckBox cbSuspicious;

    private LinearLayout llQuality;
    private ImageView ivSearch;
    private LinearLayout llSearch;
    // 当前界面(国家站/区域站等)要素的所有子要素
    private List<MeteoSubElement> subElements;
    /**
     * This is set on every redraw before the overlay is built.
     */
    private int clusterRadius = 0;
    /**
     * The defaults, element "pre" with sub-element "过去1小时降水", select the 1-hour precipitation
     * branches in the filter and the sort.
     */
    private String elementType = "pre";
    private String hourType = "hour";
    private String subElementType = "过去1小时降水";
    private int subElementIndex = 0;
    private String stationTypeText = "国家站";

    //当前是否选择 错误站CheckBox
    private boolean isErrorChecked = false;
    //当前是否选择 可疑站CheckBox
    private boolean isSuspiciousChecked = false;
    /**
     * This is replaced with a new overlay each time markers are rebuilt.
     */
    private ClusterOverlay markerOverlay;
    //选择子要素保存选择的当前站点的数据
    private List<SurfData> curSurfData;
    /**
     * Builds text markers for the current element and sub-element. Stations with a value are
     * sorted descending and stations without one follow. The list is then filtered by quality
     * checkbox, missing stations are added, the quality boxes and subtitle are updated, and the
     * cluster overlay is built.
     */
    private void addStationMarkersToMap(List<SurfData> surfData,MeteoSubElement subElement,List<StaInfoEntity> staInfos) {
        // 创建聚合点
        String curElementType = elementType;
        Method subElementMethod = subElement.getMethod();
        SingleMeteoElement element = MeteoElementUtil.getSingleMeteoElement(curElementType);
        List<SurfData> data = new ArrayList<>();
        List<SurfData> noData = new ArrayList<>();
        // With null or empty surfData, no station with data gets a marker. Only missing-station
        // items can still be added.
        if (surfData != null && surfData.size() > 0) {
            // In top-100 mode the search panel is hidden.
            if (isShowT100()) {
                if (llSearch.getVisibility() == View.VISIBLE) {
                    llSearch.setVisibility(View.GONE);
                }
                ivSearch.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            // A station whose sub-record for the current element is null is dropped from both
            // lists. So is a station whose subElementType matches none of the names below. Neither
            // kind gets a marker from this list.
            for (SurfData d:surfData){
                switch (curElementType) {
                    case "temp":
                        SurfTempData sd = d.getSurfTempData();
                        if(sd == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("当前气温".equals(subElementType)) {
                            // Values above 9999 count as no data. Pressure, 1-hour precipitation
                            // and the visibility sub-elements use 99999 instead.
                            if (sd.getTemperature() == null || sd.getTemperature() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("最高气温".equals(subElementType)) {
                            if (sd.getTempMax() == null || sd.getTempMax() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("最低气温".equals(subElementType)) {
                            if (sd.getTempMin() == null || sd.getTempMin() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }
                        break;
                    case "hum":
                        SurfHumData headM = d.getSurfHumData();
                        if(headM == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("相对湿度".equals(subElementType)) {
                            if (headM.getHumidity() == null || headM.getHumidity() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }

                        } else if ("露点温度".equals(subElementType)) {
                            if (headM.getDpt() == null || headM.getDpt() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }

                        }
                        break;
                    case "prs":
                        SurfPrsData prsData = d.getSurfPrsData();
                        if(prsData == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if(prsData.getPressure() == null || prsData.getPressure() > 99999){
                            noData.add(d);
                        }else{
                            data.add(d);
                        }
                        break;
                    case "pre":
                        SurfPreData pre = d.getSurfPreData();
                        if(pre == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("过去1小时降水".equals(subElementType)) {
                            if (pre.getPre1H() == null || pre.getPre1H() > 99999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("过去3小时降水".equals(subElementType)) {
                            if (pre.getPre3H() == null || pre.getPre3H() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("过去6小时降水".equals(subElementType)) {
                            if (pre.getPre6H() == null || pre.getPre6H() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("过去12小时降水".equals(subElementType)) {
                            if (pre.getPre12H() == null || pre.getPre12H() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("过去24小时降水".equals(subElementType)) {
                            if (pre.getPre24H() == null || pre.getPre24H() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("累计降水".equals(subElementType)) {
                            if (pre.getPre() == null || pre.getPre() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }
                        break;
                    case "vis":
                        SurfVisData visData = d.getSurfVisData();
                        if(visData == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("1分钟平均能见度".equals(subElementType)) {
                            if (visData.getVis1Mi() == null || visData.getVis1Mi() > 99999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("最小水平能见度".equals(subElementType)) {
                            if (visData.getVisMin() == null || visData.getVisMin() > 99999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("10分钟平均水平能见度".equals(subElementType)) {
                            if (visData.getVis10Mi() == null || visData.getVis10Mi() > 99999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }
                        break;
                    case "wind":
                        SurfWindData wind = d.getSurfWindData();
                        if(wind == null){
                            //如果为null，则跳出当前循环，继续下一轮循环
                            continue;
                        }
                        if ("2分钟平均风向风速".equals(subElementType)) {
                            if (wind.getWindS2Mi() == null || wind.getWindS2Mi() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        } else if ("10分钟平均风向风速".equals(subElementType)) {
                            if (wind.getWindS10Mi() == null || wind.getWindS10Mi() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("最大风向风速".equals(subElementType)) {
                            if (wind.getWindSMax() == null || wind.getWindSMax() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("瞬时风向风速".equals(subElementType)) {
                            if (wind.getWindSInst() == null || wind.getWindSInst() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }else if ("极大风向风速".equals(subElementType)) {
                            if (wind.getWindSInstMax() == null || wind.getWindSInstMax() > 9999) {
                                noData.add(d);
                            } else {
                                data.add(d);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }

            //降序排列
            Collections.sort(data, new Comparator<SurfData>() {
                @Override
                public int compare(SurfData s1, SurfData s2) {
                    switch (curElementType) {
                        case "temp":
                            SurfTempData d1 = s1.getSurfTempData();
                            SurfTempData d2 = s2.getSurfTempData();
                            if ("当前气温".equals(subElementType)) {
                                //s2减s1  降序
                                return d2.getTemperature() == null ? 999999 : (int) (d2.getTemperature() * 10 - (d1.getTemperature() == null ? 999999 : d1.getTemperature()) * 10);
                            } else if ("最高气温".equals(subElementType)) {
                                return d2.getTempMax() == null ? 999999 : (int) (d2.getTempMax() * 10 - (d1.getTempMax() == null ? 999999 : d1.getTempMax()) * 10);
                            } else if ("最低气温".equals(subElementType)) {
                                return d2.getTempMin() == null ? 999999 : (int) (d2.getTempMin() * 10 - (d1.getTempMin() == null ? 999999 : d1.getTempMin()) * 10);
                            }
                            break;
                        case "hum":
                            SurfHumData m1 = s1.getSurfHumData();
                            SurfHumData m2 = s2.getSurfHumData();
                            if ("相对湿度".equals(subElementType)) {
                                //s2减s1  降序
                                return m2.getHumidity() == null ? 999999 : (int) (m2.getHumidity() * 10 - (m1.getHumidity() == null ? 999999 : m1.getHumidity()) * 10);
                            } else if ("露点温度".equals(subElementType)) {
                                return m2.getDpt() == null ? 999999 : (int) (m2.getDpt() * 10 - (m1.getDpt() == null ? 999999 : m1.getDpt()) * 10);
                            }
                            break;
                        case "prs":
                                SurfPrsData p1 = s1.getSurfPrsData();
                                SurfPrsData p2 = s2.getSurfPrsData();

                                // If a pressure record is null, this returns -1 without comparing
                                // values. Pressure is compared by sign only, with no scaling.
                                if (p1 == null || p2 == null) {
                                    return -1;
                                }
                                //s2减s1  降序
                                return p2.getPressure() - p1.getPressure() > 0 ? 1 : p2.getPressure() - p1.getPressure() < 0 ? -1 : 0;
                            case "pre":
                                SurfPreData pre1 = s1.getSurfPreData();
                                SurfPreData pre2 = s2.getSurfPreData();
                                if ("过去1小时降水".equals(subElementType)) {
                                    //s2减s1  降序
                                    return pre2.getPre1H() == null ? 999999 : (int) (pre2.getPre1H() * 10 - (pre1.getPre1H() == null ? 999999 : pre1.getPre1H()) * 10);
                                } else if ("过去3小时降水".equals(subElementType)) {
                                    return pre2.getPre3H() == null ? 999999 : (int) (pre2.getPre3H() * 10 - (pre1.getPre3H() == null ? 999999 : pre1.getPre3H()) * 10);
                                }else if ("过去6小时降水".equals(subElementType)) {
                                    return pre2.getPre6H() == null ? 999999 : (int) (pre2.getPre6H() * 10 - (pre1.getPre6H() == null ? 999999 : pre1.getPre6H()) * 10);
                                }else if ("过去12小时降水".equals(subElementType)) {
                                    return pre2.getPre12H() == null ? 999999 : (int) (pre2.getPre12H() * 10 - (pre1.getPre12H() == null ? 999999 : pre1.getPre12H()) * 10);
                                }else if ("过去24小时降水".equals(subElementType)) {
                                    return pre2.getPre24H() == null ? 999999 : (int) (pre2.getPre24H() * 10 - (pre1.getPre24H() == null ? 999999 : pre1.getPre24H()) * 10);
                                }else if ("累计降水".equals(subElementType)) {
                                    return pre2.getPre() == null ? 999999 : (int) (pre2.getPre() * 10 - (pre1.getPre() == null ? 999999 : pre1.getPre()) * 10);
                                }
                                break;
                        case "vis":
                            SurfVisData vis1 = s1.getSurfVisData();
                            SurfVisData vis2 = s2.getSurfVisData();
                            if ("1分钟平均能见度".equals(subElementType)) {
                                return vis2.getVis1Mi() == null ? 999999 : (int) (vis2.getVis1Mi() * 10 - (vis1.getVis1Mi() == null ? 999999 : vis1.getVis1Mi()) * 10);
                            } else if ("最小水平能见度".equals(subElementType)) {
                                return vis2.getVisMin() == null ? 999999 : (int) (vis2.getVisMin() * 10 - (vis1.getVisMin() == null ? 999999 : vis1.getVisMin()) * 10);
                            }
                            break;
                        case "wind":
                            SurfWindData wind1 = s1.getSurfWindData();
                            SurfWindData wind2 = s2.getSurfWindData();
                            if ("2分钟平均风向风速".equals(subElementType)) {
                                return wind2.getWindS2Mi() == null ? 999999 : (int) (wind2.getWindS2Mi() * 10 - (wind1.getWindS2Mi() == null ? 999999 : wind1.getWindS2Mi()) * 10);
                            } else if ("10分钟平均风向风速".equals(subElementType)) {
                                return wind2.getWindS10Mi() == null ? 999999 : (int) (wind2.getWindS10Mi() * 10 - (wind1.getWindS10Mi() == null ? 999999 : wind1.getWindS10Mi()) * 10);
                            }else if ("最大风向风速".equals(subElementType)) {
                                return wind2.getWindSMax() == null ? 999999 : (int) (wind2.getWindSMax() * 10 - (wind1.getWindSMax() == null ? 999999 : wind1.getWindSMax()) * 10);
                            }else if ("瞬时风向风速".equals(subElementType)) {
                                return wind2.getWindSInst() == null ? 999999 : (int) (wind2.getWindSInst() * 10 - (wind1.getWindSInst() == null ? 999999 : wind1.getWindSInst()) * 10);
                            }else if ("极大风向风速".equals(subElementType)) {
                                return wind2.getWindSInstMax() == null ? 999999 : (int) (wind2.getWindSInstMax() * 10 - (wind1.getWindSInstMax() == null ? 999999 : wind1.getWindSInstMax()) * 10);
                            }
                            break;
                        default: break;
                    }
                    return 0;
                    }
                });
            // Stations whose value is null or above the threshold go after the sorted ones, in
            // their original order. The data list therefore only ever holds records with a value
            // for the current sub-element, and the comparator's null branches are not reached for
            // that key.
            data.addAll(noData);
        }
        List<TextElementItem> items = new ArrayList<>();
        int no_sus = 0;
        int no_err = 0;

        int throughNum = 0;

        if (data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                try {
                    SurfData item = data.get(i);
                    Float finalValue = 0f;
                    Float value = 0f;
                    Object obj;
                    int qualityFlag = 0;
                    try {
                        // The element method takes the sub-record out of the SurfData, and the
                        // sub-element method takes the Float out of that record. The quality
                        // method, when present, returns the flag: 1 is suspicious, 2 is error, and
                        // anything else counts as normal.
                        Method elementMethod = element.getElementMethod();
                        obj = elementMethod.invoke(item);
                        if (obj != null) {
                            finalValue = (Float) subElementMethod.invoke(obj);
                        }
                        if (subElement.getqMethod() != null) {
                            qualityFlag = (Integer) subElement.getqMethod().invoke(obj);//质量控制
                        }else{
                            qualityFlag = 0;
                        }
                        //可疑站
                        if (qualityFlag == 1) {
                            ++no_sus;
                        } else if (qualityFlag == 2) {//错误站
                            ++no_err;
                        }
                    } catch (Exception e) {
                        continue;
                    }

                    if (isShowT100()) {
                        //取前100个
                        if (items.size() >= 100) {
                            break;
                        }else {
                            // In top-100 mode, out-of-range values are skipped rather than shown.
                            // Visibility is capped at 99999 and precipitation at 999990, which
                            // also rejects negatives. Every other element is capped at 999.
                            if ("vis".equals(curElementType)) {//能见度
                                if (finalValue == null || finalValue>99999) {
                                    continue;
                                }
                            } else if("pre".equals(curElementType)){//降水
                                if (finalValue == null || finalValue>99999*10 || finalValue<0) {
                                    continue;
                                }
                            } else {
                                if (finalValue == null || finalValue>999 ) {
                                    continue;
                                }
                            }
                        }
                    }
                    // When the sub-record is missing, or its value is null, the label is built
                    // from 0f.
                    if (obj != null && finalValue != null) {
                        value = finalValue;
                    }
                    String labelValue = changeLabelValue(value, curElementType);

                    String hour = item.getType();
                    String level = item.getLevel();

                    // The station type is checked before the level, so type "1" wins even if the
                    // level is "19". Only these two cases pass a marker tag to TextElementItem.
                    if ("1".equals(hour)) {
                        // A station is added only if the checkbox for its quality class is
                        // checked. Each station matches at most one branch, so it is never added
                        // twice.
                        if (cbOk.isChecked() && qualityFlag != 1 && qualityFlag != 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbSuspicious.isChecked() && qualityFlag == 1) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbError.isChecked()  && qualityFlag == 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        }
                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked() && qualityFlag != 1 && qualityFlag != 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbSuspicious.isChecked() && qualityFlag == 1) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbError.isChecked()  && qualityFlag == 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        }
                    }else {
                        if (cbOk.isChecked() && qualityFlag != 1 && qualityFlag != 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbSuspicious.isChecked() && qualityFlag == 1) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        } else if (cbError.isChecked()  && qualityFlag == 2) {
                            throughNum++;
                            TextElementItem tItem = new TextElementItem(item, labelValue, cbStationName.isChecked(), cbStationNum.isChecked());
                            items.add(tItem);
                        }
                    }
                }catch (Exception e){
                        e.printStackTrace();
                        break;
                    }
                }
            }
        // Stations with missing data get the label "lack". They are only added when the
        // normal-station box is checked and the map is not in top-100 mode.
        if(cbOk.isChecked()){//缺测数据
            if (!isShowT100() && staInfos != null && staInfos.size()>0) {
                for (int i = 0; i < staInfos.size(); i++) {
                    StaInfoEntity item = staInfos.get(i);
                    String hour = item.getType();
                    String level = item.getLevel();
                    if ("1".equals(hour)) {
                        TextElementItem tItem = new TextElementItem(item,"lack", "1", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(tItem);
                    } else if ("19".equals(level)) {
                        TextElementItem tItem = new TextElementItem(item,"lack", "19", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(tItem);
                    }else {
                        TextElementItem tItem = new TextElementItem(item,"lack", cbStationName.isChecked(), cbStationNum.isChecked());
                        items.add(tItem);
                    }
                }
            }
        }
        // In top-100 mode, throughNum becomes the number of markers actually shown. subList
        // returns a view backed by items, not a copy.
        if (isShowT100()) {
            if (items.size() >= 100) {
                items = items.subList(0, 100);
                throughNum = 100;
            } else if (items.size() < 100) {
                throughNum = items.size();
            }
        }
        // Top-100 markers use a radius of 0. All other views use 20.
        clusterRadius = isShowT100() ? 0:20;
        // If there are no error stations, the error box is disabled and unchecked. Otherwise it is
        // re-enabled and re-checked only if isErrorChecked says the user had it on. The suspicious
        // box follows the same rule below.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
            //错误站 显示错误站点个数
            if (no_err == 0) {
                cbError.setEnabled(false);
                cbError.setChecked(false);
                //灰色
                cbError.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbError.setEnabled(true);
                if (isErrorChecked) {
                    cbError.setChecked(true);
                }
                cbError.setTextColor(getResources().getColor(R.color.dark_blue));
            }
            //可疑站 显示可疑站点个数
            if (no_sus == 0) {
                cbSuspicious.setEnabled(false);
                cbSuspicious.setChecked(false);
                //灰色
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            } else {
                cbSuspicious.setEnabled(true);
                if (isSuspiciousChecked) {
                    cbSuspicious.setChecked(true);
                }
                cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            }
            //地图上站点数量展示（错误/可疑/正常）
            showStationTimeSubTitle(throughNum, curSurfData.size()-throughNum+ staInfos.size());
        } else {//未勾选任何质量控制项且质量控制栏隐藏时
            // With no quality filter in use, the subtitle shows the raw station and
            // missing-station counts.
            showStationTimeSubTitle(curSurfData.size(), staInfos.size());
        }
            //加载markerOverlay
        TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, items, clusterRadius, this);
        overlay.setTextCriteria(element.getTextCriteria());
        overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                // Only the first item of a clicked cluster is used. A non-null SurfData means a
                // station with data. Otherwise the station came from the missing-station list.
                SurfData data = clusterItems.get(0).getSurfData();
                StaInfoEntity entity = clusterItems.get(0).getData();
                if (data != null) {
                    // Hourly types open the hourly dialog, which also needs the station type text.
                    // Every other type opens the minute dialog.
                    if (AutoStationUtil.isHourType(hourType)) {
                        MeteoSubElement subElement = subElements.get(subElementIndex);
                        String subElementType = subElement.getName();
                        AutoStationUtil.showElementHourDialog(AutoStationActivity.this,
                                data, hourType, curElementType, stationTypeText);
                    }else{
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, data, hourType, curElementType);
                    }
                } else {
                    showLackMakerInfo(entity);
                }
            }
        });
        // The new overlay is kept in markerOverlay, so the field always holds the most recently
        // built one.
        markerOverlay = overlay;

    }

}
