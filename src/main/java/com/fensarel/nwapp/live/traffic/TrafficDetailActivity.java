/*
 * Draws one traffic station's hourly series as a line chart inside the frame that
 * BaseVirusLineChartActivity supplies. renderChart receives the period data and the chart and
 * picks visibility, wind speed or temperature by the label tag. It plots each row at its row index
 * and labels the x axis with that row's time through formatHourTime.
 */
package com.fensarel.nwapp.live.traffic;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.TrafficPeriodData;
import com.fensarel.nwapp.bean.live.TrafficSingleData;
import com.fensarel.nwapp.live.traffic.detail.BaseVirusLineChartActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * One traffic station's hourly readings of the element its popup was opened for (labelTag "temp",
 * "vis" or "wind"), opened from TrafficStationElementHourDialog. A missing reading (null, or above
 * 9999; 99999 for visibility) leaves a gap.
 */
public class TrafficDetailActivity extends BaseVirusLineChartActivity {

    public TrafficDetailActivity() {
        super(R.string.title_activity_traffic_detail);
    }

    @Override
    public void renderChart(TrafficPeriodData data, String hourType, LineChart lineChart) {
        final List<TrafficSingleData> rows = data.getDataList();
        String tag = getLabelTag();
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < rows.size(); i++) {
            TrafficSingleData row = rows.get(i);
            // Any tag other than "vis" or "wind" falls back to temperature, so "temp" and an
            // unknown tag plot the same field.
            Double value = "vis".equals(tag) ? row.getVisibility() : "wind".equals(tag) ? row.getWindS() : row.getTemperature();
            // The ceiling is inclusive: a visibility of 99999 is plotted while 100000 is not, and
            // a temperature or wind speed of 9999 is plotted while 10000 is not.
            if (value != null && value <= ("vis".equals(tag) ? 99999 : 9999)) {
                // The x value is the row index, not the point count, so a skipped row leaves a gap
                // and the formatter below maps the same index back to that row's time.
                entries.add(new Entry(i, value.floatValue()));
            }
        }
        // The legend label follows the same tag rule as the value above, so an unknown tag is
        // labelled as temperature.
        LineDataSet dataSet = new LineDataSet(entries, "vis".equals(tag) ? "能见度" : "wind".equals(tag) ? "风速" : "温度");
        dataSet.setColor(0xFF1565C0);
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                return index >= 0 && index < rows.size() ? formatHourTime(rows.get(index).getTime()) : "";
            }
        });
        lineChart.setData(new LineData(dataSet));
        lineChart.invalidate();
    }
}
