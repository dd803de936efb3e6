// Replaces com.github.mikephil.charting.interfaces.datasets.IBarDataSet (MPAndroidChart 3.0.x, not
// served).
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
}
