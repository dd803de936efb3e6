/*
 * Builds the single snow-depth tab: the row times and one reading per row are copied into arrays
 * and passed to BaseLineChartFragment.newInstance.
 */
package com.fensarel.nwapp.live.traffic.detail.other;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfOtherData;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.live.traffic.detail.BaseLineChartFragment;
import com.fensarel.nwapp.live.traffic.detail.BaseTabLineChartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 积雪深度 of one station over the chosen period, opened from the station popup's detail link.
 */
public class LiveOtherActivity extends BaseTabLineChartActivity {

    public LiveOtherActivity() {
        super(R.string.live_other_activity, new String[]{"积雪深度"});
    }

    @Override
    public List<BaseLineChartFragment> getFragments(SurfDataBean result, String startTime, String endTime) {
        // A null result or null list falls back to an empty list, so the tab is still created,
        // with zero-length arrays.
        List<SurfOtherData> rows = result == null || result.getSurfOtherData() == null ? new ArrayList<SurfOtherData>() : result.getSurfOtherData();
        List<BaseLineChartFragment> fragments = new ArrayList<>();
        fragments.add(tab(rows, new String[]{"积雪深度"}, 1, "积雪深度"));
        return fragments;
    }

    /**
     * The tab text picks the getter; count must equal the number of value rows written, here one,
     * and a text that matches no case leaves every value at 0.
     */
    private BaseLineChartFragment tab(List<SurfOtherData> rows, String[] names, int count, String tab) {
        String[] times = new String[rows.size()];
        float[][] values = new float[count][rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            SurfOtherData row = rows.get(i);
            times[i] = row.getDatetime();
            switch (tab) {
                case "积雪深度":
                    // Each reading goes through BaseLineChartFragment.value before it is stored as
                    // a float in row 0.
                    values[0][i] = BaseLineChartFragment.value(row.getSnowDepth());
                    break;
            }
        }
        return BaseLineChartFragment.newInstance(times, names, values);
    }
}
