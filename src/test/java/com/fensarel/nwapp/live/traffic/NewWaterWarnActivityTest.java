/*
 * Robolectric tests for the water-warning map screen and the detail and table screens it opens,
 * run against a local Backend that answers request paths with canned JSON. Before each test the
 * backend gets a two-station payload; a test may replace a path's body before building the
 * activity, and the backend is stopped after each test. Because data arrives asynchronously, each
 * test waits with Backend.await until markers or data appear. It then checks the subtitle count,
 * the warning popup list, the station dialog, the started intents, the chart entries and the table
 * cells.
 */
package com.fensarel.nwapp.live.traffic;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.bean.live.WaterWarn;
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
public class NewWaterWarnActivityTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Default payload: W1 has a water level of 20.5, an alert level of 25.0 and a flow of
        // 32000, while W2 has only level_warn 0.8 and a flow of 99999; size says 3 while only two
        // records follow, and later tests expect that 3 as the subtitle's denominator.
        backend.put("api/current/water/getWaterWarnData.json", "{\"size\":3,\"waterWarns\":["
                + "{\"sid\":\"W1\",\"name\":\"汉口\",\"district\":\"武汉\",\"lat\":30.6,\"lon\":114.3,\"water_level\":20.5,\"alert_level\":25.0,"
                + "\"guarantee_level\":29.7,\"flow\":32000,\"water_potential\":5.0},"
                + "{\"sid\":\"W2\",\"name\":\"宜昌\",\"district\":\"宜昌\",\"lat\":30.7,\"lon\":111.3,\"water_level\":55.0,\"level_warn\":0.8,\"flow\":99999,\"water_potential\":5.0}]}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Taps the map at the marker's coordinates rather than calling the marker directly, so the
     * screen's own map click handling picks the marker.
     */
    private static void tap(MapView mapView, Marker marker) {
        MapTap.tap(mapView, marker.getPosition());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void normalStationWithoutWaterPotentialIsDrawn() throws Exception {
        // Overrides the default with one station that has a water level only, with no potential,
        // alert or flow fields, to check such a record still becomes a marker.
        backend.put("api/current/water/getWaterWarnData.json", "{\"size\":1,\"waterWarns\":["
                + "{\"sid\":\"W1\",\"name\":\"汉口\",\"district\":\"武汉\",\"lat\":30.6,\"lon\":114.3,\"water_level\":20.5}]}");
        NewWaterWarnActivity screen = Robolectric.buildActivity(NewWaterWarnActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        await(() -> mapView.getMap().getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof WaterWarn));
        // The regex removes everything up to the last space, leaving only the count part such as
        // 1/1站.
        assertEquals("1/1站", ((TextView) screen.findViewById(R.id_2.subtitle)).getText().toString().replaceAll(".* ", ""));
    }

    @Test
    public void waterStationOpensItsPopupAndItsFlowAndLevelCharts() throws Exception {
        // Two period records for W1 listed newest first; the older one has no flow field.
        backend.put("api/current/water/getPeriodData.json", "["
                + "{\"sid\":\"W1\",\"datetime\":1765850400000,\"flow\":31000,\"waterLevel\":20.1},"
                + "{\"sid\":\"W1\",\"datetime\":1765846800000,\"waterLevel\":20.0}]");
        NewWaterWarnActivity screen = Robolectric.buildActivity(NewWaterWarnActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        // Waits until both default stations are on the map, so the warning button and subtitle
        // reflect the full payload.
        await(() -> mapView.getMap().getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof WaterWarn).count() == 2);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_warn).getVisibility());
        screen.findViewById(R.id.btn_warn).performClick();
        ListView warnings = shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        assertEquals(1, warnings.getAdapter().getCount());
        // Only W2 is listed, worded with its level_warn of 0.8 as metres over the guarantee level;
        // W1, below its alert level, produces no line.
        assertEquals("1、宜昌(W2)，超过保证水位0.8m。(宜昌)", warnings.getAdapter().getItem(0));
        // The popup is dismissed so later lookups go to the activity's own views.
        shadowOf(screen.getApplication()).getLatestPopupWindow().dismiss();
        // 2/3 pairs the two listed records with the payload's size field of 3.
        assertEquals("2/3站", ((TextView) screen.findViewById(R.id_2.subtitle)).getText().toString().replaceAll(".* ", ""));

        Marker hankou = mapView.getMap().getMapScreenMarkers().stream()
                .filter(m -> m.getObject() instanceof WaterWarn && "W1".equals(((WaterWarn) m.getObject()).getSid())).findFirst().get();
        tap(mapView, hankou);
        // The station popup is a DialogFragment that the screen adds under the tag Dialog; its
        // view holds the fields read below.
        View popup = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog")).getView();
        assertEquals("20.5m", text(popup, R.id.tv_water_level));
        assertEquals("32000m³/s", text(popup, R.id.tv_flow));
        popup.findViewById(R.id.btn_look_detail).performClick();
        // Robolectric records the intent instead of launching the activity, so the detail screen
        // is built by hand from that same intent.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(WaterWarnDetailActivity.class.getName(), intent.getComponent().getClassName());

        WaterWarnDetailActivity detail = Robolectric.buildActivity(WaterWarnDetailActivity.class, intent).setup().get();
        LineChart flow = detail.findViewById(R.id.line_chart);
        // The detail screen loads getPeriodData asynchronously, so the chart has no line data
        // until the reply is applied.
        await(() -> flow.getLineData() != null);
        ILineDataSet flows = flow.getLineData().getDataSetByIndex(0);
        // in time order; a flow past 9999 stays (the filter set after the data applies), a missing one is drawn as 0
        assertEquals(0f, flows.getEntryForIndex(0).getY(), 0f);
        assertEquals(31000f, flows.getEntryForIndex(1).getY(), 0f);
        LineChart level = detail.findViewById(R.id.line_chart_water);
        // Index 1 is the newer record, whose level is 20.1; a small tolerance absorbs float
        // rounding.
        assertEquals(20.1f, level.getLineData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.001f);
        // The first limit line on the level chart is expected at 25, which is W1's alert_level in
        // the default payload.
        assertEquals(25f, level.getAxisLeft().getLimitLines().get(0).getLimit(), 0f);
    }

    @Test
    public void tableListsEveryStationOfTheHour() throws Exception {
        NewWaterWarnActivity screen = Robolectric.buildActivity(NewWaterWarnActivity.class).setup().get();
        screen.findViewById(R.id.btn_table).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        WaterWarnTableActivity table = Robolectric.buildActivity(WaterWarnTableActivity.class, intent).setup().get();
        SmartTable<WaterWarn> smartTable = table.findViewById(R.id.st_table);
        await(() -> smartTable.getTableData() != null);
        // Two rows, one per record in the default payload, even though its size field says 3.
        assertEquals(2, smartTable.getTableData().getT().size());
        // Column 6 is expected to be the flow column; fillData has to run before getText can read
        // its cells.
        Column<?> flow = smartTable.getTableData().getColumns().get(6);
        flow.fillData(smartTable.getTableData().getT());
        assertEquals("32000", flow.getText(0));
        // W2's flow of 99999 is expected to show as a dash, while W1's 32000 shows as the number.
        assertEquals("-", flow.getText(1));
    }

    @Test
    public void rainShowsTheStationsWithRainAndTheirPopup() throws Exception {
        // R1 has 12.1 mm and R2 has 0; the expected 2/2 count shows that a station with zero rain
        // is still counted.
        backend.put("api/current/water/getPrecipitationByTime.json", "{\"size\":2,\"stPptnR\":["
                + "{\"stcd\":\"R1\",\"stnm\":\"黄陂\",\"lttd\":30.9,\"lgtd\":114.4,\"drp\":12.1},"
                + "{\"stcd\":\"R2\",\"stnm\":\"新洲\",\"lttd\":30.8,\"lgtd\":114.8,\"drp\":0}]}");
        NewWaterWarnActivity screen = Robolectric.buildActivity(NewWaterWarnActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        await(() -> mapView.getMap().getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof WaterWarn));
        // Switches the map to the rain layer; the wait then requires the rain count, no water
        // markers left and at least one rain marker.
        screen.findViewById(R.id.cb_drop).performClick();
        await(() -> ((TextView) screen.findViewById(R.id_2.subtitle)).getText().toString().endsWith("2/2站")
                && mapView.getMap().getMapScreenMarkers().stream().noneMatch(m -> m.getObject() instanceof WaterWarn)
                && !mapView.getMap().getMapScreenMarkers().isEmpty());
        // Rain markers are not identified by their object here, so the one nearest R1's
        // coordinates (by summed absolute difference) is tapped.
        tap(mapView, mapView.getMap().getMapScreenMarkers().stream()
                .min(java.util.Comparator.comparingDouble(m -> Math.abs(m.getPosition().latitude - 30.9) + Math.abs(m.getPosition().longitude - 114.4))).get());
        View popup = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog")).getView();
        assertEquals("黄陂", text(popup, R.id.stationName));
        assertEquals("12.1mm", text(popup, R.id.tv_drp));
    }
}
