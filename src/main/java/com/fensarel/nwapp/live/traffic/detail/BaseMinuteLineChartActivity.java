/*
 * Shows one station's minute-level element readings as a line chart whose lines come from a
 * subclass. initParms reads station, element, time range and period type from the Intent. initView
 * reads those fields, so they must already be set when it runs. initView requests the rows with
 * Retrofit, sorts them by Datetime, passes them to renderChart, and builds a tag legend with one
 * tag per data set; tapping a tag hides or shows that line. On API 23 and above, dragging the
 * chart to its left edge opens a popup that moves startTime further back and fetches the whole
 * range again, up to a limit set by the period type.
 */
package com.fensarel.nwapp.live.traffic.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.bean.AutoStationPreSumBean;
import com.fensarel.nwapp.bean.AutoStationPreSumResponse;
import com.fensarel.nwapp.bean.element.ElementUnit;
import com.fensarel.nwapp.live.traffic.label.Label;
import com.fensarel.nwapp.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

public abstract class BaseMinuteLineChartActivity extends BaseToolBarActivity {

    String staNo;//站号
    String staName;//站名
    /**
     * Picks the unit shown above the chart.
     */
    private String eleType;
    /** The element codes the subclass reads, requested after "Datetime". */
    private final String elements;
    /**
     * Held as "yyyy-MM-dd HH:mm:ss" and passed through utcToBj only for display; each confirmed
     * load-more overwrites it with an earlier time.
     */
    private String startTime;
    private String endTime;
    private String hourType;//时间类型
    /**
     * Counts confirmed load-more requests; it is never reset, and it caps the number of loads.
     */
    private int refreshIndex = 0;
    /**
     * Highest refreshIndex that still loads data, chosen in initParms from hourType.
     */
    private int refreshTimes;
    private String title;
    public String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The content layout is fixed here and each subclass supplies only its toolbar title.
     */
    public BaseMinuteLineChartActivity(int titleId, String elements) {
        super(R.layout.activity_linechart_element, titleId);
        this.elements = elements;
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // A missing extra yields null; eleType and hourType are dereferenced below, so both must
        // be present or initParms throws a NullPointerException.
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        eleType = intent.getStringExtra("eleType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        hourType = intent.getStringExtra("hourType");
        label = intent.getStringExtra("label");
        String dataCode_t = intent.getStringExtra("dataCode");
        // An empty or missing dataCode extra keeps the field's default data code.
        if (!TextUtils.isEmpty(dataCode_t)) {
            this.dataCode = dataCode_t;
        }
        // Any element name containing "WIN" shares the single "wind" unit entry rather than being
        // looked up by its own name.
        if (eleType.contains("WIN")) {
            eleUnit = ElementUnit.getByElement("wind");
        } else {
            eleUnit = ElementUnit.getByElement(eleType);
        }
        // Load-more limits: "hour" allows 10 loads, "minute" allows 60, and any other value allows
        // 100.
        if (hourType.equals("hour")) {
            refreshTimes = 10;
        } else if (hourType.equals("minute")) {
            refreshTimes = 60;
        } else {
            refreshTimes = 100;
        }
    }

    private ElementUnit eleUnit;
    private RelativeLayout rlRoot;
    protected LineChart lineChart;
    private TagFlowLayout labelFlow;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // The subtitle is built from the raw extras, so a missing name or number shows as "null".
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        // Declared final so the load-more confirm handler can rewrite this label after startTime
        // moves.
        final TextView startTimeTV = $(R.id.tv_start_time);
        startTimeTV.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView endTimeTV = $(R.id.tv_end_time);
        endTimeTV.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        TextView unitTV = $(R.id.tv_unit);
        unitTV.setText(eleUnit.getUnit());

        lineChart = $(R.id.chart_element);
        lineChart.setDescription(null);

        labelFlow = $(R.id.label_flow);
        //--标签点击 显示/隐藏-
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LineData data = lineChart.getData();
                ILineDataSet dataSet_t = data.getDataSetByIndex(position);
                TextView tvLabelName = (TextView) view.findViewById(R.id.tv_label_name);
                View colorView = view.findViewById(R.id.label_color);
                boolean visible_t = dataSet_t.isVisible();
                // A hidden line grays out its tag, and showing it again restores the swatch to the
                // data set's own color.
                if (visible_t) {
                    dataSet_t.setVisible(false);
                    colorView.setBackgroundColor(Color.GRAY);
                    tvLabelName.setTextColor(Color.GRAY);
                } else {
                    dataSet_t.setVisible(true);
                    colorView.setBackgroundColor(dataSet_t.getColor());
                    tvLabelName.setTextColor(Color.BLACK);
                }
                // Visibility changes are not drawn until the chart is invalidated.
                lineChart.invalidate();
                // Returning true consumes the tap.
                return true;
            }
        });
        // Both ends are turned into compact yyyyMMddHHmmss form and wrapped as "[start,end]" for
        // the request's time range parameter.
        String timeRange = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + ","
                + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
        // The call is kept in a field that each later request overwrites, so it always refers to
        // the latest request.
        preSumCall = RetrofitUtil.getService(MonitorService.class)
                .getMinuteTempDetail("Datetime"+","+elements, dataCode, staNo,timeRange);
        preSumCall.enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
            @Override
            protected void onSuccess(AutoStationPreSumResponse response) {
                if (response != null) {
                    List<AutoStationPreSumBean> data_t = response.getDS();
                    // Rows are sorted oldest first before rendering, so the subclass receives them
                    // in time order whatever order the server returns.
                    Collections.sort(data_t, new Comparator<AutoStationPreSumBean>() {
                        @Override
                        public int compare(AutoStationPreSumBean autoStationPreSumBean, AutoStationPreSumBean t1) {
                            String dateTimeStr1 = autoStationPreSumBean.getDatetime();
                            long dateTime1 = DateUtils.parseLongDate(dateTimeStr1, "yyyy-MM-dd HH:mm:ss");
                            String dateTimeStr2 = t1.getDatetime();
                            long dateTime2 = DateUtils.parseLongDate(dateTimeStr2, "yyyy-MM-dd HH:mm:ss");
                            // The comparator returns only the sign of the long difference; casting
                            // the difference to int could wrap, for example 3,000,000,000 ms would
                            // become a negative int and reverse the order.
                            long sub = dateTime1 - dateTime2;
                            if (sub > 0) {
                                return 1;
                            } else if (sub == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    // The subclass must set the chart's LineData here, because the next lines read
                    // its data sets to build the legend.
                    renderChart(data_t, hourType, lineChart);

                    LineData lineData = lineChart.getLineData();
                    int dataSetCount = lineData.getDataSetCount();
                    // One Label per data set, holding its name and color, added in index order so
                    // tag positions line up with data set indices.
                    List<Label> labels = new ArrayList<>(dataSetCount);
                    for (int i = 0; i < dataSetCount; i++) {
                        ILineDataSet dataSet_t = lineData.getDataSetByIndex(i);
                        Label label = new Label(dataSet_t.getLabel(), dataSet_t.getColor());
                        labels.add(label);
                    }
                    labelFlow.setAdapter(new LabelAdapter(BaseMinuteLineChartActivity.this, labels));
                }
            }
        });
        //---------------------------------------加载更多---------------------
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    float highestVisibleX = lineChart.getHighestVisibleX();
                    float lowestVisibleX = lineChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    lineChart.getLineData().getEntryCount();
                    // Only a completed drag can trigger loading; pinch, fling and taps pass
                    // through this branch without effect.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        // dragged to the left edge: offer to load earlier data
                        if (lowestVisibleX <= 0) {
                            mIsCanLoad = false;
                            View popView = LayoutInflater.from(BaseMinuteLineChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                            // A full-screen focusable popup takes all touches until Cancel or
                            // Confirm dismisses it.
                            final PopupWindow pw = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            final View cancelTV = popView.findViewById(R.id.tv_cancel);
                            cancelTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pw.dismiss();
                                }
                            });
                            final View confirmTV = popView.findViewById(R.id.tv_confirm);
                            confirmTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pw.dismiss();
                                    // The counter is raised before the check, so the hour type
                                    // gets ten loads and its eleventh confirmation only shows the
                                    // toast; later confirmations keep raising the counter and keep
                                    // getting the toast.
                                    refreshIndex++;
                                    if (refreshIndex > refreshTimes) {
                                        showToast("无更多数据!");
                                        return;
                                    }
                                    // Each load moves the already moved startTime back one
                                    // step: 24 h for "hour", 48 h in total after the second load;
                                    // 2 h for "minute"; otherwise 1 h.
                                    long startTime_t = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                    if (BaseMinuteLineChartActivity.this.hourType.equals("hour")) {
                                        long startTimeNew = DateUtils.addHours(startTime_t, -24);
                                        startTime = DateUtils.format(startTimeNew, "yyyy-MM-dd HH:mm:ss");
                                    } else if (BaseMinuteLineChartActivity.this.hourType.equals("minute")) {
                                        long startTimeNew = DateUtils.addHours(startTime_t, -2);
                                        startTime = DateUtils.format(startTimeNew, "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        long startTimeNew = DateUtils.addHours(startTime_t, -1);
                                        startTime = DateUtils.format(startTimeNew, "yyyy-MM-dd HH:mm:ss");
                                    }
                                    // The start label follows the new startTime, while the end
                                    // label stays unchanged.
                                    startTimeTV.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
                                    // The new range runs from the earlier start to the unchanged
                                    // endTime, so the whole span is fetched again and handed to
                                    // renderChart, not just the newly added earlier part.
                                    String timeRangeNew = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + ","
                                            + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
                                    preSumCall.cancel();
                                    preSumCall = RetrofitUtil.getService(MonitorService.class)
                                            .getMinuteTempDetail("Datetime"+","+elements, dataCode, staNo,timeRangeNew);
                                    preSumCall.enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
                                        @Override
                                        protected void onSuccess(AutoStationPreSumResponse response) {
                                            if (response != null) {
                                                List<AutoStationPreSumBean> data_t = response.getDS();
                                                Collections.sort(data_t, new Comparator<AutoStationPreSumBean>() {
                                                    @Override
                                                    public int compare(AutoStationPreSumBean autoStationPreSumBean, AutoStationPreSumBean t1) {
                                                        String dateTimeStr1 = autoStationPreSumBean.getDatetime();
                                                        long dateTime1 = DateUtils.parseLongDate(dateTimeStr1, "yyyy-MM-dd HH:mm:ss");
                                                        String dateTimeStr2 = t1.getDatetime();
                                                        long dateTime2 = DateUtils.parseLongDate(dateTimeStr2, "yyyy-MM-dd HH:mm:ss");
                                                        long sub = dateTime1 - dateTime2;
                                                        if (sub > 0) {
                                                            return 1;
                                                        } else if (sub == 0) {
                                                            return 0;
                                                        } else {
                                                            return -1;
                                                        }
                                                    }
                                                });
                                                // The same sort and render path as the first load,
                                                // using the activity's hourType field.
                                                renderChart(data_t, BaseMinuteLineChartActivity.this.hourType, lineChart);
                                                LineData lineData = lineChart.getLineData();
                                                int dataSetCount = lineData.getDataSetCount();
                                                List<Label> labels = new ArrayList<>(dataSetCount);
                                                for (int i = 0; i < dataSetCount; i++) {
                                                    ILineDataSet dataSet_t = lineData.getDataSetByIndex(i);
                                                    Label label = new Label(dataSet_t.getLabel(), dataSet_t.getColor());
                                                    labels.add(label);
                                                }
                                                // The legend is rebuilt so its tag positions match
                                                // the data sets that renderChart has just produced.
                                                labelFlow.setAdapter(new LabelAdapter(BaseMinuteLineChartActivity.this, labels));
                                            }
                                        }
                                    });
                                }
                            });
                            pw.setClippingEnabled(false);//设置为false 覆盖状态栏
                            // Centered over the root layout; with clipping disabled the popup also
                            // covers the status bar.
                            pw.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
                        }
                    }
                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartDoubleTapped(MotionEvent me) {

                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    // Scaling is only logged; zoom never triggers a load.
                    Log.i("My", "onChartScale");
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
        }

    }

    /**
     * Replaced by every request, the first one and each load-more.
     */
    private Call<AutoStationPreSumResponse> preSumCall;
    private boolean mIsCanLoad;

    @Override
    protected void onDestroy() {
        if (preSumCall != null) {
            preSumCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * Receives rows sorted oldest first and the period type, and must put LineData on the given
     * chart; the order of its data sets sets the legend order and the tag-to-line mapping.
     */
    public abstract void renderChart(List<AutoStationPreSumBean> data, String hourType, LineChart lineChart);

    /**
     * Used when the Intent gives no non-empty "dataCode".
     */
    private String dataCode = "SURF_CHN_MAIN_MIN";

    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" time, converts it with utcToBj, and formats only the hour.
     */
    public String formatHourTime(String dateTime_t) {
        long dateTimeLong = DateUtils.parseLongDate(dateTime_t, "yyyy-MM-dd HH:mm:ss");
        dateTimeLong = DateUtils.utcToBj(dateTimeLong);
        String hour = DateUtils.format(dateTimeLong, "HH");
        // A converted hour of "00" is labeled with the day of the month plus "日", marking the day
        // change on the axis; any other hour such as "13" becomes "13时".
        if ("00".equals(hour)) {
            hour = DateUtils.format(dateTimeLong, "dd日");
        } else {
            hour = hour + "时";
        }
        return hour;
    }
}
