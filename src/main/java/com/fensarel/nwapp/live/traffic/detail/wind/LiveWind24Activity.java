/*
 * Builds the single wind-speed tab, with three lines, from the SurfWindData rows; tab copies times
 * and readings into arrays for BaseLineChartFragment.newInstance.
 */
package com.fensarel.nwapp.live.traffic.detail.wind;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfWindData;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.live.traffic.detail.BaseLineChartFragment;
import com.fensarel.nwapp.live.traffic.detail.BaseTabLineChartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 风速 of one station over the chosen period, opened from the station popup's detail link.
 */
public class LiveWind24Activity extends BaseTabLineChartActivity {

    public LiveWind24Activity() {
        super(R.string.live_wind24_activity, new String[]{"风速"});
    }

    @Override
    public List<BaseLineChartFragment> getFragments(SurfDataBean result, String startTime, String endTime) {
        // A null result or null list falls back to an empty list, so the tab is built with
        // zero-length arrays.
        List<SurfWindData> rows = result == null || result.getSurfWindData() == null ? new ArrayList<SurfWindData>() : result.getSurfWindData();
        List<BaseLineChartFragment> fragments = new ArrayList<>();
        // The names follow the rows the case fills: 2-minute, 10-minute, then the instantaneous
        // maximum.
        fragments.add(tab(rows, new String[]{"2分钟风速", "10分钟风速", "极大风速"}, 3, "风速"));
        return fragments;
    }

    /**
     * The tab text selects the getters; count must be at least the number of value rows that case
     * writes, and an unmatched text leaves every value at 0.
     */
    private BaseLineChartFragment tab(List<SurfWindData> rows, String[] names, int count, String tab) {
        String[] times = new String[rows.size()];
        float[][] values = new float[count][rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            SurfWindData row = rows.get(i);
            times[i] = row.getDatetime();
            switch (tab) {
                case "风速":
                    values[0][i] = BaseLineChartFragment.value(row.getWindS2Mi());
                    values[1][i] = BaseLineChartFragment.value(row.getWindS10Mi());
                    values[2][i] = BaseLineChartFragment.value(row.getWindSInstMax());
                    break;
            }
        }
        return BaseLineChartFragment.newInstance(times, names, values);
    }
}
