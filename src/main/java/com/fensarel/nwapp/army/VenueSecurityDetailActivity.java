/*
 * Shows the weather detail screen for one venue. It finds the venue record from the launching
 * intent, then shows the venue image and its program cards. It also shows a day or hour forecast
 * strip, a past-day station chart whose element the user picks, and a next-24-hour forecast chart.
 * initParms must run before initView and initView before initData, because initData reads
 * childrenBean and venueName and uses the bound views. currentMillions is captured once in
 * initView and fixes the past-day and next-day windows for the life of the screen. Clicks on the
 * main chart tabs bump lineChartRequestId so that only the newest response draws on mChart, while
 * the 24-hour tabs redraw from the cached elementBeans.
 */
package com.fensarel.nwapp.army;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.army.bean.ProgramDetailBean;
import com.fensarel.nwapp.army.bean.SpecialElementDataBean;
import com.fensarel.nwapp.army.bean.VenueDataBean;
import com.fensarel.nwapp.army.bean.Weather24HElementBean;
import com.fensarel.nwapp.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp.army.entity.Weather24HDataEntity;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.forecast.ForecastDayWeather;
import com.fensarel.nwapp.bean.forecast.HourGrid;
import com.fensarel.nwapp.bean.forecast.HourGridMessage;
import com.fensarel.nwapp.bean.forecast.MessageDay;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.bean.live.SurfHumData;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.bean.live.SurfPrsData;
import com.fensarel.nwapp.bean.live.SurfTempData;
import com.fensarel.nwapp.bean.live.SurfVisData;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.bean.main.SunRiseMsg;
import com.fensarel.nwapp.bean.station.StaDataEntity;
import com.fensarel.nwapp.bean.station.WeatherStaidData;
import com.fensarel.nwapp.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.net.api.ForecastService;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.RaceIconUtil;
import com.fensarel.nwapp.util.TimeUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.WeatherUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Passes its layout and title to BaseToolBarActivity and receives every tab and forecast-header
 * click through the onClick override, because setListener registers this activity as the listener.
 */
public class VenueSecurityDetailActivity extends BaseToolBarActivity {

    private static final String TAG = "VenueSecurityDetailActi";
    private ImageView ivVenue;
    private RecyclerView rvWeather;
    private View viewDayForecast;
    private View viewHourForecast;
    private TextView tvHourForecast;
    private TextView tvDayForecast;
    private HourGridMessage hourGridMessage;
    private TextView tvHourPublishTime;
    private TextView tvFlag;
    private RelativeLayout rlHourForecast;
    private RelativeLayout rlDayForecast;
    private List<HourGrid> hourList;
    private MessageDay messageDay;
    private List<ForecastDayWeather> dayList;
    /**
     * Venue record the whole screen is built from: image, coordinates, station code, effect area,
     * type code and program list. initParms resolves it, and the later steps need it to be
     * non-null.
     */
    private VenueDataBean.ChildrenBean childrenBean;
    private RecyclerView rvRace;
    private LineChart mChart;
    private TextView tvUnit;
    private TextView tvPre;
    private TextView tvTemp;
    private TextView tvPress;
    private TextView tvHum;
    private TextView tvVis;
    private TextView tvWind;
    private TextView tvLiveTime;
    private LineChartRender lineChartRender;
    private TextView tvOther;
    /**
     * Captured once in initView. The past-day observation window, the special-data range, the
     * 24-hour forecast window and the 24-hour x labels are all computed from it, so they do not
     * move while the screen stays open.
     */
    private long currentMillions;
    private String stationCode;
    private String effectArea;
    private String venueName;
    private String typeCode;
    private TextView tvRaceName;
    private TextView tvPre24;
    private TextView tvTemp24;
    private TextView tvHum24;
    private TextView tvWind24;
    private LineChart mChart24;
    private TextView tvLiveTime24;
    private TextView tvUnit24;
    private String param24H = "Stream.GetJxhByTypeCodeAndTimeRangeAndLocation|3|String;JXH|String;release_ur|Int32;1|DateTime;2019/09/23 15:00:00|DateTime;2019/09/24 15:00:00|String;114.17|String;30.51";
    /**
     * Element rows from the first 24-hour forecast entity. They are kept so the 24-hour tabs can
     * redraw without a new request, and the field stays null until that response arrives.
     */
    private List<Weather24HElementBean> elementBeans;
    /**
     * Renderer for mChart24, rebuilt on each show24HLineChart call after the chart is cleared.
     */
    private LineChartRender lineChartRender24;
    /**
     * Generation counter for mChart requests. Each request takes ++lineChartRequestId and its
     * callback returns early if the counter has moved on. For example, tapping temp (id 2) and
     * then wind (id 3) makes a late temp response see 2 != 3 and discard itself.
     */
    private int lineChartRequestId;
    /**
     * The one dropdown for the special tab that may be showing. It is kept here so a new tap or
     * onDestroy can dismiss it.
     */
    private PopupWindow specialPopupWindow;

    public VenueSecurityDetailActivity() {
        super(R.layout.activity_vunue_security_detail, R.string.title_venue_security);
    }

    /**
     * Takes the venue record from the "ChildrenBean" extra. Otherwise it looks it up by the
     * "venueName" extra in the list held by MyApplication. The caller must supply the record or a
     * venueName that some program's venues name equals. Otherwise childrenBean stays null and the
     * reads below fail.
     */
    @Override
    protected void initParms(Intent newIntent) {
        super.initParms(newIntent);
        childrenBean = (VenueDataBean.ChildrenBean) newIntent.getSerializableExtra("ChildrenBean");
        venueName = newIntent.getStringExtra("venueName");
        // The lookup walks every venue group, child and program, and takes the child whose
        // program's venues name equals venueName exactly.
        if (childrenBean == null && !TextUtils.isEmpty(venueName)) {
            List<VenueDataBean> venueDataBeanList = MyApplication.getVenueDataBeanList();
            for (VenueDataBean venueDataBean : venueDataBeanList) {
                List<VenueDataBean.ChildrenBean> children = venueDataBean.getChildren();
                for (VenueDataBean.ChildrenBean child : children) {
                    List<VenueDataBean.ChildrenBean.ProgramBean> program = child.getProgram();
                    for (VenueDataBean.ChildrenBean.ProgramBean programBean : program) {
                        if (programBean.getVenuesname().equals(venueName)) {
                            childrenBean = child;
                            break;
                        }
                    }
                }
            }
        } else {
            // When the record arrives directly, its own venues name replaces any "venueName"
            // extra, so the title and the name checks in initData follow the record.
            venueName = childrenBean.getVenuesname();
        }
        // Kept for the race detail screen, where MyRaceAdapter packs it into ProgramDetailBean.
        typeCode = childrenBean.getTypeCode();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Fixes the time base before initData starts any request. Every window built later reuses
        // this one value instead of reading the clock again.
        currentMillions = System.currentTimeMillis();
        tvRaceName = findViewById(R.id.tv_race_name);
        ivVenue = findViewById(R.id.iv_venue);
        rvWeather = findViewById(R.id.rv_weather);
        viewDayForecast = findViewById(R.id.view_day_forecast);
        viewHourForecast = findViewById(R.id.view_hour_forecast);
        tvHourForecast = findViewById(R.id.tv_hour_forecast);
        tvDayForecast = findViewById(R.id.tv_day_forecast);
        tvHourPublishTime = findViewById(R.id.tv_hour_update_time);
        tvFlag = findViewById(R.id.tv_flag);
        rlHourForecast = findViewById(R.id.rl_hour_forecast);
        rlDayForecast = findViewById(R.id.rl_day_forecast);
        rvRace = findViewById(R.id.rv_race_program);
        mChart = findViewById(R.id.line_chart);
        tvUnit = findViewById(R.id.tv_unit);
        tvLiveTime = findViewById(R.id.tv_live_time);
        tvPre = findViewById(R.id.tv_pre);
        tvTemp = findViewById(R.id.tv_temp);
        // Marked selected because initData's first chart request is for "temp", so the highlighted
        // tab matches what is drawn.
        tvTemp.setSelected(true);
        tvPress = findViewById(R.id.tv_press);
        tvHum = findViewById(R.id.tv_hum);
        tvVis = findViewById(R.id.tv_vis);
        tvWind = findViewById(R.id.tv_wind);
        tvOther = findViewById(R.id.tv_special);
        tvPre24 = findViewById(R.id.tv_pre24);
        tvTemp24 = findViewById(R.id.tv_temp24);
        tvHum24 = findViewById(R.id.tv_hum24);
        tvWind24 = findViewById(R.id.tv_wind24);
        // Matches request24HData, which draws element index 1 (temperature) when its data arrives.
        tvTemp24.setSelected(true);
        tvUnit24 = findViewById(R.id.tv_unit24);
        tvLiveTime24 = findViewById(R.id.tv_live_time24);
        mChart24 = findViewById(R.id.line_chart24);
        tvUnit24.setText("℃");

    }

