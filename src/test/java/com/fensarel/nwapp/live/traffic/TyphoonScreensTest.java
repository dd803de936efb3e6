/*
 * Runs TyphoonActivity and TyphoonTableActivity in Robolectric against a Backend that lists two
 * typhoons and serves their track points, keyed by id and name. One typhoon spans the last two
 * days and the other ended ten days ago. Tests find track markers by exact latitude through at(),
 * so each seeded point has its own latitude: 15 and 20 are live points, 24 is the BABJ forecast,
 * 25 the RJTD forecast and 10 the older typhoon. Popups and the table are reached by tapping a
 * point and the table button. Typhoon and agency choices go through pick() on the NiceSpinners.
 */
package com.fensarel.nwapp.live.traffic;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.bin.david.form.core.SmartTable;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.bean.live.TyphoonDataEntity;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.DateUtils;

import org.angmarch.views.NiceSpinner;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

/** TyphoonActivity: the latest typhoons' tracks and forecasts, one agency at a time, the point popup and the table. */
@RunWith(RobolectricTestRunner.class)
public class TyphoonScreensTest {
    private static final long DAY = 86_400_000L;
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Times are relative to the real clock, so the first typhoon's maxTime is always the
        // present and it is the one the screen is expected to choose.
        long now = System.currentTimeMillis();
        backend.put("api/current/typhoon/getLatestData.json", "["
                + "{\"id\":\"TC2405\",\"name\":\"派比安\",\"minTime\":\"" + time(now - 2 * DAY) + "\",\"maxTime\":\"" + time(now) + "\"},"
                + "{\"id\":\"TC2404\",\"name\":\"马力斯\",\"minTime\":\"" + time(now - 12 * DAY) + "\",\"maxTime\":\"" + time(now - 10 * DAY) + "\"}]");
        // Keys join id and name with an underscore; liveData is the track, and babjdata and
        // rjtddata are the two agencies' forecasts.
        backend.put("api/current/typhoon/getTyphoonById.json", "{\"TC2405_派比安\":{"
                + "\"liveData\":[" + point("TC2405", "BABJ", 15, 130, 20) + "," + point("TC2405", "BABJ", 20, 125, 35) + "],"
                + "\"babjdata\":[" + point("TC2405", "BABJ", 24, 120, 40) + "],"
                + "\"rjtddata\":[" + point("TC2405", "RJTD", 25, 122, 38) + "]},"
                + "\"TC2404_马力斯\":{\"liveData\":[" + point("TC2404", "BABJ", 10, 140, 18) + "]}}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static String time(long ms) {
        // Appends .0 after the seconds, giving the yyyy-MM-dd HH:mm:ss.0 shape used for minTime
        // and maxTime.
        return DateUtils.format(ms, "yyyy-MM-dd HH:mm:ss") + ".0";
    }

    private static String point(String id, String center, double lat, double lon, double wind) {
        // Every point shares one fixed datetime; only id, agency, position and winSContiMax differ
        // between points.
        return "{\"id\":\"" + id + "\",\"bulCenter\":\"" + center + "\",\"datetime\":\"2024-07-01 08:00\",\"lat\":" + lat
                + ",\"lon\":" + lon + ",\"winSContiMax\":" + wind + "}";
    }

    private static AMap map(TyphoonActivity screen) {
        return ((MapView) screen.findViewById(R.id.map_view)).getMap();
    }

    /** The track points (dots and the animated marker) at a latitude. */
    private static List<Marker> at(TyphoonActivity screen, double lat) {
        // Latitudes are compared with ==, which holds because every seeded latitude is a whole
        // number; markers whose object is not a TyphoonDataEntity are left out.
        return map(screen).getOverlays().stream().filter(o -> o instanceof Marker).map(o -> (Marker) o)
                .filter(m -> m.getObject() instanceof TyphoonDataEntity && m.getPosition().latitude == lat).collect(Collectors.toList());
    }

