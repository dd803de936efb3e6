/*
 * Shows the detail screen for one sports program: its name and icon, its date ranges and venues,
 * any current weather warning for its area, an hourly chart of a selectable surface element, and
 * for some programs a second chart of a special element. The program arrives in the launching
 * intent, either as a ProgramDetailBean or as a content string that is matched against the
 * application's venue list. The first entry in programs then fixes the station code, effect area
 * and type code held in fields. initData picks the extra panels from the program content and fires
 * the first requests, and radio group listeners later re-request charts using the stored station
 * code. Every request is asynchronous and fills its chart or panel from its callback;
 * requestTempLineChartData chooses its service by checking which tab groups are visible, so those
 * visibilities must be set before it is called.
 */
package com.fensarel.nwapp.army;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.army.bean.ProgramDetailBean;
import com.fensarel.nwapp.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp.army.bean.VenueDataBean;
import com.fensarel.nwapp.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.bean.live.SurfHumData;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.bean.live.SurfPrsData;
import com.fensarel.nwapp.bean.live.SurfTempData;
import com.fensarel.nwapp.bean.live.SurfVisData;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.bean.station.StaDataEntity;
import com.fensarel.nwapp.bean.station.WeatherStaidData;
import com.fensarel.nwapp.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.ForecastService;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.MyCollectionUtil;
import com.fensarel.nwapp.util.RaceIconUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.WarningPicUtil;
import com.fensarel.nwapp.view.CustomRadioButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 比赛项目详情
 */
public class RaceDetailActivity extends BaseToolBarActivity {
    /**
     * One entry per program and venue pairing. The first entry supplies the station, area and type
     * codes and the header, and each entry adds one row to the time list and one to the venue
     * list.
     */
    private List<ProgramDetailBean> programs = new ArrayList<>();
    private TextView tvRaceName;
    private ImageView ivRaceIcon, ivWarnImg;
    private TextView tvWarnTitle;
    private TextView tvWarnPublish;
    private TextView tvWarnContent;
    private TextView tv3HourForecast;
    private RadioGroup rgElementTab;
    private LineChart mChart;
    private TextView tvUnit;
    /**
     * Wraps mChart; a new one is created for every main chart response.
     */
    private LineChartRender lineChartRender;
    private TextView tvWarnPublishTime;
    private RecyclerView rvRaceTime;
    private RecyclerView rvRaceAddress;
    /**
     * Station tab, made visible in initData for the beach volleyball program with exactly two
     * entries; each button's tag is a station code.
     */
    private RadioGroup rgSidTab;
    /**
     * Type code of the first program; both forecast links cut it at its first comma and write the
     * result back here before passing it on.
     */
    private String typeCode;
    /**
     * Station used by every chart request. It starts as the first program's station and is
     * replaced by the tag of the button chosen in the station tab group.
     */
    private String stationCode;
    private LinearLayout llWarn;
    private String effectArea;
    private TextView tvAllForecast;
    private TextView tvLiveTime;
    /**
     * Program name from the intent, used by initData to look up programs when no bean was passed.
     */
    private String content;
    private TextView tvLiveTime2;
    private LineChart tempChart;
    /**
     * Render for the second chart. It is replaced on each request, and callbacks compare their
     * captured copy against it to tell whether their request is still the latest.
     */
    private LineChartRender tempRender;
    /**
     * Made visible in initData in the two-station beach volleyball case; that visibility also
     * steers requestTempLineChartData to the special-element API.
     */
    private RadioGroup rgTempTab;
    private CustomRadioButton rbSandTemp;
    /**
     * Made visible in initData for marathon and road cycling programs; its button tags are sent as
     * element codes.
     */
    private RadioGroup rgRadiationTab;
    private TextView tvUnit2;
    /**
     * Water temperature panel, made visible for open water swimming programs.
     */
    private LinearLayout llWaterTemp;
    /**
     * Render for the water chart, replaced on each water request.
     */
    private LineChartRender waterTempRender;
    private LineChart waterTempChart;
    private TextView tvWaterTime;