    @Override
    protected void initData() {
        super.initData();
        tvRaceName.setText(venueName);
        // The special tab appears only for venue names containing one of these four substrings.
        // The open-water swimming name relabels it as water temperature. The special case in
        // onClick checks the same substrings to build its options, so both places must change
        // together.
        if (venueName.contains("马拉松") || venueName.contains("公路自行车") || venueName.contains("公开水域游泳") || venueName.contains("沙滩排球")) {
            tvOther.setVisibility(View.VISIBLE);
            if (venueName.contains("公开水域游泳")) {
                tvOther.setText("水温");
            }
        } else {
            tvOther.setVisibility(View.GONE);
        }
        // The visibility tab is shown only for venues whose name contains "定向越野". For any other
        // venue it is GONE and cannot be clicked.
        if (venueName.contains("定向越野")) {
            tvVis.setVisibility(View.VISIBLE);
        } else {
            tvVis.setVisibility(View.GONE);
        }
        String image = childrenBean.getImage();
        Log.d(TAG, "场馆图片路径: " + image);
        // Glide loads the image into ivVenue asynchronously, using the path or URL stored on the
        // venue record.
        Glide.with(this).load(image).into(ivVenue);
        // Program cards scroll horizontally, one card per program of this venue.
        rvRace.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        List<VenueDataBean.ChildrenBean.ProgramBean> program = childrenBean.getProgram();
        MyRaceAdapter myRaceAdapter = new MyRaceAdapter(program);
        rvRace.setAdapter(myRaceAdapter);
        rvWeather.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        double lat = childrenBean.getLat();
        double lon = childrenBean.getLon();
        tvUnit.setText("℃");
        // The day forecast is the default strip and is fetched at once. Hour data is fetched only
        // on the first tap of the hour header.
        requestDayData(lat, lon);
        stationCode = childrenBean.getStationCode();
        effectArea = childrenBean.getEffectArea();
        // The first observation chart is temperature, matching tvTemp being selected in initView.
        requestLineChartData(stationCode, "temp");
        request24HData();
    }

    /**
     * Requests the gridded forecast for the venue from the current hour to the same hour one day
     * later. For example, at 14:37 the range runs from 14:00:00 today to 14:00:00 tomorrow,
     * formatted as "yyyy/MM/dd HH:00:00". The label above the chart shows the same two hours as
     * "MM月dd日HH时".
     */
    private void request24HData() {
        double lat = childrenBean.getLat();
        double lon = childrenBean.getLon();
        String liveTime24 = DateUtils.format(currentMillions, "MM月dd日HH时");
        String liveTime241 = DateUtils.format(DateUtils.addDays(currentMillions, 1), "MM月dd日HH时");
        tvLiveTime24.setText("日期:" + liveTime24 + "--" + liveTime241);
        String format2 = DateUtils.format(currentMillions, "yyyy/MM/dd HH") + ":00:00";
        String format3 = DateUtils.format(DateUtils.addDays(currentMillions, 1), "yyyy/MM/dd HH") + ":00:00";
        // Pipe-separated argument string with typed fields, and longitude is placed before
        // latitude. Swapping lat and lon here would query a different location.
        String parm = "Stream.GetJxhByTypeCodeAndTimeRangeAndLocation|3|String;JXH|String;release_ur|Int32;1|DateTime;" + format2 + "|DateTime;" + format3 + "|String;" + lon + "|String;" + lat;
        Log.d(TAG, "parm: " + parm);
        RetrofitUtil.getService(MonitorService.class)
                .get24hWeatherData(parm)
                .enqueue(new DefaultCallBack<List<Weather24HDataEntity>>() {
                    @Override
                    protected void onSuccess(List<Weather24HDataEntity> bean) {
                        // Only the first entity's element list is used. An empty or null response
                        // shows the placeholder text, and a null first entity changes nothing.
                        if (bean != null && bean.size() > 0) {
                            Weather24HDataEntity weather24HDataEntity = bean.get(0);
                            if (weather24HDataEntity != null) {
                                elementBeans = weather24HDataEntity.getElementlist();
                                // Index 1 is drawn on arrival, which matches the temperature tab
                                // being preselected in initView.
                                show24HLineChart(1);
                            }
                        } else {
                            mChart24.clear();
                            mChart24.setNoDataText("暂无数据");
                        }
                    }
                });
    }

