/*
 * Hands the minute rows to MinuteSeries.plot with two visibility readings, the 1-minute value and
 * the minimum.
 */
package com.fensarel.nwapp.live.traffic.detail.vis;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.AutoStationPreSumBean;
import com.fensarel.nwapp.live.traffic.detail.BaseMinuteLineChartActivity;
import com.fensarel.nwapp.live.traffic.detail.MinuteSeries;
import com.github.mikephil.charting.charts.LineChart;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Minute 能见度 of one station over the last two hours, opened from the minute station popup.
 */
public class LiveVisMinuteActivity extends BaseMinuteLineChartActivity {

    public LiveVisMinuteActivity() {
        // The two codes name the same readings renderChart reads through getVIS_HOR_1MI and
        // getVIS_Min.
        super(R.string.live_vis_minute_activity, "VIS_HOR_1MI,VIS_Min");
    }

    @Override
    public void renderChart(final List<AutoStationPreSumBean> data, String hourType, LineChart lineChart) {
        // Names and getters go in the same order; two series fit the two colours MinuteSeries has.
        MinuteSeries.plot(lineChart, data, this::formatHourTime, new String[]{"1分钟能见度", "最小能见度"},
                Arrays.<Function<AutoStationPreSumBean, String>>asList(AutoStationPreSumBean::getVIS_HOR_1MI, AutoStationPreSumBean::getVIS_Min));
    }
}
