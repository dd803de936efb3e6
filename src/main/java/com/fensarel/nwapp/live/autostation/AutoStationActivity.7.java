package com.fensarel.nwapp.live.autostation;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.element.AnyTimeMeteoElement;
import com.fensarel.nwapp.bean.element.ElementUnit;
import com.fensarel.nwapp.bean.element.MeteoElementUtil;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfAnyTimeData;
import com.fensarel.nwapp.bean.live.WeatherAnyTimeData;
import com.fensarel.nwapp.map.cluster.ClusterClickListener;
import com.fensarel.nwapp.map.cluster.ClusterOverlay;
import com.fensarel.nwapp.map.cluster.anytime.TextAnyTimeElementItem;
import com.fensarel.nwapp.map.cluster.anytime.TextAnyTimeMarkerClusterOverlay;
import com.fensarel.nwapp.map.cluster.single.TextElementItem;
import com.fensarel.nwapp.map.cluster.single.TextMarkerClusterOverlay;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.view.CustomRadioButton;
import com.fensarel.nwapp.view.LoadingView;
import com.fensarel.nwapp.virus.VirusDataBean;
import com.fensarel.nwapp.virus.VirusPreStationHourDialog;
import com.fensarel.nwapp.virus.VirusStationData;
import com.fensarel.nwapp.virus.VirusStationMinuteDialog;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

public class AutoStationActivity extends BaseToolBarActivity implements AMap.OnMapLoadedListener, EventListener {
    private CustomRadioButton rbAnyTimeRainlay;
    private CheckBox cbOk, cbSuspicious, cbError,cbColorCardOk;
    private AMap aMap;
    private ClusterOverlay markerOverlay;
    private EditText etSingleTimeValue, etTimeValueStart, etTimeValueEnd;
    private RadioGroup showTypeTab, anyTimeElementTab;
    private CheckBox cbStationName, cbStationNum, cbState;
    private LinearLayout llQuality, llRainOverlay;
    private List<SurfAnyTimeData> arriveList;
    private List<VirusDataBean> virusArriveList;
    private int clusterRadius = 0;

    String adCode = "";

    private String areaType = "hb";
    private String stationType = "1";
    private String elementType = "pre";
    private String hourType = "hour";
    private boolean isSingleType = true;
    private String areaTypeText = "湖北省";
    private String stationTypeText = "国家站";
    private Map<String, String> elementTextMap;
    LoadingView promptDialog;

    private boolean isShowColorCard=false;


