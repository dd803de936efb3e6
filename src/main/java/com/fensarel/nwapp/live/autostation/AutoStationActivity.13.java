package com.fensarel.nwapp.live.autostation;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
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
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.TextElementItem;
import com.fensarel.nwapp.map.cluster.single.TextMarkerClusterOverlay;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Map screen that shows station readings as clustered text markers, filtered by the quality check
 * boxes.
 */
public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {

    private List<MeteoSubElement> subElements;
    private int clusterRadius = 0;
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private List<SurfData> curSurfData;
    private CheckBox cbOk;
    private CheckBox cbSuspicious;
    private CheckBox cbError;
    private CheckBox cbStationName;
    private CheckBox cbStationNum;
    private EditText etSingleTimeValue;
    private int subElementIndex = 0;
    private LinearLayout llQuality;
    private List<StaInfoEntity> lackList;
    private List<SurfData> oneMinutearriveList;
    private List<StaInfoEntity> stationLackList;
    private String stationTypeText = "国家站";
    private boolean isErrorChecked = false;
    private boolean isSuspiciousChecked = false;

    // Minute-level station markers, filtered by the quality check boxes
    private void addMinuteMaker(List<DsStationBean> dsStationBeans, MeteoSubElement subElementItem, int lackCnt) {
        // Both getters are invoked reflectively on each DsStationBean: one returns the displayed
        // value, the other returns the quality code as a String.
        Method method = subElementItem.getMethod();
        Method qMethod = subElementItem.getqMethod();
        Float fvalue = 0.0F;
        // The element is captured now, so a later click opens the dialog for the element these
        // markers were built with, even if elementType has changed since.
        final String finalEleType = elementType;
        SingleMeteoElement single = MeteoElementUtil.getSingleMeteoElement(finalEleType);

        if (dsStationBeans != null && dsStationBeans.size() > 0) {
            List<TextElementItem> dsList = new ArrayList<>();
            List<SurfData> addlackMaker = new ArrayList<>();


            int cnt = 0;
            int suspiciousCnt = 0;
            int errorCnt = 0;

            // Any failure inside the loop, such as a reflection error or a quality string that is
            // not a number, abandons the whole overlay. markerOverlay then keeps its previous
            // overlay, while the partial counts still feed the subtitle.
            try {
                for (int i = 0; i < dsStationBeans.size(); i++) {
                    DsStationBean ds = dsStationBeans.get(i);

                    Object value = method.invoke(ds);

                    int resValue = 0;
                    // The quality getter is expected to return a numeric String. A null quality
                    // leaves resValue at 0, which counts as correct.
                    if (qMethod.invoke(ds) != null) {
                        resValue = Integer.parseInt((String) qMethod.invoke(ds));
                    }


                    // Suspicious and error totals include stations with no value and stations
                    // hidden by the check boxes. They decide below whether each box can be ticked,
                    // so a box stays usable while unticked.
                    if (resValue == 1) {
                        suspiciousCnt++;
                    } else if (resValue == 2) {
                        errorCnt++;
                    }

                    if (value != null) {
                        fvalue = Float.parseFloat(value + "");
                    }

                    String valStr = null;
                    if (value != null && fvalue != null) {
                        valStr = changeLabelValue(fvalue, finalEleType);
                        if (AutoStationUtil.isArea(stationType)) {//区域
                            // The branches are exclusive, so a station lands in at most one
                            // category. "Correct" is any quality code other than 1 or 2, including
                            // the 0 used when no quality was read.
                            if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && resValue == 1) {
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && resValue == 2) {
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        } else {//站点
                            if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && resValue == 1) {
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && resValue == 2) {
                                cnt++;
                                dsList.add(new TextElementItem(ds, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }

                    } else {
                        // A station without a value is shown as "lack" only while "correct" is
                        // ticked, and it is never added to cnt.
                        if (cbOk.isChecked()) {//是否选择"正确"
                            if (AutoStationUtil.isArea(stationType)) {//区域
                                dsList.add(new TextElementItem(ds, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else {//站点
                                dsList.add(new TextElementItem(ds, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }
                    }
                }
                // The overlay is built even when dsList is empty, replacing any earlier
                // markerOverlay.
                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, dsList, clusterRadius, this);
                overlay.setTextCriteria(single.getTextCriteria());

                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        // A cluster click opens the dialog for its first item only.
                        DsStationBean dsStationBean = clusterItems.get(0).getDsStationBean();
                        // subElements and subElementIndex are read at click time, so the index
                        // must still be in range when the user taps.
                        String type = subElements.get(subElementIndex).getName();
                        String sTime = etSingleTimeValue.getText().toString();
                        AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, dsStationBean, hourType, finalEleType, sTime, type);
                    }
                });
                markerOverlay = overlay;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The quality boxes are re-enabled or disabled from this batch's counts whenever any
            // box is ticked or the quality panel is shown.
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorCnt == 0) {
                    // The error box is only disabled and keeps its ticked state, whereas the
                    // suspicious box below is also unticked.
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));

                } else {
                    cbError.setEnabled(true);
                    // The remembered flag can only re-tick the box when errors reappear. It never
                    // unticks it.
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (suspiciousCnt == 0) {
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

                // Example: 10 stations in stationLackList plus 50 in oneMinutearriveList with 42
                // shown gives 42 and 18. Both lists must be non-null.
                showStationTimeSubTitle(cnt, stationLackList.size() + oneMinutearriveList.size() - cnt);
            } else {
                showStationTimeSubTitle(stationLackList.size() - addlackMaker.size(), lackCnt + addlackMaker.size());
            }
            if (addlackMaker.size() > 0) {
                addLack2MakerToMap(addlackMaker);
            }
        } else {
            // With a null or empty list, no station is shown and every entry in stationLackList
            // counts toward the second number.
            showStationTimeSubTitle(0, stationLackList.size());
        }
    }


    // Station markers for the selected element, filtered by the quality check boxes
    private void addStationMarkersToMap(List<SurfData> surfDataList, MeteoSubElement subElementItem) {
        Method method = subElementItem.getMethod();
        SingleMeteoElement single = null;
        final String finalEleType = elementType;
        // The "other" element needs weather codes set up before its element description and labels
        // are fetched.
        if (elementType.equals("other")) {
            initWeatherCode();
        }

        single = MeteoElementUtil.getSingleMeteoElement(finalEleType);

        if (surfDataList != null && surfDataList.size() > 0) {
            List<TextElementItem> dsList = new ArrayList<>();
            List<SurfData> addlackMaker = new ArrayList<>();
            int cnt = 0;
            int suspiciousCnt = 0;
            int errorCnt = 0;
            try {
                for (int i = 0; i < surfDataList.size(); i++) {
                    SurfData surf = surfDataList.get(i);
                    String type = surf.getType();
                    String level = surf.getLevel();
                    Object value;
                    int resValue = 0;
                    // Reset for each station. If the sub-element getter returns null, the label is
                    // built from -1.
                    Float fvalue = -1f;
                    // a station whose values cannot be read is skipped
                    try {
                        // The element getter returns an intermediate object, and both the quality
                        // getter and the sub-element getter are then invoked on that object, not
                        // on the SurfData. A quality result that is not an Integer throws here,
                        // and the station is skipped.
                        value = single.getElementMethod().invoke(surf);
                        // Without a quality getter, or with a null value, resValue stays 0 and the
                        // station counts as correct.
                        if (subElementItem.getqMethod() != null && value != null) {
                            resValue = (Integer) subElementItem.getqMethod().invoke(value);
                        }
                    } catch (Exception e) {
                        continue;
                    }

                    if (resValue == 1) {
                        suspiciousCnt++;
                    } else if (resValue == 2) {
                        errorCnt++;
                    }
                    // Quality totals were already raised above, so a station skipped here is still
                    // counted as suspicious or error but gets no marker and no cnt.
                    try {
                        if (method.invoke(value) != null) {
                            fvalue = Float.parseFloat(method.invoke(value) + "");
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    String valStr = null;
                    if (value != null && fvalue != null) {
                        valStr = changeLabelValue(fvalue, finalEleType);
                        if (AutoStationUtil.isArea(stationType)) {//区域

                            // Type "1" is tested before level "19", so a station matching both is
                            // tagged "1".
                            if ("1".equals(type)) {//国家站
                                if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && resValue == 1) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && resValue == 2) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }

                            } else if ("19".equals(level)) {//小型站
                                if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && resValue == 1) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && resValue == 2) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }

                            } else {//自动站
                                if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbSuspicious.isChecked() && resValue == 1) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if (cbError.isChecked() && resValue == 2) {
                                    cnt++;
                                    dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            }


                        } else {//站点
                            if (cbOk.isChecked() && resValue != 1 && resValue != 2) {//正确
                                cnt++;
                                dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbSuspicious.isChecked() && resValue == 1) {
                                cnt++;
                                dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            } else if (cbError.isChecked() && resValue == 2) {
                                cnt++;
                                dsList.add(new TextElementItem(surf, valStr, cbStationName.isChecked(), cbStationNum.isChecked()));
                            }
                        }

                    } else {
                        if (cbOk.isChecked()) {//是否选择"正确"
                            if (AutoStationUtil.isArea(stationType)) {//区域
                                if ("1".equals(type)) {//国家站
                                    dsList.add(new TextElementItem(surf, "lack", "1", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else if ("19".equals(level)) {//小型站
                                    dsList.add(new TextElementItem(surf, "lack", "19", cbStationName.isChecked(), cbStationNum.isChecked()));
                                } else {//自动站
                                    dsList.add(new TextElementItem(surf, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                                }
                            } else {//站点
                                dsList.add(new TextElementItem(surf, "lack", cbStationName.isChecked(), cbStationNum.isChecked()));
                            }


                        }
                    }
                }

                TextMarkerClusterOverlay overlay = new TextMarkerClusterOverlay(aMap, dsList, clusterRadius, this);

                overlay.setTextCriteria(single.getTextCriteria());
                overlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
                    @Override
                    public void onClick(Marker marker, List<TextElementItem> clusterItems) {
                        SurfData surfData = clusterItems.get(0).getSurfData();
                        // hourType is read at click time, not captured, so the choice between the
                        // hour and minute dialog follows the current setting.
                        if (AutoStationUtil.isHourType(hourType)) {
                            Log.d("AutoStationActivity", "name: " + subElements.get(subElementIndex).getName());
                            AutoStationUtil.showElementHourDialog(AutoStationActivity.this, surfData, hourType, finalEleType, stationTypeText);
                        } else {
                            AutoStationUtil.showElementMinuteDialog(AutoStationActivity.this, surfData, hourType, finalEleType);
                        }

                    }
                });
                markerOverlay = overlay;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility() == View.VISIBLE) {
                if (errorCnt == 0) {
                    cbError.setEnabled(false);
                    cbError.setTextColor(getResources().getColor(R.color.gray0));

                } else {
                    cbError.setEnabled(true);
                    if (isErrorChecked) {
                        cbError.setChecked(true);
                    }
                    cbError.setTextColor(getResources().getColor(R.color.dark_blue));
                }

                if (suspiciousCnt == 0) {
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

                // Example: 80 stations in curSurfData, 70 shown and 5 in lackList gives 70 and 15.
                // curSurfData is the field, not the list passed in, so both must describe the same
                // data.
                showStationTimeSubTitle(cnt, curSurfData.size() - cnt + lackList.size());
            } else {
                showStationTimeSubTitle(curSurfData.size() - addlackMaker.size(), lackList.size() + addlackMaker.size());

            }

            if (addlackMaker.size() > 0) {
                addLack2MakerToMap(addlackMaker);
            }

        } else {
            // With a null or empty list, no station is shown and lackList supplies the second
            // number.
            showStationTimeSubTitle(0, lackList.size());
        }

    }
}
