/*
 * Builds a real LineChart under Robolectric and feeds two series over two hour labels to
 * LineChartRender through its chained setters, ending with render(). It then reads back from the
 * chart the data sets, the value drawn for a missing reading, the per-point icons, the shared
 * left-axis bounds and the x-axis labels.
 */
package com.fensarel.nwapp.live.traffic.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LineChartRenderTest {

    @Test
    public void everyLineSharesOneYRangeAndMissingValuesAreDrawnAsZero() {
        LineChart chart = new LineChart(RuntimeEnvironment.getApplication());
        LineChartRender render = new LineChartRender(chart);
        List<String> hours = Arrays.asList("08", "09");
        // The second series marks its first reading with 99999, which the assertions expect drawn
        // as 0. It also passes one icon per point while the first series passes none, so only its
        // entries are expected to carry icons.
        render.setXData(hours)
                .addDataSet(Arrays.asList(10f, 20f), "气温")
                .addDataSet(Arrays.asList(99999f, 15f), Arrays.asList(android.R.drawable.arrow_up_float,
                        android.R.drawable.arrow_down_float), "风")
                .setValueRangeAdjuster(render.new TempValueRangeAdjuster())
                .render();

        LineData data = chart.getData();
        assertEquals(2, data.getDataSetCount());
        assertEquals(0f, data.getDataSetByIndex(1).getEntryForIndex(0).getY(), 0f);
        assertNull(data.getDataSetByIndex(0).getEntryForIndex(0).getIcon());
        assertNotNull(data.getDataSetByIndex(1).getEntryForIndex(1).getIcon());
        // Both lines share one left axis: with the values 10, 20 and 15, plus the 0 drawn for the
        // missing reading, the expected bounds are -2 and 22.
        assertEquals(-2f, chart.getAxisLeft().getAxisMinimum(), 0f);
        assertEquals(22f, chart.getAxisLeft().getAxisMaximum(), 0f);
        // The x-axis formatter turns index 1 into the second hour label, "09".
        assertEquals("09", chart.getXAxis().getValueFormatter().getFormattedValue(1f, chart.getXAxis()));
    }
}
