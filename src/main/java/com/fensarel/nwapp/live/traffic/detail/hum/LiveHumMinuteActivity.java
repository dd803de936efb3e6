/*
 * Hands the minute rows to MinuteSeries.plot with two readings, relative humidity and dew point.
 */
package com.fensarel.nwapp.live.traffic.detail.hum;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.AutoStationPreSumBean;
import com.fensarel.nwapp.live.traffic.detail.BaseMinuteLineChartActivity;
import com.fensarel.nwapp.live.traffic.detail.MinuteSeries;
import com.github.mikephil.charting.charts.LineChart;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

/**
 * Minute 湿度 of one station over the last two hours, opened from the minute station popup.
 */
public class LiveHumMinuteActivity extends BaseMinuteLineChartActivity {

    public LiveHumMinuteActivity() {
        // The element codes name the same two readings that renderChart reads with getRHU and
        // getDPT.
        super(R.string.live_hum_minute_activity, "RHU,DPT");
    }

    @Override
    public void renderChart(final List<AutoStationPreSumBean> data, String hourType, LineChart lineChart) {
        // Names and getters go in the same order, since MinuteSeries pairs them by index and
        // colours them from its two-entry table.
        MinuteSeries.plot(lineChart, data, this::formatHourTime, new String[]{"相对湿度", "露点温度"},
                Arrays.<Function<AutoStationPreSumBean, String>>asList(AutoStationPreSumBean::getRHU, AutoStationPreSumBean::getDPT));
    }
}
