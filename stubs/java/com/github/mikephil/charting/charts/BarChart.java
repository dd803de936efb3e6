// Replaces com.github.mikephil.charting.charts.BarChart (MPAndroidChart 3.0.x, not served): draws
// each visible bar data set's entries as bars of the data's bar width, from zero to the value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BarData getBarData() {
        return data;
    }

    @Override
    protected float xSpace() {
        return data.getBarWidth() / 2;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = data.getBarWidth() / 2;
        float base = toPixelY(Math.max(0f, getDrawnYMinimum()));
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (!set.isVisible()) {
                continue;
            }
            paint.setColor(set.getColor());
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float top = toPixelY(e.getY() * getPhaseY());
                canvas.drawRect(toPixelX(e.getX() - half), Math.min(top, base),
                        toPixelX(e.getX() + half), Math.max(top, base), paint);
            }
        }
    }
}
