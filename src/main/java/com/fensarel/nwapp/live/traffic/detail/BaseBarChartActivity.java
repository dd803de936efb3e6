/*
 * Shows one station's element values over a time window as a bar chart, with a tag row that acts
 * as a legend and can be tapped. Station, element, time window and hourType come from the intent.
 * The data is fetched from the monitor service and handed to the subclass's renderChart, after
 * which the legend is built from the chart's data sets in order. On API 23 and up, a drag that
 * ends at the chart's left edge offers a popup; confirming moves startTime earlier, shows it and
 * fetches again, until refreshTimes is passed. startTime, refreshIndex and call change with each
 * reload and are shared by the gesture listener and the request callbacks.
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
import android.view.ViewGroup;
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
import com.fensarel.nwapp.bean.element.ElementUnit;
import com.fensarel.nwapp.bean.live.SurfDataBean;
import com.fensarel.nwapp.live.traffic.label.Label;
import com.fensarel.nwapp.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseBarChartActivity extends BaseToolBarActivity {

    /**
     * Set in initView and passed to renderChart, which fills it with data.
     */
    protected BarChart barChart;
    public String label;

    private RelativeLayout rlRoot;
    private TagFlowLayout labelFlow;

    private String eleType;
    private String startTime;
    private String endTime;
    private String hourType;
    /**
     * Number of confirmed reloads, checked against refreshTimes.
     */
    private int refreshIndex = 0;//昨天，前天。。。
    /**
     * Cap on reloads, chosen from hourType in initParms.
     */
    private int refreshTimes;
    private ElementUnit eleUnit;
    /**
     * Holds the most recent request; each reload replaces it.
     */
    private Call<SurfDataBean> call;

    String staNo;
    String staName;
    public String titleStr;
    private boolean mIsCanLoad;

    public BaseBarChartActivity(int titleId){
        super(R.layout.activity_barchart_element,titleId);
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
        label = intent.getStringExtra("label");
        titleStr = intent.getStringExtra("typeName");
        // Gives the unit text shown above the chart in initView.
        eleUnit = ElementUnit.getByElement(eleType);
        // The hourType extra must be present, since equals is called on it; "hour" allows 10
        // reloads, "minute" 60 and any other value 100.
        if(hourType.equals("hour")){
            refreshTimes = 10;
        }else if(hourType.equals("minute")){
            refreshTimes = 60;
        }else{
            refreshTimes = 100;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        setSubtitle("站名：" + staName + " 站号：" + staNo);

        // Declared final so the reload handler can show the moved start time in it.
        final TextView startTimeTv = $(R.id.tv_start_time);
        startTimeTv.setText(DateUtils.utcToBj(startTime,"yyyy-MM-dd HH:mm:ss"));
        TextView endTimeTv = $(R.id.tv_end_time);
        endTimeTv.setText(DateUtils.utcToBj(endTime,"yyyy-MM-dd HH:mm:ss"));

        TextView tvUnit = $(R.id.tv_unit);
        tvUnit.setText(eleUnit.getUnit());

        rlRoot = (RelativeLayout)findViewById(R.id.rl_root);
        barChart = $(R.id.chart_element);
        labelFlow = $(R.id.label_flow);
        // Tag position maps straight to a data set index, which holds because the adapter is built
        // in data set order. Tapping hides the series and grays its tag, and tapping again
        // restores it with the series' own color; invalidate redraws the chart with the change.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(final View view, int position, FlowLayout parent) {
                IBarDataSet dataSet = barChart.getBarData().getDataSetByIndex(position);
                TextView labelName = (TextView)view.findViewById(R.id.tv_label_name);
                View labelColor = view.findViewById(R.id.label_color);
                if (dataSet.isVisible()) {
                    dataSet.setVisible(false);
                    labelColor.setBackgroundColor(Color.GRAY);
                    labelName.setTextColor(Color.GRAY);
                } else {
                    dataSet.setVisible(true);
                    labelColor.setBackgroundColor(dataSet.getColor());
                    labelName.setTextColor(Color.BLACK);
                }
                barChart.invalidate();
                return true;
            }
        });

        // Initial request for the window taken from the intent.
        call = Services.getMonitorService().getPeriodTimeData(eleType,staNo,startTime,hourType,endTime);

        call.enqueue(new DefaultCallBack<SurfDataBean>() {
            @Override
            protected void onSuccess(SurfDataBean surfDataBean) {
                // renderChart is expected to put data on the chart, because the next lines read
                // getBarData and call methods on the result.
                renderChart(surfDataBean, hourType, barChart);
                BarData barData = barChart.getBarData();
                int count = barData.getDataSetCount();
                // One label per data set, in chart order, so the tag click positions match the
                // data set indexes.
                List<Label> labelStr = new ArrayList<Label>(count);
                for (int i = 0; i < count; i++) {
                    final IBarDataSet dataSet = barData.getDataSetByIndex(i);
                    labelStr.add(new Label(dataSet.getLabel(), dataSet.getColor()));
                }
                labelFlow.setAdapter(new LabelAdapter(BaseBarChartActivity.this, labelStr));
            }
        });

        // Pull-to-load-earlier is wired only on API 23 and up; on older devices the chart has no
        // gesture listener.
        if(Build.VERSION.SDK_INT >=23){
            barChart.setOnChartGestureListener(new OnChartGestureListener() {
                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    float highestVisible = barChart.getHighestVisibleX();
                    float lowestVisible = barChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX="+highestVisible);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX="+lowestVisible);
                    // Only a drag can trigger the popup; pinches and other gestures just end.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        // The lowest visible x is 0 or less only when the view is scrolled to the
                        // first bar.
                        if (lowestVisible<=0 ) {
                            mIsCanLoad = false;
                            //显示刷新
                            View poolRootView = LayoutInflater.from(BaseBarChartActivity.this).inflate(
                                    R.layout.pop_double_chart_refresh, null,false);
                            // Full-screen focusable popup, shown over rlRoot, that asks whether to
                            // load earlier data.
                            final PopupWindow popupWindow = new PopupWindow(poolRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                            poolRootView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //取消
                                    popupWindow.dismiss();
                                }
                            });
                            poolRootView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //刷新
                                    popupWindow.dismiss();
                                    // The counter is raised before the cap check, so once it
                                    // passes refreshTimes every later confirm only shows the
                                    // toast.
                                    refreshIndex += 1;//前一天，前五天。。。
                                    if(refreshIndex > refreshTimes){
                                        showToast("无更多数据!");
                                        return;
                                    }
                                    // Each reload moves the already-moved startTime back one
                                    // step: 24 h for "hour", 48 h in all after the second reload;
                                    // 2 h for "minute", 1 h for other types.
                                    long startTimeLong = DateUtils.parseLongDate(startTime,"yyyy-MM-dd HH:mm:ss");
                                    if(hourType.equals("hour")){
                                        long newStartTime = DateUtils.addHours(startTimeLong,-24);
                                        startTime = DateUtils.format(newStartTime,"yyyy-MM-dd HH:mm:ss");
                                    }else if(hourType.equals("minute")){
                                        long newStartTime = DateUtils.addHours(startTimeLong,-2);
                                        startTime = DateUtils.format(newStartTime,"yyyy-MM-dd HH:mm:ss");
                                    }else{
                                        long newStartTime = DateUtils.addHours(startTimeLong,-1);
                                        startTime = DateUtils.format(newStartTime,"yyyy-MM-dd HH:mm:ss");
                                    }
                                    startTimeTv.setText(DateUtils.utcToBj(startTime,"yyyy-MM-dd HH:mm:ss"));
                                    // endTime stays the same, so each reload widens the requested
                                    // window rather than sliding it.
                                    if (call != null) {
                                        call.cancel();
                                    }
                                    call = Services.getMonitorService().getPeriodTimeData(eleType,staNo,startTime,hourType,endTime);
                                    call.enqueue(new DefaultCallBack<SurfDataBean>() {
                                        @Override
                                        protected void onSuccess(SurfDataBean surfDataBean) {
                                            // Same handling as the first response: renderChart
                                            // again, then the legend tags are rebuilt from the new
                                            // data sets.
                                            renderChart(surfDataBean, hourType, barChart);
                                            BarData barData = barChart.getBarData();
                                            int count = barData.getDataSetCount();
                                            List<Label> labelStr = new ArrayList<Label>(count);
                                            for (int i = 0; i < count; i++) {
                                                final IBarDataSet dataSet = barData.getDataSetByIndex(i);
                                                labelStr.add(new Label(dataSet.getLabel(), dataSet.getColor()));
                                            }
                                            labelFlow.setAdapter(new LabelAdapter(BaseBarChartActivity.this, labelStr));
                                        }
                                    });

                                }
                            });
                            // Clipping is turned off so the full-screen popup is not held inside
                            // the window's bounds.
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

    @Override
    protected void onDestroy() {
        if (call != null) {
            call.cancel();
        }
        super.onDestroy();
    }

    /**
     * Parses the time, converts it with DateUtils.utcToBj, and keeps only the hour. Midnight is
     * shown as the day of the month, so 00 on the 5th gives "05日", while any other hour gives for
     * example "08时".
     */
    public String formatHourTime(String time) {
        long bjTime = DateUtils.utcToBj(DateUtils.parseLongDate(time, "yyyy-MM-dd HH:mm:ss"));
        String formated = DateUtils.format(bjTime, "HH");
        if ("00".equals(formated)) {
            formated = DateUtils.format(bjTime, "dd日");
        } else {
            formated = formated + "时";
        }
        return formated;
    }

    /**
     * Called on every successful response with the current hourType; it must load the data into
     * the given chart, because the legend is read from the chart right after it returns.
     */
    public abstract void renderChart(SurfDataBean surfDataBean, String hourType, BarChart barChart);
}
