// Replaces com.github.mikephil.charting.data.Entry (MPAndroidChart 3.0.x, not served): one point
// of a data set.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class Entry {

    private float x;
    private float y;
    private Drawable icon;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** A point drawn with an icon on it (e.g. a wind direction arrow). */
    public Entry(float x, float y, Drawable icon) {
        this(x, y);
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
