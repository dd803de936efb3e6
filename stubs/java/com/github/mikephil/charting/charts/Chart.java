// Replaces MPAndroidChart 3.0.x's Chart and BarLineChartBase (com.github.mikephil.charting.charts,
// not served): a View that keeps the chart data, axes, legend, description and marker the code
// sets, draws them on a Canvas (grid, axis labels through the axis formatters, the data through the
// subclass, values through the data sets' formatters), scrolls and zooms along x by touch and
// reports the gestures to an OnChartGestureListener. Sizes given to the components are in dp.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener.ChartGesture;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

public abstract class Chart<T extends ChartData<?>> extends View {

    protected T data;
    private String noDataText = "No chart data available.";
    private Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private IMarker marker;
    private Highlight highlight;
    private Entry highlightedEntry;
    private OnChartGestureListener gestureListener;
    private ChartGesture lastGesture = ChartGesture.NONE;
    private MotionEvent currentEvent;
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private float extraBottomOffset;
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private float visibleXRangeMinimum;
    /** Visible x range chosen by zooming. */
    private float zoomedRange = Float.MAX_VALUE;
    /** Leftmost visible x as asked for; clamped to the data when used. */
    private float lowX = Float.NEGATIVE_INFINITY;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    // The x and y windows of the current draw.
    private float drawLowX;
    private float drawRange = 1f;
    private float yLow;
    private float yHigh = 1f;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new Zoom());
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Removes the data; the no-data text shows. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    /** Null shows no description. */
    public void setDescription(Description description) {
        this.description = description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Shown at the entry nearest to a tap. */
    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    /** Kept for the code that sets it; this chart zooms along x only. */
    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    public void setExtraBottomOffset(float offsetDp) {
        extraBottomOffset = offsetDp;
    }

    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    public void animateY(int durationMillis) {
        animate(durationMillis, false);
    }

    private void animate(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float phase = (Float) animation.getAnimatedValue();
                if (x) {
                    phaseX = phase;
                } else {
                    phaseY = phase;
                }
                invalidate();
            }
        });
        animator.start();
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void setVisibleXRangeMinimum(float minXRange) {
        visibleXRangeMinimum = minXRange;
        invalidate();
    }

    /** Scrolls so that xValue is the leftmost visible x, as far as the data allows. */
    public void moveViewToX(float xValue) {
        lowX = xValue;
        invalidate();
    }

    public float getLowestVisibleX() {
        return data == null ? 0f : Math.max(xMin(), lowestVisibleX());
    }

    public float getHighestVisibleX() {
        return data == null ? 0f : Math.min(xMax(), lowestVisibleX() + visibleRange());
    }

    /** Extra room in x units on both sides of the entries (bars need half their width). */
    protected float xSpace() {
        return 0f;
    }

    private float xMin() {
        return xAxis.isAxisMinCustom() ? xAxis.getAxisMinimum() : data.getXMin() - xSpace();
    }

    private float xMax() {
        float max = xAxis.isAxisMaxCustom() ? xAxis.getAxisMaximum() : data.getXMax() + xSpace();
        return Math.max(max, xMin() + 1e-3f);
    }

    private float visibleRange() {
        float range = Math.min(zoomedRange, visibleXRangeMaximum);
        range = Math.max(range, visibleXRangeMinimum);
        return Math.max(1e-3f, Math.min(range, xMax() - xMin()));
    }

    private float lowestVisibleX() {
        return Math.max(xMin(), Math.min(lowX, xMax() - visibleRange()));
    }

    protected float getPhaseX() {
        return phaseX;
    }

    protected float getPhaseY() {
        return phaseY;
    }

    protected RectF content() {
        return viewPortHandler.getContentRect();
    }

    protected float toPixelX(float x) {
        RectF c = content();
        return c.left + (x - drawLowX) / drawRange * c.width();
    }

    protected float toPixelY(float y) {
        RectF c = content();
        return c.bottom - (y - yLow) / (yHigh - yLow) * c.height();
    }

    /** The y value drawn at the bottom of the content area. */
    protected float getDrawnYMinimum() {
        return yLow;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws the data sets inside the content area. */
    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setPathEffect(null);
        if (data == null || data.getEntryCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawLowX = lowestVisibleX();
        drawRange = visibleRange();
        float[] yRange = yRange(axisLeft);
        yLow = yRange[0];
        yHigh = yRange[1];
        String[] yLabels = yLabels(axisLeft);

        paint.setTextSize(dp(axisLeft.getTextSize()));
        float left = axisWidth(axisLeft, yLabels);
        float right = axisWidth(axisRight, yLabels);
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelHeight = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()
                ? paint.getFontSpacing() + dp(xAxis.getYOffset()) : 0f;
        paint.setTextSize(dp(legend.getTextSize()));
        float legendHeight = legend.isEnabled() && !legend.isDrawInsideEnabled()
                ? paint.getFontSpacing() + dp(8) : 0f;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        boolean legendTop = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
        float top = dp(10) + (xTop ? xLabelHeight : 0) + (legendTop ? legendHeight : 0);
        float bottom = dp(10) + dp(extraBottomOffset) + (xTop ? 0 : xLabelHeight) + (legendTop ? 0 : legendHeight);
        RectF c = content();
        c.set(left, top, Math.max(left + 1, getWidth() - right), Math.max(top + 1, getHeight() - bottom));

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(c, paint);
        }
        drawYAxes(canvas, yLabels);
        drawXAxis(canvas, xTop);

        int saved = canvas.save();
        canvas.clipRect(c.left, c.top - dp(1), c.left + c.width() * phaseX, c.bottom + dp(1));
        drawData(canvas);
        drawLimitLines(canvas);
        drawValues(canvas);
        canvas.restoreToCount(saved);

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(1));
            paint.setColor(Color.BLACK);
            canvas.drawRect(c, paint);
        }
        drawLegend(canvas, legendTop);
        drawDescription(canvas);
        if (marker != null && highlight != null && highlightedEntry != null) {
            marker.refreshContent(highlightedEntry, highlight);
            marker.draw(canvas, toPixelX(highlightedEntry.getX()), toPixelY(highlightedEntry.getY() * phaseY));
        }
    }

    private float[] yRange(YAxis axis) {
        float min = data.getYMin();
        float max = data.getYMax();
        float span = max - min;
        if (span == 0) {
            span = max != 0 ? Math.abs(max) : 1f;
        }
        float low = axis.isAxisMinCustom() ? axis.getAxisMinimum() : min - span * 0.1f;
        float high = axis.isAxisMaxCustom() ? axis.getAxisMaximum() : max + span * 0.1f;
        if (high <= low) {
            high = low + 1f;
        }
        return new float[]{low, high};
    }

    private String[] yLabels(YAxis axis) {
        int count = axis.getLabelCount();
        float step = (yHigh - yLow) / (count - 1);
        int decimals = decimalsFor(step);
        String[] labels = new String[count];
        for (int i = 0; i < count; i++) {
            labels[i] = axis.getFormattedLabel(yLow + i * step, decimals);
        }
        return labels;
    }

    private static int decimalsFor(float step) {
        if (step >= 1f) {
            return Math.abs(step - Math.round(step)) < 1e-3f ? 0 : 1;
        }
        return (int) Math.ceil(-Math.log10(step));
    }

    private float axisWidth(YAxis axis, String[] labels) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return dp(10);
        }
        float width = 0;
        for (String label : labels) {
            width = Math.max(width, paint.measureText(label == null ? "" : label));
        }
        return width + dp(axis.getXOffset()) * 2;
    }

    private void drawYAxes(Canvas canvas, String[] labels) {
        RectF c = content();
        int count = labels.length;
        paint.setTextSize(dp(axisLeft.getTextSize()));
        for (int i = 0; i < count; i++) {
            float y = c.bottom - c.height() * i / (count - 1);
            if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
                line(canvas, c.left, y, c.right, y, axisLeft.getGridColor(), axisLeft, true);
            }
            for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
                if (axis.isEnabled() && axis.isDrawLabelsEnabled() && labels[i] != null) {
                    boolean isLeft = axis == axisLeft;
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(axis.getTextColor());
                    paint.setTextAlign(isLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    float x = isLeft ? c.left - dp(axis.getXOffset()) : c.right + dp(axis.getXOffset());
                    canvas.drawText(labels[i], x, y + paint.getTextSize() / 3, paint);
                }
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            line(canvas, c.left, c.top, c.left, c.bottom, axisLeft.getAxisLineColor(), axisLeft, false);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            line(canvas, c.right, c.top, c.right, c.bottom, axisRight.getAxisLineColor(), axisRight, false);
        }
    }

    private void drawXAxis(Canvas canvas, boolean top) {
        if (!xAxis.isEnabled()) {
            return;
        }
        RectF c = content();
        float step = niceStep(drawRange / xAxis.getLabelCount());
        if (xAxis.isGranularityEnabled()) {
            float granularity = xAxis.getGranularity();
            step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
        }
        while (step / drawRange * c.width() < dp(24)) {
            step *= 2;
        }
        int decimals = decimalsFor(step);
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        float labelY = top ? c.top - dp(xAxis.getYOffset()) : c.bottom + dp(xAxis.getYOffset()) + paint.getTextSize();
        long first = (long) Math.ceil(drawLowX / step - 1e-4f);
        for (long k = first; k * step <= drawLowX + drawRange + 1e-4f; k++) {
            float v = k * step;
            float x = toPixelX(v);
            if (xAxis.isDrawGridLinesEnabled()) {
                line(canvas, x, c.top, x, c.bottom, xAxis.getGridColor(), xAxis, true);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getFormattedLabel(v, decimals);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                canvas.drawText(label == null ? "" : label, x, labelY, paint);
            }
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            float y = top ? c.top : c.bottom;
            line(canvas, c.left, y, c.right, y, xAxis.getAxisLineColor(), xAxis, false);
        }
    }

    private static float niceStep(float raw) {
        if (raw <= 0 || Float.isNaN(raw) || Float.isInfinite(raw)) {
            return 1f;
        }
        float magnitude = (float) Math.pow(10, Math.floor(Math.log10(raw)));
        float normal = raw / magnitude;
        float nice = normal <= 1 ? 1 : normal <= 2 ? 2 : normal <= 5 ? 5 : 10;
        return nice * magnitude;
    }

    private void line(Canvas canvas, float x1, float y1, float x2, float y2, int color, AxisBase axis, boolean grid) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(grid ? 0.7f : 1f));
        paint.setColor(color);
        paint.setPathEffect(grid ? axis.getGridDashPathEffect() : null);
        canvas.drawLine(x1, y1, x2, y2, paint);
        paint.setPathEffect(null);
    }

    private void drawLimitLines(Canvas canvas) {
        RectF c = content();
        for (LimitLine limitLine : axisLeft.getLimitLines()) {
            if (!limitLine.isEnabled()) {
                continue;
            }
            float y = toPixelY(limitLine.getLimit());
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(limitLine.getLineColor());
            paint.setStrokeWidth(dp(limitLine.getLineWidth()));
            paint.setPathEffect(limitLine.getDashPathEffect());
            canvas.drawLine(c.left, y, c.right, y, paint);
            paint.setPathEffect(null);
            if (limitLine.getLabel() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(limitLine.getTextColor());
                paint.setTextSize(dp(limitLine.getTextSize()));
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(limitLine.getLabel(), c.right - dp(limitLine.getXOffset()), y - dp(limitLine.getYOffset()), paint);
            }
        }
    }

    private void drawValues(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            IValueFormatter formatter = set.getValueFormatter();
            paint.setColor(set.getValueTextColor());
            paint.setTextSize(dp(set.getValueTextSize()));
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (e.getX() < drawLowX || e.getX() > drawLowX + drawRange) {
                    continue;
                }
                float value = e.getY();
                String text = formatter != null ? formatter.getFormattedValue(value, e, i, viewPortHandler)
                        : String.format(Locale.getDefault(), "%.1f", value);
                canvas.drawText(text == null ? "" : text, toPixelX(e.getX()), toPixelY(value * phaseY) - dp(5), paint);
            }
        }
    }

    private void drawLegend(Canvas canvas, boolean top) {
        if (!legend.isEnabled()) {
            return;
        }
        RectF c = content();
        paint.setTextSize(dp(legend.getTextSize()));
        paint.setTextAlign(Paint.Align.LEFT);
        float lineHeight = paint.getFontSpacing();
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float total = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            total += legendItemWidth(data.getDataSetByIndex(i));
        }
        float x = legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.LEFT ? c.left
                : legend.getHorizontalAlignment() == Legend.LegendHorizontalAlignment.RIGHT ? c.right - total
                : c.centerX() - total / 2;
        float y = legend.isDrawInsideEnabled() ? (top ? c.top + lineHeight : c.bottom - dp(4))
                : top ? dp(4) + lineHeight : getHeight() - dp(4);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            if (set.getLabel() == null || set.getLabel().isEmpty()) {
                continue;
            }
            float formSize = formSize(set);
            float formMiddle = y - paint.getTextSize() / 3;
            paint.setColor(set.isVisible() ? set.getColor() : Color.GRAY);
            if (legend.getForm() == Legend.LegendForm.LINE) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(dp(Float.isNaN(set.getFormLineWidth()) ? 3f : set.getFormLineWidth()));
                canvas.drawLine(x, formMiddle, x + formSize, formMiddle, paint);
            } else {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawRect(x, formMiddle - formSize / 2, x + formSize, formMiddle + formSize / 2, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x + formSize + dp(4), y, paint);
            if (vertical) {
                y += lineHeight;
            } else {
                x += legendItemWidth(set);
            }
        }
    }

    private float legendItemWidth(IDataSet<? extends Entry> set) {
        if (set.getLabel() == null || set.getLabel().isEmpty()) {
            return 0;
        }
        return formSize(set) + dp(4) + paint.measureText(set.getLabel()) + dp(12);
    }

    private float formSize(IDataSet<? extends Entry> set) {
        return dp(Float.isNaN(set.getFormSize()) ? legend.getFormSize() : set.getFormSize());
    }

    private void drawDescription(Canvas canvas) {
        if (description == null || !description.isEnabled() || description.getText() == null) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(description.getTextColor());
        paint.setTextSize(dp(description.getTextSize()));
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(description.getText(), getWidth() - dp(description.getXOffset()) - dp(5),
                getHeight() - dp(description.getYOffset()) - dp(5), paint);
    }

    /** Picks the visible entry nearest in x to the pixel column px for the marker. */
    private void highlightAt(float px) {
        highlight = null;
        highlightedEntry = null;
        RectF c = content();
        if (c.width() <= 0) {
            return;
        }
        float x = drawLowX + (px - c.left) / c.width() * drawRange;
        float best = Float.MAX_VALUE;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(i);
            for (int j = 0; set.isVisible() && j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                if (Math.abs(e.getX() - x) < best) {
                    best = Math.abs(e.getX() - x);
                    highlightedEntry = e;
                    highlight = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        currentEvent = event;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (gestureListener != null) {
                gestureListener.onChartGestureStart(event, lastGesture);
            }
            lastGesture = ChartGesture.NONE;
            if (dragEnabled && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            if (gestureListener != null) {
                gestureListener.onChartGestureEnd(event, lastGesture);
            }
        }
        return true;
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!dragEnabled || content().width() <= 0) {
                return false;
            }
            lastGesture = ChartGesture.DRAG;
            lowX = lowestVisibleX() + distanceX / content().width() * visibleRange();
            if (gestureListener != null) {
                gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            lastGesture = ChartGesture.SINGLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartSingleTapped(e);
            }
            highlightAt(e.getX());
            performClick();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) {
                gestureListener.onChartDoubleTapped(e);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartGesture.LONG_PRESS;
            if (gestureListener != null) {
                gestureListener.onChartLongPressed(e);
            }
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            lastGesture = ChartGesture.FLING;
            if (gestureListener != null) {
                gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            }
            return true;
        }
    }

    private class Zoom extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            float oldRange = visibleRange();
            float center = lowestVisibleX() + oldRange / 2;
            zoomedRange = oldRange / factor;
            lowX = center - visibleRange() / 2;
            lastGesture = ChartGesture.X_ZOOM;
            if (gestureListener != null) {
                gestureListener.onChartScale(currentEvent, factor, 1f);
            }
            invalidate();
            return true;
        }
    }
}
