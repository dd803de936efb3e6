/*
 * Builds a line chart of several series from arrays passed as fragment arguments. newInstance
 * stores the times, the series names and one float array per series under "values0", "values1" and
 * so on. onCreateView reads them back and splits each series at NaN values into separate data
 * sets, so its line breaks there. It colours each series from COLORS and labels the x axis by
 * index into times. value() turns raw readings into floats and uses NaN for missing ones.
 */
package com.fensarel.nwapp.live.traffic.detail;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.fensarel.nwapp.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of a BaseTabLineChartActivity: a line chart of one or more series over the observation
 * times (UTC, shown in Beijing time). A missing value (NaN) leaves a gap in its series.
 */
public class BaseLineChartFragment extends Fragment {

    /**
     * Series colours by series index; with more than four series the colours repeat from the
     * start.
     */
    static final int[] COLORS = {Color.rgb(230, 81, 0), Color.rgb(21, 101, 192), Color.rgb(46, 125, 50), Color.rgb(142, 36, 170)};

    public static BaseLineChartFragment newInstance(String[] times, String[] names, float[][] values) {
        Bundle args = new Bundle();
        args.putStringArray("times", times);
        args.putStringArray("names", names);
        // onCreateView reads back names.length arrays, so values must hold one array for each
        // name.
        for (int i = 0; i < values.length; i++) {
            args.putFloatArray("values" + i, values[i]);
        }
        BaseLineChartFragment fragment = new BaseLineChartFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The value, or NaN when the reading is missing or a 999xxx placeholder. */
    public static float value(Number number) {
        // The cut-off is inclusive: 99999 and 999999 both become NaN, while 99998 is kept.
        return number == null || number.floatValue() >= 99999 ? Float.NaN : number.floatValue();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment must be built through newInstance, since requireArguments throws when there
        // are no arguments.
        final String[] times = requireArguments().getStringArray("times");
        String[] names = requireArguments().getStringArray("names");
        LineChart lineChart = new LineChart(getContext());
        List<ILineDataSet> dataSets = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            float[] values = requireArguments().getFloatArray("values" + i);
            List<Entry> entries = new ArrayList<>();
            boolean first = true;
            // The loop runs one step past the end so the last run of values is closed into a data
            // set. The x value stays the array index, which keeps every run lined up with times.
            for (int j = 0; j <= values.length; j++) {
                if (j < values.length && !Float.isNaN(values[j])) {
                    entries.add(new Entry(j, values[j]));
                } else if (!entries.isEmpty() || (first && j == values.length)) {
                    // Only the first run carries the series name; later runs get no label and no
                    // legend form, so each series appears once in the legend. For [1, NaN, 3], x=0
                    // forms the named set and x=2 forms an unlabelled set in the same colour.
                    LineDataSet dataSet = new LineDataSet(entries, first ? names[i] : null);
                    dataSet.setColor(COLORS[i % COLORS.length]);
                    if (!first) {
                        dataSet.setForm(Legend.LegendForm.NONE);
                    }
                    dataSets.add(dataSet);
                    entries = new ArrayList<>();
                    first = false;
                }
            }
        }
        lineChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                int index = (int) value;
                // Times are read as UTC in the pattern "yyyy-MM-dd HH:mm:ss" and shown in Beijing
                // time as day and hour. An index outside times gets an empty label.
                return index >= 0 && index < times.length ? DateUtils.utcToBj(times[index], "yyyy-MM-dd HH:mm:ss", "dd日HH时") : "";
            }
        });
        lineChart.setData(new LineData(dataSets));
        return lineChart;
    }
}
