// Replaces com.github.mikephil.charting.components.LimitLine (MPAndroidChart 3.0.x, not served): a
// labelled line across the chart at a value of its axis.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public class LimitLine extends ComponentBase {

    private final float limit;
    private final String label;
    private int lineColor = Color.rgb(237, 91, 91);
    private float lineWidth = 2f;
    private DashPathEffect dashPathEffect;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    /** Width in dp. */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * The width is stored as given and in dp here, while the library clamps it to 0.2 to 12 dp and
     * stores it in pixels.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public DashPathEffect getDashPathEffect() {
        return dashPathEffect;
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }
}
