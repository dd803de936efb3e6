/*
 * Shows one station's precipitation-sum records as a bar chart, fetched from the monitoring
 * service for a UTC time range passed in through the launching intent. The concrete subclass turns
 * the time-sorted records into bar data sets in renderChart. This base class then builds one
 * tappable legend tag per data set, and each tap hides or shows that data set. On API 23 and
 * later, dragging the chart to its left edge offers to reload with an earlier start time. The new
 * request replaces and cancels the previous one, and the chart and tags are redrawn from the new
 * response.
 */
package com.fensarel.nwapp.live.traffic.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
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

/**
 * Describe: 基础柱状图实时气象要素降水量实况 activity
 */
public abstract class BasePreSumBarChartActivity extends BaseToolBarActivity {
    /**
     * Station name and number from the intent; the number keys every request and both appear in
     * the subtitle.
     */
    String staName, staNo;

    protected BarChart barChart;
    /**
     * The only request in flight; it is cancelled before a reload replaces it and again in
     * onDestroy.
     */
    private Call<AutoStationPreSumResponse> preSumCall;
    /**
     * UTC time as "yyyy-MM-dd HH:mm:ss"; each confirmed reload moves it earlier while endTime
     * stays fixed.
     */
    private String startTime;
    private String endTime;
    /**
     * Chooses how far a reload moves the start back, and is passed to renderChart.
     */
    private String hourType;
    private String eleType;
    public String label;
    /**
     * Looked up from eleType once in initParms and only used for the unit text.
     */
    private ElementUnit eleUnit;
    /**
     * Cleared when a gesture starts and when the reload popup opens; set only after a drag ends
     * away from the left edge.
     */
    private boolean mIsCanLoad;//滚动的时候不能加载
    private RelativeLayout rlRoot;
    private int refreshTimes;
    private TagFlowLayout labelFlow;
    /**
     * Counts confirmed reloads.
     */
    private int refreshIndex = 0;

    /**
     * The content layout is fixed for all bar chart screens, and subclasses supply only the
     * toolbar title.
     */
    public BasePreSumBarChartActivity(int titleId) {
        super(R.layout.activity_barchart_element, titleId);
    }