    /**
     * Passes the layout and the title string resource to the base toolbar activity.
     */
    public RaceDetailActivity() {
        super(R.layout.activity_race_detail, R.string.title_activity_race);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        // A bean passed directly becomes the only entry; when it is absent, initData fills
        // programs by searching on content instead.
        ProgramDetailBean programBean = (ProgramDetailBean) parms.getSerializableExtra("programBean");
        if (programBean != null) {
            programs.add(programBean);
        }
        content = parms.getStringExtra("content");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Later methods use these fields without null checks, so the layout must contain each of
        // these ids.
        tvRaceName = findViewById(R.id.tv_race_name);
        ivRaceIcon = findViewById(R.id.iv_race_icon);
        ivWarnImg = findViewById(R.id.iv_warn_img);
        tvWarnTitle = findViewById(R.id.tv_warn_title);
        tvWarnPublish = findViewById(R.id.tv_warn_publish);
        tvWarnPublishTime = findViewById(R.id.tv_warn_publish_time);
        tvWarnContent = findViewById(R.id.tv_warn_content);
        tv3HourForecast = findViewById(R.id.tv_show_3hour_forecast);
        rgElementTab = findViewById(R.id.element_tab);
        mChart = findViewById(R.id.ll_line_chart);
        tvUnit = findViewById(R.id.tv_unit);
        tempChart = findViewById(R.id.temp_line_chart);
        rvRaceTime = findViewById(R.id.rv_race_time);
        rvRaceAddress = findViewById(R.id.rv_race_address);
        rgSidTab = findViewById(R.id.sid_tab);
        llWarn = findViewById(R.id.ll_warn);
        tvAllForecast = findViewById(R.id.tv_all_forecast);
        tvLiveTime = findViewById(R.id.tv_live_time);
        tvLiveTime2 = findViewById(R.id.tv_live_time2);
        rgTempTab = findViewById(R.id.temp_tab);
        rbSandTemp = findViewById(R.id.sand_temp);
        rgRadiationTab = findViewById(R.id.rg_radiation_tab);
        tvUnit2 = findViewById(R.id.tv_unit_2);
        llWaterTemp = findViewById(R.id.ll_water_temp);
        waterTempChart = findViewById(R.id.ll_line_chart_water);
        tvWaterTime = findViewById(R.id.tv_water_time);

        //下载截图
        tvShare.setVisibility(View.VISIBLE);
        // tvShare, tvDownload and title are toolbar views from the base class. Download passes
        // this screen and the current title text to MyCollectionUtil.takeScreenShot.
        tvDownload.setVisibility(View.VISIBLE);
        tvDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyCollectionUtil.takeScreenShot(RaceDetailActivity.this,title.getText().toString());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // With no bean from the intent, each program in each venue child whose content equals the
        // intent's content string becomes an entry. The entry carries that child's station code,
        // effect area and type code, so a program held at two venues gives two entries.
        if(programs==null||programs.size()==0){
            List<VenueDataBean> venueDataBeanList = MyApplication.getVenueDataBeanList();
            for (int i = 0; i < venueDataBeanList.size(); i++) {
                VenueDataBean bean = venueDataBeanList.get(i);
                List<VenueDataBean.ChildrenBean> childrenBeanList = bean.getChildren();
                for (VenueDataBean.ChildrenBean childrenBean : childrenBeanList) {
                    List<VenueDataBean.ChildrenBean.ProgramBean> programBeans = childrenBean.getProgram();
                    String effectArea = childrenBean.getEffectArea();
                    String stationCode = childrenBean.getStationCode();
                    String typeCode = childrenBean.getTypeCode();
                    for (VenueDataBean.ChildrenBean.ProgramBean programBean : programBeans) {
                        // This is an exact string match. The local effectArea, stationCode and
                        // typeCode shadow the fields and are only packed into the new bean.
                        if (this.content.equals(programBean.getContent())) {
                            ProgramDetailBean programDetailBean = new ProgramDetailBean(programBean, stationCode, effectArea, typeCode);
                            programs.add(programDetailBean);
                        }
                    }
                }
            }
        }
        // From here on programs needs at least one entry; the first one fixes the codes used by
        // the header and by all initial requests.
        typeCode = programs.get(0).getTypeCode();
        stationCode = programs.get(0).getStationCode();
        effectArea = programs.get(0).getEffectArea();
        // This local content shadows the field, and it is the value the branch choice below tests.
        String content = programs.get(0).getProgramBean().getContent();
        tvRaceName.setText(content);
        ivRaceIcon.setImageResource(RaceIconUtil.getRaceProgramIcon(programs.get(0).getProgramBean().getContent()));

        List<String> timeList = new ArrayList<>();
        List<String> addList = new ArrayList<>();
        // Builds two parallel lists in program order. Each entry adds one date range, with begin
        // and end reformatted from yyyy-MM-dd to month and day text joined by " - ", and one venue
        // name.
        for (ProgramDetailBean detailBean : programs) {
            String bTime = detailBean.getProgramBean().getBenginTime();
            String eTime = detailBean.getProgramBean().getEndTime();
            String time = DateUtils.reformat(bTime, "yyyy-MM-dd", "MM月dd日")
                    + " - " + DateUtils.reformat(eTime, "yyyy-MM-dd", "MM月dd日");
            timeList.add(time);
            addList.add(detailBean.getProgramBean().getVenuesname());
        }
        // Both lists scroll vertically; the venue adapter opens a venue detail screen when a name
        // is tapped.
        rvRaceAddress.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRaceAddress.setAdapter(new RaceAddAdapter(addList));
        rvRaceTime.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvRaceTime.setAdapter(new RaceAdapter(timeList));

        // Initial unit for the main chart; each response overwrites it for its own element.
        tvUnit.setText("℃");


        // Branch order matters. The exact name match with exactly two entries is tested first and
        // the substring tests come after it, so a name that fits several tests takes the first
        // branch that matches.
        if ("沙滩排球".equals(content) && programs.size() == 2) {
            // These visibilities decide the service path inside requestTempLineChartData, so they
            // are set before any request below.
            rgSidTab.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_sand_temp).setVisibility(View.VISIBLE);
            rgTempTab.setVisibility(View.VISIBLE);
            tvUnit2.setText("℃");
            rgSidTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The checked button's tag replaces the shared stationCode, so later element
                    // tab changes query the same station.
                    String tag = (String) ((CustomRadioButton) findViewById(checkedId)).getTag();

                    stationCode = tag;
                    // Switching station requests warnings for the literal area string "武汉" rather
                    // than a program's effect area.
                    requestMetroWarnData("武汉");
                    requestLineChartData(tag);

                    //需要判断当前checkedbutton是哪一个  根据当要素去请求
                    CustomRadioButton rb = findViewById(rgTempTab.getCheckedRadioButtonId());
                    // The temp tab's button text picks the element: "红外沙温" maps to LAND_IR_TEMP,
                    // and any other text maps to LAND_PT_TEMP.
                    String name = rb.getText().toString();
                    if(name.equals("红外沙温")){
                        requestTempLineChartData(tag,"LAND_IR_TEMP");
                    }else {
                        requestTempLineChartData(tag,"LAND_PT_TEMP");
                    }
                }
            });
            // Initial requests use the first entry, and the second chart starts on LAND_IR_TEMP.
            requestMetroWarnData(programs.get(0).getEffectArea());
            requestLineChartData(programs.get(0).getStationCode());
            requestTempLineChartData(programs.get(0).getStationCode(),"LAND_IR_TEMP");
        } else if (content.contains("马拉松")||content.contains("公路自行车")) {
            findViewById(R.id.ll_sand_temp).setVisibility(View.VISIBLE);
            rgRadiationTab.setVisibility(View.VISIBLE);
            // This listener sets the unit from the button tag before it requests. setListener
            // registers another listener on the same group that requests without changing the
            // unit, and whichever is registered last replaces the other.
            rgRadiationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    CustomRadioButton rb = findViewById(rgRadiationTab.getCheckedRadioButtonId());
                    String tag = (String) rb.getTag();
                    // UR_I and UR_TC each have their own unit text; any other tag leaves the
                    // previous unit in place.
                    if("UR_I".equals(tag)){
                        tvUnit2.setText("mW/(m•m)");
                    }else if ("UR_TC".equals(tag)){
                        tvUnit2.setText("MJ/(m•m)");
                    }
                    requestTempLineChartData(stationCode,tag);
                }
            });
            requestMetroWarnData(programs.get(0).getEffectArea());
            requestLineChartData(programs.get(0).getStationCode());
            // The radiation chart starts on UR_I for the first entry's station.
            requestTempLineChartData(programs.get(0).getStationCode(),"UR_I");
        }else if (content.contains("公开水域游泳")){
            // Open water swimming shows the separate water temperature panel, fed by element T1
            // for the first entry's station.
            llWaterTemp.setVisibility(View.VISIBLE);
            requestMetroWarnData(programs.get(0).getEffectArea());
            requestLineChartData(programs.get(0).getStationCode());
            requestWaterTempLineChartData(programs.get(0).getStationCode(),"T1");
        }else {
            // Every other program shows only the warning panel and the main chart.
            requestMetroWarnData(programs.get(0).getEffectArea());
            requestLineChartData(programs.get(0).getStationCode());
        }
    }

    /**
     * Requests the second chart's series for one station and element over the last 32 hours, then
     * hands the result to one of the loadData overloads.
     */
    private void requestTempLineChartData(String stationCode,String element) {
        // The chart is cleared and a new render created on every request. A response that is still
        // pending from an earlier request is ignored once a newer request has started.
        tempChart.clear();
        tempRender = new LineChartRender(tempChart);
        // Captured so each callback can compare it with the current tempRender.
        final LineChartRender requestRender = tempRender;
        long currentTimeMillis = System.currentTimeMillis();
        // DateUtils.addHours with -32 moves the start 32 hours back from now.
        long beginTime = DateUtils.addHours(currentTimeMillis, -32);

        // For the station-data window, eight hours in milliseconds are subtracted from both ends
        // before formatting at minute precision, and ":00" seconds are appended. The span stays 32
        // hours.
        String end = DateUtils.format(currentTimeMillis - 8 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm");
        String endTime = end + ":" + "00";
        String begin = DateUtils.format(beginTime - 8 * 60 * 60 * 1000, "yyyy-MM-dd HH:mm");
        String beginTimeStr = begin + ":" + "00";

        Log.d(TAG,"rgRadiationTab.getVisibility()==View.VISIBLE: "+(rgRadiationTab.getVisibility()==View.VISIBLE));
        Log.d(TAG,"rgTempTab.getVisibility()==View.VISIBLE: "+(rgTempTab.getVisibility()==View.VISIBLE));
        // The service is chosen by visibility. When either tab group is shown, the special-element
        // API receives millisecond bounds joined as begin_end. Otherwise the station API receives
        // the formatted strings, and element is not used.
        if(rgTempTab.getVisibility()==View.VISIBLE||rgRadiationTab.getVisibility()==View.VISIBLE){
            // For example, a start of 1000 ms and an end of 2000 ms give the time argument
            // "1000_2000".
            String time = beginTime + "_" + currentTimeMillis;
            RetrofitUtil.getService(MonitorService.class).getSpecialData(time, element, stationCode,"1").
                    enqueue(new DefaultCallBack<SpecailElementDataEntity>() {
                        @Override
                        protected void onSuccess(SpecailElementDataEntity data) {
                            if (requestRender != tempRender) {
                                return;
                            }
                            if (data != null) {
                                Map<String, List<SpecialElementDataBean>> map = data.getResult();
                                if (map != null && map.size() > 0) {
                                    List<SpecialElementDataBean> specialElementDataBeans = new ArrayList<>();
                                    // Only the list of the last key the iteration reaches is kept;
                                    // the lists of earlier keys are overwritten.
                                    for (String key : map.keySet()) {
                                        specialElementDataBeans = map.get(key);
                                    }
                                    if (specialElementDataBeans != null && specialElementDataBeans.size() > 0) {
                                        loadData(specialElementDataBeans);
                                    }else {
                                        // An empty list sets the no-data text. A null response or
                                        // an empty map leaves the chart as it was cleared.
                                        tempChart.setNoDataText("暂无数据");
                                    }
                                }
                            }
                        }
                    });
        } else {
            Services.getMonitorService().getStaidData(stationCode, beginTimeStr, endTime).enqueue(new DefaultCallBack<WeatherStaidData>() {
                @Override
                protected void onSuccess(WeatherStaidData data) {
                    if (requestRender != tempRender) {
                        return;
                    }
                    // loadData(WeatherStaidData) handles null and empty responses itself.
                    loadData(data);
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }
    }
    /**
     * Sends the same special-element request with the 32-hour begin_end window, but for the water
     * chart. It keeps no request token, so each response renders into whichever waterTempRender is
     * current when it arrives.
     */
    private void requestWaterTempLineChartData(final String stationCode, String element) {
        waterTempChart.clear();
        waterTempRender = new LineChartRender(waterTempChart);
        long currentTimeMillis = System.currentTimeMillis();
        long beginTime = DateUtils.addHours(currentTimeMillis, -32);
        final String time = beginTime + "_" + currentTimeMillis;
        RetrofitUtil.getService(MonitorService.class).getSpecialData(time, element, stationCode,"1").
                enqueue(new DefaultCallBack<SpecailElementDataEntity>() {
                    @Override
                    protected void onSuccess(SpecailElementDataEntity data) {
                        if (data != null) {
                            Map<String, List<SpecialElementDataBean>> map = data.getResult();
                            if (map != null && map.size() > 0) {
                                List<SpecialElementDataBean> specialElementDataBeans = new ArrayList<>();
                                // As in the second chart, only the last key's list survives this
                                // loop.
                                for (String key : map.keySet()) {
                                    specialElementDataBeans = map.get(key);
                                }
                                if (specialElementDataBeans != null && specialElementDataBeans.size() > 0) {
                                    loadWaterData(specialElementDataBeans);
                                }else {
                                    waterTempChart.setNoDataText("暂无数据");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Converts special-element points into the water temperature series and renders it.
     */
    private void loadWaterData(List<SpecialElementDataBean> specialElementDataBeans) {
        if (specialElementDataBeans == null || specialElementDataBeans.size() == 0) {
            waterTempChart.setNoDataText("暂无数据");
            return;
        }

        String liveTextDate;
        // The date label comes from the last point's observe time, converted by DateUtils.utcToBj
        // into year, month and day text.
        String lastObServe = specialElementDataBeans.get(specialElementDataBeans.size() - 1).getObserve();
        liveTextDate = DateUtils.utcToBj(lastObServe, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
        tvWaterTime.setText("日期:" + liveTextDate);

        List<String> xValues = new ArrayList<String>();
        List<Float> yValues = new ArrayList<Float>();
        // Points with an empty value are skipped together with their label, which keeps x and y
        // paired; non-empty values are parsed as floats.
        for (SpecialElementDataBean data : specialElementDataBeans) {
            Float value = 0f;
            String value1 = data.getValue();
            if (!TextUtils.isEmpty(value1)) {
                value = Float.parseFloat(value1);
            } else {
                continue;
            }
            String observe = data.getObserve();
            String xValue = formatHourTime(observe);

            xValues.add(xValue);
            yValues.add(value);
        }

        // If every value was empty, the chart shows the no-data text instead of rendering.
        if (yValues.size() == 0) {
            waterTempChart.setNoDataText("暂无数据");
            return;
        }

        // The water series uses AutoValueRangeAdjuster rather than one of the element-specific
        // adjusters of the main chart.
        waterTempRender.setXData(xValues)
                .addDataSet(yValues, "水温")
                .setValueRangeAdjuster(waterTempRender.new AutoValueRangeAdjuster());
        waterTempRender.render();
    }
    /**
     * Does the same conversion as loadWaterData, but writes to the second chart and its
     * tvLiveTime2 date label, and names the series "沙温" whichever element was requested.
     */
    private void loadData(List<SpecialElementDataBean> specialElementDataBeans) {
        if (specialElementDataBeans == null || specialElementDataBeans.size() == 0) {
            tempChart.setNoDataText("暂无数据");
            return;
        }

        String liveTextDate;
        String lastObServe = specialElementDataBeans.get(specialElementDataBeans.size() - 1).getObserve();
        liveTextDate = DateUtils.utcToBj(lastObServe, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
        tvLiveTime2.setText("日期:" + liveTextDate);

        List<String> xValues = new ArrayList<String>();
        List<Float> yValues = new ArrayList<Float>();
        for (SpecialElementDataBean data : specialElementDataBeans) {
            Float value = 0f;
            String value1 = data.getValue();
            if (!TextUtils.isEmpty(value1)) {
                value = Float.parseFloat(value1);
            } else {
                continue;
            }
            String observe = data.getObserve();
            String xValue = formatHourTime(observe);

            xValues.add(xValue);
            yValues.add(value);
        }

        if (yValues.size() == 0) {
            tempChart.setNoDataText("暂无数据");
            return;
        }

        tempRender.setXData(xValues)
                .addDataSet(yValues, "沙温")
                .setValueRangeAdjuster(tempRender.new AutoValueRangeAdjuster());
        tempRender.render();

    }

    /**
     * Builds the second chart from station data, using each entry's gst reading and its
     * millisecond datetime.
     */
    private void loadData(WeatherStaidData data) {
        if (data == null) {
            tempChart.setNoDataText("暂无数据");
            return;
        }
        List<StaDataEntity> staData = data.getStaData();
        if (staData == null || staData.size() == 0) {
            tempChart.setNoDataText("暂无数据");
            return;
        }

        String liveTextDate;
        // The date label uses the last entry, taken before the lists are reversed below.
        liveTextDate = DateUtils.format(staData.get(staData.size() - 1).getDatetime(), "yyyy年MM月dd日");
        tvLiveTime2.setText("日期:" + liveTextDate);

        List<String> xValues = new ArrayList<String>();
        List<Float> yValues = new ArrayList<Float>();
        for (StaDataEntity d : staData) {
            // Entries with no gst, or with gst above 999, are skipped along with their label.
            if (d.getGst() == null) {
                continue;
            }
            Float value = d.getGst();
            if (value > 999) {
                continue;
            }
            String xValue = formatHourTime(d.getDatetime());

            xValues.add(xValue);
            yValues.add(value);
        }
        if (yValues.size() == 0) {
            tempChart.setNoDataText("暂无数据");
            return;
        }
        // Both lists are reversed together, so the chart runs in the opposite order to staData
        // while labels and values stay paired.
        Collections.reverse(xValues);
        Collections.reverse(yValues);

        tempRender.setXData(xValues)
                .addDataSet(yValues, "红外沙温")
                .setValueRangeAdjuster(tempRender.new TempValueRangeAdjuster());
        tempRender.render();

    }

    @Override
    protected void setListener() {
        super.setListener();
        rgElementTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Changing the element re-queries the main chart; requestLineChartData reads the
                // newly checked tag itself.
                requestLineChartData(stationCode);
            }
        });
        tvAllForecast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty type code becomes empty, and a comma-separated one is cut to its
                // first part; for example, "ab,cd" becomes "ab". The field is overwritten, so the
                // cut persists for later clicks.
                if (TextUtils.isEmpty(typeCode)) {
                    typeCode = "";
                }
                if (typeCode.contains(",")) {
                    typeCode = typeCode.substring(0, typeCode.indexOf(","));
                }
                // Opens the forecast screen with only typeCode as an extra.
                Intent intent = new Intent(RaceDetailActivity.this, RaceDetailForecastActivity.class);
                intent.putExtra("typeCode", typeCode);
                RaceDetailActivity.this.startActivity(intent);
            }
        });
        tv3HourForecast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(typeCode)) {
                    typeCode = "";
                }
                if (typeCode.contains(",")) {
                    typeCode = typeCode.substring(0, typeCode.indexOf(","));
                }
                Intent intent = new Intent(RaceDetailActivity.this, RaceDetailForecastActivity.class);
                intent.putExtra("typeCode", typeCode);
                // Same as the full forecast link, plus selectIndex set to 1.
                intent.putExtra("selectIndex",1);
                RaceDetailActivity.this.startActivity(intent);
            }
        });

        rgTempTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Uses the same text-to-element mapping as the station listener in initData.
                CustomRadioButton rb = (CustomRadioButton) rgTempTab.findViewById(checkedId);
                String name = rb.getText().toString();
                if(name.equals("红外沙温")){
                    requestTempLineChartData(stationCode,"LAND_IR_TEMP");
                }else {
                    requestTempLineChartData(stationCode,"LAND_PT_TEMP");
                }
            }
        });

        rgRadiationTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Passes the button tag straight through as the element; the unit text is not
                // updated here.
                CustomRadioButton rb = findViewById(rgRadiationTab.getCheckedRadioButtonId());
                String tag = (String) rb.getTag();
                requestTempLineChartData(stationCode,tag);
            }
        });
    }


    /**
     * Requests hourly surface data for the checked element at one station and rebuilds the main
     * chart from the response.
     */
    private void requestLineChartData(final String stationCode) {
        // Read once when the request starts, so the callback draws the element that was checked at
        // that moment even if the tab changes in the meantime.
        final String element = getCheckedElement();
        long currentTimeMillis = System.currentTimeMillis();
        // The start is one day back, then a further seven hours back before formatting. Both ends
        // are truncated to the hour with ":00:00" appended, so the window covers 31 hours between
        // hour boundaries.
        long beginTime = DateUtils.addDays(currentTimeMillis, -1);
        String end = DateUtils.format(currentTimeMillis, "yyyy-MM-dd HH");
        String endTime = end + ":" + "00" + ":" + "00";
        String begin = DateUtils.format(beginTime - 7 * 60 * 60  *1000, "yyyy-MM-dd HH");
        String beginTimeStr = begin + ":" + "00" + ":" + "00";

        String interval = "hour";
        Services.getMonitorService().getPeriodTimeData(element, stationCode, beginTimeStr, interval, endTime)
                .enqueue(new DefaultCallBack<SurfDataBean>() {
                    @Override
                    protected void onSuccess(SurfDataBean response) {

                        Log.d(TAG, "onSuccess: " + response);
                        // A new render is created for every response. The branch below then
                        // matches the element string and fills the unit, date label and series
                        // from the matching list in the response.
                        lineChartRender = new LineChartRender(mChart);
                        // Each element tag picks its own unit, data list, value getter and range
                        // adjuster; a tag that matches no branch draws nothing.
                        if ("pre".equals(element)) {
                            tvUnit.setText("mm");
                            List<SurfPreData> result = response.getSurfPreData();
                            if (result == null || result.size() == 0) {
                                mChart.setNoDataText("无数据!");
                                return;
                            }

                            // The date label is the last record's datetime reformatted from
                            // yyyy-MM-dd HH:mm:ss to year, month and day text with no time zone
                            // conversion, whereas the x labels go through utcToBj.
                            String liveTextDate = "";
                            String lastObServe = result.get(result.size() - 1).getDatetime();
                            liveTextDate = DateUtils.reformat(lastObServe, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                            tvLiveTime.setText("日期:" + liveTextDate);

                            List<String> xValues = new ArrayList<String>();
                            List<Float> yValues = new ArrayList<Float>();
                            for (SurfPreData data : result) {
                                String datetime = data.getDatetime();
                                String xValue = formatHourTime(datetime);
                                xValues.add(xValue);
                                // Each record adds one label and its getPre1H value.
                                yValues.add(data.getPre1H());
                            }
                            lineChartRender.setXData(xValues).
                                    addDataSet(yValues, "降水").
                                    setValueRangeAdjuster(lineChartRender.new PreValueRangeAdjuster());
                            lineChartRender.render();

                        } else {
                            if ("temp".equals(element)) {
                                tvUnit.setText("℃");
                                List<SurfTempData> result = response.getSurfTempData();
                                if (result == null || result.size() == 0) {
                                    mChart.setNoDataText("无数据!");
                                    return;
                                }

                                String liveTextDate = "";
                                String lastObServe = result.get(result.size() - 1).getDatetime();
                                liveTextDate = DateUtils.reformat(lastObServe, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                                tvLiveTime.setText("日期:" + liveTextDate);

                                List<String> xValues = new ArrayList<String>();
                                List<Float> yValues = new ArrayList<Float>();
                                for (SurfTempData data : result) {
                                    String datetime = data.getDatetime();
                                    String xValue = formatHourTime(datetime);

                                    xValues.add(xValue);
                                    yValues.add(data.getTemperature());
                                }
                                // Temperature uses TempValueRangeAdjuster, the same adjuster as
                                // the station-data path of the second chart.
                                lineChartRender.setXData(xValues)
                                        .addDataSet(yValues, "气温")
                                        .setValueRangeAdjuster(lineChartRender.new TempValueRangeAdjuster());
                                lineChartRender.render();
                            } else {
                                if ("prs".equals(element)) {
                                    tvUnit.setText("hPa");
                                    List<SurfPrsData> result = response.getSurfPrsData();
                                    if (result == null || result.size() == 0) {
                                        mChart.setNoDataText("无数据!");
                                        return;
                                    }

                                    String liveTextDate = "";
                                    String lastObServe = result.get(result.size() - 1).getDatetime();
                                    liveTextDate = DateUtils.reformat(lastObServe, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                                    tvLiveTime.setText("日期:" + liveTextDate);

                                    List<String> xValues = new ArrayList<String>();
                                    List<Float> yValues = new ArrayList<Float>();
                                    for (SurfPrsData data : result) {
                                        String datetime = data.getDatetime();
                                        String xValue = formatHourTime(datetime);
                                        xValues.add(xValue);
                                        yValues.add(data.getPressure());
                                    }
                                    // Pressure uses its own PrsValueRangeAdjuster.
                                    lineChartRender.setXData(xValues).
                                            addDataSet(yValues, "气压").setValueRangeAdjuster(lineChartRender.new PrsValueRangeAdjuster());
                                    lineChartRender.render();
                                } else {
                                    if ("hum".equals(element)) {
                                        tvUnit.setText("%");
                                        List<SurfHumData> result = response.getSurfHumData();
                                        if (result == null || result.size() == 0) {
                                            mChart.setNoDataText("无数据!");
                                            return;
                                        }

                                        String liveTextDate = "";
                                        String lastObServe = result.get(result.size() - 1).getDatetime();
                                        liveTextDate = DateUtils.reformat(lastObServe, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                                        tvLiveTime.setText("日期:" + liveTextDate);

                                        List<String> xValues = new ArrayList<String>();
                                        List<Float> yValues = new ArrayList<Float>();
                                        for (SurfHumData data : result) {
                                            String datetime = data.getDatetime();
                                            String xValue = formatHourTime(datetime);
                                            xValues.add(xValue);
                                            yValues.add(data.getHumidity());
                                        }
                                        // Humidity uses HumValueRangeAdjuster.
                                        lineChartRender.setXData(xValues).
                                                addDataSet(yValues, "湿度").setValueRangeAdjuster(lineChartRender.new HumValueRangeAdjuster());
                                        lineChartRender.render();
                                    } else {
                                        if ("vis".equals(element)) {
                                            tvUnit.setText("m");
                                            List<SurfVisData> result = response.getSurfVisData();
                                            if (result == null || result.size() == 0) {
                                                mChart.setNoDataText("无数据!");
                                                return;
                                            }
                                            String liveTextDate = "";
                                            String lastObServe = result.get(result.size() - 1).getDatetime();
                                            liveTextDate = DateUtils.reformat(lastObServe, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                                            tvLiveTime.setText("日期:" + liveTextDate);

                                            List<String> xValues = new ArrayList<String>();
                                            List<Float> yValues = new ArrayList<Float>();
                                            for (SurfVisData data : result) {
                                                // Minimum visibility readings above 99999 are
                                                // dropped together with their label. If none remain,
                                                // the no-data text is shown.
                                                if(data.getVisMin()> 99999){
                                                    continue;
                                                }
                                                yValues.add(data.getVisMin());
                                                String datetime = data.getDatetime();
                                                String xValue = formatHourTime(datetime);
                                                xValues.add(xValue);
                                            }
                                            if(xValues.size() == 0){
                                                mChart.setNoDataText("无数据!");
                                                return;
                                            }
                                            // Visibility is rendered without a range adjuster.
                                            lineChartRender.setXData(xValues).
                                                    addDataSet(yValues, "能见度");
                                            lineChartRender.render();
                                        } else {
                                            if ("wind".equals(element)) {
                                                tvUnit.setText("m/s");
                                                // Direction icons are collected in step with the
                                                // speeds, so each point gets one resource from
                                                // Utils.getWindDirectionResource.
                                                List<Integer> directionlist = new ArrayList<Integer>();
                                                List<SurfWindData> result = response.getSurfWindData();
                                                if (result == null || result.size() == 0) {
                                                    mChart.setNoDataText("无数据!");
                                                    return;
                                                }
                                                String liveTextDate = "";
                                                String lastObServe = result.get(result.size() - 1).getDatetime();
                                                liveTextDate = DateUtils.reformat(lastObServe, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                                                tvLiveTime.setText("日期:" + liveTextDate);

                                                List<String> xValues = new ArrayList<String>();
                                                List<Float> yValues = new ArrayList<Float>();

                                                for (SurfWindData data : result) {
                                                    String datetime = data.getDatetime();
                                                    String xValue = formatHourTime(datetime);
                                                    xValues.add(xValue);
                                                    yValues.add(data.getWindS2Mi());
                                                    int dircrtionId = Utils.getWindDirectionResource(data.getWindD2Mi());
                                                    directionlist.add(dircrtionId);
                                                }
                                                lineChartRender.setXData(xValues)
                                                        .addDataSet(yValues, directionlist, "风")
                                                        .setValueRangeAdjuster(lineChartRender.new WindValueRangeAdjuster());
                                                lineChartRender.render();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Fetches warnings issued in the last 24 hours for an area and shows the first one whose ftime
     * is still in the future.
     */
    private void requestMetroWarnData(String effectArea) {
        long currentTimeMillis = System.currentTimeMillis();
        long beginTime = DateUtils.addDays(currentTimeMillis, -1);

        // Both bounds use compact yyyyMMddHHmmss text.
        String beginTimeStr = DateUtils.format(beginTime, "yyyyMMddHHmmss");
        String endTimeStr = DateUtils.format(currentTimeMillis, "yyyyMMddHHmmss");

        RetrofitUtil.getService(ForecastService.class)
                .getWarnData(beginTimeStr, endTimeStr, effectArea)
                .enqueue(new DefaultCallBack<List<MetroWarnReponse>>() {
                    @Override
                    protected void onSuccess(List<MetroWarnReponse> data) {
                        // A null or empty response leaves the warning panel as it was; only a
                        // non-empty response can show or hide it.
                        if (data != null && data.size() > 0) {
                            List<MetroWarnReponse> list = new ArrayList<>();
                            for (MetroWarnReponse warn : data) {
                                String ftime = warn.getFtime();
                                // A warning is kept only when its ftime, parsed at minute
                                // precision, is later than now. The first kept warning, in
                                // response order, is the one shown.
                                long longTime = DateUtils.parseLongDate(ftime, "yyyy-MM-dd HH:mm");
                                if (longTime > System.currentTimeMillis()) {
                                    list.add(warn);
                                }
                            }

                            if(list.size()>0){
                                llWarn.setVisibility(View.VISIBLE);
                                MetroWarnReponse warn = list.get(0);
                                String wContent = warn.getContent();
                                String wWarnclass = warn.getWarnclass();
                                String wWarntype = warn.getWarntype();
                                String wPdepart = warn.getPdepart();
                                int hour_future = warn.getHour_future();
                                String ptime = warn.getPtime();

                                // The title is the warning type, then the class, then "预警". The
                                // same text picks the icon through WarningPicUtil and, together
                                // with the duration in hours, fills the title line.
                                String wTitle = wWarntype + wWarnclass + "预警";

                                ivWarnImg.setImageResource(WarningPicUtil.getWarningPic(wTitle));
                                tvWarnTitle.setText(wTitle + " - 持续时间" + hour_future + "小时");
                                tvWarnPublish.setText(wPdepart);
                                tvWarnContent.setText(wContent);
                                tvWarnPublishTime.setText(ptime);
                            }else {
                                // Hides the panel when every returned warning has already ended.
                                llWarn.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * Holds the single text view of a date range row.
     */
    private class RaceTimeHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;

        public RaceTimeHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_text);
        }
    }

    /**
     * Shows each preformatted date range string as a row; a null list counts as empty.
     */
    private class RaceAdapter extends RecyclerView.Adapter<RaceTimeHolder> {
        private List<String> list;

        public RaceAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public RaceTimeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_text_list_item, parent, false);
            return new RaceTimeHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RaceTimeHolder holder, int position) {
            String s = list.get(position);
            holder.tvTime.setText(s);
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Row with venue name text and an image view that binding does not set.
     */
    private class RaceAddHolder extends RecyclerView.ViewHolder {
        private TextView tvRaceAddress;
        private ImageView ivImg;

        public RaceAddHolder(View itemView) {
            super(itemView);
            tvRaceAddress = itemView.findViewById(R.id.tv_text);
            ivImg = itemView.findViewById(R.id.iv_img);
        }
    }

    /**
     * Venue name rows; tapping a name opens VenueSecurityDetailActivity with the name passed as
     * venueName.
     */
    private class RaceAddAdapter extends RecyclerView.Adapter<RaceAddHolder> {
        private List<String> list;

        public RaceAddAdapter(List<String> list) {
            this.list = list;
        }

        @Override
        public RaceAddHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_img_text_list_item, parent, false);
            return new RaceAddHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RaceAddHolder holder, final int position) {
            // The name is final, so the click listener captures this row's own value. Rebinding a
            // recycled holder replaces the listener.
            final String s = list.get(position);
            holder.tvRaceAddress.setText(s);
            holder.tvRaceAddress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RaceDetailActivity.this, VenueSecurityDetailActivity.class);
                    intent.putExtra("venueName", s);
                    RaceDetailActivity.this.startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }


    /**
     * Returns the tag string of the checked button in the element tab group. A button must be
     * checked, because the view found is used without a null check.
     */
    public String getCheckedElement() {
        View rb = findViewById(rgElementTab.getCheckedRadioButtonId());
        String checked = (String) rb.getTag();
        return checked;
    }


    /**
     * Parses a yyyy-MM-dd HH:mm:ss string as UTC, converts it with DateUtils.utcToBj and returns
     * HH:mm, except at midnight, where it returns the day of month followed by "日" so day changes
     * show on the x axis. For example, a converted 14:00 gives "14:00", and midnight on the fifth
     * gives "05日".
     */
    public String formatHourTime(String datetime) {
        long longDateUtc = DateUtils.parseLongDate(datetime, "yyyy-MM-dd HH:mm:ss");
        long longDate = DateUtils.utcToBj(longDateUtc);
        String format = DateUtils.format(longDate, "HH:mm");
        if ("00:00".equals(format)) {
            return DateUtils.format(longDate, "dd日");
        } else {
            return format;
        }
    }

    /**
     * Applies the same labelling to a millisecond time that is already parsed; the station-data
     * chart uses this overload.
     */
    public String formatHourTime(long datetime){
        long longDate = DateUtils.utcToBj(datetime);
        String format = DateUtils.format(longDate, "HH:mm");
        if ("00:00".equals(format)) {
            return DateUtils.format(longDate, "dd日");
        } else {
            return format;
        }
    }

}
