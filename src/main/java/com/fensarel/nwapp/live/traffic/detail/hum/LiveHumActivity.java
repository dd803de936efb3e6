/*
 * Builds the two humidity tabs from the SurfHumData rows: each tab copies the row times and the
 * chosen readings into a float matrix and hands both to BaseLineChartFragment.newInstance.
 */
package com.fensarel.nwapp.live.traffic.detail.hum;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.live.SurfHumData;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.live.traffic.detail.BaseLineChartFragment;
import com.fensarel.nwapp.live.traffic.detail.BaseTabLineChartActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 湿度 of one station over the chosen period, opened from the station popup's detail link.
 */
public class LiveHumActivity extends BaseTabLineChartActivity {

    public LiveHumActivity() {
        super(R.string.live_hum_activity, new String[]{"相对湿度", "露点温度"});
    }

    @Override
    public List<BaseLineChartFragment> getFragments(SurfDataBean result, String startTime, String endTime) {
        // A null result or a null list falls back to an empty list, so both tabs are still built,
        // with zero-length arrays.
        List<SurfHumData> rows = result == null || result.getSurfHumData() == null ? new ArrayList<SurfHumData>() : result.getSurfHumData();
        List<BaseLineChartFragment> fragments = new ArrayList<>();
        // Names, count and the readings filled for this tab are kept in step: two names, two rows
        // of values.
        fragments.add(tab(rows, new String[]{"相对湿度", "最小相对湿度"}, 2, "相对湿度"));
        fragments.add(tab(rows, new String[]{"露点温度"}, 1, "露点温度"));
        return fragments;
    }

    /**
     * tab selects which getters fill values; count must cover every row the case writes, and a tab
     * text no case matches leaves all values at 0.
     */
    private BaseLineChartFragment tab(List<SurfHumData> rows, String[] names, int count, String tab) {
        String[] times = new String[rows.size()];
        // Indexed as values[series][row], one array per line in the chart.
        float[][] values = new float[count][rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            SurfHumData row = rows.get(i);
            times[i] = row.getDatetime();
            switch (tab) {
                case "相对湿度":
                    values[0][i] = BaseLineChartFragment.value(row.getHumidity());
                    values[1][i] = BaseLineChartFragment.value(row.getHumMin());
                    break;
                case "露点温度":
                    values[0][i] = BaseLineChartFragment.value(row.getDpt());
                    break;
            }
        }
        return BaseLineChartFragment.newInstance(times, names, values);
    }
}
