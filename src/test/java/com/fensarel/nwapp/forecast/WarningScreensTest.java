/*
 * Drives the warning list, warning map, detail and info-window screens against a local Backend
 * that is started before each test and stopped after it. setUp serves one shared warning listing,
 * and some tests replace or delete that listing before they open a screen. The asynchronous
 * screens are built with Robolectric and polled with idle until their counters fill in. Clicks are
 * then followed through the intents they start, and the detail screen is fed the started intent to
 * check what it carries. The info-window adapters are built directly on a plain Activity.
 */
package com.fensarel.nwapp.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.MapView;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.MetroWarnReponse;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.rtsp.ProVideoActivity;
import com.fensarel.nwapp.testing.Backend;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WarningScreensTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // Four records: two unexpired warnings for station 57494 (red pid 81, blue pid 82), one
        // unexpired warning with an empty station, and one expired warning for 57461. Whether a
        // warning has expired depends only on whether its ftime lies in the far past or the far
        // future.
        backend.put("api/warn/getWarnData.json", "["
                + warn("57494", "81", "暴雨", "红色", "2099-01-01 00:00:00") + ","
                + warn("57494", "82", "大风", "蓝色", "2099-01-01 00:00:00") + ","
                + warn("", "81", "高温", "黄色", "2099-01-01 00:00:00") + ","
                + warn("57461", "81", "大雾", "橙色", "2000-01-01 00:00:00") + "]");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds one warning object by string concatenation, with sid filling both sid and stationNum.
     * The arguments go in unescaped, so they must not contain quotes or backslashes.
     */
    private static String warn(String sid, String pid, String type, String level, String ftime) {
        return "{\"sid\": \"" + sid + "\", \"stationNum\": \"" + sid + "\", \"pid\": \"" + pid + "\", \"warntype\": \"" + type
                + "\", \"warnclass\": \"" + level + "\", \"ftime\": \"" + ftime + "\", \"ptime\": \"2024-03-01 08:00:00\","
                + " \"pdepart\": \"武汉市气象台\", \"content\": \"" + type + "预警内容\", \"latitude\": 30.6, \"longitude\": 114.3}";
    }

    /**
     * Polls up to 300 rounds. Each round runs the queued main-looper tasks and retries the check,
     * and it returns on the first pass. The 10 ms sleep gives background requests time to answer,
     * which bounds the wait at roughly three seconds plus the looper work. RuntimeException is
     * caught as well as AssertionError, so views that are still null or empty count as "not yet".
     * Only the failure from the last round is rethrown.
     */
    private static void idle(Runnable until) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                until.run();
                return;
            } catch (AssertionError | RuntimeException e) {
                if (i == 299) {
                    throw e;
                }
            }
            Thread.sleep(10);
        }
    }

    @Test
    public void theMapCountsUnexpiredStationWarningsAndOpensTheGivenStationsWarnings() throws Exception {
        // A warning that carries only a stationNum is enough to tell the map which station to
        // focus on.
        MetroWarnReponse given = new Gson().fromJson("{\"stationNum\": \"57494\"}", MetroWarnReponse.class);
        final MapMetroWarnActivity activity = Robolectric.buildActivity(MapMetroWarnActivity.class,
                new Intent().putExtra("metro", given)).setup().get();
        // Only the two unexpired warnings of 57494 are counted. The empty-station warning and the
        // expired one are left out.
        idle(() -> assertEquals("2条", ((TextView) activity.findViewById(R.id.tv_valid_warn)).getText().toString()));
        // The red pid 81 warning lands in the province red tally and the blue pid 82 warning in
        // the city blue tally.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_warn_red_province)).getText().toString());
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_warn_blue_city)).getText().toString());

        MapView mapView = activity.findViewById(R.id.map_view);
        // An open info window shows that the map selected the given station.
        assertNotNull(mapView.getMap().getInfoWindowMarker());
        ViewGroup warns = activity.findViewById(R.id.ll_warns);
        // One row for each of the station's two warnings.
        assertEquals(2, warns.getChildCount());
        warns.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent that the click started, so each started intent
        // can be read once.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MetroWarnDetailActivity.class.getName(), detail.getComponent().getClassName());

        MetroWarnDetailActivity shown = Robolectric.buildActivity(MetroWarnDetailActivity.class, detail).setup().get();
        MetroWarnReponse warn = (MetroWarnReponse) detail.getSerializableExtra("metroData");
        // The detail screen must show the content of the warning serialized under "metroData",
        // which proves the extra survives the round trip.
        assertEquals(warn.getContent(), ((TextView) shown.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void theListShowsTheWarningsOfTheLastDayAndOpensOne() throws Exception {
        final MetroWarnActivity activity = Robolectric.setupActivity(MetroWarnActivity.class);
        final RecyclerView rv = activity.findViewById(R.id.rv_view);
        // The total counts all four records, and the valid counter below excludes only the expired
        // one.
        idle(() -> assertEquals("4条", ((TextView) activity.findViewById(R.id.tv_total_warn)).getText().toString()));
        assertEquals("3条", ((TextView) activity.findViewById(R.id.tv_valid_warn)).getText().toString());
        // Robolectric does not lay out a RecyclerView by itself. Without this measure and layout,
        // findViewHolderForAdapterPosition would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cl_root).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MetroWarnDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertNotNull(detail.getSerializableExtra("metroData"));

        // After the city filter the total label reads 1 while the adapter still holds 3 items, as
        // the two assertions require.
        activity.findViewById(R.id.tv_warn_city).performClick();
        assertEquals("1条", ((TextView) activity.findViewById(R.id.tv_total_warn)).getText().toString());
        assertEquals(3, rv.getAdapter().getItemCount());
    }

    @Test
    public void aWarningWithoutAnEndTimeIsLeftOutOfTheListAndTheMap() throws Exception {
        // The second record has its ftime key removed entirely, not just blanked. Both the list
        // and the map must then count only the first record.
        backend.put("api/warn/getWarnData.json", "[" + warn("57494", "81", "暴雨", "红色", "2099-01-01 00:00:00") + ","
                + warn("57461", "82", "大风", "蓝色", "").replace("\"ftime\": \"\", ", "") + "]");
        final MetroWarnActivity list = Robolectric.setupActivity(MetroWarnActivity.class);
        idle(() -> assertEquals("1条", ((TextView) list.findViewById(R.id.tv_total_warn)).getText().toString()));
        final MapMetroWarnActivity map = Robolectric.setupActivity(MapMetroWarnActivity.class);
        idle(() -> assertEquals("1条", ((TextView) map.findViewById(R.id.tv_valid_warn)).getText().toString()));
    }

    @Test
    public void theMapWithoutWarningsRedrawsTheAreaBoundaryAfterARefresh() throws Exception {
        // With the listing file removed the backend has no warning data, and the boundary polyline
        // must still be drawn before and after refresh.
        new java.io.File(backend.data, "api/warn/getWarnData.json").delete();
        final MapMetroWarnActivity activity = Robolectric.setupActivity(MapMetroWarnActivity.class);
        final com.amap.api.maps.AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        idle(() -> assertEquals(true, map.getOverlays().stream().anyMatch(o -> o instanceof com.amap.api.maps.model.Polyline)));
        activity.findViewById(R.id.iv_refresh).performClick();
        activity.findViewById(R.id.iv_hb).performClick();
        // The map is checked again after the refresh and iv_hb clicks, so the boundary overlay has
        // to be redrawn and not just kept.
        idle(() -> assertEquals(true, map.getOverlays().stream().anyMatch(o -> o instanceof com.amap.api.maps.model.Polyline)));
    }

    @Test
    public void theLiveVideoInfoWindowOpensTheStationsStream() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        StaInfoEntity station = new Gson().fromJson("{\"sid\": \"Q1001\", \"name\": \"东湖\", \"lat\": 30.5, \"lon\": 114.4}", StaInfoEntity.class);
        // The stream URL is handed to the adapter, while the title and sid on the video screen
        // come from the station entity.
        CameraInfoWin4LiveVideoAdapter adapter = new CameraInfoWin4LiveVideoAdapter(activity, "rtsp://127.0.0.1/live/q1001", station);
        adapter.getInfoWindow(null).findViewById(R.id.btn_look_detail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProVideoActivity.class.getName(), started.getComponent().getClassName());
        ProVideoActivity video = Robolectric.buildActivity(ProVideoActivity.class, started).setup().get();
        assertEquals("东湖", ((TextView) video.findViewById(R.id_2.title)).getText().toString());
        assertEquals("Q1001", ((TextView) video.findViewById(R.id.tv_sid)).getText().toString());
    }

    @Test
    public void theSurfaceAndCameraInfoWindowsShowTheirStationAndTheCameraOneOpensItsDetail() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Four views are pinned from this space-separated record: two show values taken from it,
        // and tv_vis and tv_temp24 stay empty.
        android.view.View surface = new SurfaceInfoWinAdapter(activity,
                "00010 17312 1 109 61 30 1023.4 1023.0 0 0 1025 5 3 40007 3100 153 1419 -36 9 40010").getInfoWindow(null);
        assertEquals("153", ((TextView) surface.findViewById(R.id.tv_temp)).getText().toString());
        assertEquals("", ((TextView) surface.findViewById(R.id.tv_vis)).getText().toString());
        assertEquals("", ((TextView) surface.findViewById(R.id.tv_temp24)).getText().toString());
        assertEquals("9", ((TextView) surface.findViewById(R.id.tv_sid)).getText().toString());

        StaInfoEntity station = new Gson().fromJson("{\"sid\": \"Q1002\", \"name\": \"汉口\", \"lat\": 30.6, \"lon\": 114.3}", StaInfoEntity.class);
        android.view.View camera = new CameraInfoWinAdapter(activity, station).getInfoWindow(null);
        // The station JSON has no altitude, and the adapter then shows "-".
        assertEquals("-", ((TextView) camera.findViewById(R.id.tv_alt)).getText().toString());
        camera.findViewById(R.id.btn_look_detail).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.fensarel.nwapp.monitor.LiveCameraDetailActivity.class.getName(), started.getComponent().getClassName());
        // The station reaches the detail screen whole, serialized under "staInfoEntity".
        assertEquals("Q1002", ((StaInfoEntity) started.getSerializableExtra("staInfoEntity")).getSid());
    }
}
