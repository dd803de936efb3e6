// Replaces com.github.mikephil.charting.interfaces.datasets.IDataSet (MPAndroidChart 3.0.x, not
// served): what a chart reads from a data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<E extends Entry> {

    String getLabel();

    int getColor();

    boolean isVisible();

    void setVisible(boolean visible);

    int getEntryCount();

    E getEntryForIndex(int index);

    IValueFormatter getValueFormatter();

    int getValueTextColor();

    float getValueTextSize();

    boolean isDrawValuesEnabled();

    float getFormSize();

    float getFormLineWidth();
}
