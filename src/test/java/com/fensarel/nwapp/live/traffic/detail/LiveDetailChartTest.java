/*
 * Drives the station popups and the element chart screens they open against a local test backend,
 * which is started before each test and stopped after it. Each test first puts a canned JSON
 * answer on a path, then builds the screen and polls the main looper until its tabs or chart are
 * filled. The popup tests show a DialogFragment in a bare host activity and read the intent its
 * detail link starts. The chart tests check how placeholder readings split a line, how each
 * earlier load moves the displayed start back a day, and how minute data is ordered.
 */
package com.fensarel.nwapp.live.traffic.detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.army.entity.SpecailElementDataEntity;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.live.traffic.TrafficDetailActivity;
import com.fensarel.nwapp.live.traffic.detail.hum.LiveHumMinuteActivity;
import com.fensarel.nwapp.live.traffic.detail.temp.LiveTempActivity;
import com.fensarel.nwapp.live.traffic.detail.temp.LiveTempMinuteActivity;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationElementHourDialog;
import com.fensarel.nwapp.live.traffic.dialog.AutoStationElementMinuteDialog;
import com.fensarel.nwapp.testing.Backend;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

/** The station popups' detail links and the element charts they open. */
@RunWith(RobolectricTestRunner.class)
public class LiveDetailChartTest {
    /**
     * Created fresh for each test, so an answer put in one test does not reach the next.
     */
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Shows the popup for the station and clicks its detail link; returns the screen it starts. */
    private Intent openDetail(DialogFragment dialog, String type, String json, int link) {
        // The idle after show lets the dialog create its view, which getView and findViewById
        // need. getNextStartedActivity then yields the intent that the click started.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("type", type);
        // The station record goes in as a Serializable SurfData parsed by Gson, under the key
        // "surfData", with the popup type under "type".
        args.putSerializable("surfData", new Gson().fromJson(json, SurfData.class));
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "station");
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getView().findViewById(link).performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    private void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls at most 500 times, idling the main looper and sleeping 10 ms each round, so it
        // waits about five seconds at most. It returns quietly on timeout and leaves the
        // assertions that follow to fail.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A popup reading at 2025-12-16 02:00:00 must open LiveTempActivity with a start 24 hours
     * earlier. Once the period answer is handled, the screen shows two tabs and a chart with three
     * data sets.
     */
    @Test
    public void hourPopupOpensTheTemperatureTabsForTheLastDay() throws Exception {
        AutoStationElementHourDialog popup = new AutoStationElementHourDialog();
        Intent intent = openDetail(popup, "hour_temp",
                "{\"sid\":\"57494\",\"name\":\"武汉\",\"alt\":23,\"surfTempData\":{\"datetime\":\"2025-12-16 02:00:00\",\"temperature\":8.2}}",
                R.id.tv_element_temp);
        assertEquals("8.2℃", ((TextView) popup.getView().findViewById(R.id_2.temp)).getText().toString());
        assertEquals(LiveTempActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2025-12-15 02:00:00", intent.getStringExtra("startTime"));

        // The answer is put after the intent is read and before the screen is built, because the
        // screen requests it while it starts.
        backend.put("api/current/auto/getPeriodTimeData.json", "{\"surfTempData\":["
                + "{\"datetime\":\"2025-12-16 01:00:00\",\"temperature\":7.5,\"tempMax\":8.0,\"tempMin\":7.1},"
                + "{\"datetime\":\"2025-12-16 02:00:00\",\"temperature\":999999,\"tempMax\":8.4,\"tempMin\":7.5}]}");
        final LiveTempActivity activity = Robolectric.buildActivity(LiveTempActivity.class, intent).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.tab_element);
        waitFor(() -> tabs.getTabCount() == 2);
        // The extra idle runs whatever is still queued on the main looper once the tabs exist,
        // before the chart fragment is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("24小时变温", tabs.getTabAt(1).getText().toString());
        // The first fragment's view is the LineChart itself.
        LineData data = ((LineChart) activity.getSupportFragmentManager().getFragments().get(0).getView()).getLineData();
        assertEquals(3, data.getDataSetCount());
        // The 999999 placeholder leaves a gap in the temperature line.
        assertEquals(1, data.getDataSetByIndex(0).getEntryCount());
        // The second data set keeps both hours, because only the temperature at 02:00 is a
        // placeholder.
        assertEquals(2, data.getDataSetByIndex(1).getEntryCount());
    }

