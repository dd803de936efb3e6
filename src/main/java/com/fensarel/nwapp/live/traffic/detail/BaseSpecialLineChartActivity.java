/*
 * Shows one station's element values for a time range as a line chart. initParms reads the
 * station, element, time range, hour type, title and unit from the launching Intent, and initView
 * reads those fields, so it depends on initParms having run first. initView fills the header and
 * requests special element data through Retrofit. It passes the result to the subclass's
 * renderChart, then builds one clickable label per data set, and tapping a label hides or shows
 * that data set. On API 23 and up, ending a drag with the left edge at or before x 0 opens a popup
 * that can move startTime back and request the data again.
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
import com.fensarel.nwapp.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp.base.BaseToolBarActivity;
import com.fensarel.nwapp.live.traffic.label.Label;
import com.fensarel.nwapp.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.MonitorService;
import com.fensarel.nwapp.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Subclasses supply their own title id and implement renderChart, which turns the
 * response into chart data.
 */
public abstract class BaseSpecialLineChartActivity extends BaseToolBarActivity {

    /**
     * Set false when any gesture starts and true when a drag ends, unless the drag reached the
     * left edge.
     */
    private boolean mIsCanLoad;
    private TagFlowLayout labelFlow;
    private String labelTag;
    protected LineChart lineChart;
    private RelativeLayout rlRoot;
    /**
     * Counts confirmed refresh popups and is incremented before the limit check, so the first
     * confirm sees 1.
     */
    private int refreshIndex = 0;
    /**
     * Upper bound for refreshIndex, set in initParms from hourType: once refreshIndex exceeds it, a
     * confirm shows a no-more-data toast and sends no request.
     */
    private int refreshTimes;
    private String eleUnit;
    private String title;
    String staNo, staName;
    private String eleType;
    /**
     * Kept as a "yyyy-MM-dd HH:mm:ss" string, and each refresh overwrites it with an earlier time.
     */
    private String startTime;
    private String endTime;
    /**
     * Chooses the refresh step: "hour", "minute", or any other value.
     */
    private String hourType;
    private boolean isSpecial;
    /**
     * Holds the most recent request; each refresh replaces it with a new call.
     */
    private Call<SpecailElementDataEntity> specialCall;

    /**
     * Pairs the shared activity_linechart_element layout with the subclass's title id.
     */
    public BaseSpecialLineChartActivity(int titleId) {
        super(R.layout.activity_linechart_element, titleId);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        eleType = intent.getStringExtra("eleType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        hourType = intent.getStringExtra("hourType");
        title = intent.getStringExtra("title");
        labelTag = intent.getStringExtra("labelTag");
        // Defaults to false when the Intent has no "special" extra.
        isSpecial = intent.getBooleanExtra("special", false);

        eleUnit = intent.getStringExtra("unit");
        // "hour" allows 10 earlier loads, "minute" 60 and any other value 100.
        if ("hour".equals(hourType)) {
            refreshTimes = 10;
        } else if ("minute".equals(hourType)) {
            refreshTimes = 60;
        } else {
            refreshTimes = 100;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // String concatenation prints "null" for a missing staName or staNo, so the subtitle is
        // always set.
        setSubtitle("站名：" + staName + " 站号：" + staNo);

        TextView startTimeTv = $(R.id.tv_start_time);

        // The header shows the range converted by DateUtils.utcToBj, while the fields keep their
        // original strings.
        startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        ((TextView) $(R.id.tv_end_time)).setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        ((TextView) $(R.id.tv_unit)).setText(eleUnit);

        rlRoot = findViewById(R.id.rl_root);

        lineChart = $(R.id.chart_element);
        lineChart.setDescription(null);

        labelFlow = $(R.id.label_flow);

        // Tag position is used as the data set index, which holds because onSuccess builds the
        // labels in data-set order.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                final ILineDataSet dataSet = lineChart.getLineData()
                        .getDataSetByIndex(position);
                TextView textView = view.findViewById(R.id.tv_label_name);
                View labelView = view.findViewById(R.id.label_color);
                // A hidden set gets a gray swatch and gray text; showing it again restores the
                // set's own color and black text.
                if (dataSet.isVisible()) {
                    dataSet.setVisible(false);
                    labelView.setBackgroundColor(Color.GRAY);
                    textView.setTextColor(Color.GRAY);

                } else {
                    dataSet.setVisible(true);
                    labelView.setBackgroundColor(dataSet.getColor());
                    textView.setTextColor(Color.BLACK);

                }
                // Redraw so the visibility change appears at once.
                lineChart.invalidate();
                return true;
            }
        });

        // Both ends are parsed to milliseconds and joined as "start_end", so startM 1000 and endM
        // 5000 send "1000_5000".
        long startM = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
        long endM = DateUtils.parseLongDate(endTime, "yyyy-MM-dd HH:mm:ss");
        specialCall = RetrofitUtil.getService(MonitorService.class)
                .getSpecialData(startM + "_" + endM, eleType, staNo, hourType);

