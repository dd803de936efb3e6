/*
 * Turns minute rows into a line chart in one call: each name gets its own data set, each row its x
 * position, and the x axis formatter maps that position back to the row's time through timeLabel.
 * The data list is held by the formatter after plot returns, so later changes to it show up in the
 * labels.
 */
package com.fensarel.nwapp.live.traffic.detail;

import com.fensarel.nwapp.bean.AutoStationPreSumBean;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The chart of the minute detail screens: one line per reading, the x axis labelled with each row's
 * time; a missing reading, or one of 99999 and above, leaves a gap.
 */
public final class MinuteSeries {

    /**
     * Picked by series index with no wrap-around, so plot takes at most two names.
     */
    private static final int[] COLORS = {0xFFE65100, 0xFF1565C0};

    private MinuteSeries() {
    }

    /**
     * names, readings and COLORS are matched by index, so readings needs at least as many
     * functions as names, and names can have no more than two entries.
     */
    public static void plot(LineChart lineChart, final List<AutoStationPreSumBean> data, final Function<String, String> timeLabel,
                            String[] names, List<Function<AutoStationPreSumBean, String>> readings) {
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int series = 0; series < names.length; series++) {
            List<Entry> entries = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                try {
                    // A getter that returns null makes parseFloat throw NullPointerException, and
                    // text that is not a number throws NumberFormatException; the catch below
                    // turns both into a gap.
                    float value = Float.parseFloat(readings.get(series).apply(data.get(i)));
                    // The x value stays the row index i and is not the entry count, so points
                    // after a gap keep their row's time: with row 2 skipped, row 3 is still drawn
                    // at x = 3.
                    if (value < 99999) {
                        entries.add(new Entry(i, value));
                    }
                } catch (NumberFormatException | NullPointerException e) {
                    // A missing reading leaves a gap.
                }
            }
            LineDataSet dataSet = new LineDataSet(entries, names[series]);
            dataSet.setColor(COLORS[series]);
            dataSets.add(dataSet);
        }
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis can ask for values between or beyond the rows; the cast truncates 2.7
                // to row 2, and anything outside 0..size-1 gets an empty label.
                int index = (int) value;
                return index >= 0 && index < data.size() ? timeLabel.apply(data.get(index).getDatetime()) : "";
            }
        });
        lineChart.setData(new LineData(dataSets));
    }
}
