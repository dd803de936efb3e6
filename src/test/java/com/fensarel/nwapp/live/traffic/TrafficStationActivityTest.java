/*
 * Runs TrafficStationActivity in Robolectric against a Backend seeded with two stations and checks
 * the markers, the station popup and the hourly chart in TrafficDetailActivity. T001 has real
 * readings; T002 has a null alt and 99999 or 999999 for every reading. Tests tap a marker through
 * MapTap and find the popup as the DialogFragment tagged dialog. The detail screen is built from
 * the intent that the popup's button starts.
 */
package com.fensarel.nwapp.live.traffic;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.testing.Backend;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrafficStationActivityTest {
    /**
     * T002's readings are all 99999 or 999999, which the screen treats as missing, so only T001
     * gets a marker in both the temperature and the wind layer.
     */
    private static final String STATIONS = "{\"dataList\":["
            + "{\"sid\":\"T001\",\"name\":\"汉宜高速\",\"lat\":30.6,\"lon\":114.1,\"alt\":23.0,\"temperature\":12.5,\"visibility\":1500,\"windS\":3.2,\"windD\":90},"
            + "{\"sid\":\"T002\",\"name\":\"沪渝高速\",\"lat\":30.2,\"lon\":111.3,\"alt\":null,\"temperature\":99999,\"visibility\":999999,\"windS\":99999,\"windD\":99999}]}";
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Only the station list is served at setup; the period data is put later, using times read
        // from the detail intent.
        backend.put("api/current/live/trafficData.json", STATIONS);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void tap(MapView mapView, Marker marker) {
        MapTap.tap(mapView, marker.getPosition());
    }

    @Test
    public void stationPopupShowsItsReadingsAndOpensItsHourlyChart() throws Exception {
        TrafficStationActivity screen = Robolectric.buildActivity(TrafficStationActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        // the station without a temperature gets no marker
        await(() -> mapView.getMap().getMapScreenMarkers().size() == 1);

        tap(mapView, mapView.getMap().getMapScreenMarkers().get(0));
        View popup = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("12.5℃", ((TextView) popup.findViewById(R.id.temp)).getText().toString());
        // Visibility 1500 is shown in km: 1500 / 1000 = 1.5km.
        assertEquals("1.5km", ((TextView) popup.findViewById(R.id.visible)).getText().toString());
        popup.findViewById(R.id.btn_look_detail).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(TrafficDetailActivity.class.getName(), intent.getComponent().getClassName());

        // The chart rows are dated with the intent's own startTime and endTime, so they fall on
        // the ends of the window the detail screen asks for.
        String start = intent.getStringExtra("startTime");
        String end = intent.getStringExtra("endTime");
        // T001's endTime reading is 99999 and T002's row belongs to another station, so only the
        // 11.0 reading at startTime stays in the first data set.
        backend.put("api/current/live/trafficPeriodData.json", "{\"dataList\":["
                + "{\"sid\":\"T001\",\"time\":\"" + start + "\",\"temperature\":11.0},"
                + "{\"sid\":\"T001\",\"time\":\"" + end + "\",\"temperature\":99999},"
                + "{\"sid\":\"T002\",\"time\":\"" + end + "\",\"temperature\":5.0}]}");
        TrafficDetailActivity chart = Robolectric.buildActivity(TrafficDetailActivity.class, intent).setup().get();
        LineChart lineChart = chart.findViewById(R.id.chart_element);
        // getLineData() stays null until the period response has been charted.
        await(() -> lineChart.getLineData() != null);
        ILineDataSet temps = lineChart.getLineData().getDataSetByIndex(0);
        // the missing reading leaves a gap
        assertEquals(1, temps.getEntryCount());
        assertEquals(11f, temps.getEntryForIndex(0).getY(), 0f);
    }

    @Test
    public void twoQuickHourStepsLeaveOneHoursStations() throws Exception {
        TrafficStationActivity screen = Robolectric.buildActivity(TrafficStationActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        await(() -> mapView.getMap().getMapScreenMarkers().size() == 1);
        // both hours are asked for before either answer arrives
        screen.findViewById(R.id.prev).performClick();
        screen.findViewById(R.id.prev).performClick();
        // Fifty rounds of looper idling with 20 ms sleeps give both hour responses about one
        // second to come back and be handled on the main thread.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Each hour's response has one station with readings, so one marker means the earlier
        // hour's markers were not left beside the later hour's.
        assertEquals(1, mapView.getMap().getMapScreenMarkers().size());
    }

    @Test
    public void windShowsArrowsOnlyForStationsWithAReading() throws Exception {
        TrafficStationActivity screen = Robolectric.buildActivity(TrafficStationActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        await(() -> mapView.getMap().getMapScreenMarkers().size() == 1);
        screen.findViewById(R.id.rb_wind).performClick();
        // T002's wind speed and direction are 99999, so the wind layer also shows a single marker.
        await(() -> mapView.getMap().getMapScreenMarkers().size() == 1);
        tap(mapView, mapView.getMap().getMapScreenMarkers().get(0));
        View popup = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("3.2m/s", ((TextView) popup.findViewById(R.id.windS)).getText().toString());
        popup.findViewById(R.id.btn_look_detail).performClick();
        // The detail intent's labelTag follows the chosen layer, here wind.
        assertEquals("wind", shadowOf(screen).getNextStartedActivity().getStringExtra("labelTag"));
    }
}