    /**
     * 任意时刻站点水平分布
     */
    public void requestAnyTimePreData(String type) {

        llQuality.setVisibility(View.GONE);
        promptDialog.showLoading();
        String elementName = elementTextMap.get(elementType);
        // The unit in the title is always mm, because this path only requests "pre".
        setTitle(areaTypeText + stationTypeText + elementName + "观测数据(单位:mm)");

        int hour=0;
        // The offset is one less than the named span. For 过去6小时降水 with an end hour of 14, the
        // start becomes 14 - 5 = 09. Any other type string leaves hour at 0, so startTime equals
        // endTime.
        switch (type){
            case "过去3小时降水":
                hour=2;
                break;
            case "过去6小时降水":
                hour=5;
                break;
            case "过去12小时降水":
                hour=11;
                break;
            case "过去24小时降水":
                hour=23;
                break;
        }


        // The input is read as "yyyy-MM-dd HH" in Beijing time and converted to UTC before both
        // request times are formatted from it.
        long time=DateUtils.bjToUtc( DateUtils.parseLongDate(etSingleTimeValue.getText().toString(),"yyyy-MM-dd HH"));
        String endTime=DateUtils.format(time,"yyyy-MM-dd HH:mm:ss");
        String startTime=DateUtils.format(DateUtils.addHours(time,-hour),"yyyy-MM-dd HH:mm:ss");

        Call<VirusStationData> call = null;
        // With an area code set, the request is filtered by it. Otherwise the fallback always asks
        // for "hb", whatever areaType holds.
        if(!TextUtils.isEmpty(adCode)&& adCode.length()>0){
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveDataByCode(adCode, areaType, "pre", hourType, startTime, endTime);
        }else{
            call = RetrofitUtil.getService(MonitorService.class).getAutoStationPreLiveData("hb", "pre", hourType, startTime, endTime);
        }
        call.enqueue(new DefaultCallBack<VirusStationData>() {

            @Override
            protected void onSuccess(VirusStationData data) {
                // When data is null, clearStation is never reached and the previous markers stay
                // on the map.
                if (data != null) {
                    virusArriveList = data.getArriveList();
                    List<StaInfoEntity> lackList = data.getLackSta();
                    addPreStationMarkersToMap(virusArriveList, startTime, endTime, lackList,type);
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                promptDialog.dismiss();
            }
        });

    }

    private void addPreStationMarkersToMap(List<VirusDataBean> list, String startTime, String endTime, List<StaInfoEntity> lackList, String typePre) {
        clearStation();
        List<VirusDataBean> arrayList = list;
        if (list == null) {
            arrayList = new ArrayList<>();

        }

        AnyTimeMeteoElement element = MeteoElementUtil.getVirusMeteoElement("pre");
        /**创建单个聚合点需要的数据*/
        List<TextElementItem> mStationLatLngList = new ArrayList<>();
        if(arrayList!=null) {
                if (isShowT100()) {
                    // Sorts descending by precipitation, in place, so the caller's list is
                    // reordered too. A null value counts as -999999 and lands last. The difference
                    // is scaled by 10 and truncated to int, so values closer than 0.1 compare
                    // equal: 12.34 vs 12.30 gives 123.4 - 123.0 = 0.4, which becomes 0.
                    Collections.sort(arrayList, new Comparator<VirusDataBean>() {
                        @Override
                        public int compare(VirusDataBean o1, VirusDataBean o2) {
                            return (int) ((o2.getPre() == null ? -999999.0 : o2.getPre()) * 10 - (o1.getPre() == null ? -999999.0 : o1.getPre()) * 10);
                        }
                    });
                }

            for (VirusDataBean item : arrayList) {
                // Caps the list at the 100 highest values, because the list was sorted just above.
                if (isShowT100() && (mStationLatLngList.size() >= 100)) {
                    break;
                }

                String level = item.getLevel();
                String type = item.getType();
                String label = "";
                try {
                    Method method=element.getElementMethod();
                    if(method!=null) {
                        // The getter is read through reflection and cast to Double. Any failure,
                        // including a null value or a different return type, is swallowed and
                        // leaves the label empty.
                        label = changeLabelValue(Float.parseFloat(((Double) method.invoke(item)).doubleValue() + ""), "pre");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                TextElementItem anyTimeElementItem;
                // Type "1" is checked before level "19", so a station matching both is marked as
                // type "1". The same order applies to the lack stations below.
                if ("1".equals(type)) {
                    anyTimeElementItem = new TextElementItem(item, label, "1", false, cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(level)) {
                    anyTimeElementItem = new TextElementItem(item, label, "19", false, cbStationName.isChecked(), cbStationNum.isChecked());
                } else {
                    anyTimeElementItem = new TextElementItem(item, label, cbStationName.isChecked(), cbStationNum.isChecked());
                }
                mStationLatLngList.add(anyTimeElementItem);
            }
        }
        TextElementItem anyTimeElementItem;
        // Lack stations are only shown outside top-100 mode.
        if (!isShowT100()&&lackList != null && lackList.size() > 0) {
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity staInfoEntity = lackList.get(i);
                String level = staInfoEntity.getLevel();
                if ("1".equals(staInfoEntity.getType())) {
                    anyTimeElementItem = new TextElementItem(staInfoEntity, "lack", "1", false, cbStationName.isChecked(), cbStationNum.isChecked());
                } else if ("19".equals(level)) {
                    anyTimeElementItem = new TextElementItem(staInfoEntity, "lack", "19", false, cbStationName.isChecked(), cbStationNum.isChecked());

                } else {
                    anyTimeElementItem = new TextElementItem(staInfoEntity, "lack", cbStationName.isChecked(), cbStationNum.isChecked());
                }
                mStationLatLngList.add(anyTimeElementItem);

            }

        }
        // A radius of 0 in top-100 mode gives every station its own marker instead of merging them
        // into clusters.
        clusterRadius = isShowT100() ? 0 : 15;

        if (isShowT100()) {
            // In top-100 mode the second figure is the count beyond the cap. With 350 arrived, it
            // shows 100 and 250.
            showStationTimeSubTitle(mStationLatLngList.size(), arrayList.size() - mStationLatLngList.size());
        } else {
            showStationTimeSubTitle(arrayList.size(), lackList == null ? 0 : lackList.size());
        }



        TextMarkerClusterOverlay textMarkerClusterOverlay = new TextMarkerClusterOverlay(aMap, mStationLatLngList, clusterRadius, this);
        textMarkerClusterOverlay.setTextCriteria(element.getTextCriteria());
        textMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextElementItem> list) {
                // Only the first item of a clicked cluster is used. An item without a
                // VirusDataBean is treated as a lack station.
                VirusDataBean item = list.get(0).getVirusDataBean();
                StaInfoEntity staInfoEntity = list.get(0).getData();
                if (item != null) {

                    if (AutoStationUtil.isHourType(hourType)) {
                        showVirusPreHourDialog(item, hourType, "pre", startTime, endTime,typePre);
                    } else {
                        showVirusMinuteDialog(item, hourType, "pre", startTime, endTime);
                    }
                } else {
                    showLackMakerInfo(staInfoEntity);
                }
            }
        });
        markerOverlay = textMarkerClusterOverlay;
    }

