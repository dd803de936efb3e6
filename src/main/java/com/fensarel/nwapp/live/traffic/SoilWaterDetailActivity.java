/*
 * Plots soil values for one station over the last 24 hours, with one line per depth. initData
 * reads the station, element and unit from the intent, sets the title and time range, and requests
 * the hourly records. render then asks depthValues for each hour's eight depth values and builds
 * one data set per depth, using the hour's position in the list as the x value. elementType is the
 * shared state linking the request to how depthValues reads each record.
 */
package com.fensarel.nwapp.live.traffic;

import android.os.Bundle;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.LivePeriodData;
import com.fensarel.nwapp.bean.observestation.AswHumData;
import com.fensarel.nwapp.bean.observestation.AswSvmsData;
import com.fensarel.nwapp.bean.observestation.AswSvwcData;
import com.fensarel.nwapp.bean.observestation.AswSwwcData;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 土壤水分详情：SoilWaterDialog 的站点（"observeData"）在 "elementType" 要素下最近24小时的逐时曲线，每个深度一条。
 * Like the soil-water page, the request times are Beijing hours sent as UTC; a value at or below 0 or
 * above 99999 is missing, as in the dialog.
 */
public class SoilWaterDetailActivity extends BaseToolBarActivity {
    /**
     * DEPTHS, COLORS and the order of the arrays built in depthValues line up index by index, so
     * all must stay at eight entries.
     */
    private static final String[] DEPTHS = {"10cm", "20cm", "30cm", "40cm", "50cm", "60cm", "80cm", "100cm"};
    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF43A047, 0xFF00ACC1, 0xFF1E88E5, 0xFF5E35B1, 0xFF6D4C41};
    /**
     * ELEMENTS and ELEMENT_NAMES are parallel. An elementType that is not listed gives index -1,
     * and the title then shows no element name.
     */
    private static final String[] ELEMENTS = {"SRHU", "SVWC", "SWWC", "SVMS"};
    private static final String[] ELEMENT_NAMES = {"土壤相对湿度", "土壤体积含水量", "土壤重量含水率", "土壤有效水分贮存量"};
    private LineChart lineChart;
    private String elementType;

    public SoilWaterDetailActivity() {
        super(R.layout.activity_soil_water_detail, R.string.title_activity_soil_water_detail);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        lineChart = findViewById(R.id.line_chart);
        lineChart.setNoDataText("暂无数据");
    }

    @Override
    protected void initData() {
        super.initData();
        // "observeData" must be present, since its name and sid are read right away for the title
        // and request.
        ObserveData station = (ObserveData) getIntent().getSerializableExtra("observeData");
        elementType = getIntent().getStringExtra("elementType");
        String unit = getIntent().getStringExtra("unit");
        int element = Arrays.asList(ELEMENTS).indexOf(elementType);
        setTitle(station.getName() + "(" + station.getSid() + ")" + (element < 0 ? "" : ELEMENT_NAMES[element]) + " " + unit);
        // Formatting and reparsing at hour precision drops minutes and seconds, e.g. 14:37 becomes
        // 14:00. Start is 23 hours earlier, so the range from 15:00 yesterday to 14:00 holds 24
        // hourly points.
        long end = DateUtils.parseLongDate(DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH"), "yyyy-MM-dd HH");
        long start = DateUtils.addHours(end, -23);
        setSubtitle(DateUtils.format(start, "yyyy年MM月dd日HH时") + " 至 " + DateUtils.format(end, "MM月dd日HH时") + " BJT");
        RetrofitUtil.getService(TileService.class).getPeriodTimeData(station.getSid(), "ASW",
                DateUtils.format(DateUtils.bjToUtc(start), "yyyy-MM-dd HH:mm:ss"),
                DateUtils.format(DateUtils.bjToUtc(end), "yyyy-MM-dd HH:mm:ss"), elementType)
                .enqueue(new DefaultCallBack<LivePeriodData>() {
                    @Override
                    protected void onSuccess(LivePeriodData data) {
                        // With no data nothing is set, so the chart keeps its "暂无数据" text.
                        if (data != null && data.getDataList() != null) {
                            render(data.getDataList());
                        }
                    }
                });
    }

    private void render(final List<LivePeriodData.PeriodData> hours) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int depth = 0; depth < DEPTHS.length; depth++) {
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < hours.size(); i++) {
                // depthValues builds a fresh array on each call, so the same record is read once
                // per depth, eight times in all.
                Double value = depthValues(hours.get(i))[depth];
                // For example, 0 and -1 are skipped, 99999 is kept and 100000 is skipped. A
                // skipped hour is left out of that depth's line only; the other depths keep their
                // points at the same x, because x is the list index.
                if (value != null && value > 0 && value <= 99999) {
                    entries.add(new Entry(i, value.floatValue()));
                }
            }
            LineDataSet dataSet = new LineDataSet(entries, DEPTHS[depth]);
            dataSet.setColor(COLORS[depth]);
            dataSets.add(dataSet);
        }
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // Only integer positions inside the list get a label. The 8 passed to reformat
                // shifts each returned time by eight hours, the inverse of the bjToUtc applied to
                // the request.
                return index >= 0 && index < hours.size() ? DateUtils.reformat(hours.get(index).getTime(), "yyyy-MM-dd HH:mm:ss", "dd日HH时", 8) : "";
            }
        });
        lineChart.setData(new LineData(dataSets));
        lineChart.invalidate();
    }

    /** The element's values at 10, 20, 30, 40, 50, 60, 80 and 100 cm; nulls where the record has none. */
    private Double[] depthValues(ObserveData record) {
        // A record holding a different element's data, or none, falls through to an all-null
        // array, so that hour has no point at any depth.
        if ("SRHU".equals(elementType) && record.getAswHumData() != null) {
            AswHumData d = record.getAswHumData();
            return new Double[]{d.getHum10(), d.getHum20(), d.getHum30(), d.getHum40(), d.getHum50(), d.getHum60(), d.getHum80(), d.getHum100()};
        } else if ("SVWC".equals(elementType) && record.getAswSvwcData() != null) {
            AswSvwcData d = record.getAswSvwcData();
            return new Double[]{d.getSvwc10(), d.getSvwc20(), d.getSvwc30(), d.getSvwc40(), d.getSvwc50(), d.getSvwc60(), d.getSvwc80(), d.getSvwc100()};
        } else if ("SWWC".equals(elementType) && record.getAswSwwcData() != null) {
            AswSwwcData d = record.getAswSwwcData();
            return new Double[]{d.getSwwc10(), d.getSwwc20(), d.getSwwc30(), d.getSwwc40(), d.getSwwc50(), d.getSwwc60(), d.getSwwc80(), d.getSwwc100()};
        } else if ("SVMS".equals(elementType) && record.getAswSvmsData() != null) {
            AswSvmsData d = record.getAswSvmsData();
            return new Double[]{d.getSvms10(), d.getSvms20(), d.getSvms30(), d.getSvms40(), d.getSvms50(), d.getSvms60(), d.getSvms80(), d.getSvms100()};
        }
        return new Double[DEPTHS.length];
    }
}
