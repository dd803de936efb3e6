// Replaces com.github.mikephil.charting.formatter.IAxisValueFormatter (MPAndroidChart 3.0.x, not
// served): turns an axis value into the label the chart draws.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