    /**
     * Draws one element of the cached 24-hour data on mChart24. type is the index into each row's
     * value list, and onClick passes 1, 2, 5 or 7, each paired with its range adjuster below. Rows
     * with an empty value at that index are skipped for both axes, so x labels and values stay
     * paired.
     */
    private void show24HLineChart(int type) {
        // Still null means the forecast response has not arrived or held no entity, so the chart
        // just shows the placeholder.
        if (elementBeans == null) {
            mChart24.clear();
            mChart24.setNoDataText("暂无数据");
            return;
        }
        mChart24.clear();
        lineChartRender24 = new LineChartRender(mChart24);
        List<String> xList = new ArrayList<>();
        List<Float> yList = new ArrayList<>();
        List<Integer> windDirectionList = new ArrayList<>();
        for (int i = 0; i < elementBeans.size(); i++) {
            Weather24HElementBean weather24HElementBean = elementBeans.get(i);
            List<String> elementvalue = weather24HElementBean.getElementvalue();
            int timesession = Integer.parseInt(weather24HElementBean.getTimesession());
            // X labels count hours from currentMillions by row position i, not from the row's own
            // time field. For example, at 22:15 the row with i = 2 falls at 00:15, formats to
            // "00:00" and becomes a day label such as "24日".
            long tmpMillis = currentMillions + (i * 1000 * 60 * 60);
            String format3 = DateUtils.format(tmpMillis, "HH") + ":00";
            if (format3.equals("00:00")) {
                format3 = DateUtils.format(tmpMillis, "dd日");
            }
            if (elementvalue != null && elementvalue.size() > 0) {
                // Only emptiness is checked, so each row must hold at least type + 1 values. For
                // wind (type 7) that means 8 values, because index 6 is also read.
                String s = elementvalue.get(type);
                if (!TextUtils.isEmpty(s)) {
                    xList.add(format3);
                    yList.add(Float.parseFloat(s));
                    if (type == 7) {
                        // the wind direction sits right before the wind speed
                        float windDirection = Float.parseFloat(elementvalue.get(6));
                        int windDirectionResource = Utils.getWindDirectionResource(windDirection);
                        windDirectionList.add(windDirectionResource);
                    }
                }
            }
        }
        // Wind gets a second list of arrow drawables, one for each plotted point, at the same
        // indexes as the speeds.
        if (type == 7) {
            lineChartRender24.setXData(xList).addDataSet(yList, windDirectionList, "");
        } else {
            lineChartRender24.setXData(xList).addDataSet(yList, "");
        }
        // Only types 1, 2, 5 and 7 reach render(). Any other type would fill the renderer without
        // drawing it.
        if (type == 1) {
            lineChartRender24.moveViewToX(0);
            lineChartRender24.setValueRangeAdjuster(lineChartRender24.new TempValueRangeAdjuster()).render();
        } else if (type == 2) {
            lineChartRender24.moveViewToX(0);
            lineChartRender24.setValueRangeAdjuster(lineChartRender24.new HumValueRangeAdjuster()).render();
        } else if (type == 5) {
            lineChartRender24.moveViewToX(0);
            lineChartRender24.setValueRangeAdjuster(lineChartRender24.new PreValueRangeAdjuster()).render();
        } else if (type == 7) {
            lineChartRender24.moveViewToX(0);
            lineChartRender24.setValueRangeAdjuster(lineChartRender24.new WindValueRangeAdjuster()).render();
        }


    }