        specialCall
                .enqueue(new DefaultCallBack<SpecailElementDataEntity>() {
                    @Override
                    protected void onSuccess(final SpecailElementDataEntity result) {
                        // renderChart must fill lineChart's data, because the next lines read
                        // getLineData to build the labels.
                        renderChart(result, hourType, lineChart);

                        LineData data = lineChart.getLineData();
                        int dataSetCount = data.getDataSetCount();
                        // One Label per data set, in index order, carrying the set's label text
                        // and color.
                        List<Label> labels = new ArrayList<>(dataSetCount);

                        for (int i = 0; i < dataSetCount; i++) {
                            ILineDataSet dataSet = data.getDataSetByIndex(i);
                            Label label = new Label(dataSet.getLabel(), dataSet.getColor());
                            labels.add(label);
                        }

                        LabelAdapter adapter = new LabelAdapter(BaseSpecialLineChartActivity.this, labels);
                        labelFlow.setAdapter(adapter);
                    }
                });


        // The gesture listener is attached only on API 23 and up, so older devices never get the
        // refresh popup.
        if (Build.VERSION.SDK_INT >= 23) {
            lineChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    //获取当前图表中X轴可见区域中最右侧的那个点
                    float x = lineChart.getHighestVisibleX();
                    //获取当前图表中X轴可见区域中最左侧的那个点的X值
                    float lowest = lineChart.getLowestVisibleX();

                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + x);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowest);
                    //获取当前图表中未缩放前的所有数据点个数
                    lineChart.getLineData().getEntryCount();


                    // Only a drag can enable loading; a pinch or fling leaves mIsCanLoad false
                    // from the gesture start.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {

                        mIsCanLoad = true;
                        // A lowest visible X of 0 or less means the user dragged to the chart's
                        // left edge, which triggers the refresh prompt.
                        if (lowest <= 0) {
                            mIsCanLoad = false;

                            View pop = LayoutInflater.from(BaseSpecialLineChartActivity.this)
                                    .inflate(R.layout.pop_double_chart_refresh, null, false);
                            // A focusable full-screen popup, dismissed by either the cancel or the
                            // confirm button.
                            final PopupWindow popupWindow = new PopupWindow(pop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

                            pop.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            pop.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    // Increment first, then compare: with refreshTimes 2, the
                                    // third confirm gives 3 > 2 and only shows the toast.
                                    refreshIndex++;
                                    if (refreshIndex > refreshTimes) {
                                        showToast("无更多数据!");
                                        return;
                                    }

                                    long s = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");

                                    // Each confirm moves the already-moved startTime back one
                                    // step. For "hour", the first confirm goes back 24 h and the
                                    // second a further 24 h, 48 h in total.
                                    if (hourType.equals("hour")) {
                                        long t = DateUtils.addHours(s, -24);

                                        startTime = DateUtils.format(t, "yyyy-MM-dd HH:mm:ss");
                                    } else if (hourType.equals("minute")) {
                                        // The "minute" type steps back 2 hours.
                                        long t = DateUtils.addHours(s, -2);
                                        startTime = DateUtils.format(t, "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        // Any other type steps back 1 hour.
                                        long t = DateUtils.addHours(s, -1);
                                        startTime = DateUtils.format(t, "yyyy-MM-dd HH:mm:ss");
                                    }

                                    // The header start time follows the moved startTime.
                                    startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
                                    // The range key is built from the moved startTime and endM,
                                    // which was captured when initView ran.
                                    long newStartM = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                    specialCall = RetrofitUtil.getService(MonitorService.class)
                                            .getSpecialData(newStartM + "_" + endM, eleType, staNo, hourType);

                                    specialCall
                                            .enqueue(new DefaultCallBack<SpecailElementDataEntity>() {
                                                @Override
                                                protected void onSuccess(final SpecailElementDataEntity result) {
                                                    // Renders the new result and rebuilds the labels the
                                                    // same way as the first load; the new adapter shows
                                                    // every tag in its default state.
                                                    renderChart(result, hourType, lineChart);

                                                    LineData data = lineChart.getLineData();
                                                    int dataSetCount = data.getDataSetCount();
                                                    List<Label> labels = new ArrayList<>(dataSetCount);

                                                    for (int i = 0; i < dataSetCount; i++) {
                                                        ILineDataSet dataSet = data.getDataSetByIndex(i);
                                                        Label label = new Label(dataSet.getLabel(), dataSet.getColor());
                                                        labels.add(label);
                                                    }

                                                    LabelAdapter adapter = new LabelAdapter(BaseSpecialLineChartActivity.this, labels);
                                                    labelFlow.setAdapter(adapter);
                                                }
                                            });
                                }
                            });
                            // Clipping is off so the full-screen popup can extend past the screen
                            // bounds, and it is centered over rlRoot.
                            popupWindow.setClippingEnabled(false);
                            popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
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
                    Log.i("My", "onChartScale");
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
        }
    }

    /**
     * Called from both success callbacks; it must fill lineChart with data sets, using hourType to
     * choose how to present the result.
     */
    public abstract void renderChart(SpecailElementDataEntity result, String hourType, LineChart lineChart);

    /**
     * Parses time, converts it with DateUtils.utcToBj and labels midnight by its day, otherwise by
     * its hour: a converted 00:xx on the 5th gives "05日", and 14:xx gives "14时".
     */
    public String formatHourTime(String time) {
        long a = DateUtils.utcToBj(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"));
        String hour = DateUtils.format(a, "HH");
        if ("00".equals(hour)) {
            return DateUtils.format(a, "dd日");
        } else {
            return hour + "时";
        }
    }

    /**
     * labelTag comes from the "labelTag" extra, and subclasses can read or replace it.
     */
    public String getLabelTag() {
        return labelTag;
    }

    public void setLabelTag(String labelTag) {
        this.labelTag = labelTag;
    }
}
