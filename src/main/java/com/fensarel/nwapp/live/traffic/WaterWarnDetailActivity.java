/*
 * Shows one station's hourly flow and water level over an hour range as two line charts, with an
 * optional alert limit line on the water-level chart. initParms takes the station and its limit
 * levels from the intent and sets a default window of the last 24 hours. initData copies that
 * window into the two text fields, and requestData always reads the range back from those fields.
 * The fetched records are sorted by time, turned into shared x labels and two value lists, and
 * drawn through LineChartRender. The time pickers only edit the fields; a new query runs only from
 * the search button after validation.
 */
package com.fensarel.nwapp.live.traffic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.live.StRiverREntity;
import com.fensarel.nwapp.bean.live.WaterWarn;
import com.fensarel.nwapp.live.filter.VisValueFilter;
import com.fensarel.nwapp.live.traffic.detail.LineChartRender;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationTimeDialog;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.fensarel.nwapp.view.LineChartMarkView;
import com.fensarel.nwapp.view.LoadingView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WaterWarnDetailActivity extends BaseToolBarActivity {
    private static final String TAG = "WaterWarnDetailActivity";
    private LineChart lineChart;
    private LineChart lineChartWater;
    private EditText etStartTime;
    private EditText etEndTime;
    private Button btnSearch;
    private String startTime;
    private String endTime;
    private String sid;
    private String name;
    private TextView tvSid;
    private LoadingView loadingView;
    private XAxis xAxis;
    private YAxis leftYAxis;
    private YAxis rightYaxis;
    private Legend legend;
    private LimitLine limitLine;
    /**
     * Both levels stay at 0.00 unless the intent supplies a non-null value; with alert_level at
     * 0.00 the positive check in requestData draws no limit line.
     */
    private Double alert_level = 0.00;
    private Double guarantee_level = 0.00;


    public WaterWarnDetailActivity() {
        super(R.layout.activity_water_warn_detail, R.string.title_activity_water_warn_detail);
    }


    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Without extras nothing is set, and sid, name and the time range stay null.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // The extras must carry a WaterWarn under the key "WaterWarn", because its getters are
            // called straight away.
            WaterWarn waterWarn = (WaterWarn) bundle.getSerializable("WaterWarn");
            sid=waterWarn.getSid();
            name=waterWarn.getName();
            String currentHour = DateUtils.formatNow("yyyy-MM-dd HH");
            // Formatting to "yyyy-MM-dd HH" and parsing back drops the minutes and seconds, so
            // both ends fall on a whole hour. At 14:35, endTime is that day's "… 14" and startTime
            // is the previous day's "… 14".
            long thisDatePoint = DateUtils.parseLongDate(currentHour, "yyyy-MM-dd HH");
            endTime=currentHour;
            startTime= DateUtils.format(DateUtils.addDays(thisDatePoint, -1), "yyyy-MM-dd HH");
            if(waterWarn.getAlert_level()!=null) {
                alert_level=waterWarn.getAlert_level();
            }
            if(waterWarn.getGuarantee_level()!=null) {
               guarantee_level=waterWarn.getGuarantee_level();
            }
            Log.d(TAG, "站名: " + sid);
            Log.d(TAG, "站号: " + name);
            Log.d(TAG, "开始时间: " + startTime);
            Log.d(TAG, "结束时间: " + endTime);
        }
    }

    /**
     * initData writes into these views, so the references it uses are set here.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvSid = (TextView) findViewById(R.id.tv_sid);
        etStartTime = (EditText) findViewById(R.id.et_starttime);
        etEndTime = (EditText) findViewById(R.id.et_endtime);
        btnSearch = (Button) findViewById(R.id.btn_search);
        lineChart = (LineChart) findViewById(R.id.line_chart);
        lineChartWater = (LineChart) findViewById(R.id.line_chart_water);

    }

    @Override
    protected void initData() {
        super.initData();
        // requestData shows this loading view straight away, so it has to exist before the call
        // below.
        loadingView = new LoadingView(this);
        tvSid.setText(sid);
        // The text fields are the real source of the query range; requestData reads them rather
        // than the startTime and endTime fields.
        etStartTime.setText(startTime);
        etEndTime.setText(endTime);
        setSubtitle("站名:" + name+ "  站号:" + sid);
        requestData();
    }

    /**
     * Fetches records for sid over the range in the fields, then redraws both charts. On an empty
     * or null result, neither chart is touched.
     */
    private void requestData() {
        loadingView.showLoading();
        // Appending ":00:00" turns the hour-precision field text, such as "… 14", into a full "…
        // 14:00:00" timestamp for the service.
        String startTime = etStartTime.getText().toString() + ":00:00";
        String endTime = etEndTime.getText().toString() + ":00:00";
        Services.getMonitorService().getPeriodData(sid, startTime, endTime).enqueue(new DefaultCallBack<List<StRiverREntity>>() {
            @Override
            protected void onSuccess(List<StRiverREntity> data) {
                if (data != null && data.size() > 0) {
                    // The records are sorted ascending by datetime, so list position i matches the
                    // i-th x label and the i-th value. The marker formatters later look records up
                    // by that same position.
                    Collections.sort(data, new Comparator<StRiverREntity>() {
                        @Override
                        public int compare(StRiverREntity stRiverREntity,
                                           StRiverREntity t1) {
                            return Long.compare(stRiverREntity.getDatetime(), t1.getDatetime());
                        }
                    });
                    List<String> mXData = new ArrayList<>();// 横坐标刻度
                    for (int i = 0; i < data.size(); i++) {// 横坐标代表的含义
                        // Each point is labelled with its hour, but midnight shows the day
                        // instead, so a day boundary reads "13时, …, 23时, 05日, 01时".
                        String strTime = DateUtils.format(data.get(i).getDatetime(), "HH时");
                        if ("00时".equals(strTime)) {
                            strTime = DateUtils.format(data.get(i).getDatetime(), "dd日");
                        }
                        mXData.add(strTime);
                    }
                    List<Float> mYData2 = new ArrayList();// 每个点具体数值
                    for (StRiverREntity point : data) {
                        Double flow=point.getFlow();
                        // A missing flow is first set to the 99999 sentinel, and any value at or
                        // above 99999 then becomes 0.00. Both missing and sentinel readings
                        // therefore plot at zero rather than being dropped. Example: null →
                        // 99999.00 → 0.00.
                        if(flow==null){
                            flow=99999.00;
                        }
                        if(flow>=99999.00){
                            flow=0.00;
                        }
                        // Concatenating with "" and parsing narrows the Double to a Float for the
                        // chart.
                        mYData2.add(Float.parseFloat("" + flow));
                    }
                    // The flow chart gets the shared x labels, scale 0, the normal range adjuster
                    // and VisValueFilter, in that order, before render.
                    LineChartRender lineChartRender=new LineChartRender(lineChart);

                    lineChartRender.setXData(mXData);
                    lineChartRender.setScale(0);
                    lineChartRender.addDataSet(mYData2, "流量");
                    lineChartRender.setValueRangeAdjuster(lineChartRender.new NormalValueRangeAdjuster());
                    lineChartRender.setValueFilter(new VisValueFilter());
                    lineChartRender.render();
                    // The marker is attached after render, using the same sorted list, so its
                    // index lookups match the plotted points.
                    setMarkerView(data);
                    //水位
                    List<Float> mYData3 = new ArrayList();// 每个点具体数值
                    for (int i = 0; i < data.size(); i++) {
                        mYData3.add(Float.parseFloat("" + data.get(i).getWaterLevel()));
                    }
                    LineChartRender lineChartRenderWater=new LineChartRender(lineChartWater);
                    // The label count is set on the axis before render, so the renderer draws with
                    // three left-axis labels.
                    lineChartWater.getAxisLeft().setLabelCount(3); // 设置y坐标轴上有3个标签
                    //设置限制线
                    if(alert_level>0){
                        // This local limitLine hides the field of the same name, so the field is
                        // not assigned here.
                        LimitLine limitLine = new LimitLine(alert_level.floatValue(),"警戒水位("+alert_level.floatValue()+"m)");
                        limitLine.setLineColor(Color.RED);
                        limitLine.setLineWidth(3f);
                        limitLine.enableDashedLine(15f, 5f, 0);
                        limitLine.setEnabled(true);
                        limitLine.setTextColor(Color.RED);
                        lineChartWater.getAxisLeft().addLimitLine(limitLine);
                    }
                    // Unlike the flow chart, the water chart is given scale 2 and the
                    // WaterWarnValueRangeAdjuster.
                    lineChartRenderWater.setScale(2);
                    lineChartRenderWater.setXData(mXData);
                    lineChartRenderWater.addDataSet(mYData3, "水位");
                    lineChartRenderWater.setValueRangeAdjuster(lineChartRenderWater.new WaterWarnValueRangeAdjuster());
                    lineChartRenderWater.render();
                    setWaterMarkerView(data);
                    // Left-axis labels are rounded to whole numbers, so 12.6 shows as "13" and
                    // 12.4 as "12".
                    lineChartWater.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, AxisBase axis) {
                            return "" + Math.round(value);
                        }
                    });
                }
            }

            @Override
            protected void onComplete() {
                super.onComplete();
                loadingView.dismiss();
            }
        });

    }


    @Override
    protected void setListener() {
        super.setListener();
        etStartTime.setOnClickListener(this);
        etEndTime.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // cbCheck comes from the base class. It is made visible here and toggles the ll_panel view
        // between VISIBLE and GONE.
        cbCheck.setVisibility(View.VISIBLE);
        cbCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    findViewById(R.id.ll_panel).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ll_panel).setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.et_starttime:
                // The dialog starts at the field's current hour. On confirm, only the field text
                // changes, at hour precision, and no query runs until search is pressed.
                showTimeDialog(etStartTime.getText() + ":00:00", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etStartTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        Log.d(TAG, "etStartTime: " + DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                    }
                });
                break;
            case R.id.et_endtime:
                showTimeDialog(etEndTime.getText() + ":00:00", new AutoStationTimeDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(long dateTime) {
                        etEndTime.setText(DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                        Log.d(TAG, "etEndTime: " + DateUtils.format(dateTime, "yyyy-MM-dd HH"));
                    }
                });
                break;
            case R.id.btn_search:
                // Both strings share the fixed, zero-padded layout "yyyy-MM-dd HH:mm:ss", so their
                // comparison below follows time order. Equal start and end are rejected because
                // the test is strictly greater.
                String startTime = etStartTime.getText().toString() + ":00:00";
                String endTime = etEndTime.getText().toString() + ":00:00";
                int days = DateUtils.calcDaysInterval(DateUtils.parseDate(startTime, "yyyy-MM-dd HH:mm"), DateUtils.parseDate(endTime, "yyyy-MM-dd HH:mm"));
                if (endTime.compareTo(startTime) > 0) {//起止时间正确
                    // Ranges of up to 30 days by calcDaysInterval are accepted; longer ranges only
                    // show a toast.
                    if (days <= 30) {//时间间隔不超过30天
                        requestData();
                    } else {
                        showToast("查询时间间隔不能超过30天!");
                    }
                } else {
                    showToast("结束时间必须比开始时间大!");
                }
                break;
        }
    }


    /***
     * 自定义时间选择框
     *
     * @param dateTime
     * @param listener 设置监听
     */
    public void showTimeDialog(String dateTime, AutoStationTimeDialog.OnConfirmListener listener) {
        AutoStationTimeDialog dialog = new AutoStationTimeDialog();
        long ldateTime = DateUtils.parseLongDate(dateTime, "yyyy-MM-dd HH:mm");
        Bundle bundle = new Bundle();
        bundle.putLong("dateTime", ldateTime);
        dialog.setArguments(bundle);
        dialog.setConfirmListener(listener);
        dialog.show(getSupportFragmentManager(), "editTimeDialog");
    }

    /**
     * 设置 图表公共配置项
     *
     * @param mLineChart
     */
    private void initChart(LineChart mLineChart) {
        mLineChart.setScaleYEnabled(false); // 不允许Y轴压缩
        mLineChart.setDrawGridBackground(false); // 默认就是false,无任何效果
        mLineChart.setDrawBorders(true);   //显示边界
        mLineChart.setDragEnabled(true);    //启用拖动
        mLineChart.setTouchEnabled(true);
        mLineChart.animateY(2500);
        mLineChart.animateX(1500);
        // no description text
        mLineChart.setDescription(null);
        xAxis = mLineChart.getXAxis(); // 得到x轴
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置显示在下方
        // With the axis minimum at 0 and granularity 1, the x values line up with list indices 0,
        // 1, 2 ….
        xAxis.setAxisMinimum(0.f);
        xAxis.setGranularity(1f);
        leftYAxis = mLineChart.getAxisLeft();  // Y轴左侧
        rightYaxis = mLineChart.getAxisRight();   // Y轴右侧
        leftYAxis.setDrawGridLines(true);
        rightYaxis.setDrawGridLines(false);
        leftYAxis.setAxisMinimum(0);//设置y轴最小值
        rightYaxis.setAxisMinimum(0);
        leftYAxis.enableGridDashedLine(10f, 10f, 0);
        rightYaxis.setEnabled(false);      //Y轴右侧不可用 无实际用处
        //获取Legend对象，用来配置底部提示栏
        legend = mLineChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE); //设置legend的形状为线形
        legend.setTextSize(12f);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
    }

    /**
     * 画线条
     *
     * @param mLineDataSet
     * @param mColor
     * @param mode         画曲线还是折线 CUBIC_BEZIER||LINEAR
     */
    private void initLineDataSet(LineDataSet mLineDataSet, int mColor, LineDataSet.Mode mode) {
        mLineDataSet.setColor(mColor);  // 线条的颜色
        mLineDataSet.setCircleColor(mColor);  // 连接点圆圈的颜色
        mLineDataSet.setLineWidth(1f);  // 线宽度
        mLineDataSet.setCircleRadius(3f); // 圆心半径
        mLineDataSet.setDrawCircleHole(false);  //连接点内部是否有个空心
        mLineDataSet.setValueTextSize(10f); // 每个连接点数值字体的大小
        mLineDataSet.setDrawFilled(true);// 是否填充
        mLineDataSet.setFormLineWidth(1f);//实例线的宽度
        mLineDataSet.setFormSize(15.f);//给定实例形状的大小
        // A null mode falls back to CUBIC_BEZIER, so callers may pass null for a smooth curve.
        if (mode == null) {
            mLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        } else {
            mLineDataSet.setMode(mode); // 设置是曲线还是折线
        }
    }


    /**
     * 显示折线 时间刻度
     *
     * @param listData   数据列表
     * @param legendName 图例名称
     * @param mColor     坐标折线颜色
     */
    public void showLineChart(final List<StRiverREntity> listData, String legendName, int mColor) {
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The x value is taken modulo the list size to index the records, so with 24
                // records, x = 25 maps to index 1. The label follows the same hour-or-midnight-day
                // rule as requestData.
                int valPos = (int) value % listData.size();
                long datetime = listData.get(valPos).getDatetime();
                String str = DateUtils.format(datetime, "HH时");
                if("00时".equals(str)){
                    str = DateUtils.format(datetime, "dd日");
                }
                return str;
            }
        });
        List<Entry> e1 = new ArrayList<>();
        for (int i = 0; i < listData.size(); i++) {// 横坐标代表的含义
            StRiverREntity point = listData.get(i);
            // Only flows strictly above 99999 are skipped; a value of exactly 99999.00 is still
            // plotted. Skipped points keep their x index, so the line jumps the gap instead of
            // shifting later points left.
            if(point.getFlow()>99999.00){
                continue;
            }
            e1.add(new Entry(i, Float.parseFloat("" + point.getFlow())));
        }
        if (e1.size() > 0) {
            LineDataSet mLineDataSet = new LineDataSet(e1, legendName); // 默认名称 图例
            mLineDataSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    // Point values are shown with two decimals, so 3.456 displays as "3.46".
                    return String.format("%1$.2f",value);
                }
            });
            initLineDataSet(mLineDataSet, mColor, LineDataSet.Mode.CUBIC_BEZIER);//CUBIC_BEZIER曲线和LINEAR直线
            LineData mLineData = new LineData(mLineDataSet);
            lineChart.setData(mLineData);
            // At least 5 x units stay visible however far the chart is zoomed in.
            lineChart.setVisibleXRangeMinimum(5f);
        } else {
            // If every point was skipped, no data set is attached, and the chart shows "无数据" in
            // its empty state.
            lineChart.setNoDataText("无数据");
        }
    }

    public void setMarkerView(final List<StRiverREntity> listData) {
        // The marker's formatter treats the x value as a position in listData, so it needs the
        // sorted list that the flow points were built from. It prints the full year-to-hour time
        // of that record.
        LineChartMarkView markerView = new LineChartMarkView(this, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                StRiverREntity entity = listData.get((int) v);
                return DateUtils.format(entity.getDatetime(), "yyyy年MM月dd日HH时");
            }
        }, "流量","m³/s",2);
        markerView.setChartView(lineChart);  // For bounds control
        lineChart.setMarker(markerView);
        lineChart.invalidate();
    }

    public void setWaterMarkerView(final List<StRiverREntity> listData) {
        // Same lookup as the flow marker, for the water chart, with "水位" and "m" in place of flow
        // and its units.
        LineChartMarkView markerView = new LineChartMarkView(this, new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float v, AxisBase axisBase) {
                StRiverREntity entity = listData.get((int) v);
                return DateUtils.format(entity.getDatetime(), "yyyy年MM月dd日HH时");
            }
        }, "水位","m");
        markerView.setFixed(2);
        markerView.setChartView(lineChartWater);  // For bounds control
        lineChartWater.setMarker(markerView);
        lineChartWater.invalidate();
    }
}