    private static void tap(TyphoonActivity screen, double lat, double lon) {
        MapView mapView = screen.findViewById(R.id.map_view);
        // Zooms to 13 and centres the camera on the point before tapping, so the tap lands on that
        // point's marker and not on a neighbour.
        mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(13));
        mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
        MapTap.tap(mapView, new LatLng(lat, lon));
    }

    private static void pick(TyphoonActivity screen, int spinner, int position) {
        screen.findViewById(spinner).performClick();
        // Uses the latest ListPopupWindow, which is the one the spinner click just opened.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(position);
    }

    @Test
    public void latestTyphoonShowsItsTrackForecastsPopupAndTable() throws Exception {
        TyphoonActivity screen = Robolectric.buildActivity(TyphoonActivity.class).setup().visible().get();
        await(() -> !at(screen, 25).isEmpty());
        // the typhoon of the last day is chosen; the older one is listed only
        NiceSpinner typhoons = screen.findViewById(R.id.sp_typhoon);
        // Two typhoons give three entries, so the picker holds one entry besides them.
        assertEquals(3, typhoons.getAdapter().getCount());
        // The label drops the TC prefix: TC2405 and 派比安 become 2405号派比安, followed by more text.
        assertTrue(typhoons.getText().toString(), typhoons.getText().toString().startsWith("2405号派比安 "));
        // live track, the animated marker named after the typhoon at its last position, every agency's forecast
        assertEquals(1, at(screen, 15).size());
        // Lat 20 is the last live point, so it holds both its track dot and the animated marker.
        assertEquals(2, at(screen, 20).size());
        assertEquals("派比安", at(screen, 20).get(1).getTitle());
        // On first load, both the BABJ point at 24 and the RJTD point at 25 are visible.
        assertTrue(at(screen, 24).get(0).isVisible() && at(screen, 25).get(0).isVisible());
        // TC2404's only point, at lat 10, is not drawn, because that typhoon is listed but not
        // chosen.
        assertTrue(at(screen, 10).isEmpty());

        tap(screen, 15, 130);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("arriveStationDialog");
        assertEquals("派比安", ((TextView) dialog.getDialog().findViewById(R.id.tv_typhoon_name)).getText().toString());
        // The point with winSContiMax 20 reports the level 热带风暴.
        assertEquals("热带风暴", ((TextView) dialog.getDialog().findViewById(R.id.tv_level)).getText().toString());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_table).getVisibility());
        screen.findViewById(R.id.btn_table).performClick();
        Intent table = shadowOf(screen).getNextStartedActivity();
        assertEquals(TyphoonTableActivity.class.getName(), table.getComponent().getClassName());
        TyphoonTableActivity tables = Robolectric.buildActivity(TyphoonTableActivity.class, table).setup().visible().get();
        ViewPager pages = tables.findViewById(R.id.vp_typhoon);
        shadowOf(Looper.getMainLooper()).idle();
        // The table has one page per shown typhoon, titled with its name.
        assertEquals(1, pages.getAdapter().getCount());
        assertEquals("派比安", pages.getAdapter().getPageTitle(0));
        SmartTable<?> rows = tables.findViewById(R.id.st_table);
        // Two rows, matching the two liveData points of the shown typhoon.
        assertEquals(2, rows.getTableData().getT().size());
        assertEquals("台风", rows.getTableData().getColumns().get(4).getText(1));
    }

    @Test
    public void aSingleRecentTyphoonIsChosenInThePicker() throws Exception {
        long now = System.currentTimeMillis();
        backend.put("api/current/typhoon/getLatestData.json", "["
                + "{\"id\":\"TC2405\",\"name\":\"派比安\",\"minTime\":\"" + time(now - 2 * DAY) + "\",\"maxTime\":\"" + time(now) + "\"}]");
        TyphoonActivity screen = Robolectric.buildActivity(TyphoonActivity.class).setup().visible().get();
        await(() -> !at(screen, 25).isEmpty());
        NiceSpinner typhoons = screen.findViewById(R.id.sp_typhoon);
        assertTrue(typhoons.getText().toString(), typhoons.getText().toString().startsWith("2405号派比安 "));
    }

    @Test
    public void chosenTyphoonShowsOneAgencysForecastAtATime() throws Exception {
        TyphoonActivity screen = Robolectric.buildActivity(TyphoonActivity.class).setup().visible().get();
        await(() -> !at(screen, 25).isEmpty());
        // Position 1 is 派比安 again, since the agencies that then fill sp_country are its BABJ and
        // RJTD.
        pick(screen, R.id.sp_typhoon, 1);
        NiceSpinner agencies = screen.findViewById(R.id.sp_country);
        await(() -> agencies.getAdapter().getCount() == 2);
        // BABJ is listed as 中国 and RJTD as 日本, in that order.
        assertEquals("中国", agencies.getAdapter().getItem(0));
        assertEquals("日本", agencies.getAdapter().getItem(1));
        // With agency 0 selected, only the BABJ forecast at 24 is visible; picking 日本 swaps which
        // forecast point is shown.
        assertTrue(at(screen, 24).get(0).isVisible());
        assertFalse(at(screen, 25).get(0).isVisible());

        pick(screen, R.id.sp_country, 1);
        assertFalse(at(screen, 24).get(0).isVisible());
        assertTrue(at(screen, 25).get(0).isVisible());
    }
}
