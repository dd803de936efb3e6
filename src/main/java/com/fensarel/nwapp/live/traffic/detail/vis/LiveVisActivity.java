/*
 * Builds the single visibility tab, with three lines, from the SurfVisData rows; tab copies the
 * row times and readings into arrays for BaseLineChartFragment.newInstance.
 */
package com.fensarel.nwapp.live.traffic.detail.vis;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfVisData;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.live.traffic.detail.BaseLineChartFragment;
import com.fensarel.nwapp.live.traffic.detail.BaseTabLineChartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 能见度 of one station over the chosen period, opened from the station popup's detail link.
 */
public class LiveVisActivity extends BaseTabLineChartActivity {

    public LiveVisActivity() {
        super(R.string.live_vis_activity, new String[]{"能见度"});
    }

    @Override
    public List<BaseLineChartFragment> getFragments(SurfDataBean result, String startTime, String endTime) {
        // A null result or null list falls back to an empty list, so the tab is built with
        // zero-length arrays.
        List<SurfVisData> rows = result == null || result.getSurfVisData() == null ? new ArrayList<SurfVisData>() : result.getSurfVisData();
        List<BaseLineChartFragment> fragments = new ArrayList<>();
        // The names are in the order of the rows the case fills: 1-minute, 10-minute, then
        // minimum.
        fragments.add(tab(rows, new String[]{"1分钟能见度", "10分钟能见度", "最小能见度"}, 3, "能见度"));
        return fragments;
    }

    /**
     * The tab text selects the getters; count must be at least the number of value rows that case
     * writes, and an unmatched text leaves values at 0.
     */
    private BaseLineChartFragment tab(List<SurfVisData> rows, String[] names, int count, String tab) {
        String[] times = new String[rows.size()];
        float[][] values = new float[count][rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            SurfVisData row = rows.get(i);
            times[i] = row.getDatetime();
            switch (tab) {
                case "能见度":
                    values[0][i] = BaseLineChartFragment.value(row.getVis1Mi());
                    values[1][i] = BaseLineChartFragment.value(row.getVis10Mi());
                    values[2][i] = BaseLineChartFragment.value(row.getVisMin());
                    break;
            }
        }
        return BaseLineChartFragment.newInstance(times, names, values);
    }
}
