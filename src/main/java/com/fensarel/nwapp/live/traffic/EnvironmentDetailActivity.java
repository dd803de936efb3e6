/*
 * Charts one station's period data for a chosen element. initParms reads the station, period type
 * and end time from the intent, and initData fetches the rows once. render then redraws the chart
 * from the stored rows whenever a response arrives or the radio choice changes. Because the rows
 * are kept in a field, switching elements never refetches.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.HbtExchange;
import com.fensarel.nwapp.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

/**
 * One monitoring station's AQI and pollutants (EnvironmentDialog's detail link): hourly for the 24
 * hours, or daily for the 30 days, up to the time the map showed; one element at a time.
 */
public class EnvironmentDetailActivity extends BaseToolBarActivity {
    /**
     * The request bounds are written with this pattern, and render parses each row's datetime with
     * it as well.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private HbtExchange station;
    private String type;
    private String datetime;
    private RadioGroup rgElement;
    private LineChart lineChart;
    /**
     * Starts empty, so a render triggered by the radio group before data arrives draws an empty
     * chart rather than failing.
     */
    private List<HbtExchange> rows = new ArrayList<>();

    public EnvironmentDetailActivity() {
        super(R.layout.activity_environment_detail, R.string.title_activity_environment_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        station = (HbtExchange) intent.getSerializableExtra("HbtExchange");
        type = intent.getStringExtra("type");
        datetime = intent.getStringExtra("datetime");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // station comes straight from the intent extra, so the activity cannot be opened without
        // "HbtExchange".
        setSubtitle("站名：" + station.getName() + " 站号：" + station.getSid());
        rgElement = $(R.id.rg_element);
        lineChart = $(R.id.chart_environment);
        rgElement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                render();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        boolean hourly = "hour".equals(type);
        // The end is read at hour precision for "hour" and at day precision otherwise. The start
        // then lies 24 hours or 30 days earlier; for example, an hourly end at 14:00 gives rows
        // from 14:00 the previous day.
        long end = DateUtils.parseLongDate(datetime, hourly ? "yyyy-MM-dd HH" : "yyyy-MM-dd");
        long start = hourly ? DateUtils.addHours(end, -24) : DateUtils.addDays(end, -30);
        Services.getMonitorService().getHbPeriodData(station.getSid(), DateUtils.format(start, FORMAT), DateUtils.format(end, FORMAT), type)
                .enqueue(new DefaultCallBack<List<HbtExchange>>() {
                    @Override
                    protected void onSuccess(List<HbtExchange> data) {
                        // On null or empty data, rows keeps its previous contents and only the
                        // toast appears.
                        if (data != null && data.size() > 0) {
                            rows = data;
                            render();
                        } else {
                            showToast("无数据!");
                        }
                    }
                });
    }

    /** The checked element of every row; a missing reading is drawn as 0. */
    private void render() {
        String element = (String) ((RadioButton) $(rgElement.getCheckedRadioButtonId())).getTag();
        List<String> times = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        for (HbtExchange row : rows) {
            String time = DateUtils.reformat(row.getDatetime(), FORMAT, "hour".equals(type) ? "HH时" : "MM-dd");
            // At midnight the hour label "00时" is swapped for the day, e.g. "15日", marking where
            // the date changes. Daily "MM-dd" labels never match it.
            times.add("00时".equals(time) ? DateUtils.reformat(row.getDatetime(), FORMAT, "dd日") : time);
            Double value = value(row, element);
            // 99999f is the missing-value marker, the same threshold VisValueFilter treats as
            // missing.
            values.add(value == null ? 99999f : value.floatValue());
        }
        LineChartRender render = new LineChartRender(lineChart);
        // CO is the only element rendered with scale 1; every other element uses 0.
        render.setScale("CO".equals(element) ? 1 : 0);
        render.setXData(times).addDataSet(values, element).render();
        lineChart.invalidate();
    }

    /**
     * Any tag other than the six pollutant names falls to the default and reads AQI.
     */
    private static Double value(HbtExchange row, String element) {
        switch (element) {
            case "PM2.5":
                return row.getPm2d5();
            case "PM10":
                return row.getPm10();
            case "O3":
                return row.getO3();
            case "SO2":
                return row.getSo2();
            case "CO":
                return row.getCo();
            case "NO2":
                return row.getNo2();
            default:
                return row.getAqi();
        }
    }
}