    /**
     * The request reaches the screen through intent extras alone, with no popup. The placeholder
     * sits in the middle of three hourly rows, so the temperature line must split into two data
     * sets at x 0 and x 2, the hour indices of 00:00 and 02:00.
     */
    @Test
    public void aMissingReadingBetweenTwoLeavesAGapInTheLine() throws Exception {
        backend.put("api/current/auto/getPeriodTimeData.json", "{\"surfTempData\":["
                + "{\"datetime\":\"2025-12-16 00:00:00\",\"temperature\":7.1},"
                + "{\"datetime\":\"2025-12-16 01:00:00\",\"temperature\":999999},"
                + "{\"datetime\":\"2025-12-16 02:00:00\",\"temperature\":8.2}]}");
        Intent intent = new Intent().putExtra("staNo", "57494").putExtra("staName", "武汉").putExtra("eleType", "temp")
                .putExtra("hourType", "hour").putExtra("startTime", "2025-12-15 02:00:00").putExtra("endTime", "2025-12-16 02:00:00");
        final LiveTempActivity activity = Robolectric.buildActivity(LiveTempActivity.class, intent).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.tab_element);
        waitFor(() -> tabs.getTabCount() == 2);
        shadowOf(Looper.getMainLooper()).idle();

        LineData data = ((LineChart) activity.getSupportFragmentManager().getFragments().get(0).getView()).getLineData();
        // the temperature line stops at 00:00 and starts again at 02:00, with no segment across 01:00
        assertEquals(1, data.getDataSetByIndex(0).getEntryCount());
        assertEquals(0f, data.getDataSetByIndex(0).getEntryForIndex(0).getX(), 0f);
        assertEquals(1, data.getDataSetByIndex(1).getEntryCount());
        assertEquals(2f, data.getDataSetByIndex(1).getEntryForIndex(0).getX(), 0f);
    }

    /**
     * A traffic station's chart shows the intent's start of 02:00 as 10:00. Each confirmed earlier
     * load moves that start back one day, so two loads from 2025-12-15 give 2025-12-13.
     */
    @Test
    public void eachEarlierLoadOfATrafficChartMovesTheStartBackOneDay() throws Exception {
        backend.put("api/current/live/trafficPeriodData.json", "{\"dataList\":["
                + "{\"sid\":\"T001\",\"time\":\"2025-12-16 01:00:00\",\"temperature\":10.5},"
                + "{\"sid\":\"T001\",\"time\":\"2025-12-16 02:00:00\",\"temperature\":11.0}]}");
        Intent intent = new Intent().putExtra("staNo", "T001").putExtra("staName", "高速一号").putExtra("eleType", "temp")
                .putExtra("hourType", "hour").putExtra("labelTag", "temp")
                .putExtra("startTime", "2025-12-15 02:00:00").putExtra("endTime", "2025-12-16 02:00:00");
        TrafficDetailActivity activity = Robolectric.buildActivity(TrafficDetailActivity.class, intent).setup().visible().get();
        final LineChart chart = activity.findViewById(R.id.chart_element);
        waitFor(() -> chart.getLineData() != null);
        // visible() gives the chart a size; drawing the chart once into a bitmap of that size
        // renders it before the drags arrive.
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 2; i++) {
            loadEarlier(activity, chart);
        }
        // two days before the first start (2025-12-15 10:00 Beijing time)
        assertEquals("2025-12-13 10:00:00", ((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString());
    }

    /** Drags the chart to the right, to its first point, and confirms loading earlier data. */
    private static void loadEarlier(Activity activity, LineChart chart) {
        // The gesture drags 200 px to the right, holds still at x 300 for 900 ms and then lifts.
        // After the idle, the newest window the window manager holds is taken as the confirm
        // prompt, and its tv_confirm is clicked.
        long t = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 200, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 300, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 300, 100, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 1050, MotionEvent.ACTION_UP, 300, 100, 0));
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        windows.get(windows.size() - 1).findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A special-element chart that draws two fixed points, whatever the answer holds. */
    public static class TwoPointSpecialChart extends BaseSpecialLineChartActivity {
        /**
         * Passes a string resource id to the base screen. Loading and the earlier-load handling
         * come from BaseSpecialLineChartActivity; this subclass only supplies a chart with
         * something to drag.
         */
        public TwoPointSpecialChart() {
            super(R.string.app_name);
        }

        @Override
        public void renderChart(SpecailElementDataEntity result, String hourType, LineChart lineChart) {
            lineChart.setData(new LineData(new LineDataSet(Arrays.asList(new Entry(0, 1), new Entry(1, 2)), "a")));
        }
    }

    @Test
    public void theFirstEarlierLoadOfASpecialElementChartMovesTheStartBackOneDay() throws Exception {
        // An empty result is enough here, because renderChart in TwoPointSpecialChart ignores it.
        // The test checks that a single earlier load on the base special-element screen moves the
        // start back by exactly one day.
        backend.put("api/current/jyh/getData.json", "{\"result\":{}}");
        Intent intent = new Intent().putExtra("staNo", "57494").putExtra("staName", "武汉").putExtra("eleType", "glaze")
                .putExtra("hourType", "hour").putExtra("startTime", "2025-12-15 02:00:00").putExtra("endTime", "2025-12-16 02:00:00");
        TwoPointSpecialChart activity = Robolectric.buildActivity(TwoPointSpecialChart.class, intent).setup().visible().get();
        final LineChart chart = activity.findViewById(R.id.chart_element);
        waitFor(() -> chart.getLineData() != null);
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
        loadEarlier(activity, chart);
        // a day before the first start (2025-12-15 10:00 Beijing time)
        assertEquals("2025-12-14 10:00:00", ((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString());
    }

    /**
     * A pre1H of 999990, which the test name treats as trace precipitation, must read "0mm", while
     * pre3H keeps its value of 1.5.
     */
    @Test
    public void hourPopupShowsTracePrecipitationAsZero() {
        AutoStationElementHourDialog popup = new AutoStationElementHourDialog();
        openDetail(popup, "hour_pre",
                "{\"sid\":\"57494\",\"name\":\"武汉\",\"surfPreData\":{\"datetime\":\"2025-12-16 02:00:00\",\"pre1H\":999990,\"pre3H\":1.5}}",
                R.id.tv_element_pre);
        assertEquals("0mm", ((TextView) popup.getView().findViewById(R.id_2.pre_1h)).getText().toString());
        assertEquals("1.5mm", ((TextView) popup.getView().findViewById(R.id_2.pre_3h)).getText().toString());
    }

    /**
     * The minute popup's link opens the minute temperature screen with a start two hours before
     * the reading, so 01:00 becomes 23:00 the day before. The backend answers newest first, yet
     * the first chart entry must be 8.0 from 00:59, so the rows are put in time order.
     */
    @Test
    public void minutePopupOpensTheLastTwoHoursInTimeOrder() throws Exception {
        Intent intent = openDetail(new AutoStationElementMinuteDialog(), "minute_temp",
                "{\"sid\":\"57494\",\"name\":\"武汉\",\"alt\":23,\"surfTempData\":{\"datetime\":\"2025-12-16 01:00:00\",\"temperature\":8.2}}",
                R.id.tv_element_temp);
        assertEquals(LiveTempMinuteActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2025-12-15 23:00:00", intent.getStringExtra("startTime"));

        backend.put("api/current/cimiss/outnet.json", "{\"DS\":["
                + "{\"Datetime\":\"2025-12-16 01:00:00\",\"TEM\":\"8.2\"},{\"Datetime\":\"2025-12-16 00:59:00\",\"TEM\":\"8.0\"}]}");
        final LiveTempMinuteActivity activity = Robolectric.buildActivity(LiveTempMinuteActivity.class, intent).setup().get();
        final LineChart chart = activity.findViewById(R.id.chart_element);
        waitFor(() -> chart.getLineData() != null);

        assertEquals(8.0f, chart.getLineData().getDataSetByIndex(0).getEntryForIndex(0).getY(), 0.001f);
        assertEquals("气温", chart.getLineData().getDataSetByIndex(0).getLabel());

        // the humidity chart asks for both columns it draws (the backend answers only the elements asked for)
        backend.put("api/current/cimiss/outnet.json", "{\"DS\":[{\"Datetime\":\"2025-12-16 01:00:00\",\"RHU\":\"85\",\"DPT\":\"5.8\"}]}");
        // Copies the intent and switches eleType to "hum" and the target class, so the humidity
        // screen asks for the same station and range. Its data set 1 must start with 5.8, the DPT
        // value from the answer.
        final LineChart hum = Robolectric.buildActivity(LiveHumMinuteActivity.class, new Intent(intent).putExtra("eleType", "hum")
                .setClass(activity, LiveHumMinuteActivity.class)).setup().get().findViewById(R.id.chart_element);
        waitFor(() -> hum.getLineData() != null);
        assertEquals(5.8f, hum.getLineData().getDataSetByIndex(1).getEntryForIndex(0).getY(), 0.001f);
    }
}
