/*
 * Shows one observation station's daily sunshine hours as a bar chart. initData reads the station
 * from the intent, works out a window of DAYS days ending at the start of yesterday, shows it as
 * the subtitle and requests the station's period data for "SSD". The success callback passes the
 * day list to render, which builds the bars and an x-axis formatter that turns bar positions back
 * into dates from that same list.
 */
package com.fensarel.nwapp.live.traffic;

import android.os.Bundle;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.LivePeriodData;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * 日照时数详情：SunlightDialog 的站点（"observeData"）最近30天的逐日日照时数柱状图，到昨天为止。
 * As on the map, only hours from 0 up to 24 are drawn.
 */
public class SunlightDetailActivity extends BaseToolBarActivity {
    /**
     * The start is yesterday minus DAYS - 1 days, so both ends are counted: 30 gives yesterday and
     * the 29 days before it.
     */
    private static final int DAYS = 30;
    private BarChart barChart;

    public SunlightDetailActivity() {
        super(R.layout.activity_sunlight_detail, R.string.title_activity_sunlight);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        barChart = findViewById(R.id.bar_chart);
        barChart.setNoDataText("暂无数据");
    }

    @Override
    protected void initData() {
        super.initData();
        // There is no null check, so the activity needs an "observeData" extra of type
        // ObserveData; without it the cast or getName fails.
        ObserveData station = (ObserveData) getIntent().getSerializableExtra("observeData");
        setTitle(station.getName() + "(" + station.getSid() + ")日照时数 小时");
        // Formatting to a bare date and parsing it back drops the time of day, so the window
        // starts and ends at midnight whatever hour the screen is opened.
        long yesterday = DateUtils.parseLongDate(DateUtils.format(DateUtils.addDays(System.currentTimeMillis(), -1), "yyyy-MM-dd"), "yyyy-MM-dd");
        String start = DateUtils.format(DateUtils.addDays(yesterday, 1 - DAYS), "yyyy-MM-dd HH:mm:ss");
        String end = DateUtils.format(yesterday, "yyyy-MM-dd HH:mm:ss");
        // Both strings begin with the date, so their first ten characters are yyyy-MM-dd.
        setSubtitle(start.substring(0, 10) + " 至 " + end.substring(0, 10));
        RetrofitUtil.getService(TileService.class).getPeriodTimeData(station.getSid(), "SSD", start, end)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // A null body or list draws nothing, and the chart keeps its no-data text.
                        if (data != null && data.getDataList() != null) {
                            render(data.getDataList());
                        }
                    }
                });
    }

    private void render(final List<LivePeriodData.PeriodData> days) {
        List<BarEntry> entries = new ArrayList<>();
        // The x value is the day's index in the server list, not a count of drawn bars, so a
        // skipped day leaves an empty slot and the axis formatter can map the index back to that
        // day.
        for (int i = 0; i < days.size(); i++) {
            ObserveData.SsdData ssd = days.get(i).getSsdData();
            // A day gets no bar when it has no sunshine data, a null rz, a negative rz or one of
            // 24 or more; the upper bound is exclusive, so 23.9 is drawn and 24 is not.
            if (ssd != null && ssd.getRz() != null && ssd.getRz() >= 0 && ssd.getRz() < 24) {
                entries.add(new BarEntry(i, ssd.getRz().floatValue()));
            }
        }
        BarDataSet dataSet = new BarDataSet(entries, "日照时数");
        dataSet.setColor(0xFFFB8C00);
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is truncated to an index; any index outside the list gets an
                // empty label instead of an exception.
                int index = (int) value;
                return index >= 0 && index < days.size() ? DateUtils.reformat(days.get(index).getTime(), "yyyy-MM-dd HH:mm:ss", "MM-dd") : "";
            }
        });
        barChart.setData(new BarData(dataSet));
        barChart.invalidate();
    }
}
