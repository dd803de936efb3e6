// Replaces com.github.mikephil.charting.charts.LineChart (MPAndroidChart 3.0.x, not served): draws
// each visible line data set as a straight or smoothed line, with point circles and an optional
// fill under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineData getLineData() {
        return data;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            ILineDataSet set = data.getDataSetByIndex(i);
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawSet(canvas, set);
            }
        }
    }

    private void drawSet(Canvas canvas, ILineDataSet set) {
        Path path = new Path();
        float prevX = 0;
        float prevY = 0;
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            float x = toPixelX(e.getX());
            float y = toPixelY(e.getY() * getPhaseY());
            if (j == 0) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                float mid = (x - prevX) / 2;
                path.cubicTo(prevX + mid, prevY, x - mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        // The fill here always takes the line colour at alpha 85 of 255, while the library draws
        // it in the data set's own fill colour and fill alpha, set by setFillColor and
        // setFillAlpha.
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            float base = toPixelY(Math.max(0f, getDrawnYMinimum()));
            fill.lineTo(prevX, base);
            fill.lineTo(toPixelX(set.getEntryForIndex(0).getX()), base);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            paint.setAlpha(85);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        if (set.isDrawCirclesEnabled()) {
            float radius = dp(set.getCircleRadius());
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = toPixelX(e.getX());
                float y = toPixelY(e.getY() * getPhaseY());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, radius, paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, radius / 2, paint);
                }
            }
        }
        for (int j = 0; j < set.getEntryCount(); j++) {
            Entry e = set.getEntryForIndex(j);
            if (e.getIcon() != null) {
                int half = (int) dp(8);
                int x = (int) toPixelX(e.getX());
                int y = (int) toPixelY(e.getY() * getPhaseY());
                e.getIcon().setBounds(x - half, y - half, x + half, y + half);
                e.getIcon().draw(canvas);
            }
        }
    }
}
