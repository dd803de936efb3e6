/*
 * Reads the run's extras in initParms, sets the title and element buttons in initView, then in
 * initData fetches the rows for the chosen model and station. The rows are kept in a field, so
 * each change of the checked element redraws the chart from them through render without a new
 * request.
 */
package com.fensarel.nwapp.forecast;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.forecast.HbtPattern;
import com.fensarel.nwapp.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.github.mikephil.charting.charts.LineChart;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * One station's WRF_CAMQ or WRF_CMAX model run (EnvironmentPatternDialog's detail link, extras
 * time = the run's day, sid, type = "camq" or "cmax", name): its pollutant values by forecast hour,
 * one element at a time.
 */
public class EnvironmentPatternDetailActivity extends BaseToolBarActivity {
    /**
     * The form that row times come in, used to pull the hour or day label out of each row.
     */
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";
    private String time, sid, type, name;
    private RadioGroup rgElement;
    private LineChart lineChart;
    /**
     * Starts empty so a render before the rows arrive draws an empty chart.
     */
    private List<? extends HbtPattern> rows = new ArrayList<>();

    public EnvironmentPatternDetailActivity() {
        super(R.layout.activity_environment_detail, R.string.title_activity_environment_pattern_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        time = intent.getStringExtra("time");
        sid = intent.getStringExtra("sid");
        type = intent.getStringExtra("type");
        name = intent.getStringExtra("name");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Any type other than "cmax" is shown as CAMQ, which matches the request chosen in
        // initData.
        setTitle("WRF_" + ("cmax".equals(type) ? "CMAX" : "CAMQ") + "模式 " + time);
        setSubtitle("站名：" + name + " 站号：" + sid);
        rgElement = $(R.id.rg_element);
        // the models give no AQI
        $(R.id.rb_aqi).setVisibility(View.GONE);
        // The default element is checked before the listener is attached, so this check does not
        // start a render with no rows.
        rgElement.check(R.id.rb_pm25);
        lineChart = $(R.id.chart_environment);
        rgElement.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                render();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        Call<? extends List<? extends HbtPattern>> call = "cmax".equals(type)
                ? Services.getForecastService().getEnvironmentCmax(time, sid)
                : Services.getForecastService().getEnvironmentCamp(time, sid);
        ((Call<List<? extends HbtPattern>>) call).enqueue(new DefaultCallBack<List<? extends HbtPattern>>() {
            @Override
            protected void onSuccess(List<? extends HbtPattern> data) {
                // On null or empty data the earlier rows stay and only a toast shows.
                if (data != null && data.size() > 0) {
                    rows = data;
                    render();
                } else {
                    showToast("无数据!");
                }
            }
        });
    }

    /** The checked element by forecast hour; a missing value is drawn as 0. */
    private void render() {
        // Each element button's tag holds the element name that the chain below matches.
        String element = (String) ((RadioButton) $(rgElement.getCheckedRadioButtonId())).getTag();
        List<String> times = new ArrayList<>();
        List<Float> values = new ArrayList<>();
        for (HbtPattern row : rows) {
            String hour = DateUtils.reformat(row.getTime(), FORMAT, "HH时");
            // Labels are hours, except that a midnight row is labelled with its day: 06:00 shows
            // "06时", and 00:00 on the 15th shows "15日".
            times.add("00时".equals(hour) ? DateUtils.reformat(row.getTime(), FORMAT, "dd日") : hour);
            // Any tag not matched here reads the PM2.5 value.
            Double value = "PM10".equals(element) ? row.getPm10() : "O3".equals(element) ? row.getO3()
                    : "SO2".equals(element) ? row.getSo2() : "CO".equals(element) ? row.getCo()
                    : "NO2".equals(element) ? row.getNo2() : row.getPm2d5();
            // A null value is entered as 99999, so every row keeps its place against its x label.
            values.add(value == null ? 99999f : value.floatValue());
        }
        LineChartRender render = new LineChartRender(lineChart);
        render.setScale(1);
        render.setXData(times).addDataSet(values, element).render();
        lineChart.invalidate();
    }
}
