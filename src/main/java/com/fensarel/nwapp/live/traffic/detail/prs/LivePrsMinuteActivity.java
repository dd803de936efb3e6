/*
 * Hands the minute rows to MinuteSeries.plot with the single station-pressure reading.
 */
package com.fensarel.nwapp.live.traffic.detail.prs;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.AutoStationPreSumBean;
import com.fensarel.nwapp.live.traffic.detail.BaseMinuteLineChartActivity;
import com.fensarel.nwapp.live.traffic.detail.MinuteSeries;
import com.github.mikephil.charting.charts.LineChart;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Minute 气压 of one station over the last two hours, opened from the minute station popup.
 */
public class LivePrsMinuteActivity extends BaseMinuteLineChartActivity {

    public LivePrsMinuteActivity() {
        super(R.string.live_prs_minute_activity, "PRS");
    }

    @Override
    public void renderChart(final List<AutoStationPreSumBean> data, String hourType, LineChart lineChart) {
        // One name and one getter, paired by index inside MinuteSeries.
        MinuteSeries.plot(lineChart, data, this::formatHourTime, new String[]{"本站气压"},
                Arrays.<Function<AutoStationPreSumBean, String>>asList(AutoStationPreSumBean::getPRS));
    }
}