    /**
     * The "type" argument joins hourType and element, for example "hour_pre". Both dialogs use the
     * same fragment tag.
     */
    public void showVirusPreHourDialog(VirusDataBean anyTimeData, String hourType, String element, String startTime, String endTime,String type) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", anyTimeData);
        args.putString("type", hourType + "_" + element);
        args.putString("hourType", hourType);
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        args.putString("typeName", type);
        VirusPreStationHourDialog anytimeElementContentDialog = new VirusPreStationHourDialog();
        anytimeElementContentDialog.setArguments(args);
        anytimeElementContentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }

    public void showVirusMinuteDialog(VirusDataBean anyTimeData, String hourType, String element, String startTime, String endTime) {
        Bundle args = new Bundle();
        args.putSerializable("surfData", anyTimeData);
        args.putString("type", hourType + "_" + element);
        args.putString("hourType", hourType);
        args.putString("startTime", startTime);
        args.putString("endTime", endTime);
        VirusStationMinuteDialog anytimeElementContentDialog = new VirusStationMinuteDialog();
        anytimeElementContentDialog.setArguments(args);
        anytimeElementContentDialog.show(getSupportFragmentManager(), "anytimeElementContentDialog");
    }




    /**
     * Builds precipitation markers from SurfAnyTimeData. Lack stations get the label "lack". In
     * top-100 mode, the list is sorted and trimmed the same way as the VirusDataBean version.
     */
    private void addAnyTimePreStationMarkersToMap(List<SurfAnyTimeData> list, String startTime, String endTime, List<StaInfoEntity> lackList, String typePre) {
        clearMap();

        AnyTimeMeteoElement element = MeteoElementUtil.getAnyTimeMeteoElement("pre");
        /**创建单个聚合点需要的数据*/
        List<TextAnyTimeElementItem> mStationLatLngList = new ArrayList<>();
        int size1 = 0;

        int sizeShow = 0;
        if (list != null && list.size() > 0) {
            if (isShowT100()) {
                // Same ordering rule as the VirusDataBean sort: descending, scaled by 10 and
                // truncated, so differences under 0.1 tie.
                Collections.sort(list, new Comparator<SurfAnyTimeData>() {
                    @Override
                    public int compare(SurfAnyTimeData o1, SurfAnyTimeData o2) {
                        return (int) (o2.getPre() * 10 - o1.getPre() * 10);
                    }
                });
            }
            for (int i = 0; i < list.size(); i++) {
                if (isShowT100() && (mStationLatLngList.size() >= 100)) {
                    break;
                }

                SurfAnyTimeData item = list.get(i);

                String level = item.getLevel();
                String type = item.getType();
                float labelcc = 0;
                try {
                    Method method=element.getElementMethod();
                    if(method!=null) {
                        // The getter result is cast to Float. If that fails, labelcc stays 0 and
                        // the station is still labelled with 0.
                        labelcc = (Float) method.invoke(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In top-100 mode, values above 999990 or below 0 are skipped entirely. They get
                // no marker and are not counted in size1.
                if (isShowT100() && (labelcc > 999990 || labelcc < 0)) {

                } else {
                    TextAnyTimeElementItem anyTimeElementItem;

                    if ("1".equals(type)) {
                        // A station is drawn and counted in size1 only when cbOk is checked. The
                        // cbSuspicious and cbError branches add nothing.
                        if (cbOk.isChecked()) {

                            anyTimeElementItem = new TextAnyTimeElementItem(item, changeLabelValue(labelcc, "pre"), "1", cbStationName.isChecked(), cbStationNum.isChecked());
                            mStationLatLngList.add(anyTimeElementItem);
                            size1++;

                        } else if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }

                    } else if ("19".equals(level)) {
                        if (cbOk.isChecked()) {
                            anyTimeElementItem = new TextAnyTimeElementItem(item, changeLabelValue(labelcc, "pre"), "19", cbStationName.isChecked(), cbStationNum.isChecked());
                            mStationLatLngList.add(anyTimeElementItem);
                            size1++;


                        } else if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }

                    } else {
                        if (cbOk.isChecked()) {
                            anyTimeElementItem = new TextAnyTimeElementItem(item, changeLabelValue(labelcc, "pre"), cbStationName.isChecked(), cbStationNum.isChecked());
                            mStationLatLngList.add(anyTimeElementItem);
                            size1++;

                        } else if (cbSuspicious.isChecked()) {
                        } else if (cbError.isChecked()) {
                        }
                    }
                }

            }
        }
        if (!isShowT100() && lackList != null && lackList.size() > 0) {
            for (int i = 0; i < lackList.size(); i++) {
                StaInfoEntity staInfoEntity = lackList.get(i);

                TextAnyTimeElementItem anyTimeElementItem = new TextAnyTimeElementItem(staInfoEntity, "lack");
                mStationLatLngList.add(anyTimeElementItem);

            }
            // Lack stations are added to the "not shown" figure when the quality filter is active.
            sizeShow = lackList.size();
        }
        clusterRadius = isShowT100() ? 0 : 20;

        int all = 0;
        if (list != null) {
            all = list.size();
        }
        // The second subtitle figure is stations not drawn plus lack stations. With 500 arrived,
        // 480 drawn and 12 lacking, it shows 480 and 32. cbSuspicious and cbError are unchecked
        // and disabled on every pass through here.
        if (cbOk.isChecked() || cbSuspicious.isChecked() || cbError.isChecked() || llQuality.getVisibility()==View.VISIBLE) {
            cbError.setEnabled(false);
            cbError.setChecked(false);
            cbError.setTextColor(getResources().getColor(R.color.gray0));
            cbSuspicious.setEnabled(false);
            cbSuspicious.setChecked(false);
            cbSuspicious.setTextColor(getResources().getColor(R.color.gray0));
            showStationTimeSubTitle(size1, all - size1 + sizeShow);


        } else {
            showStationTimeSubTitle(all, lackList == null ? 0 : lackList.size());
        }


        TextAnyTimeMarkerClusterOverlay textAnyTimeMarkerClusterOverlay = new TextAnyTimeMarkerClusterOverlay(aMap, mStationLatLngList, clusterRadius, this);
        textAnyTimeMarkerClusterOverlay.setTextCriteria(element.getTextCriteria());
        textAnyTimeMarkerClusterOverlay.setOnClusterClickListener(new ClusterClickListener<TextAnyTimeElementItem>() {
            @Override
            public void onClick(Marker marker, List<TextAnyTimeElementItem> list) {
                // Only the first item of a clicked cluster is used. An item without
                // SurfAnyTimeData is treated as a lack station.
                SurfAnyTimeData item = list.get(0).getSurfAnyTimeData();
                StaInfoEntity staInfoEntity = list.get(0).getData();
                if (item != null) {
                    if (AutoStationUtil.isHourType(hourType)) {
                        AutoStationUtil.showAnytimeElementHourDialog(AutoStationActivity.this, item, hourType, "pre", startTime, endTime, typePre);
                    } else {
                        AutoStationUtil.showAnytimeElementMinuteDialog(AutoStationActivity.this, item, hourType, "pre", startTime, endTime);
                    }


                } else {
                    showLackMakerInfo(staInfoEntity);
                }


            }
        });
        markerOverlay = textAnyTimeMarkerClusterOverlay;
    }


    /**
     * 任意时刻自动站
     *
     */
    public void requestAnyTimeData(String adCode) {
        promptDialog.showLoading();
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            cbColorCardOk.setVisibility(View.VISIBLE);
            llQuality.setVisibility(View.GONE);
        } else {
            cbColorCardOk.setVisibility(View.GONE);
            if(isSingleType) {
                llQuality.setVisibility(View.VISIBLE);
            }else{
                llQuality.setVisibility(View.GONE);
            }
        }

        // The title takes the element name from the checked tab's text and the unit from that
        // tab's tag.
        String element = ((RadioButton) findViewById(anyTimeElementTab.getCheckedRadioButtonId())).getText().toString();
        String elementStr = ElementUnit.getByElement(getCheckedTag(anyTimeElementTab)).getUnit();
        setTitle(areaTypeText + stationTypeText + element + "观测数据(单位:" + elementStr + ")");
        if ("hb".equals(areaType) && "1,2".equals(stationType)) {
            // The marker builders overwrite this radius with their own values (0, 15 or 20), so
            // this setting only holds for overlays built without resetting it.
            clusterRadius = 20;
        } else if ("hb".equals(areaType) && "1".equals(stationType)) {
            clusterRadius = 0;
        } else {
            clusterRadius = 15;
        }


        String elementTab = getCheckedTag(anyTimeElementTab);
        this.elementType = elementTab;

        AnyTimeMeteoElement element1 = MeteoElementUtil.getAnyTimeMeteoElement(elementTab);
        setColorCardVisibility(AutoStationUtil.isShowColorMap(showTypeTab) && isShowColorCard());
        // The raw field text serves the colour-map path. The station path below replaces it with
        // the request-formatted times.
        String startTime = etTimeValueStart.getText().toString();
        String endTime = etTimeValueEnd.getText().toString();
        if (AutoStationUtil.isShowColorMap(showTypeTab)) {
            if(rbAnyTimeRainlay.isChecked()){
                requestAnyTimeRain();
            }else {
                showAnyTimeColorMap(areaType, stationType, elementTab);
            }
        }

        // Station data is loaded either in station mode or when the visible cbState box is ticked
        // alongside the colour map.
        if (AutoStationUtil.isShowStationData(showTypeTab)||(cbState.getVisibility()==View.VISIBLE&&cbState.isChecked())) {

            if (AutoStationUtil.isHourType(hourType)) {
                startTime = AutoStationUtil.getRequestHourTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestHourTime(etTimeValueEnd);
            } else {
                startTime = AutoStationUtil.getRequestMinuteTime(etTimeValueStart);
                endTime = AutoStationUtil.getRequestMinuteTime(etTimeValueEnd);

                findViewById(R.id.any_time_snow).setVisibility(View.GONE);
            }
            // This is a plain string comparison, so it only follows time order while both strings
            // share one fixed-width layout. Equal times are rejected as well as reversed ones.
            int ret = startTime.compareTo(endTime);

            if (ret >= 0) {
                showToast("开始时间不能超过结束时间");
                if (promptDialog != null && promptDialog.isShowing()) {
                    promptDialog.dismiss();
                }
                return;
            }

            // These effectively final copies let the callback capture the times that were actually
            // requested.
            String finalStartTime = startTime;
            String finalEndTime = endTime;

            // When the rain overlay is shown, it replaces the station data request.
            if (rbAnyTimeRainlay.isChecked()&&rbAnyTimeRainlay.getVisibility()==View.VISIBLE) {
                llRainOverlay.setVisibility(View.VISIBLE);
                requestAnyTimeRain();
            } else {
                Call<WeatherAnyTimeData> call;
                if (!TextUtils.isEmpty(adCode) && !"".equals(adCode)) {
                    call = Services.getMonitorService().getAnyTimeDataByCode(adCode, stationType, element1.getRequestName(), hourType, startTime, endTime);
                } else {
                    call = Services.getMonitorService().getAnyTimeData(areaType, stationType, element1.getRequestName(), hourType, startTime, endTime);
                }
                call.enqueue(new DefaultCallBack<WeatherAnyTimeData>(this) {

                    @Override
                    protected void onSuccess(WeatherAnyTimeData data) {
                        // Stored in a field so other code can reach the latest arrive list after
                        // this callback.
                        arriveList = data.getArriveList();
                        List<StaInfoEntity> lackList = data.getLackSta();
                        addAnyTimeMakerData(lackList, arriveList, finalStartTime, finalEndTime);
                        showStationAnyTimeSubTitle(arriveList.size(), lackList.size());
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        if (promptDialog != null) {
                            promptDialog.dismiss();
                        }
                    }
                });
            }
        }
        // Runs after every path except the early return for a bad time range.
        isShowRadarIcon();
    }
}
