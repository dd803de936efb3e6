/*
 * Builds one bar data set from the SurfPreData rows, using the row index as the x value, and
 * formats the x axis by looking that index back up in the same list.
 */
package com.fensarel.nwapp.live.traffic.detail.pre;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.bean.live.SurfPreData;
import com.fensarel.nwapp.live.traffic.detail.BaseBarChartActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Precipitation of one station over the chosen period as bars: the hourly amount for "hour", the
 * reported amount of each record otherwise.
 */
public class LivePre24Activity extends BaseBarChartActivity {

    public LivePre24Activity() {
        super(R.string.live_pre24_activity);
    }

    @Override
    public void renderChart(SurfDataBean surfDataBean, String hourType, BarChart barChart) {
        // A null bean or list gives an empty list and so a chart with no bars.
        final List<SurfPreData> rows = surfDataBean == null || surfDataBean.getSurfPreData() == null
                ? new ArrayList<SurfPreData>() : surfDataBean.getSurfPreData();
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            // Only the exact text "hour" picks getPre1H; any other hourType, null included, picks
            // getPre.
            Float value = "hour".equals(hourType) ? rows.get(i).getPre1H() : rows.get(i).getPre();
            // A null value or one of 99999 or more adds no bar, but later bars keep their own
            // index, so the slot stays empty.
            if (value != null && value < 99999) {
                entries.add(new BarEntry(i, value));
            }
        }
        // The label follows the same hourType choice as the values.
        BarDataSet dataSet = new BarDataSet(entries, "hour".equals(hourType) ? "1小时降水" : "降水");
        dataSet.setColor(0xFF1565C0);
        barChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // The index comes from truncating the axis value; anything outside the rows gets
                // an empty label.
                return index >= 0 && index < rows.size() ? formatHourTime(rows.get(index).getDatetime()) : "";
            }
        });
        barChart.setData(new BarData(dataSet));
    }
}
