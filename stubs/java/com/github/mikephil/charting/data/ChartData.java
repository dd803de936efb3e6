// Replaces com.github.mikephil.charting.data.ChartData (MPAndroidChart 3.0.x, not served): the data
// sets of a chart and the x/y extent of their entries.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        // A null list becomes an empty one here; the library keeps null.
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    @SafeVarargs
    protected ChartData(T... dataSets) {
        this(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= dataSets.size() ? null : dataSets.get(index);
    }

    /** All entries of all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    public float getXMin() {
        return extent(true, true);
    }

    public float getXMax() {
        return extent(true, false);
    }

    public float getYMin() {
        return extent(false, true);
    }

    public float getYMax() {
        return extent(false, false);
    }

    private float extent(boolean x, boolean min) {
        float result = min ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;
        for (T set : dataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float v = x ? e.getX() : e.getY();
                result = min ? Math.min(result, v) : Math.max(result, v);
            }
        }
        // No entries give 0 here; the library returns Float.MAX_VALUE for minimums and
        // -Float.MAX_VALUE for maximums.
        return Float.isInfinite(result) ? 0f : result;
    }
}