    @Override
    protected void initParms(Intent parms) {
        super.initParms(parms);
        this.staNo = parms.getStringExtra("staNo");
        this.staName = parms.getStringExtra("staName");
        this.eleType = parms.getStringExtra("eleType");
        this.startTime = parms.getStringExtra("startTime");
        this.endTime = parms.getStringExtra("endTime");
        this.hourType = parms.getStringExtra("hourType");
        this.label = parms.getStringExtra("label");
        // initView reads the unit from this value, so this lookup has to happen before the view is
        // set up.
        this.eleUnit = ElementUnit.getByElement(this.eleType);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setSubtitle("站名：" + staName + " 站号：" + staNo);
        final TextView startTimeTv = (TextView) $(R.id.tv_start_time);
        // Times are kept in UTC for requests and converted to Beijing time only for display.
        startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView endTimeTv = (TextView) $(R.id.tv_end_time);
        endTimeTv.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        TextView unitTv = (TextView) $(R.id.tv_unit);
        unitTv.setText(eleUnit.getUnit());
        rlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        this.barChart = (BarChart) $(R.id.chart_element);
        this.labelFlow = (TagFlowLayout) $(R.id.label_flow);
        // A tag's position equals its data set's index, because the tags are built by walking the
        // data sets in order after each render.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                IBarDataSet dataSet = barChart.getData().getDataSetByIndex(position);
                TextView labelNameTv = (TextView) view.findViewById(R.id.tv_label_name);
                View labelColorIv = view.findViewById(R.id.label_color);
                // A hidden data set turns its tag gray; showing it again restores the data set's
                // own color and black text.
                if (dataSet.isVisible()) {
                    dataSet.setVisible(false);
                    labelColorIv.setBackgroundColor(Color.GRAY);
                    labelNameTv.setTextColor(Color.GRAY);
                } else {
                    dataSet.setVisible(true);
                    labelColorIv.setBackgroundColor(dataSet.getColor());
                    labelNameTv.setTextColor(Color.BLACK);
                }
                // Visibility changes only appear after the chart redraws.
                barChart.invalidate();
                // Returning true marks the tap as handled.
                return true;
            }
        });

        // The range parameter is "[start,end]" with both times reduced to digits, so a time of
        // 10:30:00 ends its part as 103000.
        String ds = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + ","
                + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
        //请求
        preSumCall = RetrofitUtil.getService(MonitorService.class).getMinutePreSumDetail(staNo, ds);
        Log.e("test", preSumCall.request().url().toString());
        // The request is asynchronous; the chart is only filled once the callback runs.
        preSumCall.enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
            @Override
            protected void onSuccess(AutoStationPreSumResponse response) {
                // A null response leaves the chart and tags as they were.
                if (response != null) {
                    List<AutoStationPreSumBean> data = response.getDS();
                    // Sorts records by time, oldest first, so bars run left to right in time
                    // order. The comparator returns the sign of the difference instead of casting
                    // the long difference to int, which could overflow.
                    Collections.sort(data, new Comparator<AutoStationPreSumBean>() {
                        @Override
                        public int compare(AutoStationPreSumBean o1, AutoStationPreSumBean o2) {
                            String datetime1 = o1.getDatetime();
                            String datetime2 = o2.getDatetime();
                            long dateTime1 = DateUtils.parseLongDate(datetime1, "yyyy-MM-dd HH:mm:ss");
                            long dateTime2 = DateUtils.parseLongDate(datetime2, "yyyy-MM-dd HH:mm:ss");
                            long diff = dateTime1 - dateTime2;
                            if (diff > 0) {
                                return 1;
                            }
                            if (diff == 0) {
                                return 0;
                            } else {
                                return -1;
                            }
                        }
                    });
                    // The subclass must put bar data into the chart here, because the next lines
                    // read it back to build the tags.
                    renderChart(data, hourType, barChart);
                    BarData barDatas = barChart.getBarData();
                    //设置动态的标签
                    int dataSetCount = barDatas.getDataSetCount();
                    List<Label> labels = new ArrayList<>(dataSetCount);
                    for (int i = 0; i < dataSetCount; i++) {
                        IBarDataSet dataSet = barDatas.getDataSetByIndex(i);
                        labels.add(new Label(dataSet.getLabel(), dataSet.getColor()));
                    }
                    labelFlow.setAdapter(new LabelAdapter(BasePreSumBarChartActivity.this, labels));
                }
            }
        });
        // The gesture listener is attached only on API level 23 and up, so older devices never see
        // the reload popup.
        if (Build.VERSION.SDK_INT >= 23) {
            barChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    // Any new gesture clears the load flag until the gesture ends.
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    float highestVisibleX = barChart.getHighestVisibleX();
                    float lowestVisibleX = barChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    // Only a drag can trigger a reload. lowestVisibleX at or below 0 means the
                    // chart has been dragged to the start of its x axis.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        if (lowestVisibleX <= 0) {
                            mIsCanLoad = false;
                            View load = LayoutInflater.from(BasePreSumBarChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                            // Full-screen, focusable popup asking whether to load earlier data;
                            // cancel only dismisses it.
                            final PopupWindow popupWindow = new PopupWindow(load, WindowManager.LayoutParams.MATCH_PARENT,
                                    WindowManager.LayoutParams.MATCH_PARENT, true);
                            View tv_cancel = load.findViewById(R.id.tv_cancel);
                            tv_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            View tv_confirm = load.findViewById(R.id.tv_confirm);
                            tv_confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    // Counts confirmed reloads only; a cancelled popup leaves the
                                    // count and the range unchanged.
                                    refreshIndex++;
                                    long start_time = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                    // The step depends on hourType. With "minute", a start of
                                    // 12:00 becomes 10:00. With "hour", it moves back 24 hours to
                                    // the same time on the previous day. Any other value moves it
                                    // back one hour.
                                    if (hourType.equals("hour")) {
                                        start_time = DateUtils.addHours(start_time, -24);
                                        startTime = DateUtils.format(start_time, "yyyy-MM-dd HH:mm:ss");
                                    } else if (hourType.equals("minute")) {
                                        start_time = DateUtils.addHours(start_time, -2);
                                        startTime = DateUtils.format(start_time, "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        start_time = DateUtils.addHours(start_time, -1);
                                        startTime = DateUtils.format(start_time, "yyyy-MM-dd HH:mm:ss");
                                    }
                                    // endTime is not touched, so each reload widens the range and
                                    // fetches the whole span again rather than just the added
                                    // part.
                                    String ds = "[" + DateUtils.reformat(startTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + ","
                                            + DateUtils.reformat(endTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss") + "]";
                                    // Only the start label changes, because the end time stays the
                                    // same.
                                    startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
                                    // The earlier call is cancelled before this field is replaced,
                                    // so a late response from it cannot render over the newer
                                    // range.
                                    if (preSumCall != null) {
                                        preSumCall.cancel();
                                    }
                                    //请求
                                    preSumCall = RetrofitUtil.getService(MonitorService.class).getMinutePreSumDetail(staNo, ds);
                                    Log.e("test", preSumCall.request().url().toString());
                                    preSumCall.enqueue(new DefaultCallBack<AutoStationPreSumResponse>() {
                                        @Override
                                        protected void onSuccess(AutoStationPreSumResponse response) {
                                            // Handled in the same way as the first load: sort by
                                            // time, let the subclass render, then rebuild the tags
                                            // in data set order.
                                            if (response != null) {
                                                List<AutoStationPreSumBean> data = response.getDS();
                                                Collections.sort(data, new Comparator<AutoStationPreSumBean>() {
                                                    @Override
                                                    public int compare(AutoStationPreSumBean o1, AutoStationPreSumBean o2) {
                                                        String datetime1 = o1.getDatetime();
                                                        String datetime2 = o2.getDatetime();
                                                        long dateTime1 = DateUtils.parseLongDate(datetime1, "yyyy-MM-dd HH:mm:ss");
                                                        long dateTime2 = DateUtils.parseLongDate(datetime2, "yyyy-MM-dd HH:mm:ss");
                                                        long diff = dateTime1 - dateTime2;
                                                        if (diff > 0) {
                                                            return 1;
                                                        }
                                                        if (diff == 0) {
                                                            return 0;
                                                        } else {
                                                            return -1;
                                                        }
                                                    }
                                                });
                                                renderChart(data, hourType, barChart);
                                                BarData barDatas = barChart.getBarData();
                                                //设置动态的标签
                                                int dataSetCount = barDatas.getDataSetCount();
                                                List<Label> labels = new ArrayList<>(dataSetCount);
                                                for (int i = 0; i < dataSetCount; i++) {
                                                    IBarDataSet dataSet = barDatas.getDataSetByIndex(i);
                                                    labels.add(new Label(dataSet.getLabel(), dataSet.getColor()));
                                                }
                                                labelFlow.setAdapter(new LabelAdapter(BasePreSumBarChartActivity.this, labels));
                                            }
                                        }
                                    });
                                }
                            });
                            // With clipping off, the popup window may extend past the screen
                            // bounds.
                            popupWindow.setClippingEnabled(false);
                            // Centered over the activity's root layout.
                            popupWindow.showAtLocation(BasePreSumBarChartActivity.this.rlRoot, Gravity.CENTER, 0, 0);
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
                    // Scaling is only logged; it never triggers a reload.
                    Log.i("My", "onChartScale");
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops a pending response from rendering into views of a destroyed activity.
        if (preSumCall != null) {
            preSumCall.cancel();
        }
        super.onDestroy();
    }

    /**
     * 时间转换
     */
    public String formatHourTime(String time) {
        // Parses the UTC string and shifts it to Beijing time before any formatting.
        long bjTime = DateUtils.utcToBj(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"));
        //时间转换显示逻辑
        String hourTime = DateUtils.format(bjTime, "HH");
        // At Beijing midnight the label shows the day of the month instead, for example "15日".
        // Every other hour shows as the two-digit hour plus "时", as in "08时".
        if ("00".equals(hourTime)) {
            return DateUtils.format(bjTime, "dd日");
        }
        return hourTime + "时";
    }

    /**
     * Formats a UTC time as its Beijing hour and minute, for example "09:05", with no day shown.
     */
    public String formatMinuteTime(String time) {
        long bjTime = DateUtils.utcToBj(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"));
        String minuteTime = DateUtils.format(bjTime, "HH:mm");
        return minuteTime;
    }

    /**
     * 渲染图表
     *
     * @param barChart
     */
    public abstract void renderChart(List<AutoStationPreSumBean> data, String hourType, BarChart barChart);
}
