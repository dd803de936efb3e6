package com.fensarel.nwapp.live.traffic.detail.temp;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.AutoStationPreSumBean;
import com.fensarel.nwapp.live.traffic.detail.BaseMinuteLineChartActivity;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Minute 气温 of one station over the last two hours, opened from the minute station popup.
 */
public class LiveTempMinuteActivity extends BaseMinuteLineChartActivity {

    private static final int[] COLORS = {0xFFE65100, 0xFF1565C0};

    public LiveTempMinuteActivity() {
        super(R.string.live_temp_minute_activity);
    }

    @Override
    public void renderChart(final List<AutoStationPreSumBean> data, String hourType, LineChart lineChart) {
        List<ILineDataSet> dataSets = new ArrayList<>();
            add(dataSets, data, "气温", 0);
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                return index >= 0 && index < data.size() ? formatHourTime(data.get(index).getDatetime()) : "";
            }
        });
        lineChart.setData(new LineData(dataSets));
    }

    private void add(List<ILineDataSet> dataSets, List<AutoStationPreSumBean> data, String name, int series) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            String text = data.get(i).getTEM();
            try {
                float value = Float.parseFloat(text);
                if (value < 99999) {
                    entries.add(new Entry(i, value));
                }
            } catch (NumberFormatException | NullPointerException e) {
                // A missing reading leaves a gap.
            }
        }
        LineDataSet dataSet = new LineDataSet(entries, name);
        dataSet.setColor(COLORS[series]);
        dataSets.add(dataSet);
    }
}
