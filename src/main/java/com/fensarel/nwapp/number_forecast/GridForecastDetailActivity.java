/*
 * Shows the hourly grid forecast for one map point as a table and as six line charts, with two
 * tabs switching between them. initParms pulls the point's forecast time, address and coordinates
 * from the intent extras, initData writes the header labels and calls requestData, and the
 * TileService reply feeds the same list into loadTable and loadChart. A LoadingView covers the
 * request and is dismissed in onComplete. onClick shows either the table or the chart scroll view
 * and keeps the two tab labels' selected state opposite.
 */
package com.fensarel.nwapp.number_forecast;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.core.TableConfig;
import com.bin.david.form.data.column.Column;
import com.bin.david.form.data.format.IFormat;
import com.bin.david.form.data.format.bg.BaseBackgroundFormat;
import com.bin.david.form.data.format.draw.ImageResDrawFormat;
import com.bin.david.form.data.style.FontStyle;
import com.bin.david.form.data.table.TableData;
import com.bin.david.form.utils.DensityUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.numberForecast.GridForecastBean;
import com.fensarel.nwapp.bean.numberForecast.GridForecastDialogResponse;
import com.fensarel.nwapp.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.Utils;
import com.fensarel.nwapp.util.WeatherUtils;
import com.fensarel.nwapp.view.LoadingView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class GridForecastDetailActivity extends BaseToolBarActivity {

    private SmartTable<GridForecastBean> stTable;
    private TextView tvChart, tvTable, tvAddress, tvLatlon;

    private ScrollView svChart;

    private LineChart chartPre, chartTemp, chartWind, chartHum, chartTotalCloud, chartVis;
    private double lon;
    private double lat;
    /**
     * Built from the passed bean's dt as yyyy-MM-dd HH:mm:ss and sent as the time argument of the
     * grid request; null if the intent had no extras.
     */
    private String forecastTime;
    private String address;

    private LoadingView loadingView;

    /**
     * The base class receives the layout and a title resource; initData later calls setTitle with
     * its own text.
     */
    public GridForecastDetailActivity() {
        super(R.layout.activity_grid_forecast_detail, R.string.title_farm_detail);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // With no extras every field keeps its default, so the request goes out with a null time
        // and 0.0 for both coordinates.
        Bundle bd = intent.getExtras();
        if (bd != null) {
            // Only the bean's dt is kept; the detail rows are fetched again by requestData rather
            // than taken from this bean.
            GridForecastBean forecastBean = (GridForecastBean) bd.getSerializable("observeData");
            forecastTime = DateUtils.format(forecastBean.getDt(), "yyyy-MM-dd HH:mm:ss");
            // The keys observeData, address, lat and lon match the arguments bundle that
            // GridForecastDialog forwards unchanged.
            address = bd.getString("address");
            lat = bd.getDouble("lat");
            lon = bd.getDouble("lon");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("selectIndex", 0);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvChart = (TextView) findViewById(R.id.tv_chart);
        tvTable = (TextView) findViewById(R.id.tv_table);
        stTable = (SmartTable<GridForecastBean>) findViewById(R.id.st_table);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvLatlon = (TextView) findViewById(R.id.tv_latlon);

        // The table tab starts selected; onClick later flips both tabs together so exactly one
        // stays selected.
        tvTable.setSelected(true);

        svChart = (ScrollView) findViewById(R.id.sv_chart);

        chartPre = (LineChart) findViewById(R.id.chart_pre);
        chartTemp = (LineChart) findViewById(R.id.chart_temp);
        chartWind = (LineChart) findViewById(R.id.chart_wind);
        chartHum = (LineChart) findViewById(R.id.chart_hum);
        chartTotalCloud = (LineChart) findViewById(R.id.chart_total_cloud);
        chartVis = (LineChart) findViewById(R.id.chart_vis);

        // Styling is set once here, before requestData supplies any rows.
        configTable(stTable);
    }

    @Override
    protected void initData() {
        super.initData();
        setTitle("详细预报");

        tvAddress.setText("行政信息:" + address);
        tvLatlon.setText("经度: " + lon + ",维度: " + lat);

        // Must exist before requestData, which calls showLoading on it first thing.
        loadingView = new LoadingView(this);

        requestData();

    }


    /**
     * Fetches the hourly grid series for forecastTime at lat/lon asynchronously; nothing is drawn
     * until onSuccess hands a non-empty list to both loadTable and loadChart.
     */
    private void requestData() {
        loadingView.showLoading();
        RetrofitUtil.getService(TileService.class)
                .allOneHourGrid(forecastTime, lat, lon)
                .enqueue(new DefaultCallBack<GridForecastDialogResponse>() {
                    @Override
                    protected void onSuccess(GridForecastDialogResponse response) {
                        if (response != null) {
                            List<GridForecastBean> data = response.getList();
                            // A null response or an empty list leaves the table and charts as they
                            // were, with no message shown.
                            if (data != null && data.size() > 0) {
                                loadTable(data);
                                loadChart(data);
                            }
                        }
                    }

                    @Override
                    protected void onComplete() {
                        super.onComplete();
                        // Closes the loading view opened at the start of requestData.
                        loadingView.dismiss();
                    }
                });
    }

    /**
     * Turns the list into parallel per-hour series, one entry per bean at the same index, sharing
     * one list of x-axis labels, and renders each through its own LineChartRender.
     */
    private void loadChart(List<GridForecastBean> data) {
        final List<String> xData = new ArrayList<>();
        final List<Float> preData = new ArrayList<>();
        final List<Float> tempData = new ArrayList<>();
        final List<Float> cloudData = new ArrayList<>();
        final List<Float> visData = new ArrayList<>();
        final List<Float> humData = new ArrayList<>();

        final List<Integer> windDirData = new ArrayList<>();
        final List<Float> windSpeedData = new ArrayList<>();

        LineChartRender preRender = new LineChartRender(chartPre);
        LineChartRender tempRender = new LineChartRender(chartTemp);
        LineChartRender windRender = new LineChartRender(chartWind);
        LineChartRender humRender = new LineChartRender(chartHum);
        LineChartRender totalCloudRender = new LineChartRender(chartTotalCloud);
        LineChartRender visRender = new LineChartRender(chartVis);

        for (GridForecastBean bean : data) {
            long dt = bean.getDt();
            // Labels every hour by its HH value except midnight, which shows the day instead: a
            // bean at 13:00 gives "13", one at 00:00 on the 15th gives "15日"; loadTable formats
            // its hour column the same way.
            String dateStr = DateUtils.format(dt, "dd") + "日";
            String time = DateUtils.format(dt, "HH");
            if ("00".equals(time)) {
                xData.add(dateStr);
            } else {
                xData.add(time);
            }
            Double pre = bean.getPre();
            // Missing values are plotted as 0 so every series keeps one point per label; the same
            // rule is used for each series below, so a gap draws like a zero reading.
            if (pre == null) {
                preData.add(0f);
            } else {
                preData.add(Float.parseFloat(pre + ""));
            }

            Double temp = bean.getTemperature();
            if (temp == null) {
                tempData.add(0f);
            } else {
                tempData.add(Float.parseFloat(temp + ""));
            }

            Double windSpeed = bean.getWindSpeed();
            Double windDirection = bean.getWindDirection();
            if (windSpeed == null) {
                windSpeedData.add(0f);
            } else {
                windSpeedData.add(Float.parseFloat(windSpeed + ""));
            }
            if (windDirection == null) {
                // A missing direction is drawn with the icon for 0 degrees, so it looks the same
                // as a real 0-degree reading.
                windDirData.add(Utils.getWindDirectionResource(0f));
            } else {
                windDirData.add(Utils.getWindDirectionResource(Float.parseFloat(windDirection + "")));
            }

            Double hum = bean.getRhu();
            if (hum == null) {
                humData.add(0f);
            } else {
                humData.add(Float.parseFloat(hum + ""));
            }


            Integer cloud = bean.getCloud();
            if (cloud == null) {
                cloudData.add(0f);
            } else {
                cloudData.add(Float.parseFloat(cloud + ""));
            }

            Double vis = bean.getVis();
            if (vis == null) {
                visData.add(0f);
            } else {
                // Divided by 1000 to match the km unit of the table's visibility column: 12500 is
                // plotted as 12.5.
                visData.add(Float.parseFloat(vis / 1000 + ""));
            }
        }

        // Each chart gets the shared labels and one named data set, is scrolled to the first point
        // and then drawn.
        preRender.setXData(xData);
        preRender.addDataSet(preData, "降水");
        preRender.moveViewToX(0f);
        preRender.render();

        tempRender.setXData(xData);
        tempRender.addDataSet(tempData, "气温");
        tempRender.moveViewToX(0f);
        tempRender.render();

        humRender.setXData(xData);
        humRender.addDataSet(humData, "相对湿度");
        humRender.moveViewToX(0f);
        humRender.render();

        totalCloudRender.setXData(xData);
        totalCloudRender.addDataSet(cloudData, "总云量");
        totalCloudRender.moveViewToX(0f);
        totalCloudRender.render();

        visRender.setXData(xData);
        visRender.addDataSet(visData, "能见度");
        visRender.moveViewToX(0f);
        visRender.render();

        windRender.setXData(xData);
        windRender.moveViewToX(0f);
        // The wind chart is the only one given two lists: speeds as values and, at the same index,
        // direction icon resources; its range adjuster comes from LineChartRender's inner
        // WindValueRangeAdjuster, and render is chained on setValueRangeAdjuster's return value.
        windRender.addDataSet(windSpeedData, windDirData, "风向风速");
        windRender.setValueRangeAdjuster(windRender.new WindValueRangeAdjuster()).render();
    }

    /**
     * Builds the table columns, each bound to a GridForecastBean field by name, and sets them on
     * stTable as one TableData.
     */
    private void loadTable(List<GridForecastBean> data) {
        List<GridForecastBean> tempData = new ArrayList<>();
        for (int i = data.size() - 1; i >= 0; i--) {
            tempData.add(data.get(i));
        }
        Column<Long> column0 = new Column<>("小时", "dt");
        // Fixed so the hour stays visible while the other columns scroll sideways.
        column0.setFixed(true);
        column0.setFormat(new IFormat<Long>() {
            @Override
            public String format(Long aLong) {
                String dateStr = DateUtils.format(aLong, "dd") + "日";
                String time = DateUtils.format(aLong, "HH");
                if ("00".equals(time)) {
                    return dateStr;
                } else {
                    return time;
                }
            }
        });

        // Weather icons are drawn as 30dp squares, converted to pixels for this screen.
        int iconWidth = DensityUtils.dp2px(GridForecastDetailActivity.this, 30);
        // The first of two columns reading weatherCode: this one draws an icon resource, the next
        // one shows the text name.
        Column<Integer> column = new Column<Integer>("天气", "weatherCode", new ImageResDrawFormat<Integer>(iconWidth, iconWidth) {
            @Override
            protected Context getContext() {
                return GridForecastDetailActivity.this;
            }

            @Override
            protected int getResourceID(Integer t, String value, int position) {
                return WeatherUtils.cvtWeatherCode2Icon(t, true);
            }
        });

        Column<Integer> column1 = new Column<>("天气现象", "weatherCode");
        column1.setFormat(new IFormat<Integer>() {
            @Override
            public String format(Integer weatherCode) {
                return WeatherUtils.cvtWeatherCode2Text(weatherCode);
            }
        });

        Column<Double> column2 = new Column<>("降水量(mm)", "pre");
        column2.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double pre) {
                // A null value shows an empty cell; the same rule holds for the other numeric
                // columns below.
                return pre == null ? "" : pre.toString();
            }
        });

        Column<Double> column3 = new Column<>("温度(°C)", "temperature");
        column3.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double temp) {
                return temp == null ? "" : temp.toString();
            }
        });


        Column<Double> column4 = new Column<>("风向", "windDirection");
        column4.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double windDirection) {
                String winddir = windDirection == null ? "" : Utils.getWindDirection(windDirection);
                return winddir;
            }
        });

        // Speed in m/s and the wind level below both read windSpeed, as two separate columns.
        Column<Double> column8 = new Column<>("风速(m/s)", "windSpeed");
        column8.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double windSpeed) {
                return windSpeed == null ? "" : windSpeed.toString();
            }
        });

        Column<Double> column5 = new Column<>("风力(级)", "windSpeed");
        column5.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double windSpeed) {
                String windLevel = "";
                if (windSpeed == null) {
                    return windLevel;
                }
                // Each 2 m/s band up to 14 adds one level, with the upper bound inclusive: 3.1
                // gives "2级", 4.0 gives "2级", 4.1 gives "3级"; zero or negative speeds fall into
                // level 1.
                if (windSpeed <= 2) {
                    windLevel = "1";
                } else if (windSpeed > 2 && windSpeed <= 4) {
                    windLevel = "2";
                } else if (windSpeed > 4 && windSpeed <= 6) {
                    windLevel = "3";
                } else if (windSpeed > 6 && windSpeed <= 8) {
                    windLevel = "4";
                } else if (windSpeed > 8 && windSpeed <= 10) {
                    windLevel = "5";
                } else if (windSpeed > 10 && windSpeed <= 12) {
                    windLevel = "6";
                } else if (windSpeed > 12 && windSpeed <= 14) {
                    windLevel = "7";
                } else if (windSpeed > 14) {
                    // Above 14 the level is ceil(speed / 2): 15 gives ceil(7.5) = 8, and 14.5
                    // gives ceil(7.25) = 8.
                    windLevel = String.valueOf((int) Math.ceil(windSpeed / 2));
                }
                return windLevel + "级";
            }
        });


        Column<Double> column6 = new Column<>("湿度(%)", "rhu");
        column6.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double humidity) {
                return humidity == null ? "" : humidity.toString();
            }
        });

        Column<Integer> column7 = new Column<>("总云量(%)", "cloud");
        column7.setFormat(new IFormat<Integer>() {
            @Override
            public String format(Integer cloud) {
                return cloud == null ? "" : cloud.toString();
            }
        });
        Column<Double> column9 = new Column<>("能见度(km)", "vis");
        column9.setFormat(new IFormat<Double>() {
            @Override
            public String format(Double vis) {
                // The double is converted exactly, divided by 1000 and rounded to one decimal
                // half-up: 12350 becomes 12.35 and shows "12.4", while 800 shows "0.8".
                return vis == null ? "" : new BigDecimal(vis).divide(new BigDecimal(1000)).setScale(1, RoundingMode.HALF_UP).toString();
            }
        });

        // Argument order is display order, so speed comes before level; the title is empty and is
        // hidden anyway by configTable.
        TableData<GridForecastBean> tableData = new TableData<>("", data, column0, column, column1, column2, column3, column4, column8, column5, column6, column7, column9);
        stTable.setTableData(tableData);
    }


    @Override
    protected void setListener() {
        super.setListener();
        // Both tabs route to this activity's onClick.
        tvTable.setOnClickListener(this);
        tvChart.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any other id does nothing here beyond what super.onClick does.
        switch (v.getId()) {
            case R.id.tv_chart:
                tvTable.setSelected(false);
                tvChart.setSelected(true);
                stTable.setVisibility(View.GONE);
                svChart.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_table:
                tvTable.setSelected(true);
                tvChart.setSelected(false);
                stTable.setVisibility(View.VISIBLE);
                svChart.setVisibility(View.GONE);
                break;

        }
    }

    private void configTable(SmartTable table) {
        table.setZoom(true, 1f, 1f);
        TableConfig tableConfig = table.getConfig();
        // Row and column sequence numbers and the table title are hidden, leaving only the blue
        // column header row and the data rows.
        tableConfig.setShowXSequence(false);
        tableConfig.setShowYSequence(false);
        tableConfig.setColumnTitleStyle(new FontStyle(this, 12, Color.WHITE));
        tableConfig.setContentStyle(new FontStyle(this, 10, Color.BLACK));
        tableConfig.setShowTableTitle(false);
        tableConfig.setColumnTitleVerticalPadding(DisplayUtil.dip2px(this, 16));
        tableConfig.setColumnTitleBackground(new BaseBackgroundFormat(Color.parseColor("#1a96dd")));
    }

}
