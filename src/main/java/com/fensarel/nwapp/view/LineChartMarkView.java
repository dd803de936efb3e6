/*
 * Chart marker whose two text views are refilled from each highlighted entry before the chart
 * measures and draws the marker.
 */
package com.fensarel.nwapp.view;

import android.content.Context;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.Locale;

/**
 * Marker of a picked chart point: the x value through the caller's formatter (e.g. the time) and
 * "name：value unit" with the value rounded to `fixed` decimals.
 */
public class LineChartMarkView extends MarkerView {

    private final IAxisValueFormatter xAxisValueFormatter;
    private final String name;
    private final String unit;
    /**
     * Number of decimals shown for the y value; it defaults to 1 and can be changed by setFixed or
     * by the five-argument constructor.
     */
    private int fixed = 1;
    private final TextView tvDate;
    private final TextView tvValue;

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter, String name, String unit) {
        super(context, R.layout.layout_markview);
        this.xAxisValueFormatter = xAxisValueFormatter;
        this.name = name;
        this.unit = unit;
        tvDate = findViewById(R.id.tv_date);
        tvValue = findViewById(R.id.tv_value);
    }

    public LineChartMarkView(Context context, IAxisValueFormatter xAxisValueFormatter, String name, String unit, int fixed) {
        this(context, xAxisValueFormatter, name, unit);
        this.fixed = fixed;
    }

    public void setFixed(int fixed) {
        this.fixed = fixed;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // When no chart is attached, the formatter receives a null axis, so any formatter passed
        // in must cope with that.
        tvDate.setText(xAxisValueFormatter.getFormattedValue(e.getX(),
                getChartView() == null ? null : getChartView().getXAxis()));
        // With fixed 2 and y 3.456 this prints 3.46; the default locale decides the decimal mark,
        // so some locales show a comma.
        tvValue.setText(name + "：" + String.format(Locale.getDefault(), "%." + fixed + "f", e.getY()) + unit);
        // The base call comes after both texts are set, so the marker is measured and laid out
        // with the new content.
        super.refreshContent(e, highlight);
    }
}
