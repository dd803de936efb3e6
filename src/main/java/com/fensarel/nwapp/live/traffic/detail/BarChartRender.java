/*
 * Builds and styles a bar chart from lists of floats, one bar series per list, and sets the left Y
 * axis range from the values it has seen. Callers set the X labels with setXData, add series with
 * addDataSet, then call render, chaining the setters in between. maxData, minData, curX and
 * dataSetList are kept across calls, so every series added before render shares one Y range and
 * one scroll position. A value filter affects only series added after it is set, while
 * decimalPoint is read each time a value label is drawn.
 */
package com.fensarel.nwapp.live.traffic.detail;

import android.graphics.Color;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BarChartRender {

    /**
     * Width of the visible X window in x units, with one unit per bar slot; it is applied to the
     * chart only inside render.
     */
    private int RangeMaxVisiable = 8;
    private int RangeMinVisiable = 6;
    /**
     * X position that render scrolls to; setXData sets it to the label count so the view opens at
     * the right-hand end.
     */
    private float curX = 0;

    private int decimalPoint = 1;

    public void setDecimalPoint(int decimalPoint) {
        this.decimalPoint = decimalPoint;
    }

    protected BarChart barChart;
    /**
     * Series in the order they were added; a series' position here picks its palette color and is
     * its index in the chart data.
     */
    private List<IBarDataSet> dataSetList = new ArrayList<>();
    private ValueFilter valueFilter = new DefaultValueFilter();
    private ValueRangeAdjuster valueRangeAdjuster = new DefaultValueRangeAdjuster();

    /**
     * Palette cycled by series count when no customerColor is set.
     */
    private static int[] colors = {
            Color.parseColor("#ee7d32"),
            Color.parseColor("#589bd4"),
            Color.parseColor("#febe01"),
            Color.parseColor("#99cb38"),
            Color.parseColor("#e84555")
    };
    /**
     * Running extremes of the filtered values across every addDataSet call; the infinite start
     * values let the first value replace both.
     */
    private float maxData = Float.NEGATIVE_INFINITY;
    private float minData = Float.POSITIVE_INFINITY;

    public int getCustomerColor() {
        return customerColor;
    }

    public void setCustomerColor(int customerColor) {
        this.customerColor = customerColor;
    }

    /**
     * Zero means no custom color, so addDataSet falls back to the palette.
     */
    private int customerColor;

    public int getRangeMaxVisiable() {
        return RangeMaxVisiable;
    }

    public void setRangeMaxVisiable(int rangeMaxVisiable) {
        RangeMaxVisiable = rangeMaxVisiable;
    }

    public int getRangeMinVisiable() {
        return RangeMinVisiable;
    }

    public void setRangeMinVisiable(int rangeMinVisiable) {
        RangeMinVisiable = rangeMinVisiable;
    }

    public BarChartRender(BarChart barChart) {
        this.barChart = barChart;
        initChartStyle();
        setDefaults();
    }

    private void initChartStyle() {
        int gridColor = Color.parseColor("#d2d2d2");

        barChart.setScaleYEnabled(false); //禁止Y轴方向上缩放

        //右侧Y轴
        YAxis axis = barChart.getAxisRight();
        axis.setEnabled(false);

        //去除图例
        barChart.getLegend().setEnabled(false);
        //去除 Description
        barChart.getDescription().setEnabled(false);

        barChart.setExtraBottomOffset(10f);

        barChart.setNoDataText("无数据"); //没有数据时显示的文字

        //左侧Y轴
        axis = barChart.getAxisLeft();
        axis.setTextColor(Color.BLACK);
        axis.setDrawGridLines(true);
        axis.setAxisLineColor(Color.BLACK);
        axis.setGridColor(gridColor);
        axis.setDrawAxisLine(true);
        axis.setXOffset(6f);

        //X轴
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setAxisLineColor(Color.BLACK);
        xAxis.setGridColor(gridColor);
    }

    private void setDefaults() {
        //设置Y轴刻度最小值
        YAxis axis = barChart.getAxisLeft();
        // Starting floor for the Y axis; the range adjuster that render calls normally overwrites
        // it.
        axis.setAxisMinimum(0);
    }

    /**
     * With labels {"a","b","c"}, curX becomes 3 and there are 3 ticks; granularity 1 keeps ticks
     * on whole indices. The formatter truncates the axis value to an index and returns "" outside
     * 0..2. An empty list leaves the axis and curX unchanged.
     */
    public BarChartRender setXData(final List<String> xDataList) {
        XAxis xAxis = barChart.getXAxis();
        final int size = xDataList.size();
        if (size > 0) {
            moveViewToX(size);
            xAxis.setLabelCount(size); //设置X轴坐标点个数
            xAxis.setGranularityEnabled(true);
            xAxis.setGranularity(1f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = (int) value;
                    return (index >= 0 && index < xDataList.size()) ? xDataList.get(index) : "";
                }
            }); //设置X轴显示文字
        }
        return this;
    }

    /**
     * Each entry's x is its index in the list, so series line up with the setXData labels by
     * position. The filter runs before min/max tracking, so replaced values count toward the Y
     * range.
     */
    public BarChartRender addDataSet(List<Float> data, String label) {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            float val = data.get(i);
            // 数值过滤相关
            ValueFilter valueFilter = this.valueFilter;
            if (valueFilter != null) {
                val = valueFilter.filter(val);
            }
            if (maxData < val) {
                maxData = val;
            }
            if (minData > val) {
                minData = val;
            }

            final BarEntry entry = new BarEntry(i, val);
            entries.add(entry);
        }

        BarDataSet dataSet = new BarDataSet(entries, label);
        // With two series already added, the next one gets colors[2]; the sixth wraps back to
        // colors[0].
        if (customerColor == 0) {
            dataSet.setColor(colors[dataSetList.size() % colors.length]);
        } else {
            dataSet.setColor(customerColor);
        }
        dataSet.setValueTextColor(Color.BLACK);
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return String.format(Locale.getDefault(), "%." + decimalPoint + "f", value);
            }
        });
        dataSetList.add(dataSet);

        return this;
    }

    /**
     * Builds the chart data from every series added so far and applies the Y range, visible window
     * and scroll position in that order.
     */
    public void render() {
        if (valueRangeAdjuster != null) {
            // Min is truncated and max rounded up to int before the adjuster sees them; with values
            // from 2.5 to 10.9 the default adjuster gets (2, 11) and sets the axis to 1.6..13.2.
            valueRangeAdjuster.adjust((int) minData, (int) Math.ceil(maxData));
        }

        BarData data = new BarData(dataSetList);
        // A width of 0.8 leaves a gap of 0.2 between neighbouring bars, since bars sit one x unit
        // apart.
        data.setBarWidth(0.8f);

        barChart.setData(data);
        barChart.setVisibleXRangeMaximum(RangeMaxVisiable);
        barChart.setVisibleXRangeMinimum(RangeMinVisiable);
        barChart.moveViewToX(curX);
    }

    public BarChartRender setValueFilter(ValueFilter valueFilter) {
        this.valueFilter = valueFilter;
        return this;
    }

    public BarChartRender setValueRangeAdjuster(ValueRangeAdjuster valueRangeAdjuster) {
        this.valueRangeAdjuster = valueRangeAdjuster;
        return this;
    }

    /**
     * Sets a fixed lower bound on the left axis; the adjusters use it and the next render call can
     * replace it.
     */
    public void setMinValue(float minVal) {
        YAxis axis = barChart.getAxisLeft();
        axis.setAxisMinimum(minVal);
    }

    public void setMaxValue(float MaxVal) {
        YAxis axis = barChart.getAxisLeft();
        axis.setAxisMaximum(MaxVal);
    }

    /**
     * Only stores the position; it takes effect on the next render.
     */
    public BarChartRender moveViewToX(float x) {
        curX = x;
        return this;
    }


    public interface ValueFilter {
        float filter(float original);
    }

    public interface ValueRangeAdjuster {
        void adjust(int minY, int maxY);
    }

    public class DefaultValueFilter implements ValueFilter {

        @Override
        public float filter(float original) {
            // Values above 9999 become zero-height bars, so 12000 is drawn as 0 and also counts as
            // 0 for the minimum.
            if (original > 9999) {
                return 0;
            } else {
                return original;
            }
        }
    }

    public class DefaultValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(int minY, int maxY) {
            // Leaves a 20% margin under the minimum and over the maximum, so min 5 and max 10 give
            // an axis of 4..12.
            setMinValue(minY * 0.8f);
            setMaxValue(1.2f * maxY);
        }
    }

    public class RainValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(int minY, int maxY) {
            // Axis always starts at 0; a maximum of 1 or less gives a fixed top of 6, otherwise
            // the top is max + 5, so 7 gives 12.
            setMinValue(0);
            if (maxY <= 1) {
                setMaxValue(6);
            } else {
                setMaxValue(1f * maxY + 5);
            }
        }
    }

    public class OtherValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(int minY, int maxY) {
            // Fixes five Y labels, then applies the same rule as the rain adjuster but with a top
            // of 5 for small maximums.
            barChart.getAxisLeft().setLabelCount(5);
            setMinValue(0);
            if (maxY <= 1) {
                setMaxValue(5);
            } else {
                setMaxValue(1f * maxY + 5);
            }
        }
    }

    public class WaterWarnValueRangeAdjuster implements ValueRangeAdjuster {

        @Override
        public void adjust(int minY, int maxY) {
            // A spread of at least 5 gets proportional margins, so 10..20 becomes 8..24; a
            // narrower spread keeps the minimum and adds 1 on top, so 10..12 becomes 10..13.
            if (maxY - minY >= 5) {
                setMinValue(minY * 0.8f);
                setMaxValue(1.2f * maxY);
            } else {
                setMinValue(minY - 0f);
                setMaxValue(1.0f * maxY + 1.0f);
            }
        }
    }
}