    /**
     * Fetches hourly station observations of one element for the 24 hours ending at the current
     * hour. For example, at 09:42 the range is from 09:00:00 yesterday to 09:00:00 today, in
     * "yyyy-MM-dd HH:mm:ss" form. The element code picks both the response list read and the unit,
     * dataset label and range adjuster.
     */
    private void requestLineChartData(String stationCode, String element) {
        long recentDay = DateUtils.addDays(currentMillions, -1);
        String format = DateUtils.format(currentMillions, "yyyy-MM-dd HH") + ":00:00";
        String format1 = DateUtils.format(recentDay, "yyyy-MM-dd HH") + ":00:00";
        // Claims a new generation so that any response from an earlier tab tap is ignored.
        final int requestId = ++lineChartRequestId;
        Services.getMonitorService().getPeriodTimeData(element, stationCode, format1, "hour", format)
                .enqueue(new DefaultCallBack<SurfDataBean>() {
                    @Override
                    protected void onSuccess(SurfDataBean bean) {
                        Log.d(TAG, "onSuccess: " + bean);
                        // Stale responses stop here before touching the chart, so a slow earlier
                        // request cannot replace the chart of the tab now selected.
                        if (requestId != lineChartRequestId) {
                            return;
                        }
                        // The chart is cleared and the renderer replaced on every current
                        // response, so an unknown element leaves an empty chart.
                        mChart.clear();
                        lineChartRender = new LineChartRender(mChart);
                        if ("pre".equals(element)) {
                            tvUnit.setText("mm");
                            List<SurfPreData> surfPreData = bean.getSurfPreData();
                            if (surfPreData == null || surfPreData.size() == 0) {
                                mChart.setNoDataText("无数据!");
                                return;
                            }
                            List<String> xList = new ArrayList<>();
                            List<Float> yList = new ArrayList<>();
                            // The date label uses the last point's time after utcToBj conversion.
                            // Each x label goes through formatHourTime, which turns a midnight
                            // point into a day label.
                            String datetime = surfPreData.get(surfPreData.size() - 1).getDatetime();

                            String format = DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                            tvLiveTime.setText("日期:" + format);
                            for (SurfPreData data : surfPreData) {
                                String date = data.getDatetime();
                                xList.add(formatHourTime(date));
                                yList.add(data.getPre1H());
                            }

                            lineChartRender.setXData(xList).addDataSet(yList, "降水").setValueRangeAdjuster(lineChartRender.new PreValueRangeAdjuster());
                            lineChartRender.render();

                        } else if ("temp".equals(element)) {
                            tvUnit.setText("℃");
                            List<SurfTempData> surfTempData = bean.getSurfTempData();
                            if (surfTempData == null || surfTempData.size() == 0) {
                                mChart.setNoDataText("无数据!");
                                return;
                            }
                            String datetime = surfTempData.get(surfTempData.size() - 1).getDatetime();

                            String format = DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                            tvLiveTime.setText("日期:" + format);
                            List<String> xList = new ArrayList<>();
                            List<Float> yList = new ArrayList<>();
                            for (SurfTempData data : surfTempData) {
                                String date = data.getDatetime();
                                xList.add(formatHourTime(date));
                                yList.add(data.getTemperature());
                            }
                            lineChartRender.setXData(xList).addDataSet(yList, "气温").setValueRangeAdjuster(lineChartRender.new TempValueRangeAdjuster());
                            lineChartRender.render();
                        } else if ("prs".equals(element)) {
                            tvUnit.setText("hPa");

                            List<SurfPrsData> surfPrsData = bean.getSurfPrsData();
                            if (surfPrsData == null || surfPrsData.size() == 0) {
                                mChart.setNoDataText("无数据!");
                                return;
                            }
                            String datetime = surfPrsData.get(surfPrsData.size() - 1).getDatetime();
                            String format = DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                            tvLiveTime.setText("日期:" + format);
                            List<String> xList = new ArrayList<>();
                            List<Float> yList = new ArrayList<>();
                            for (SurfPrsData data : surfPrsData) {
                                String date = data.getDatetime();
                                xList.add(formatHourTime(date));
                                yList.add(data.getPressure());
                            }
                            lineChartRender.setXData(xList).addDataSet(yList, "气压").setValueRangeAdjuster(lineChartRender.new PrsValueRangeAdjuster());
                            lineChartRender.render();

                        } else if ("hum".equals(element)) {
                            tvUnit.setText("%");
                            List<SurfHumData> surfHumData = bean.getSurfHumData();
                            if (surfHumData == null || surfHumData.size() == 0) {
                                mChart.setNoDataText("无数据!");
                                return;
                            }
                            String datetime = surfHumData.get(surfHumData.size() - 1).getDatetime();
                            String format = DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                            tvLiveTime.setText("日期:" + format);
                            List<String> xList = new ArrayList<>();
                            List<Float> yList = new ArrayList<>();
                            for (SurfHumData data : surfHumData) {
                                String date = data.getDatetime();
                                xList.add(formatHourTime(date));
                                yList.add(data.getHumidity());
                            }
                            lineChartRender.setXData(xList).addDataSet(yList, "湿度").setValueRangeAdjuster(lineChartRender.new HumValueRangeAdjuster());
                            lineChartRender.render();
                        } else if ("vis".equals(element)) {
                            tvUnit.setText("m");
                            List<SurfVisData> surfVisData = bean.getSurfVisData();
                            if (surfVisData == null || surfVisData.size() == 0) {
                                mChart.setNoDataText("无数据!");
                                return;
                            }
                            String datetime = surfVisData.get(surfVisData.size() - 1).getDatetime();
                            String format = DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                            tvLiveTime.setText("日期:" + format);
                            List<String> xList = new ArrayList<>();
                            List<Float> yList = new ArrayList<>();
                            for (SurfVisData data : surfVisData) {
                                // Minimum visibility above 99999 is dropped as a non-reading. If
                                // every point is dropped, the check below shows the empty-chart
                                // text.
                                if (data.getVisMin() > 99999) {
                                    continue;
                                }
                                yList.add(data.getVisMin());
                                String date = data.getDatetime();
                                xList.add(formatHourTime(date));
                            }
                            if (xList.size() == 0) {
                                mChart.setNoDataText("无数据!");
                                return;
                            }
                            // Visibility sets no range adjuster, so this chart keeps
                            // LineChartRender's default value range.
                            lineChartRender.setXData(xList).addDataSet(yList, "能见度");

                            lineChartRender.render();

                        } else if ("wind".equals(element)) {
                            tvUnit.setText("m/s");

                            List<Integer> directionList = new ArrayList<>();
                            List<SurfWindData> surfWindData = bean.getSurfWindData();
                            if (surfWindData == null || surfWindData.size() == 0) {
                                mChart.setNoDataText("无数据!");
                                return;
                            }
                            String datetime = surfWindData.get(surfWindData.size() - 1).getDatetime();
                            String format = DateUtils.utcToBj(datetime, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
                            tvLiveTime.setText("日期:" + format);
                            List<String> xList = new ArrayList<>();
                            List<Float> yList = new ArrayList<>();
                            for (SurfWindData data : surfWindData) {
                                String date = data.getDatetime();
                                xList.add(formatHourTime(date));
                                yList.add(data.getWindS2Mi());
                                // Each direction becomes a drawable resource stored at the same
                                // index as its speed. The renderer uses this parallel list to draw
                                // the direction arrows.
                                float windDirection = data.getWindD2Mi().floatValue();
                                int windDirectionResource = Utils.getWindDirectionResource(windDirection);
                                directionList.add(windDirectionResource);
                            }
                            lineChartRender.setXData(xList).addDataSet(yList, directionList, "风").setValueRangeAdjuster(lineChartRender.new WindValueRangeAdjuster());
                            lineChartRender.render();

                        }
                    }
                });
    }

    /**
     * Converts a "yyyy-MM-dd HH:mm:ss" time string through DateUtils.utcToBj and formats it as
     * "HH:mm". Exactly "00:00" is replaced by the day of month, so a chart shows "13:00", "14:00"
     * and then "15日" where the date changes.
     */
    public String formatHourTime(String format1) {
        long parseLongDate = DateUtils.parseLongDate(format1, "yyyy-MM-dd HH:mm:ss");
        long utcToBj = DateUtils.utcToBj(parseLongDate);
        String formatHour = DateUtils.format(utcToBj, "HH:mm");
        String formatDay = "00:00";
        if (formatDay.equals(formatHour)) {
            formatHour = DateUtils.format(utcToBj, "dd日");
        }
        return formatHour;
    }

    /**
     * Same label rule as the string overload, but for an epoch-millisecond time that is first
     * passed through utcToBj.
     */
    public String formatHourTime(long utc) {
        long utcToBj = DateUtils.utcToBj(utc);
        String formatHour = DateUtils.format(utcToBj, "HH:mm");
        String formatDay = "00:00";
        if (formatDay.equals(formatHour)) {
            formatHour = DateUtils.format(utcToBj, "dd日");
        }
        return formatHour;
    }

    @Override
    protected void setListener() {
        // All chart tabs, both forecast headers and the 24-hour tabs go to the single onClick
        // switch on this activity.
        super.setListener();
        tvPre.setOnClickListener(this);
        tvTemp.setOnClickListener(this);
        tvPress.setOnClickListener(this);
        tvHum.setOnClickListener(this);
        tvVis.setOnClickListener(this);
        tvWind.setOnClickListener(this);
        tvOther.setOnClickListener(this);
        rlDayForecast.setOnClickListener(this);
        rlHourForecast.setOnClickListener(this);
        tvPre24.setOnClickListener(this);
        tvTemp24.setOnClickListener(this);
        tvHum24.setOnClickListener(this);
        tvWind24.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the open dropdown before the activity goes away, so the popup window is not
        // left attached to a destroyed activity.
        if (specialPopupWindow != null) {
            specialPopupWindow.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Loads the sand temperature curve into mChart. "LAND_PT_TEMP" reads the special-element
     * service over an epoch-millisecond range. Any other element reads station data, whose gst
     * value loadData(WeatherStaidData) plots. The renderer is replaced and the generation claimed
     * before either request is sent.
     */
    private void requestTempLineChartData(String stationCode, String element) {
        lineChartRender = new LineChartRender(mChart);
        final int requestId = ++lineChartRequestId;
        long recentDay = DateUtils.addDays(currentMillions, -1);
        // shifted back by 8 hours from Beijing time to UTC
        String format = DateUtils.format(currentMillions - 60 * 60 * 8L * 1000, "yyyy-MM-dd HH:mm") + ":00";
        String format1 = DateUtils.format(recentDay - 60 * 60 * 8L * 1000, "yyyy-MM-dd HH:mm") + ":00";
        if ("LAND_PT_TEMP".equals(element)) {
            // Range sent as the two epoch-millisecond values joined by "_": one day before
            // currentMillions, then currentMillions.
            String timeRage = recentDay + "_" + currentMillions;
            RetrofitUtil.getService(MonitorService.class).getSpecialData(timeRage, element, stationCode, "1")
                    .enqueue(new DefaultCallBack<SpecailElementDataEntity>() {
                        @Override
                        protected void onSuccess(SpecailElementDataEntity bean) {
                            if (requestId != lineChartRequestId) {
                                return;
                            }
                            if (bean != null) {
                                Map<String, List<SpecialElementDataBean>> result = bean.getResult();
                                if (result != null && result.size() > 0) {
                                    List<SpecialElementDataBean> specialElementDataBeans = new ArrayList<>();
                                    // After this loop the list is the one for whichever key the
                                    // map iteration visits last. With a single key, which is the
                                    // usual shape, it is simply that key's list.
                                    Set<String> strings = result.keySet();
                                    for (String key : strings) {
                                        specialElementDataBeans = result.get(key);
                                    }
                                    if(specialElementDataBeans!=null&&specialElementDataBeans.size()>0){
                                        loadData(specialElementDataBeans);
                                    }else {
                                        mChart.setNoDataText("暂无数据");
                                    }
                                }

                            }
                        }
                    });
        } else {
            // The station query takes the shifted UTC strings built above. The callback only
            // checks the generation and hands the bean to loadData.
            Services.getMonitorService().getStaidData(stationCode, format1, format).enqueue(new DefaultCallBack<WeatherStaidData>() {
                @Override
                protected void onSuccess(WeatherStaidData bean) {
                    if (requestId != lineChartRequestId) {
                        return;
                    }
                    loadData(bean);
                }

                @Override
                protected void onComplete() {
                    super.onComplete();
                }
            });
        }
    }


    /**
     * Plots the gst field of station rows as "红外沙温" with the temperature range. Null gst and
     * values above 999 are skipped, and an empty result shows the no-data text. The date label
     * comes from the first row's time, formatted without conversion.
     */
    private void loadData(WeatherStaidData bean) {
        if (bean == null) {
            mChart.setNoDataText("暂无数据");
            return;
        }
        List<StaDataEntity> staData = bean.getStaData();
        if (staData != null && staData.size() != 0) {
            long datetime = staData.get(0).getDatetime();
            String format = DateUtils.format(datetime, "yyyy年MM月dd日");
            tvLiveTime.setText("日期:" + format);
            List<String> xList = new ArrayList<>();
            List<Float> yList = new ArrayList<>();
            for (StaDataEntity data : staData) {
                if (data.getGst() != null) {
                    Float gst = data.getGst();
                    if (gst > 999) {
                        continue;
                    }
                    xList.add(formatHourTime(data.getDatetime()));
                    yList.add(gst);


                }
            }
            if (yList.size() == 0) {
                mChart.setNoDataText("暂无数据");
                return;
            }
            // Both lists are reversed together, so each label keeps its value and the points are
            // drawn in the opposite order to the response.
            Collections.reverse(xList);
            Collections.reverse(yList);
            lineChartRender.setXData(xList).addDataSet(yList, "红外沙温").setValueRangeAdjuster(lineChartRender.new TempValueRangeAdjuster());
            lineChartRender.render();

        } else {
            mChart.setNoDataText("暂无数据");
        }
    }

    /**
     * Fetches one special element over the past day ending at currentMillions. The codes used are
     * "T1", "UR_I" and "UR_TC", and loadData(List) plots the result. Like the other chart loaders
     * it replaces the renderer and claims a new generation, so an older pending load is ignored.
     */
    private void loadSpecialData(String element) {
        lineChartRender = new LineChartRender(mChart);
        final int requestId = ++lineChartRequestId;
        long recentDay = DateUtils.addDays(currentMillions, -1);
        String timeRage = recentDay + "_" + currentMillions;
        RetrofitUtil.getService(MonitorService.class).getSpecialData(timeRage, element, stationCode, "1")
                .enqueue(new DefaultCallBack<SpecailElementDataEntity>() {
                    @Override
                    protected void onSuccess(SpecailElementDataEntity bean) {
                        if (requestId != lineChartRequestId) {
                            return;
                        }
                        if (bean != null) {
                            Map<String, List<SpecialElementDataBean>> result = bean.getResult();
                            if (result != null && result.size() > 0) {
                                List<SpecialElementDataBean> specialElementDataBeans = new ArrayList<>();
                                Set<String> strings = result.keySet();
                                for (String key : strings) {
                                    specialElementDataBeans = result.get(key);
                                }
                                if(specialElementDataBeans!=null&&specialElementDataBeans.size()>0){
                                    loadData(specialElementDataBeans);
                                }else {
                                    mChart.setNoDataText("暂无数据");
                                }
                            }

                        }
                    }
                });
    }

    /**
     * Plots special-element readings with the "沙温" label and the temperature range adjuster. The
     * date label comes from the first reading's observe time after utcToBj. Readings with an empty
     * value are skipped, and any other value must parse as a float or parseFloat throws.
     */
    private void loadData(List<SpecialElementDataBean> specialElementDataBeans) {
        if (specialElementDataBeans == null || specialElementDataBeans.size() == 0) {
            mChart.setNoDataText("暂无数据");
            return;
        }

        String observe = specialElementDataBeans.get(0).getObserve();
        String format = DateUtils.utcToBj(observe, "yyyy-MM-dd HH:mm:ss", "yyyy年MM月dd日");
        tvLiveTime.setText("日期:" + format);
        List<String> xList = new ArrayList<>();
        List<Float> yList = new ArrayList<>();
        for (SpecialElementDataBean specialElementDataBean : specialElementDataBeans) {
            String value = specialElementDataBean.getValue();
            if (!TextUtils.isEmpty(value)) {
                float tmp = Float.parseFloat(value);
                xList.add(formatHourTime(specialElementDataBean.getObserve()));
                yList.add(tmp);
            }
        }
        if (yList.size() == 0) {
            mChart.setNoDataText("暂无数据");
            return;
        }
        lineChartRender.setXData(xList).addDataSet(yList, "沙温").setValueRangeAdjuster(lineChartRender.new TempValueRangeAdjuster());
        lineChartRender.render();
    }

    /**
     * Each observation tab selects itself, clears the other six and asks for its element code.
     * These codes ("pre", "temp", "prs", "hum", "vis", "wind") must match the branches in
     * requestLineChartData, or the chart is cleared and left empty. The forecast headers and
     * 24-hour tabs are handled further down.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pre:
                tvPre.setSelected(true);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                requestLineChartData(stationCode, "pre");
                break;
            case R.id.tv_temp:
                tvPre.setSelected(false);
                tvTemp.setSelected(true);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                requestLineChartData(stationCode, "temp");
                break;
            case R.id.tv_press:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(true);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                requestLineChartData(stationCode, "prs");
                break;
            case R.id.tv_hum:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(true);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                requestLineChartData(stationCode, "hum");
                break;
            case R.id.tv_vis:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(true);
                tvWind.setSelected(false);
                tvOther.setSelected(false);
                requestLineChartData(stationCode, "vis");
                break;
            case R.id.tv_wind:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(true);
                tvOther.setSelected(false);
                requestLineChartData(stationCode, "wind");
                break;
            case R.id.tv_special:
                tvPre.setSelected(false);
                tvTemp.setSelected(false);
                tvPress.setSelected(false);
                tvHum.setSelected(false);
                tvVis.setSelected(false);
                tvWind.setSelected(false);
                tvOther.setSelected(true);
                // Options depend on the venue name, using the same substrings initData used to
                // show this tab. A venue that matches none of them gets an empty dropdown.
                List<String> list = new ArrayList<>();
                if (venueName.contains("公开水域游泳")) {
                    list.add("水温");
                } else if (venueName.contains("马拉松") || venueName.contains("公路自行车")) {
                    list.add("紫外辐照度");
                    list.add("紫外辐射曝辐量");
                } else if (venueName.contains("沙滩排球")) {
                    list.add("红外沙温");
                    list.add("沙温");
                }
                // Open-water swimming has a single option, so it loads water temperature ("T1") at
                // once with no dropdown.
                if (venueName.contains("公开水域游泳")) {
                    tvUnit.setText("℃");
                    loadSpecialData("T1");
                } else {
                    // Non-focusable dropdown under the tab. It is dismissed when an option is
                    // picked, when the tab opens a new one, or when the screen is destroyed.
                    if (specialPopupWindow != null) {
                        specialPopupWindow.dismiss();
                    }
                    View popupWindowView = LayoutInflater.from(this).inflate(R.layout.lv_list_view_army, null, false);
                    PopupWindow popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
                    specialPopupWindow = popupWindow;
                    ListView listView = popupWindowView.findViewById(R.id.list_view);
                    listView.setAdapter(new ArrayAdapter(this, R.layout.pop_spinner_layout, list));
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            // The chosen text is mapped to a loader. "紫外辐照度" and "紫外辐射曝辐量" go to
                            // special data. "沙温" goes to the special LAND_PT_TEMP path. "红外沙温"
                            // falls through to the station gst path with an empty element. The
                            // unit label is set before the request, and the chart updates when the
                            // response arrives.
                            String element = list.get(position);
                            if ("紫外辐照度".equals(element)) {
                                tvUnit.setText("mW/(m•m)");
                                loadSpecialData("UR_I");
                            } else if ("紫外辐射曝辐量".equals(element)) {
                                tvUnit.setText("MJ/(m•m)");
                                loadSpecialData("UR_TC");
                            } else if ("水温".equals(element)) {
                                tvUnit.setText("℃");
                                loadSpecialData("T1");
                            } else {
                                tvUnit.setText("℃");
                                if ("沙温".equals(element)) {
                                    requestTempLineChartData(stationCode, "LAND_PT_TEMP");
                                } else {
                                    requestTempLineChartData(stationCode, "");
                                }
                            }
                            // Closes the dropdown that was opened by this same tap, the one
                            // captured as popupWindow.
                            popupWindow.dismiss();
                        }
                    });
                    popupWindow.showAsDropDown(tvOther);
                }
                break;
            // Switches the strip to the day forecast by swapping header colours and underline
            // views. The publish time is reset to the day forecast's time only when hour data
            // exists. Only after hour data has loaded has requestHourData put the hour time in
            // this shared label.
            case R.id.rl_day_forecast:
                tvDayForecast.setTextColor(getResources().getColor(R.color.black_1));
                tvHourForecast.setTextColor(getResources().getColor(R.color.gray0));
                viewHourForecast.setVisibility(View.INVISIBLE);
                viewDayForecast.setVisibility(View.VISIBLE);
                if (hourGridMessage != null) {
                    if (messageDay != null) {
                        String updateTime = messageDay.getUpdateTime();
                        if (!TextUtils.isEmpty(updateTime)) {
                            String format = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                            tvHourPublishTime.setText(format + "更新");
                        } else {
                            tvHourPublishTime.setText("--");
                        }
                    }
                }
                // A fresh adapter is built from the current dayList. A null list simply yields
                // zero items, and the flag text explains the empty strip.
                MyDayAdapter myDayAdapter1 = new MyDayAdapter(dayList);
                rvWeather.setAdapter(myDayAdapter1);
                if (dayList == null || dayList.size() <= 0) {
                    tvFlag.setText("暂无趋势预报");
                    tvFlag.setVisibility(View.VISIBLE);
                } else {
                    tvFlag.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_hour_forecast:
                tvDayForecast.setTextColor(getResources().getColor(R.color.gray0));
                tvHourForecast.setTextColor(getResources().getColor(R.color.black_1));
                viewHourForecast.setVisibility(View.VISIBLE);
                viewDayForecast.setVisibility(View.INVISIBLE);
                // Hour data is fetched on the first tap only. Until it arrives, hourList is null,
                // the adapter below shows nothing and the flag reads "暂无小时预报". requestHourData
                // then hides the flag and installs the list once the sunrise request finishes.
                if (hourGridMessage == null) {
                    requestHourData(childrenBean.getLat(), childrenBean.getLon());
                }
                if (hourGridMessage != null) {
                    String updateTime = hourGridMessage.getUpdateTime();
                    if (!TextUtils.isEmpty(updateTime)) {
                        String format = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                        tvHourPublishTime.setText(format + "更新");
                    } else {
                        tvHourPublishTime.setText("--");
                    }
                }
                MyHourAdapter myHourAdapter = new MyHourAdapter(hourList);
                rvWeather.setAdapter(myHourAdapter);
                if (hourList == null || hourList.size() <= 0) {
                    tvFlag.setText("暂无小时预报");
                    tvFlag.setVisibility(View.VISIBLE);
                } else {
                    tvFlag.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_pre24:
                tvPre24.setSelected(true);
                tvTemp24.setSelected(false);
                tvHum24.setSelected(false);
                tvWind24.setSelected(false);
                // The 24-hour tabs redraw from the cached elementBeans using value index 5, 1, 2
                // or 7. No request is made, so they work only after request24HData has stored
                // data.
                show24HLineChart(5);
                tvUnit24.setText("mm");
                break;
            case R.id.tv_temp24:
                tvPre24.setSelected(false);
                tvTemp24.setSelected(true);
                tvHum24.setSelected(false);
                tvWind24.setSelected(false);
                show24HLineChart(1);
                tvUnit24.setText("℃");
                break;
            case R.id.tv_hum24:
                tvPre24.setSelected(false);
                tvTemp24.setSelected(false);
                tvHum24.setSelected(true);
                tvWind24.setSelected(false);
                show24HLineChart(2);
                tvUnit24.setText("%");
                break;
            case R.id.tv_wind24:
                tvPre24.setSelected(false);
                tvTemp24.setSelected(false);
                tvHum24.setSelected(false);
                tvWind24.setSelected(true);
                show24HLineChart(7);
                tvUnit24.setText("m/s");
                break;
        }
    }

    /**
     * Fetches the daily grid forecast for the venue's coordinates. It stores the message and its
     * list, sets the shared publish-time label and shows the day adapter. A null body only reveals
     * tvFlag, keeping whatever text that view already holds.
     */
    private void requestDayData(double lan, double lon) {
        RetrofitUtil.getService(ForecastService.class)
                .dailyGrid(lan, lon)
                .enqueue(new DefaultCallBack<MessageDay>() {
                    @Override
                    protected void onSuccess(MessageDay bean) {
                        if (bean != null) {
                            messageDay = bean;
                            if (messageDay != null) {
                                String updateTime = messageDay.getUpdateTime();
                                if (!TextUtils.isEmpty(updateTime)) {
                                    String format = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                                    tvHourPublishTime.setText(format + "更新");
                                } else {
                                    tvHourPublishTime.setText("--");
                                }
                            }
                            dayList = messageDay.getList();
                            MyDayAdapter myDayAdapter = new MyDayAdapter(dayList);
                            rvWeather.setAdapter(myDayAdapter);
                        } else {
                            tvFlag.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Fetches the hourly grid forecast, stores it and sets the publish time. If there are hours,
     * it then asks for sunrise and sunset and inserts marker rows into hourList. The hour adapter
     * is installed only after that second request completes, so the markers are present when the
     * strip is drawn.
     */
    private void requestHourData(double lan, double lon) {
        RetrofitUtil.getService(ForecastService.class)
                .hour(lan, lon)
                .enqueue(new DefaultCallBack<HourGridMessage>() {
                    @Override
                    protected void onSuccess(HourGridMessage bean) {
                        if (bean != null) {
                            hourGridMessage = bean;
                            hourList = hourGridMessage.getList();
                            String updateTime = hourGridMessage.getUpdateTime();
                            if (!TextUtils.isEmpty(updateTime)) {
                                String format = DateUtils.reformat(updateTime, "yyyy-MM-dd HH:mm:ss", "HH:mm");
                                tvHourPublishTime.setText(format + "更新");
                            } else {
                                tvHourPublishTime.setText("--");
                            }
                            if (hourList != null && hourList.size() > 0) {
                                String stringCurrentDate = DateUtils.formatNow("yyyy-MM-dd");
                                Services.getMonitorService().getSunRise(lan, lon, stringCurrentDate)
                                        .enqueue(new DefaultCallBack<SunRiseMsg>() {
                                            @Override
                                            protected void onSuccess(SunRiseMsg bean) {
                                                if (bean == null || bean.getResult() == null) {
                                                    return;
                                                }
                                                SunRiseMsg.Result result1 = bean.getResult();
                                                String sunrise = result1.getSunrise();
                                                String sunset = result1.getSunset();
                                                // Sunrise and sunset hours default to "00" when a
                                                // time is missing or has no ":", so the marker would
                                                // then go after the "00" hour.
                                                String sunHour = "00";
                                                String sunsetHour = "00";
                                                if (!TextUtils.isEmpty(sunrise) && sunrise.contains(":")) {
                                                    sunHour = sunrise.split(":")[0];
                                                }
                                                if (!TextUtils.isEmpty(sunset) && sunset.contains(":")) {
                                                    sunsetHour = sunset.split(":")[0];
                                                }
                                                // The marker goes right after the first row whose
                                                // hour equals the sunrise hour. For example, sunrise
                                                // "05:48" gives "05", and if that row is at index 3,
                                                // the marker lands at index 4. It carries hour
                                                // "05:48", weather code -1 and temperature "日出".
                                                // Sunset below works the same with code -2 and "日落".
                                                for (int i1 = 0; i1 < hourList.size(); i1++) {
                                                    HourGrid hourGrid = hourList.get(i1);
                                                    if (sunHour.equals(hourGrid.getHour())) {
                                                        HourGrid hourGrid1 = new HourGrid();
                                                        hourGrid1.setWeatherCode(-1);
                                                        hourGrid1.setTemperature("日出");
                                                        hourGrid1.setHour(sunrise);
                                                        hourList.add(i1 + 1, hourGrid1);
                                                        break;
                                                    }
                                                }
                                                // This loop scans the list that already includes the
                                                // sunrise marker. That marker's hour holds a full
                                                // time with ":", so it cannot match a bare two-digit
                                                // sunset hour.
                                                for (int i1 = 0; i1 < hourList.size(); i1++) {
                                                    HourGrid hourGrid = hourList.get(i1);
                                                    if (sunsetHour.equals(hourGrid.getHour())) {
                                                        HourGrid hourGrid1 = new HourGrid();
                                                        hourGrid1.setWeatherCode(-2);
                                                        hourGrid1.setTemperature("日落");
                                                        hourGrid1.setHour(sunset);
                                                        hourList.add(i1 + 1, hourGrid1);
                                                        break;
                                                    }
                                                }
                                            }

                                            @Override
                                            protected void onComplete() {
                                                super.onComplete();
                                                // The adapter is replaced only while the hour view
                                                // is showing. If the user has switched back to days,
                                                // hourList is still updated and is used on the next
                                                // tap of the hour header.
                                                if (viewHourForecast.getVisibility() == View.VISIBLE) {
                                                    MyHourAdapter myHourAdapter = new MyHourAdapter(hourList);
                                                    rvWeather.setAdapter(myHourAdapter);
                                                }
                                            }
                                        });
                                // The flag is hidden as soon as hours exist, before the sunrise
                                // request finishes.
                                tvFlag.setVisibility(View.GONE);
                            } else {
                                tvFlag.setText("暂无小时预报");
                                tvFlag.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }


    /**
     * Horizontal cards, one for each program of this venue. A tap opens RaceDetailActivity with a
     * ProgramDetailBean that bundles the program with the venue's station code, effect area and
     * type code.
     */
    class MyRaceAdapter extends RecyclerView.Adapter<MyRaceHolder> {
        private List<VenueDataBean.ChildrenBean.ProgramBean> programBeanList;

        public MyRaceAdapter(List<VenueDataBean.ChildrenBean.ProgramBean> program) {
            programBeanList = program;
        }

        @NonNull
        @Override
        public MyRaceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.venue_security_detail_rv_item, parent, false);

            return new MyRaceHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyRaceHolder holder, int position) {

            VenueDataBean.ChildrenBean.ProgramBean programBean = programBeanList.get(position);
            String benginTime = programBean.getBenginTime();
            String content = programBean.getContent();
            // The icon is chosen from the program's content text by RaceIconUtil, so the card's
            // name and icon come from the same field.
            holder.ivRace.setImageResource(RaceIconUtil.getRaceProgramIcon(content));
            holder.tvRaceProgramName.setText(content);
            holder.tvRaceTime.setText(benginTime);
            holder.llRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(VenueSecurityDetailActivity.this, RaceDetailActivity.class);
                    intent.putExtra("programBean", new ProgramDetailBean(programBean, stationCode, effectArea, typeCode));
                    startActivity(intent);
                }
            });

        }

        @Override
        public int getItemCount() {
            return programBeanList == null ? 0 : programBeanList.size();
        }
    }

    class MyRaceHolder extends RecyclerView.ViewHolder {
        TextView tvRaceTime;
        TextView tvRaceProgramName;
        LinearLayout llRoot;
        ImageView ivRace;

        public MyRaceHolder(@NonNull View itemView) {
            super(itemView);
            llRoot = itemView.findViewById(R.id.ll_root);
            ivRace = itemView.findViewById(R.id.iv_race_icon);
            tvRaceTime = itemView.findViewById(R.id.tv_race_time);
            tvRaceProgramName = itemView.findViewById(R.id.tv_race_program_name);

        }
    }

    /**
     * Day forecast columns. Each item is sized to one seventh of the screen width, so seven days
     * fill the strip; for example, a 1080-pixel-wide screen gives 154-pixel columns.
     */
    class MyDayAdapter extends RecyclerView.Adapter<DayHolder> {
        private List<ForecastDayWeather> list;

        public MyDayAdapter(List<ForecastDayWeather> list) {
            this.list = list;
        }

        @NonNull
        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.venue_fragment_rv_day_item, parent, false);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            view.getLayoutParams().width = screenWidth / 7;
            return new DayHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            ForecastDayWeather measureDailyWeatherVo = list.get(position);
            long dt = measureDailyWeatherVo.getDt();
            float temp_min = measureDailyWeatherVo.getMain().getTemp_min();
            float temp_max = measureDailyWeatherVo.getMain().getTemp_max();
            int weatherDayCode = 0, weatherNigthCode = 0;
            if (measureDailyWeatherVo.getWeatherDay() != null) {
                weatherDayCode = measureDailyWeatherVo.getWeatherDay().getWeatherDayCode();
                weatherNigthCode = measureDailyWeatherVo.getWeatherDay().getWeatherNightCode();
            }
            // Leading zeros are stripped from month and day, so "09" and "05" become "9月5日".
            String month = DateUtils.format(dt, "MM");
            String day = DateUtils.format(dt, "dd");
            if (month.startsWith("0")) {
                month = month.substring(1, month.length());
            }
            if (day.startsWith("0")) {
                day = day.substring(1, day.length());
            }
            String dateTime = month + "月" + day + "日";
            holder.tvDateTime.setText(dateTime);
            // The temperatures are rounded to whole numbers. A value such as -0.4 formats as "-0"
            // and is shown as "0". A max above 999, or a min outside -999..999, is shown as "-".
            String tempMax = String.format("%.0f", temp_max);
            String tempMin = String.format("%.0f", temp_min);

            if ("-0".equals(tempMax)) {
                tempMax = "0";
            }
            if ("-0".equals(tempMin)) {
                tempMin = "0";
            }
            if (temp_max > 999) {
                tempMax = "-";
            }
            if (temp_min > 999 || temp_min < -999) {
                tempMin = "-";
            }
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(dt);
            String weekOfDate = TimeUtil.getWeekShortOfDate(calendar);
            holder.tvTime.setText(weekOfDate);
            // Today and yesterday replace the short weekday name; every other date keeps the
            // weekday.
            if (DateUtils.isToday(dt)) {
                holder.tvTime.setText("今天");
            } else if (DateUtils.isYesterday(dt)) {
                holder.tvTime.setText("昨天");
            } else {
                holder.tvTime.setText(weekOfDate);
            }
            holder.tvTemp.setText(tempMin + "/" + tempMax + "℃");
            // The first column shows the tvDay and tvNight views in place of weather icons. Every
            // later column hides them and shows the day and night icons for its codes.
            if (position == 0) {
                holder.ivDayWeather.setVisibility(View.GONE);
                holder.ivNightWeather.setVisibility(View.GONE);
                holder.tvNight.setVisibility(View.VISIBLE);
                holder.tvDay.setVisibility(View.VISIBLE);
            } else {
                holder.tvDay.setVisibility(View.GONE);
                holder.tvNight.setVisibility(View.GONE);
                holder.ivDayWeather.setVisibility(View.VISIBLE);
                holder.ivNightWeather.setVisibility(View.VISIBLE);
                holder.ivDayWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherDayCode, true));
                holder.ivNightWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherNigthCode, false));

            }
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Hour forecast columns, also one seventh of the screen wide. They include the sunrise and
     * sunset marker rows inserted by requestHourData.
     */
    class MyHourAdapter extends RecyclerView.Adapter<HourHolder> {
        private List<HourGrid> list;

        public MyHourAdapter(List<HourGrid> list) {
            this.list = list;
        }

        /**
         * Scratch flag recomputed on every bind, so it carries nothing from one row to the next.
         */
        private boolean isDay = false;

        @NonNull
        @Override
        public HourHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.venue_fragment_rv_hour_item, parent, false);
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            view.getLayoutParams().width = screenWidth / 7;
            return new HourHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull HourHolder holder, int position) {
            HourGrid hourGridVo = list.get(position);
            int weatherCode = hourGridVo.getWeatherCode();
            String s = hourGridVo.getHour();
            // Marker rows hold a full "HH:mm" time and normal rows hold a two-digit hour, so only
            // the part before ":" is compared. A row counts as day when "07" <= hour < "19" by
            // string order: "06" is night and "18" is day.
            if (s.contains(":")) {
                s = hourGridVo.getHour().split(":")[0];
            }
            if (s.compareTo("19") < 0 && s.compareTo("07") >= 0) {
                isDay = true;
            } else {
                isDay = false;
            }
            String s1 = "";
            // Markers show their full time, the "00" row shows the day of month taken from dt, and
            // other rows show the hour with "时".
            if (hourGridVo.getHour().contains(":")) {
                s1 = hourGridVo.getHour();
            } else if ("00".equals(hourGridVo.getHour())) {
                s1 = DateUtils.format(hourGridVo.getDt(), "dd日");
            } else {
                s1 = hourGridVo.getHour() + "时";
            }
            holder.tvTime.setText(s1);
            String temperature = hourGridVo.getTemperature();
            // Marker rows show their label text in place of a temperature, with sunrise forced to
            // the day icon and sunset to the night icon. Any other temperature must parse as a
            // float and is rounded, so "23.6" shows "24℃".
            if ("日出".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = true;
            } else if ("日落".equals(temperature)) {
                holder.tvTemp.setText(temperature);
                isDay = false;

            } else {
                int i = Math.round(Float.parseFloat(temperature));
                holder.tvTemp.setText(i + "℃");
            }
            holder.ivWeather.setImageResource(WeatherUtils.cvtWeatherCode2Icon(weatherCode, isDay));

            holder.tvWeatherType.setText(WeatherUtils.cvtWeatherCode2Text(weatherCode));
        }

        @Override
        public int getItemCount() {
            return list == null ? 0 : list.size();
        }
    }

    /**
     * Views of one hour column, looked up once when the holder is created.
     */
    class HourHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTemp;
        ImageView ivWeather;
        TextView tvWeatherType;

        public HourHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            ivWeather = itemView.findViewById(R.id.iv_weather);
            tvWeatherType = itemView.findViewById(R.id.tv_weather_type);
        }
    }

    /**
     * Views of one day column. Both icon views and both text views are kept so onBindViewHolder
     * can choose between them for the first column.
     */
    class DayHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvTemp;
        ImageView ivDayWeather;
        ImageView ivNightWeather;
        TextView tvDay;
        TextView tvNight;
        TextView tvDateTime;

        public DayHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvTemp = itemView.findViewById(R.id.tv_temp);
            ivDayWeather = itemView.findViewById(R.id.iv_day_weather);
            ivNightWeather = itemView.findViewById(R.id.iv_night_weather);
            tvDay = itemView.findViewById(R.id.tv_day);
            tvNight = itemView.findViewById(R.id.tv_night);
            tvDateTime = itemView.findViewById(R.id.tv_date_time);
        }
    }

}
