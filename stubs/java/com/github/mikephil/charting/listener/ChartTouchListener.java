// Replaces com.github.mikephil.charting.listener.ChartTouchListener (MPAndroidChart 3.0.x, not
// served): only its gesture kinds, which the chart reports to an OnChartGestureListener.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
