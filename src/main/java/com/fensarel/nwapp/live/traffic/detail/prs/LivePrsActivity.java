/*
 * Builds the two pressure tabs from the SurfPrsData rows: each call to tab copies the times and
 * its readings into arrays for BaseLineChartFragment.newInstance.
 */
package com.fensarel.nwapp.live.traffic.detail.prs;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfPrsData;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.live.traffic.detail.BaseLineChartFragment;
import com.fensarel.nwapp.live.traffic.detail.BaseTabLineChartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 气压 of one station over the chosen period, opened from the station popup's detail link.
 */
public class LivePrsActivity extends BaseTabLineChartActivity {

    public LivePrsActivity() {
        super(R.string.live_prs_activity, new String[]{"本站气压", "海平面气压"});
    }

    @Override
    public List<BaseLineChartFragment> getFragments(SurfDataBean result, String startTime, String endTime) {
        // A null result or null list falls back to an empty list, so both tabs are built with
        // zero-length arrays.
        List<SurfPrsData> rows = result == null || result.getSurfPrsData() == null ? new ArrayList<SurfPrsData>() : result.getSurfPrsData();
        List<BaseLineChartFragment> fragments = new ArrayList<>();
        // Three names and count 3 match the three value rows the "本站气压" case fills.
        fragments.add(tab(rows, new String[]{"本站气压", "最高气压", "最低气压"}, 3, "本站气压"));
        fragments.add(tab(rows, new String[]{"海平面气压"}, 1, "海平面气压"));
        return fragments;
    }

    /**
     * The tab text selects the getters; count must be at least the number of value rows that case
     * writes, or the write goes out of bounds, and an unmatched text leaves values at 0.
     */
    private BaseLineChartFragment tab(List<SurfPrsData> rows, String[] names, int count, String tab) {
        String[] times = new String[rows.size()];
        float[][] values = new float[count][rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            SurfPrsData row = rows.get(i);
            times[i] = row.getDatetime();
            switch (tab) {
                case "本站气压":
                    values[0][i] = BaseLineChartFragment.value(row.getPressure());
                    values[1][i] = BaseLineChartFragment.value(row.getPrsMax());
                    // Rows 1 and 2 follow the order of the names passed in, highest then lowest.
                    values[2][i] = BaseLineChartFragment.value(row.getPrsMin());
                    break;
                case "海平面气压":
                    values[0][i] = BaseLineChartFragment.value(row.getPrsSea());
                    break;
            }
        }
        return BaseLineChartFragment.newInstance(times, names, values);
    }
}
