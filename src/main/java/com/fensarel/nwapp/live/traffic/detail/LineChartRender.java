/*
 * Builds and styles a line chart from lists of floats, one line per list, the same way
 * BarChartRender does for bars: callers set the X labels with setXData, add lines with addDataSet
 * (optionally with an icon per point, e.g. wind direction), pick a value range adjuster, then call
 * render. The Y range is taken from every value added before render.
 */
package com.fensarel.nwapp.live.traffic.detail;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LineChartRender {

    private int rangeMaxVisible = 8;
    private int rangeMinVisible = 6;
    /** X position render scrolls to; setXData puts it at the right-hand end. */
    private float curX = 0;
    /** Decimal places of the value labels. */
    private int scale = 1;

    protected LineChart lineChart;
    private final List<ILineDataSet> dataSetList = new ArrayList<>();
    /** The lines added since the last render: values, icons, label. */
    private final List<Object[]> pending = new ArrayList<>();
    private ValueFilter valueFilter = new DefaultValueFilter();
    private ValueRangeAdjuster valueRangeAdjuster = new AutoValueRangeAdjuster();

    private static final int[] colors = {
            Color.parseColor("#ee7d32"),
            Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"),
            Color.parseColor("#99cb38"),
            Color.parseColor("#e84555")
    };
    private float maxData = Float.NEGATIVE_INFINITY;
    private float minData = Float.POSITIVE_INFINITY;

    public LineChartRender(LineChart lineChart) {
        this.lineChart = lineChart;
        int gridColor = Color.parseColor("#d2d2d2");
        lineChart.setScaleYEnabled(false);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);
        lineChart.getDescription().setEnabled(false);
        lineChart.setExtraBottomOffset(10f);
        lineChart.setNoDataText("无数据");
        YAxis axis = lineChart.getAxisLeft();
        axis.setTextColor(Color.BLACK);
        axis.setDrawGridLines(true);
        axis.setAxisLineColor(Color.BLACK);
        axis.setGridColor(gridColor);
        axis.setDrawAxisLine(true);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGridColor(gridColor);
    }

    /**
     * One label per point index; the view opens at the right-hand end.
     */
    public LineChartRender setXData(final List<String> xDataList) {
        XAxis xAxis = lineChart.getXAxis();
        if (xDataList.size() > 0) {
            moveViewToX(xDataList.size());
            xAxis.setLabelCount(xDataList.size());
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = (int) value;
                    return (index >= 0 && index < xDataList.size()) ? xDataList.get(index) : "";
                }
            });
        }
        return this;
    }

    public LineChartRender addDataSet(List<Float> data, String label) {
        return addDataSet(data, null, label);
    }

    /**
     * iconResList, when given, holds a drawable resource per point that is drawn on the point.
     * The values go through the value filter at render, so a filter set after this still applies.
     */
    public LineChartRender addDataSet(List<Float> data, List<Integer> iconResList, String label) {
        pending.add(new Object[]{data, iconResList, label});
        return this;
    }

    private void buildDataSet(List<Float> data, List<Integer> iconResList, String label) {
        Context context = lineChart.getContext();
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            float val = data.get(i);
            if (valueFilter != null) {
                val = valueFilter.filter(val);
            }
            maxData = Math.max(maxData, val);
            minData = Math.min(minData, val);
            if (iconResList != null && i < iconResList.size()) {
                entries.add(new Entry(i, val, ContextCompat.getDrawable(context, iconResList.get(i))));
            } else {
                entries.add(new Entry(i, val));
            }
        }
        LineDataSet dataSet = new LineDataSet(entries, label);
        int color = colors[dataSetList.size() % colors.length];
        dataSet.setColor(color);
        dataSet.setCircleColor(color);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(3f);
        dataSet.setDrawCircles(iconResList == null);
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format(Locale.getDefault(), "%." + scale + "f", value);
            }
        });
        dataSetList.add(dataSet);
    }

    /**
     * Applies the Y range from the values seen, the data, the visible window and the scroll
     * position.
     */
    @SuppressWarnings("unchecked")
    public void render() {
        for (Object[] set : pending) {
            buildDataSet((List<Float>) set[0], (List<Integer>) set[1], (String) set[2]);
        }
        pending.clear();
        if (valueRangeAdjuster != null && !dataSetList.isEmpty()) {
            valueRangeAdjuster.adjust((int) Math.floor(minData), (int) Math.ceil(maxData));
        }
        lineChart.setData(new LineData(dataSetList));
        lineChart.setVisibleXRangeMaximum(rangeMaxVisible);
        lineChart.setVisibleXRangeMinimum(rangeMinVisible);
        lineChart.moveViewToX(curX);
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public LineChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;
        return this;
    }

    public LineChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    /**
     * Only stores the position; it takes effect on the next render.
     */
    public LineChartRender moveViewToX(float x) {
        curX = x;
        return this;
    }

    private void setRange(float min, float max) {
        YAxis axis = lineChart.getAxisLeft();
        axis.setAxisMinimum(min);
        axis.setAxisMaximum(max);
    }

    public interface ValueFilter {
        float filter(float original);
    }

    public interface ValueRangeAdjuster {
        void adjust(int minY, int maxY);
    }

    /** Values above 9999 mark a missing value, drawn as 0. */
    public class DefaultValueFilter implements ValueFilter {
        @Override
        public float filter(float original) {
            return original > 9999 ? 0 : original;
        }
    }

    /** A fifth of the spread (at least 1) below the minimum and above the maximum: 10..20 gives 8..22. */
    public class AutoValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minY, int maxY) {
            float margin = Math.max(1, (maxY - minY) / 5f);
            setRange(minY - margin, maxY + margin);
        }
    }

    /** Temperature: 2 degrees around the values, 12..25 gives 10..27. */
    public class TempValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minY, int maxY) {
            setRange(minY - 2, maxY + 2);
        }
    }

    /** Precipitation from 0; up to 1 mm the top is 5, else max + 5. */
    public class PreValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minY, int maxY) {
            setRange(0, maxY <= 1 ? 5 : maxY + 5);
        }
    }

    /** Pressure: 2 hPa around the values. */
    public class PrsValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minY, int maxY) {
            setRange(minY - 2, maxY + 2);
        }
    }

    /** Relative humidity always 0..100 %. */
    public class HumValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minY, int maxY) {
            setRange(0, 100);
        }
    }

    /** Wind speed from 0, room above the maximum for the direction icons; up to 1 m/s the top is 5. */
    public class WindValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minY, int maxY) {
            setRange(0, maxY <= 1 ? 5 : maxY + 3);
        }
    }

    /** A fifth below the minimum and above the maximum, 5..10 gives 4..12. */
    public class NormalValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minY, int maxY) {
            setRange(minY * 0.8f, maxY * 1.2f);
        }
    }

    /** Water level: a spread of 5 or more gets proportional margins, else min .. max + 1. */
    public class WaterWarnValueRangeAdjuster implements ValueRangeAdjuster {
        @Override
        public void adjust(int minY, int maxY) {
            if (maxY - minY >= 5) {
                setRange(minY * 0.8f, maxY * 1.2f);
            } else {
                setRange(minY, maxY + 1f);
            }
        }
    }
}
