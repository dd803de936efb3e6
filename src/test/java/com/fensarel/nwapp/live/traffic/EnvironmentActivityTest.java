/*
 * Tests the environment screen's monitoring, model-run and city-forecast tabs, and the detail and
 * table screens they start. @Before serves one monitoring hour in which Wuhan has readings,
 * Yichang has no AQI and Enshi is listed as lacking; each test adds the endpoints its tab needs.
 * Tests build the screen with Robolectric and wait through marker() for the tab's bean type on a
 * marker. They then tap map positions via MapTap and read the view of the DialogFragment under a
 * known tag. Screens started from the tabs are built by hand from the Intent Robolectric recorded.
 */
package com.fensarel.nwapp.live.traffic;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.bean.forecast.HbtPattern;
import com.fensarel.nwapp.forecast.EnvironmentPatternDetailActivity;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.testing.Backend;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentActivityTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        backend.put("api/current/hbtExchange/getSingleData.json", "{\"datetime\":\"2026-12-16 10:00:00\",\"arriveList\":["
                + "{\"sid\":\"A1\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.3,\"aqi\":52.6,\"pm2d5\":35.2,\"co\":0.8},"
                + "{\"sid\":\"A2\",\"name\":\"宜昌\",\"lat\":30.7,\"lon\":111.3}],"
                + "\"lackSta\":[{\"sid\":\"L1\",\"name\":\"恩施\",\"lat\":30.3,\"lon\":109.5}]}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void tap(MapView mapView, LatLng position) {
        MapTap.tap(mapView, position);
    }

    /**
     * The predicate is tested against each marker's attached object, so it can pick a tab by bean
     * type or a model by a value. The method waits until a match is on screen, then returns the
     * first one.
     */
    private static Marker marker(MapView mapView, Predicate<Object> object) throws Exception {
        await(() -> mapView.getMap().getMapScreenMarkers().stream().anyMatch(m -> object.test(m.getObject())));
        return mapView.getMap().getMapScreenMarkers().stream().filter(m -> object.test(m.getObject())).findFirst().get();
    }

    private static View dialog(EnvironmentActivity screen, String tag) {
        // The view of the DialogFragment currently added under that tag; null if none is shown.
        return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String cell(SmartTable<?> table, int column, int row) {
        Column<?> c = table.getTableData().getColumns().get(column);
        // Each column is filled from the table's row list before the text of a row is read from
        // it.
        c.fillData(table.getTableData().getT());
        return c.getText(row);
    }

    @Test
    public void monitorStationOpensItsPopupAndItsHourlyChart() throws Exception {
        // Hourly AQI for the detail chart: A1 has 40 at 09 and no aqi at 10. The A2 row belongs to
        // another station.
        backend.put("api/current/hbtExchange/getPeriodData.json", "["
                + "{\"sid\":\"A1\",\"datetime\":\"2026-12-16 09:00:00\",\"aqi\":40},"
                + "{\"sid\":\"A1\",\"datetime\":\"2026-12-16 10:00:00\"},"
                + "{\"sid\":\"A2\",\"datetime\":\"2026-12-16 10:00:00\",\"aqi\":70}]");
        EnvironmentActivity screen = Robolectric.buildActivity(EnvironmentActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        Marker wuhan = marker(mapView, o -> o instanceof com.fensarel.nwapp.bean.live.HbtExchange);
        // the station without an AQI is a grey point, not a marker
        assertEquals(1, mapView.getMap().getMapScreenMarkers().stream().filter(m -> m.getObject() != null).count());
        // One station reports out of the three listed: the two arriving ones plus the lacking one.
        assertEquals("2026-12-16 10 BJT 1/3站", ((TextView) screen.findViewById(R.id_2.subtitle)).getText().toString());
        // no step past the newest hour
        screen.findViewById(R.id.environment_next).performClick();
        assertEquals("2026-12-16 10", ((TextView) screen.findViewById(R.id.environment_time_value)).getText().toString());

        // Yichang, arriving but without an AQI, is a grey point; tapping it opens the lack popup.
        tap(mapView, new LatLng(30.7, 111.3));
        assertEquals("宜昌", text(dialog(screen, "lackAutoStationDialog"), R.id.stationName));
        ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("lackAutoStationDialog")).dismiss();

        tap(mapView, wuhan.getPosition());
        // The monitoring popup for a station with readings is tagged Dialog.
        View popup = dialog(screen, "Dialog");
        // AQI 52.6 is rounded to 53 and PM2.5 35.2 to 35; o3 is absent and shows as a space and a
        // dash.
        assertEquals("53", text(popup, R.id.tv_aqi));
        assertEquals("35μg/m³", text(popup, R.id.tv_pm25));
        assertEquals(" -", text(popup, R.id.tv_o3));
        popup.findViewById(R.id.btn_look_detail).performClick();
        // Robolectric only records the started activity, so the detail screen is built from that
        // recorded Intent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(EnvironmentDetailActivity.class.getName(), intent.getComponent().getClassName());

        EnvironmentDetailActivity detail = Robolectric.buildActivity(EnvironmentDetailActivity.class, intent).setup().get();
        LineChart chart = detail.findViewById(R.id.chart_environment);
        await(() -> chart.getLineData() != null);
        ILineDataSet aqi = chart.getLineData().getDataSetByIndex(0);
        // Only A1's two hours are charted; the A2 row is filtered out.
        assertEquals(2, aqi.getEntryCount());
        assertEquals(40f, aqi.getEntryForIndex(0).getY(), 0f);
        // the hour without a reading is drawn as 0
        assertEquals(0f, aqi.getEntryForIndex(1).getY(), 0f);
    }

    @Test
    public void leavingBeforeTheStationsAnswerClosesTheScreen() throws Exception {
        ActivityController<EnvironmentActivity> controller = Robolectric.buildActivity(EnvironmentActivity.class).setup().visible();
        marker(controller.get().findViewById(R.id.map_view), o -> o instanceof com.fensarel.nwapp.bean.live.HbtExchange);
        // The first load's calls are waited out and their callbacks run, so only the hour step's
        // request is left.
        await(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.environment_prev).performClick();
        // The hour's answer is in, its callback not yet run: it runs after the screen is gone.
        for (int i = 0; i < 200 && RetrofitUtil.client().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // The queued callback runs during the idle below, against a destroyed screen. The test
        // passes if nothing throws and the screen ends destroyed.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void modelRunShowsItsStationsTableAndAStationsForecastHoursOfTheChosenModel() throws Exception {
        // One run day keyed by hour. At 08, M1 has a camq record (pm2d5 12.34, co 99999) and a
        // cmax record (pm2d5 30); at 09 it has camq only.
        backend.put("api/forecast/hbtWrf.json", "{\"2026-12-16\":{"
                + "\"2026-12-16 08\":[{\"sid\":\"M1\",\"type\":\"camq\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.3,\"pm2d5\":12.34,\"co\":99999},"
                + "{\"sid\":\"M1\",\"type\":\"cmax\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.3,\"pm2d5\":30}],"
                + "\"2026-12-16 09\":[{\"sid\":\"M1\",\"type\":\"camq\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.3,\"pm2d5\":20}]}}");
        // The cmax hourly series used by the detail chart; the M2 row belongs to another station.
        backend.put("api/forecast/hbtWrfCmax.json", "["
                + "{\"sid\":\"M1\",\"time\":\"2026-12-16 08:00:00\",\"pm2d5\":30},"
                + "{\"sid\":\"M1\",\"time\":\"2026-12-16 09:00:00\",\"pm2d5\":31.5},"
                + "{\"sid\":\"M2\",\"time\":\"2026-12-16 09:00:00\",\"pm2d5\":5}]");
        EnvironmentActivity screen = Robolectric.buildActivity(EnvironmentActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        marker(mapView, o -> o instanceof com.fensarel.nwapp.bean.live.HbtExchange);
        screen.findViewById(R.id.rb_pattern).performClick();
        marker(mapView, o -> o instanceof HbtPattern);
        // The pattern tab opens on the run's first hour.
        assertEquals("2026-12-16 08", ((TextView) screen.findViewById(R.id.pattern_time_value2)).getText().toString());

        screen.findViewById(R.id.btn_pattern_table).performClick();
        Intent table = shadowOf(screen).getNextStartedActivity();
        EnvironmentPatternTableActivity tableScreen = Robolectric.buildActivity(EnvironmentPatternTableActivity.class, table).setup().get();
        SmartTable<?> smartTable = tableScreen.findViewById(R.id.st_table);
        // The 08 hour has two M1 records, but the table holds a single row for the model in use.
        assertEquals(1, smartTable.getTableData().getT().size());
        // 12.34 in column 4 is rounded to one decimal; column 8 of that row shows a dash.
        assertEquals("12.3", cell(smartTable, 4, 0));
        assertEquals("-", cell(smartTable, 8, 0));

        // the WRF_CMAX model
        screen.findViewById(R.id.sp_pattern_type).performClick();
        ListPopupWindow models = shadowOf(screen.getApplication()).getLatestListPopupWindow();
        // Item 1 of the model list selects the cmax model; its marker is found by its pm2d5 of 30.
        models.getListView().performItemClick(null, 1, 1);
        Marker station = marker(mapView, o -> o instanceof HbtPattern && ((HbtPattern) o).getPm2d5() == 30);
        tap(mapView, station.getPosition());
        View popup = dialog(screen, "lackAutoStationDialog");
        // The model popup, tagged lackAutoStationDialog, puts a space between value and unit.
        assertEquals("30 μg/m³", text(popup, R.id.tv_pm25));
        popup.findViewById(R.id.btn_look_detail).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(EnvironmentPatternDetailActivity.class.getName(), intent.getComponent().getClassName());
        EnvironmentPatternDetailActivity detail = Robolectric.buildActivity(EnvironmentPatternDetailActivity.class, intent).setup().get();
        LineChart chart = detail.findViewById(R.id.chart_environment);
        await(() -> chart.getLineData() != null);
        List<ILineDataSet> sets = chart.getLineData().getDataSets();
        // The chart holds two M1 hours from the cmax series, the second being 31.5; the M2 row is
        // left out.
        assertEquals(2, sets.get(0).getEntryCount());
        assertEquals(31.5f, sets.get(0).getEntryForIndex(1).getY(), 0f);
        // back on the monitoring tab its stations still open their popup
        screen.findViewById(R.id.rb_monitor).performClick();
        tap(mapView, marker(mapView, o -> o instanceof com.fensarel.nwapp.bean.live.HbtExchange).getPosition());
        // Wuhan's monitoring popup still shows its rounded AQI after the tab switch.
        assertEquals("53", text(dialog(screen, "Dialog"), R.id.tv_aqi));
    }

    @Test
    public void patternHourPickedWithoutAModelRunShowsNoData() throws Exception {
        // An empty run map leaves the pattern tab without hours.
        backend.put("api/forecast/hbtWrf.json", "{}");
        EnvironmentActivity screen = Robolectric.buildActivity(EnvironmentActivity.class).setup().visible().get();
        marker(screen.findViewById(R.id.map_view), o -> o instanceof com.fensarel.nwapp.bean.live.HbtExchange);
        screen.findViewById(R.id.rb_pattern).performClick();
        // The tab reports "no data" in a toast.
        await(() -> "无数据!".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.pattern_time_value2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming a picked hour then reports that there is no data for that time.
        dialog(screen, "editTimeDialog").findViewById(R.id.confirm_time).performClick();
        assertEquals("无该时刻数据!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityForecastShowsItsLevelsAndOneTableTabPerDay() throws Exception {
        // The later forecast day is listed first in the JSON. Wuhan's primaryPollutionC is 35.6
        // and Yichang's is 99999.
        backend.put("api/forecast/hbtGuide.json", "{\"2026-12-16\":{"
                + "\"2026-12-18\":[{\"name\":\"宜昌\",\"lat\":30.7,\"lon\":111.3,\"aqiLevel\":\"60~90\",\"primaryPollution\":\"O3\",\"primaryPollutionC\":99999}],"
                + "\"2026-12-17\":[{\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.3,\"aqiLevel\":\"45~80\",\"primaryPollution\":\"PM2.5\",\"primaryPollutionC\":35.6}]}}");
        EnvironmentActivity screen = Robolectric.buildActivity(EnvironmentActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        marker(mapView, o -> o instanceof com.fensarel.nwapp.bean.live.HbtExchange);
        screen.findViewById(R.id.rb_forecast).performClick();
        // the first day is shown first
        Marker city = marker(mapView, o -> o instanceof com.fensarel.nwapp.bean.forecast.HbtForecast);
        tap(mapView, city.getPosition());
        View popup = dialog(screen, "lackAutoStationDialog");
        assertEquals("武汉", text(popup, R.id.stationName));
        // Each end of the aqiLevel range 45~80 is shown as its AQI level word, joined by "to".
        assertEquals("优 到 良", text(popup, R.id.tv_aqi_level));

        screen.findViewById(R.id.btn_forecast_table).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        EnvironmentForecastTableActivity tables = Robolectric.buildActivity(EnvironmentForecastTableActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = tables.findViewById(R.id.vp_typhoon);
        // The table screen has one pager tab per forecast day, and the first is titled with the
        // earlier day.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("2026-12-17", pager.getAdapter().getPageTitle(0));
        SmartTable<?> first = pager.getChildAt(0).findViewById(R.id.st_table);
        // Column 2 shows 35.6 rounded to 36, and column 3 repeats the level words.
        assertEquals("36", cell(first, 2, 0));
        assertEquals("优 到 良", cell(first, 3, 0));
    }
}
