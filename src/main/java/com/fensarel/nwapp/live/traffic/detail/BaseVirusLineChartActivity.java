/*
 * Shows one station's traffic time series as a line chart for the time range and granularity
 * passed in the launching Intent, with subclasses deciding how the data becomes chart lines.
 * initParms reads the station, element, time range and hourType, and initView fills the header,
 * requests the data and hands it to renderChart. After each render, a row of tappable tags is
 * rebuilt from the chart's datasets; tapping one shows or hides that line. On API 23 and later,
 * dragging the chart to its left edge offers a confirm popup that moves startTime earlier and
 * reloads the whole range, up to a per-granularity limit.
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
import com.fensarel.nwapp.bean.element.ElementUnit;
import com.fensarel.nwapp.bean.live.TrafficPeriodData;
import com.fensarel.nwapp.live.traffic.label.Label;
import com.fensarel.nwapp.live.traffic.label.LabelAdapter;
import com.fensarel.nwapp.net.DefaultCallBack;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.net.api.TileService;
import com.fensarel.nwapp.util.DateUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public abstract class BaseVirusLineChartActivity extends BaseToolBarActivity {
    /**
     * Station name, read from the Intent and shown only in the subtitle.
     */
    String staName;//站名
    String staNo;//站号
    protected LineChart lineChart;
    private TagFlowLayout labelFlow;
    private String startTime, endTime, hourType, eleType, labelTag;
    private ElementUnit eleUnit;
    private String title;
    private boolean mIsCanLoad;
    private RelativeLayout rlRoot;
    /**
     * Holds the most recent request; it is reassigned every time an earlier range is loaded.
     */
    private Call<TrafficPeriodData> call;
    /**
     * Counts every confirmed earlier-data request, including those past the limit, and is never
     * reset while the Activity lives.
     */
    private int refreshIndex = 0; //刷新的第几次次数
    /**
     * Set once in initParms from hourType; requests are sent while refreshIndex is at most this
     * value.
     */
    private int refreshTimes;//最大的刷新次数

    /**
     * Every subclass shares the same layout, and only the toolbar title comes from the subclass.
     */
    public BaseVirusLineChartActivity(int titleId) {
        super(R.layout.activity_linechart_element, titleId);
    }

    @Override
    protected void initParms(Intent intent) {
        super.initParms(intent);
        // Reads all extras by key, so any of them can be null if the caller left it out.
        staNo = intent.getStringExtra("staNo");
        staName = intent.getStringExtra("staName");
        eleType = intent.getStringExtra("eleType");
        startTime = intent.getStringExtra("startTime");
        endTime = intent.getStringExtra("endTime");
        hourType = intent.getStringExtra("hourType");
        title = intent.getStringExtra("title");
        labelTag = intent.getStringExtra("labelTag");
        // Looks the unit up from eleType. initView calls getUnit on the result without a null
        // check.
        eleUnit = ElementUnit.getByElement(eleType);
        // hourType is required, because equals is called on it directly. "hour" allows 10 earlier
        // loads, "minute" allows 60, and any other value allows 100.
        if (hourType.equals("hour")) {
            refreshTimes = 10;
        } else if (hourType.equals("minute")) {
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
        setSubtitle("站名：" + staName + " 站号：" + staNo);
        TextView startTimeTv = $(R.id.tv_start_time);
        // startTime and endTime are handled as UTC strings in this pattern and converted by
        // DateUtils.utcToBj only for display.
        startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
        TextView endTimeTv = $(R.id.tv_end_time);
        endTimeTv.setText(DateUtils.utcToBj(endTime, "yyyy-MM-dd HH:mm:ss"));
        rlRoot = findViewById(R.id.rl_root);

        TextView unitTv = $(R.id.tv_unit);
        unitTv.setText(eleUnit.getUnit());

        lineChart = $(R.id.chart_element);
        lineChart.setDescription(null);

        labelFlow = $(R.id.label_flow);
        // The tag position is used directly as the dataset index. This works because the tags are
        // built from the chart's datasets in index order in onSuccess.
        labelFlow.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                ILineDataSet dataSet = lineChart.getLineData().getDataSetByIndex(position);
                TextView tv = view.findViewById(R.id.tv_label_name);
                View colorView = view.findViewById(R.id.label_color);
                // Hidden lines turn both the tag's swatch and text gray, and showing a line
                // restores the dataset's own color and black text. invalidate then redraws the
                // chart with the new visibility.
                if (dataSet.isVisible()) {
                    dataSet.setVisible(false);
                    colorView.setBackgroundColor(Color.GRAY);
                    tv.setTextColor(Color.GRAY);
                } else {
                    dataSet.setVisible(true);
                    colorView.setBackgroundColor(dataSet.getColor());
                    tv.setTextColor(Color.BLACK);
                }
                lineChart.invalidate();
                return true;
            }
        });
        // The first load covers the range exactly as given in the Intent.
        call = RetrofitUtil.getService(TileService.class).getTrafficDetailData(staNo, "", hourType, startTime, endTime);
        call.enqueue(new DefaultCallBack<TrafficPeriodData>() {

            @Override
            protected void onSuccess(TrafficPeriodData data) {
                // Nothing changes on the screen when the response is null or has an empty data
                // list, so the chart and tags stay as they were.
                if (data != null) {
                    List list = data.getDataList();
                    Log.d(TAG, "onSuccess: " + (list != null ? list.size() : 0));
                    if (list != null && list.size() > 0) {
                        // renderChart must leave LineData on the chart, because the next line
                        // reads it straight away.
                        renderChart(data, hourType, lineChart);
                        LineData data1 = lineChart.getLineData();
                        int a = data1.getDataSetCount();
                        // One Label per dataset, carrying its label text and color, so the tag row
                        // always matches what the subclass just drew.
                        List<Label> labels = new ArrayList<Label>(a);
                        for (int i = 0; i < a; i++) {
                            ILineDataSet set = data1.getDataSetByIndex(i);
                            labels.add(new Label(set.getLabel(), set.getColor()));
                        }
                        LabelAdapter adapter = new LabelAdapter(BaseVirusLineChartActivity.this, labels);
                        labelFlow.setAdapter(adapter);
                    }
                }
            }

            @Override
            protected void onComplete() {
                // Adds nothing to the default completion handling.
                super.onComplete();
            }
        });


        // The drag-to-load-earlier behaviour is installed only on API 23 and later; older devices
        // show just the initial range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            lineChart.setOnChartGestureListener(new OnChartGestureListener() {

                @Override
                public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    // Every new gesture clears the flag first, and onChartGestureEnd sets it again
                    // only for a drag.
                    mIsCanLoad = false;
                }

                @Override
                public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
                    float highestVisibleX = lineChart.getHighestVisibleX();
                    float lowestVisibleX = lineChart.getLowestVisibleX();
                    Log.d(TAG, "onChartGestureEnd: highestVisibleX=" + highestVisibleX);
                    Log.d(TAG, "onChartGestureEnd: lowestVisibleX=" + lowestVisibleX);
                    //获取数据总长度
                    int count = lineChart.getLineData().getEntryCount();
                    // Only a completed drag can trigger the popup, so pinch-zoom, taps and flings
                    // that end at the left edge do not.
                    if (lastPerformedGesture == ChartTouchListener.ChartGesture.DRAG) {
                        mIsCanLoad = true;
                        // A lowest visible x of 0 or less means the leftmost point is on screen.
                        // The flag is cleared again here because the popup takes over the loading
                        // decision.
                        if (lowestVisibleX <= 0) {
                            mIsCanLoad = false;
                            // 滑动到最左边时弹窗询问是否加载更早的数据
                            View contentView = LayoutInflater.from(BaseVirusLineChartActivity.this).inflate(R.layout.pop_double_chart_refresh, null, false);
                            // A full-screen, focusable popup that catches touches until the user
                            // cancels or confirms.
                            final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT, true);
                            contentView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                }
                            });
                            contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    // The counter goes up before the limit check. For "hour",
                                    // confirms 1 to 10 each send a request, and the 11th and later
                                    // only show the toast.
                                    refreshIndex++;
                                    if (refreshIndex > refreshTimes) {
                                        showToast("无更多数据!");
                                        return;
                                    }
                                    // Starts from the current startTime, which earlier confirms
                                    // have already moved. For "hour", each confirm moves it back
                                    // another 24 hours, 48 hours in total after the second.
                                    long dateTime = DateUtils.parseLongDate(startTime, "yyyy-MM-dd HH:mm:ss");
                                    if (hourType.equals("hour")) {
                                        long startLong = DateUtils.addHours(dateTime, -24);
                                        startTime = DateUtils.format(startLong, "yyyy-MM-dd HH:mm:ss");
                                    } else if (hourType.equals("minute")) {
                                        // For "minute", each step is 2 hours,
                                        // and any other hourType uses 1 hour.
                                        long startLong = DateUtils.addHours(dateTime, -2);
                                        startTime = DateUtils.format(startLong, "yyyy-MM-dd HH:mm:ss");
                                    } else {
                                        long startLong = DateUtils.addHours(dateTime, -1);
                                        startTime = DateUtils.format(startLong, "yyyy-MM-dd HH:mm:ss");
                                    }
                                    // Updates the start label captured from initView so it shows
                                    // the new, earlier start.
                                    startTimeTv.setText(DateUtils.utcToBj(startTime, "yyyy-MM-dd HH:mm:ss"));
                                    // Requests the whole widened range from the new startTime to
                                    // the unchanged endTime, not just the added part.
                                    call.cancel();
                                    call = RetrofitUtil.getService(TileService.class).getTrafficDetailData(staNo, "", hourType, startTime, endTime);
                                    call.enqueue(new DefaultCallBack<TrafficPeriodData>() {
                                        @Override
                                        protected void onSuccess(TrafficPeriodData data) {
                                            if (data != null) {
                                                List list = data.getDataList();
                                                Log.d(TAG, "onSuccess: " + (list != null ? list.size() : 0));
                                                if (list != null && list.size() > 0) {
                                                    // Redraws the chart from the new full response, and
                                                    // the tags are rebuilt so they match the datasets
                                                    // just produced.
                                                    renderChart(data, hourType, lineChart);
                                                    LineData data1 = lineChart.getLineData();
                                                    int a = data1.getDataSetCount();
                                                    List<Label> labels = new ArrayList<Label>(a);
                                                    for (int i = 0; i < a; i++) {
                                                        ILineDataSet set = data1.getDataSetByIndex(i);
                                                        labels.add(new Label(set.getLabel(), set.getColor()));
                                                    }
                                                    LabelAdapter adapter = new LabelAdapter(BaseVirusLineChartActivity.this, labels);
                                                    labelFlow.setAdapter(adapter);
                                                }
                                            }
                                        }

                                        @Override
                                        protected void onComplete() {
                                            super.onComplete();
                                        }
                                    });
                                }
                            });
                            // Lets the full-screen popup draw past the screen bounds instead of
                            // being clipped to them.
                            popupWindow.setClippingEnabled(false);
                            // Centred on the root layout, which is looked up in initView only for
                            // this purpose.
                            popupWindow.showAtLocation(rlRoot, Gravity.CENTER, 0, 0);
                        }
                    }
                }

                @Override
                public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                    Log.i("My", "onChartScale");
                }

                // No action is taken for these gestures, because only gesture start and end affect
                // loading.
                @Override
                public void onChartDoubleTapped(MotionEvent me) {
                }

                @Override
                public void onChartTranslate(MotionEvent me, float dX, float dY) {
                }

                @Override
                public void onChartSingleTapped(MotionEvent me) {

                }

                @Override
                public void onChartLongPressed(MotionEvent me) {

                }

                @Override
                public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
                }

            });
        }
    }


    /**
     * 格式化数据 将utc时间转换成北京时间
     *
     * @param utcDate utc时间字符串
     */
    public String formatHourTime(String utcDate) {
        // Parses the string as UTC, converts it to a Beijing timestamp and labels it by hour. For
        // example, 08 gives "08时", and midnight on the 15th gives the day instead, "15日", so each
        // new day is marked on the axis.
        String hour;
        long utcLong = DateUtils.parseLongDate(utcDate, "yyyy-MM-dd HH:mm:ss");
        long bjLong = DateUtils.utcToBj(utcLong);
        //获取小时字段
        hour = DateUtils.format(bjLong, "HH");
        if ("00".equals(hour)) {
            hour = DateUtils.format(bjLong, "dd日");
        } else {
            hour += "时";
        }
        return hour;
    }

    @Override
    protected void onDestroy() {
        call.cancel();
        super.onDestroy();
    }

    /**
     * Subclasses must build LineData from data and set it on lineChart. It is called only with a
     * non-empty data list, both on the first load and after each confirmed earlier load.
     */
    public abstract void renderChart(TrafficPeriodData data, String hourType, LineChart lineChart);

    /**
     * labelTag comes from the Intent and is only stored and exposed here, never read by this
     * class.
     */
    public String getLabelTag() {
        return labelTag;
    }

    public void setLabelTag(String labelTag) {
        this.labelTag = labelTag;
    }
}
