// Replaces com.github.mikephil.charting.components.IMarker (MPAndroidChart 3.0.x, not served): what
// the chart shows at the entry a tap picked.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface IMarker {

    /** Called with the picked entry before the marker is drawn. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker for the entry at pixel position (posX, posY). */
    void draw(Canvas canvas, float posX, float posY);
}
