/*
 * Builds the two temperature tabs from the SurfTempData rows: each call to tab copies the row
 * times and its readings into arrays for BaseLineChartFragment.newInstance.
 */
package com.fensarel.nwapp.live.traffic.detail.temp;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfTempData;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.live.traffic.detail.BaseLineChartFragment;
import com.fensarel.nwapp.live.traffic.detail.BaseTabLineChartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 气温 of one station over the chosen period, opened from the station popup's detail link.
 */
public class LiveTempActivity extends BaseTabLineChartActivity {

    public LiveTempActivity() {
        super(R.string.live_temp_activity, new String[]{"气温", "24小时变温"});
    }

    @Override
    public List<BaseLineChartFragment> getFragments(SurfDataBean result, String startTime, String endTime) {
        // A null result or null list falls back to an empty list, so both tabs are built with
        // zero-length arrays.
        List<SurfTempData> rows = result == null || result.getSurfTempData() == null ? new ArrayList<SurfTempData>() : result.getSurfTempData();
        List<BaseLineChartFragment> fragments = new ArrayList<>();
        // Three names and count 3 match the three value rows the "气温" case fills, in the same
        // order.
        fragments.add(tab(rows, new String[]{"气温", "最高气温", "最低气温"}, 3, "气温"));
        fragments.add(tab(rows, new String[]{"24小时变温"}, 1, "24小时变温"));
        return fragments;
    }

    /**
     * The tab text selects the getters; count must be at least the number of value rows that case
     * writes, and a text matching no case leaves every value at 0.
     */
    private BaseLineChartFragment tab(List<SurfTempData> rows, String[] names, int count, String tab) {
        String[] times = new String[rows.size()];
        float[][] values = new float[count][rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            SurfTempData row = rows.get(i);
            times[i] = row.getDatetime();
            switch (tab) {
                case "气温":
                    values[0][i] = BaseLineChartFragment.value(row.getTemperature());
                    values[1][i] = BaseLineChartFragment.value(row.getTempMax());
                    values[2][i] = BaseLineChartFragment.value(row.getTempMin());
                    break;
                case "24小时变温":
                    // The 24-hour change has its own tab, with its single line in row 0.
                    values[0][i] = BaseLineChartFragment.value(row.getTempChange24H());
                    break;
            }
        }
        return BaseLineChartFragment.newInstance(times, names, values);
    }
}
