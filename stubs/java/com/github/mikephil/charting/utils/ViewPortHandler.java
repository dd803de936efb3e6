// Replaces com.github.mikephil.charting.utils.ViewPortHandler (MPAndroidChart 3.0.x, not served):
// the chart's content area (inside the axis labels), handed to value formatters.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
