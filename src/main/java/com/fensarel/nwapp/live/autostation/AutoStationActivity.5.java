package com.fensarel.nwapp.live.autostation;

import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.baidu.speech.EventListener;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.element.MeteoElementUtil;
import com.fensarel.nwapp.bean.element.MeteoSubElement;
import com.fensarel.nwapp.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.bean.live.WeatherData;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.view.LoadingView;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AutoStationActivity extends BaseToolBarActivity implements  AMap.OnMapLoadedListener, EventListener {
    private EditText etSingleTimeValue;
    private ImageView next;
    LoadingView promptDialog;


    private String areaType="hb";

    //数据源
    private Call<WeatherData> lackCall;
    private Call<AutoStationResponse> oneMuniteSumPreData;
    private Call<AutoStationResponse> oneMuniteDataPreData;
    private List<StaInfoEntity> stationLackList;
    private List<SurfData> oneMinutearriveList;
    private List<DsStationBean> minuteArriveList;
    private String elementType="pre";
    private String hourType="hour";
    private List<MeteoSubElement> subElements;
    private List<MeteoWindSubElement> subWindElements;
    private int subElementIndex=0;

    /**
     * Reloads the map for the current element and time in two steps. First it fetches the station
     * list and the stations reported missing, then it fetches minute data for just those stations.
     * Only the calls held in fields can be cancelled on the next run.
     */
    private void requestMinuteData() {
        if ("wind".equals(elementType)){
            subWindElements= MeteoElementUtil.getWindOneMinuteElements();
            // subElementIndex may be left over from another element type with more sub elements,
            // so it is reset to 0 once it is past the end of the list in use.
            if (subElementIndex>= subWindElements.size()){
                subElementIndex=0;
            }
        }else{
            subElements = MeteoElementUtil.getMinuteElementData(elementType);

            if (subElementIndex>=subElements.size()){
                subElementIndex=0;
            }
        }

        // Cancel earlier requests before starting new ones, so a slow older response does not draw
        // over the map cleared below.
        if (lackCall != null) {
            lackCall.cancel();
        }
        if (oneMuniteSumPreData != null) {
            oneMuniteSumPreData.cancel();
        }
        if (oneMuniteDataPreData != null) {
            oneMuniteDataPreData.cancel();
        }
        clearMap();


        // Stored in a field so the next call can cancel it.
        lackCall= Services.getMonitorService().getSurfData(areaType,"","1",hourType,"");
        Log.e("test",lackCall.request().url().toString());
        lackCall.enqueue(new DefaultCallBack<WeatherData>(this) {
            @Override
            protected void onSuccess(WeatherData data) {
                // Replaces the previous run's lists. The inner callbacks read stationLackList when
                // they finish, not when they are created.
                stationLackList = data.getLackSta();
                oneMinutearriveList = data.getArriveList();

                StringBuilder stringBuilder = new StringBuilder();
                // Joins station ids with a trailing comma, e.g. ids A and B give "A,B,". An empty
                // lack list gives "". The result is passed as the station filter of every second
                // request.
                for (StaInfoEntity staInfoEntity : stationLackList) {
                    stringBuilder.append(staInfoEntity.getSid() + ",");
                }
                Log.d("AutoStationActivity", "StringBuilder: "+stringBuilder.toString());
                // The selected time is parsed from the text field as "yyyy-MM-dd HH:mm" and passed
                // through DateUtils.bjToUtc. Every request time below is built from this converted
                // value, not from the text as typed.
                long displayTime = DateUtils.bjToUtc(DateUtils.parseLongDate(etSingleTimeValue.getText().toString(), "yyyy-MM-dd HH:mm"));
                if ("pre".equals(elementType)) {//降水
                    // Sub element 0 of precipitation is a sum over the hour. Any other index asks
                    // for the single minute value (PRE) instead.
                    if (subElementIndex == 0) {
                        String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + "Q_PRE";
                        // Seconds are appended as "00", so a selected minute of 14:37 becomes
                        // "...143700".
                        String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                        // Start of the range is minute 01 of the same hour, e.g. "...140100".
                        // Together with time this gives "[...140100,...143700]", which is summed
                        // as SUM_PRE.
                        String toTime = DateUtils.format(displayTime, "yyyyMMddHH") + "0100";
                        String time2 = "[" + toTime + "," + time + "]";
                        Log.e("test","getOneMuniteSumPreData");
                        oneMuniteSumPreData = RetrofitUtil.getService(MonitorService.class).getOneMuniteSumPreData("statSurfEleByStaID", "SURF_CHN_PRE_MIN", element, "SUM_PRE", time2, stringBuilder.toString());
                        // This callback has no onComplete override, unlike the other branches.
                        oneMuniteSumPreData.enqueue(new DefaultCallBack<AutoStationResponse>() {
                            @Override
                            protected void onSuccess(AutoStationResponse data) {
                                if (data != null) {
                                    if (data.getDS() != null && data.getDS().size() > 0) {
                                        //有到报站
                                        List<DsStationBean> ds = data.getDS();
                                        minuteArriveList = ds;
                                        //绘制缺测站
                                        List<StaInfoEntity> list = new ArrayList<>();
                                        for (StaInfoEntity staInfoEntity : stationLackList) {
                                            list.add(staInfoEntity);
                                        }

                                        // Walks backwards so that remove(i) does not shift entries
                                        // not yet visited. A missing station that does appear in
                                        // the minute data is dropped from the missing list. break
                                        // stops at the first match.
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            String sid = list.get(i).getSid();
                                            for (DsStationBean dsStationBean : ds) {
                                                if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                    list.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        // Only stations still absent from the minute data are
                                        // drawn as missing.
                                        addLackMakerToMap(list);
                                        // 有数据的要素绘制图例
                                        addMinuteMaker(ds, subElements.get(subElementIndex),list.size());


                                    } else {
                                        // Empty list rather than null, so later readers of
                                        // minuteArriveList can iterate it.
                                        minuteArriveList = new ArrayList<>();
                                        // 只有缺测要素
                                        addLackMakerToMap(stationLackList);
                                        // No station reported, so the subtitle shows 0 arrivals
                                        // and the whole lack list as missing.
                                        showStationTimeSubTitle(0, stationLackList.size());
                                    }

                                }

                            }
                        });
                    } else {
                        String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + "Q_PRE,PRE";
                        String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                        Log.e("test","getOneMuniteDataPreData");
                        oneMuniteDataPreData = RetrofitUtil.getService(MonitorService.class).getOneMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_PRE_MIN", element, time, stringBuilder.toString());
                        oneMuniteDataPreData.enqueue(new DefaultCallBack<AutoStationResponse>() {
                            @Override
                            protected void onSuccess(AutoStationResponse data) {
                                if (data != null) {
                                    if (data.getDS() != null && data.getDS().size() > 0) {
                                        //有到报站
                                        List<DsStationBean> ds = data.getDS();
                                        minuteArriveList = ds;
                                        //绘制缺测站
                                        List<StaInfoEntity> list = new ArrayList<>();
                                        for (StaInfoEntity staInfoEntity : stationLackList) {
                                            list.add(staInfoEntity);
                                        }

                                        // Same backward removal as the hourly sum branch, for the
                                        // same reason.
                                        for (int i = list.size() - 1; i >= 0; i--) {
                                            String sid = list.get(i).getSid();
                                            for (DsStationBean dsStationBean : ds) {
                                                if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                    list.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        addLackMakerToMap(list);
                                        // 有数据的要素绘制图例
                                        addMinuteMaker(ds, subElements.get(subElementIndex),list.size());


                                    } else {
                                        minuteArriveList = new ArrayList<>();
                                        // 只有缺测要素
                                        addLackMakerToMap(stationLackList);
                                        showStationTimeSubTitle(0, stationLackList.size());

                                    }

                                }

                            }

                            @Override
                            protected void onComplete() {
                                // The prompt dialog is dismissed here, after the second request,
                                // not when the station list arrives.
                                super.onComplete();
                                promptDialog.dismiss();
                            }
                        });

                    }
                } else if ("temp".equals(elementType)) {//气温
                    // Temperature always reads the main minute dataset. The sub element only
                    // changes which legend addMinuteMaker uses.
                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + "Q_TEM,TEM";
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData2");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_MAIN_MIN", element, time,  stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    //绘制缺测站
                                    List<StaInfoEntity> list = new ArrayList<>();
                                    for (StaInfoEntity staInfoEntity : stationLackList) {
                                        list.add(staInfoEntity);
                                    }

                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        String sid = list.get(i).getSid();
                                        for (DsStationBean dsStationBean : ds) {
                                            if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    addLackMakerToMap(list);
                                    // 有数据的要素绘制图例
                                    addMinuteMaker(ds, subElements.get(subElementIndex),list.size());
                                } else {
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

                            }

                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }
                    });
                } else if ("prs".equals(elementType)) {//气压
                    // Pressure reads the same main minute dataset as temperature.
                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + "Q_PRS,PRS";
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData3");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", "SURF_CHN_MAIN_MIN", element, time, stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    //绘制缺测站
                                    List<StaInfoEntity> list = new ArrayList<>();
                                    for (StaInfoEntity staInfoEntity : stationLackList) {
                                        list.add(staInfoEntity);
                                    }

                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        String sid = list.get(i).getSid();
                                        for (DsStationBean dsStationBean : ds) {
                                            if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    addLackMakerToMap(list);
                                    // 有数据的要素绘制图例
                                    addMinuteMaker(ds, subElements.get(subElementIndex),list.size());
                                } else {
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

                            }

                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }
                    });
                } else if ("hum".equals(elementType)) {//湿度
                    // Indexed by subElementIndex, which is clamped only against
                    // subElements.size(). This array must have at least that many entries, or the
                    // lookup throws.
                    String[] elements = new String[]{"Q_RHU,RHU", "Q_DPT,DPT"};

                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + elements[subElementIndex];
                    String dateId = "";
                    // Index 0 (RHU) comes from the main minute dataset. Index 1 (DPT) comes from
                    // the other minute dataset.
                    if (subElementIndex == 0) {
                        dateId = "SURF_CHN_MAIN_MIN";
                    } else {
                        dateId = "SURF_CHN_OTHER_MIN";
                    }
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData4");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", dateId, element, time, stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    //绘制缺测站
                                    List<StaInfoEntity> list = new ArrayList<>();
                                    for (StaInfoEntity staInfoEntity : stationLackList) {
                                        list.add(staInfoEntity);
                                    }

                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        String sid = list.get(i).getSid();
                                        for (DsStationBean dsStationBean : ds) {
                                            if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    addLackMakerToMap(list);
                                    // 有数据的要素绘制图例
                                    addMinuteMaker(ds, subElements.get(subElementIndex),list.size());
                                } else {
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

                            }

                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }
                    });
                } else if ("vis".equals(elementType)) {//能见度
                    // Also indexed by subElementIndex. The clamp at the top of the method checks
                    // only subElements.size(), not this array's length.
                    String[] elements = new String[]{"Q_VIS_HOR_1MI,VIS_HOR_1MI", "Q_VIS_Min,VIS_Min"};

                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + elements[subElementIndex];
                    String dateId = "SURF_CHN_OTHER_MIN";
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData5");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", dateId, element, time,  stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    //绘制缺测站
                                    List<StaInfoEntity> list = new ArrayList<>();
                                    for (StaInfoEntity staInfoEntity : stationLackList) {
                                        list.add(staInfoEntity);
                                    }

                                    for (int i = list.size() - 1; i >= 0; i--) {
                                        String sid = list.get(i).getSid();
                                        for (DsStationBean dsStationBean : ds) {
                                            if (sid.equals(dsStationBean.getStation_Id_C())) {
                                                list.remove(i);
                                                break;
                                            }
                                        }
                                    }
                                    addLackMakerToMap(list);
                                    // 有数据的要素绘制图例
                                    addMinuteMaker(ds, subElements.get(subElementIndex),list.size());
                                } else {
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

                            }

                        }

                        @Override
                        protected void onComplete() {
                            super.onComplete();
                            promptDialog.dismiss();
                        }
                    });
                } else if ("wind".equals(elementType)) {//风向风速
                    // Each entry asks for a speed and a direction field, each with its Q_ field.
                    // The order must match MeteoElementUtil.getWindOneMinuteElements(), since both
                    // are read with the same subElementIndex.
                    String[] elements = new String[]{
                            "Q_WIN_S_Avg_2mi,WIN_S_Avg_2mi,Q_WIN_D_Avg_2mi,WIN_D_Avg_2mi",
                            "Q_WIN_S_Avg_10mi,WIN_S_Avg_10mi,Q_WIN_D_Avg_10mi,WIN_D_Avg_10mi",
                            "Q_WIN_S_Max,WIN_S_Max,Q_WIN_D_Max,WIN_D_Max",
                            "Q_WIN_S_INST,WIN_S_INST,Q_WIN_D_INST,WIN_D_INST",
                            "Q_WIN_S_Inst_Max,WIN_S_Inst_Max,Q_WIN_D_Inst_Max,WIN_D_Inst_Max"
                    };

                    String element = "Station_Id_C,Station_Name,City,Lat,Lon,Alti," + elements[subElementIndex];
                    String dateId = "SURF_CHN_OTHER_MIN";
                    String time = DateUtils.format(displayTime, "yyyyMMddHHmm") + "00";

                    Log.e("test","getOneMuniteDataPreData6");
                    RetrofitUtil.getService(MonitorService.class)
                            .getOneMuniteDataPreData("getSurfEleByTimeAndStaID", dateId, element, time,  stringBuilder.toString()).enqueue(new DefaultCallBack<AutoStationResponse>() {
                        @Override
                        protected void onSuccess(AutoStationResponse data) {
                            if (data != null) {
                                // Unlike the other elements, wind draws no missing stations when
                                // data arrive. Missing stations are drawn only when the response
                                // is empty.
                                if (data.getDS() != null && data.getDS().size() > 0) {
                                    List<DsStationBean> ds = data.getDS();
                                    minuteArriveList = ds;
                                    // 有数据的要素绘制图例
                                    addMinuteWindMaker(ds, subWindElements.get(subElementIndex));
                                } else {
                                    // Empty list rather than null, so later readers of
                                    // minuteArriveList can iterate it.
                                    minuteArriveList = new ArrayList<>();
                                    // 只有缺测要素
                                    addLackMakerToMap(stationLackList);
                                    showStationTimeSubTitle(0, stationLackList.size());

                                }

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
            // The dialog is not dismissed here because a second request is still pending. Each
            // branch dismisses it in its own onComplete.
            @Override
            protected void onComplete() {
                super.onComplete();
            }

            @Override
            protected void onFail(Call<WeatherData> call, Throwable t) {
                // On failure no second request is made, so the dialog must be dismissed here or it
                // would stay on screen.
                super.onFail(call, t);
                promptDialog.dismiss();
            }
        });
    }

}
