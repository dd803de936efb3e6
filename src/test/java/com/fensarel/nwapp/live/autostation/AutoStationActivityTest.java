/*
 * Robolectric tests that drive AutoStationActivity against a local test backend, which is given a
 * JSON or PNG body to answer for each request path. Each test builds the activity and runs the
 * main looper until the subtitle shows the station count. It then clicks views, picks popup list
 * items or calls activity methods directly, and checks the map's markers and overlays, the
 * subtitle, popups, dialogs and toasts. The fields backend, activity and map are shared by the
 * helpers and tests. An answer must be registered before the request it serves goes out, so bodies
 * needed by the first station request are put before the activity is opened.
 */
package com.fensarel.nwapp.live.autostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.element.MeteoElementUtil;
import com.fensarel.nwapp.bean.element.MeteoWindSubElement;
import com.fensarel.nwapp.bean.live.SurfData;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.virus.VirusDataBean;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Runs on the JVM under Robolectric, so the map, popups and dialogs are shadows that the tests
 * read back directly. Network answers arrive on background threads and reach the screen only when
 * the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoStationActivityTest {
    // three national stations with their last hour of rain; 天门's value is flagged wrong (2)
    private static final String STATIONS = "{\"arriveList\":["
            + "{\"sid\":\"57461\",\"name\":\"宜昌\",\"city\":\"宜昌市\",\"type\":\"1\",\"lat\":30.7,\"lon\":111.3,\"surfPreData\":{\"pre1H\":0.4,\"qpre1H\":0}},"
            + "{\"sid\":\"57494\",\"name\":\"武汉\",\"city\":\"武汉市\",\"type\":\"1\",\"lat\":30.6,\"lon\":114.05,\"surfPreData\":{\"pre1H\":12.4,\"qpre1H\":0}},"
            + "{\"sid\":\"57483\",\"name\":\"天门\",\"city\":\"天门市\",\"type\":\"1\",\"lat\":30.66,\"lon\":113.17,\"surfPreData\":{\"pre1H\":1.2,\"qpre1H\":2}}],"
            + "\"lackSta\":[]}";

    /**
     * Started before and stopped after every test; each put replaces the body a path answers, as
     * the later station list that yields 2/2 shows.
     */
    private Backend backend;
    /**
     * Set by open() or by the lifecycle tests, which keep their own controller so they can destroy
     * the screen.
     */
    private AutoStationActivity activity;
    /**
     * Read from the MapView once the activity is set up, and queried for markers and overlays by
     * every map assertion.
     */
    private AMap map;

    /**
     * Only the default station answer is registered here, because setting up the activity fires
     * the station request at once. Tests that need other stations put their own body before
     * calling open().
     */
    @Before
    public void openWithStations() throws Exception {
        backend = Backend.start();
        backend.put("api/current/auto/getSingleData.json", STATIONS);
    }

    /**
     * setup() runs create, start and resume, which send the first station request. The wait ends
     * once the subtitle contains 到站数, the sign that the answer was drawn. A test that opens with
     * an intent carrying extras, such as the area rain test, gets the same wait.
     */
    private void open(Intent intent) throws Exception {
        activity = Robolectric.buildActivity(AutoStationActivity.class, intent).setup().get();
        map = ((MapView) activity.findViewById(R.id.mv_autostation)).getMap();
        idleUntil(() -> activity.getSubtitle().contains("到站数"));
    }

    /**
     * Opens the default station map, with an intent that carries no extras.
     */
    private void open() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), AutoStationActivity.class));
    }

    /**
     * Stopped after each test so the next one starts its own backend with fresh answers.
     */
    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Tries up to 500 rounds: run what is queued on the main looper, then sleep 10 ms so network
     * threads can post their answers, roughly five seconds plus idle time. It returns quietly on
     * timeout, and the assertion that follows then reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void stationMapShowsTheStationsThatPassTheQualityFilter() throws Exception {
        open();
        // The message argument prints the real subtitle when the check fails.
        assertTrue(activity.getSubtitle(), activity.getSubtitle().endsWith("到站数:2/3"));
        // At least two, not exactly two, because the map may hold more markers than the stations,
        // such as labels.
        assertTrue(map.getMapScreenMarkers().size() >= 2);
    }

    @Test
    public void colourMapIsLaidOnTheMapAsAGroundOverlay() throws Exception {
        open();
        // An 8x8 blank PNG is enough: the test checks only where the image is laid, not what it
        // shows.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        backend.put("img/colormap/pre.png", png.toByteArray());
        // The overlay's bounds come from these four numbers, so the southwest corner should read
        // latitude 29.0, the minLat given here.
        backend.put("api/current/colorMap/getSingleData.json", "{\"url\":\"http://203.0.113.10:8082/img/colormap/pre.png\","
                + "\"minLat\":29.0,\"minLon\":108.3,\"maxLat\":33.3,\"maxLon\":116.1}");
        ((RadioButton) activity.findViewById(R.id.show_colormap)).setChecked(true);
        // Ticking the colour-map button sends the request; the overlay appears only after the JSON
        // and then the image are fetched.
        idleUntil(() -> map.getOverlays().stream().anyMatch(o -> o instanceof GroundOverlay));
        GroundOverlay overlay = (GroundOverlay) map.getOverlays().stream().filter(o -> o instanceof GroundOverlay).findFirst().get();
        assertEquals(29.0, overlay.getOptions().getBounds().southwest.latitude, 0.01);
    }

    @Test
    public void stationMapLeftBeforeItsColourMapAnswersCloses() throws Exception {
        // A controller is kept here, unlike in open(), so the test can pause, stop and destroy the
        // screen itself; visible() attaches the window.
        ActivityController<AutoStationActivity> controller = Robolectric.buildActivity(AutoStationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AutoStationActivity.class)).setup().visible();
        activity = controller.get();
        // Waiting for no running calls as well makes sure the dispatcher later counts only the
        // colour-map request.
        idleUntil(() -> activity.getSubtitle().contains("到站数") && RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        backend.put("api/current/colorMap/getSingleData.json", "{\"url\":\"http://203.0.113.10:8082/img/colormap/pre.png\","
                + "\"minLat\":29.0,\"minLon\":108.3,\"maxLat\":33.3,\"maxLon\":116.1}");
        ((RadioButton) activity.findViewById(R.id.show_colormap)).setChecked(true);
        // The map's answer is in, its callback not yet run: it runs after the screen is gone.
        for (int i = 0; i < 200 && RetrofitUtil.client().dispatcher().runningCallsCount() > 0; i++) {
            // Sleeps without idling the looper, so the answer is received while its main-thread
            // callback stays queued.
            Thread.sleep(20);
        }
        // The screen is torn down first; the idle that follows then runs the queued callback
        // against a destroyed activity.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Getting here without an exception is the real check; the assertion only confirms the
        // teardown happened.
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void areaRainfallOfTheYangtzeBasinIsDrawnAsColouredAreas() throws Exception {
        // Put before open() because the area extras make the activity ask for the area rain once
        // the period is chosen. The one feature is a closed ring whose last point repeats the
        // first, with value 10.04.
        backend.put("api/current/arealRain.json", "{\"dataGeojson\":{\"features\":[{\"geometry\":{\"coordinates\":"
                + "[[111.0,30.0],[112.0,30.0],[112.0,31.0],[111.0,30.0]]},\"properties\":{\"areaName\":\"清江\",\"lat\":30.5,\"lon\":111.5,\"value\":10.04}}]}}");
        open(new Intent(RuntimeEnvironment.getApplication(), AutoStationActivity.class).putExtra("area", "area").putExtra("isTianTai", true));
        // The rain button opens a popup list of periods; clicking the first row requests the area
        // rain for that period.
        activity.findViewById(R.id.tv_rain_overlay).performClick();
        ListView periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        periods.performItemClick(null, 0, 0);
        idleUntil(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polygon));
        // The first Polygon overlay is the single area from the answer.
        Polygon area = (Polygon) map.getOverlays().stream().filter(o -> o instanceof Polygon).findFirst().get();
        // 10 mm in an hour lies in the 7-15 mm step
        assertEquals(Color.rgb(97, 184, 255), area.getOptions().getFillColor());
    }

    @Test
    public void radarLoopPlaysTheLastHoursOverTheStations() throws Exception {
        open();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Only the PNG bodies matter; the loop needs each frame's image before it can show it.
        backend.put("tile/radar/cr1.png", png.toByteArray());
        backend.put("tile/radar/cr2.png", png.toByteArray());
        // Nine hours before now, 9 × 3,600,000 = 32,400,000 ms; the second frame is 360,000 ms,
        // six minutes, earlier still. The times go out as strings, newest first.
        long hourAgo = System.currentTimeMillis() - 9 * 3600_000L;
        backend.put("api/tile/radar/getimg.json", "{\"content\":["
                + "{\"element\":\"CR\",\"dt\":\"" + hourAgo + "\",\"imageUrl\":\"http://203.0.113.10:8082/tile/radar/cr2.png\"},"
                + "{\"element\":\"CR\",\"dt\":\"" + (hourAgo - 360_000L) + "\",\"imageUrl\":\"http://203.0.113.10:8082/tile/radar/cr1.png\"}]}");
        // The radar button asks for the frame list and then loads each frame's image.
        activity.findViewById(R.id.iv_station_radar).performClick();
        TextView title = activity.findViewById(R.id.tv_radar_title);
        // idleFor moves the looper clock on 100 ms per round, so delayed frame steps fire. The
        // title ends in BJT once a frame's time is shown, or the 300 rounds run out.
        for (int i = 0; i < 300 && !title.getText().toString().endsWith("BJT"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, title.getVisibility());
        assertTrue(title.getText().toString(), title.getText().toString().endsWith("BJT"));
        // The frame is laid on the map as a ground overlay.
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof GroundOverlay));
    }

    @Test
    public void radarLoopClosesItsLoadingDialogWhenAnImageIsMissing() throws Exception {
        open();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        // Only the newer frame's image is served; the older frame points at a path the backend has
        // no body for.
        backend.put("tile/radar/cr2.png", png.toByteArray());
        long hourAgo = System.currentTimeMillis() - 9 * 3600_000L;
        backend.put("api/tile/radar/getimg.json", "{\"content\":["
                + "{\"element\":\"CR\",\"dt\":\"" + hourAgo + "\",\"imageUrl\":\"http://203.0.113.10:8082/tile/radar/cr2.png\"},"
                + "{\"element\":\"CR\",\"dt\":\"" + (hourAgo - 360_000L) + "\",\"imageUrl\":\"http://203.0.113.10:8082/tile/radar/missing.png\"}]}");
        activity.findViewById(R.id.iv_station_radar).performClick();
        // Waits for the failure toast rather than the title, since the loop cannot finish with a
        // frame missing.
        for (int i = 0; i < 300 && !"图片加载失败".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        // The loading dialog opened for the loop must be closed again after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void stationMapLeftBeforeItsRadarListAnswersCloses() throws Exception {
        ActivityController<AutoStationActivity> controller = Robolectric.buildActivity(AutoStationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AutoStationActivity.class)).setup().visible();
        activity = controller.get();
        // Same wait as the colour-map lifecycle test, so the later count covers only the radar
        // list request.
        idleUntil(() -> activity.getSubtitle().contains("到站数") && RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        long hourAgo = System.currentTimeMillis() - 9 * 3600_000L;
        // One frame is enough; the list answer, not its image, is what arrives after teardown.
        backend.put("api/tile/radar/getimg.json", "{\"content\":["
                + "{\"element\":\"CR\",\"dt\":\"" + hourAgo + "\",\"imageUrl\":\"http://203.0.113.10:8082/tile/radar/cr2.png\"}]}");
        activity.findViewById(R.id.iv_station_radar).performClick();
        // The list's answer is in, its callback not yet run: it runs after the screen is gone.
        for (int i = 0; i < 200 && RetrofitUtil.client().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // As in the colour-map case, the queued list callback runs only at the idle after destroy.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void comprehensiveObservationsOfTheChosenPhenomenonAreMarked() throws Exception {
        open();
        backend.put("api/current/comprehensive/byTime.json", "{\"result\":{\"arriveList\":["
                + "{\"sid\":\"57494\",\"name\":\"武汉\",\"type\":\"1\",\"lat\":30.6,\"lon\":114.05,\"cloCov\":85,\"fog\":1}],\"absentList\":[]}}");
        // Snapshot of the markers so the wait can spot one the new answer adds.
        List<Marker> before = new ArrayList<>(map.getMapScreenMarkers());
        activity.findViewById(R.id.tv_comprehensive).performClick();
        // The popup list is built after the click, so the test waits for it before reading its
        // first row.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView phenomena = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        phenomena.performItemClick(null, 0, 0);
        idleUntil(() -> !map.getMapScreenMarkers().isEmpty() && map.getMapScreenMarkers().stream().anyMatch(m -> !before.contains(m)));
        // The subtitle names the chosen phenomenon, read from the same adapter row that was
        // clicked.
        assertTrue(activity.getSubtitle(), activity.getSubtitle().contains(phenomena.getAdapter().getItem(0).toString()));
    }

    @Test
    public void spokenPlaceNameOutlinesTheAreaOnTheMap() throws Exception {
        open();
        // One multipolygon area, nested four arrays deep, whose ring closes on its first point.
        backend.put("api/current/areaGeo/findByAreaName.json", "{\"features\":[{\"properties\":{\"adcode\":421083},"
                + "\"geometry\":{\"coordinates\":[[[[113.3,29.7],[113.7,29.7],[113.7,30.0],[113.3,29.7]]]]}}]}");
        List<Marker> before = new ArrayList<>(map.getMapScreenMarkers());
        // The voice button starts listening; the recogniser's events are then fed straight to the
        // activity's listener.
        activity.findViewById(R.id.iv_voice_recognise).performClick();
        // what the speech service reports: the last partial result, then the end of recognition
        activity.onEvent("asr.partial", "{\"result_type\":\"final_result\",\"best_result\":\"洪湖市\"}", null, 0, 0);
        activity.onEvent("asr.finish", "{\"desc\":\"Speech Recognize success.\"}", null, 0, 0);
        // the outline comes with a new request for the stations
        idleUntil(() -> map.getMapScreenMarkers().stream().anyMatch(m -> !before.contains(m)));
        // The recognised text is put into the search field as it was spoken.
        assertEquals("洪湖市", ((TextView) activity.findViewById(R.id.auto_complete_tv)).getText().toString());
        // The area outline is drawn as red polylines, unlike the blue river outlines.
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof Polyline && ((Polyline) o).getOptions().getColor() == Color.RED));
    }

    @Test
    public void spokenPlaceNameAsksForTheStationsOfThatArea() throws Exception {
        // Each station carries an adminCode, so the area request can keep only the one that
        // matches the spoken area's adcode.
        backend.put("api/current/auto/getSingleData.json", "{\"arriveList\":["
                + "{\"sid\":\"57494\",\"name\":\"武汉\",\"adminCode\":\"4201\",\"type\":\"1\",\"lat\":30.6,\"lon\":114.05,\"surfPreData\":{\"pre1H\":12.4,\"qpre1H\":0}},"
                + "{\"sid\":\"57486\",\"name\":\"洪湖\",\"adminCode\":\"421083\",\"type\":\"1\",\"lat\":29.8,\"lon\":113.5,\"surfPreData\":{\"pre1H\":0.4,\"qpre1H\":0}}],"
                + "\"lackSta\":[]}");
        backend.put("api/current/areaGeo/findByAreaName.json", "{\"features\":[{\"properties\":{\"adcode\":421083},"
                + "\"geometry\":{\"coordinates\":[[[[113.3,29.7],[113.7,29.7],[113.7,30.0],[113.3,29.7]]]]}}]}");
        open();
        // Before the search both stations arrive and pass: 2/2.
        assertTrue(activity.getSubtitle(), activity.getSubtitle().endsWith("到站数:2/2"));
        activity.findViewById(R.id.iv_voice_recognise).performClick();
        activity.onEvent("asr.partial", "{\"result_type\":\"final_result\",\"best_result\":\"洪湖市\"}", null, 0, 0);
        activity.onEvent("asr.finish", "{\"desc\":\"Speech Recognize success.\"}", null, 0, 0);
        // Waits for the outline, for all calls to end and for the new count, because the station
        // request goes out after the outline arrives.
        idleUntil(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polyline && ((Polyline) o).getOptions().getColor() == Color.RED)
                && RetrofitUtil.client().dispatcher().runningCallsCount() == 0 && activity.getSubtitle().endsWith("1/1"));
        // Only 洪湖, whose adminCode matches the adcode in the area answer, is left: 1/1.
        assertTrue(activity.getSubtitle(), activity.getSubtitle().endsWith("到站数:1/1"));
    }

    @Test
    public void comprehensiveObservationsOfASpokenAreaFollowTheTimeSteps() throws Exception {
        // The spoken area here is 武汉市, so the area filter and the comprehensive answer both hold
        // 武汉.
        backend.put("api/current/areaGeo/findByAreaName.json", "{\"features\":[{\"properties\":{\"adcode\":420100},"
                + "\"geometry\":{\"coordinates\":[[[[113.7,29.9],[115.1,29.9],[115.1,31.4],[113.7,29.9]]]]}}]}");
        backend.put("api/current/comprehensive/byTime.json", "{\"result\":{\"arriveList\":["
                + "{\"sid\":\"57494\",\"name\":\"武汉\",\"type\":\"1\",\"lat\":30.6,\"lon\":114.05,\"cloCov\":85,\"fog\":1}],\"absentList\":[]}}");
        open();
        activity.findViewById(R.id.iv_voice_recognise).performClick();
        activity.onEvent("asr.partial", "{\"result_type\":\"final_result\",\"best_result\":\"武汉市\"}", null, 0, 0);
        activity.onEvent("asr.finish", "{\"desc\":\"Speech Recognize success.\"}", null, 0, 0);
        idleUntil(() -> map.getOverlays().stream().anyMatch(o -> o instanceof Polyline && ((Polyline) o).getOptions().getColor() == Color.RED)
                && RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        activity.findViewById(R.id.tv_comprehensive).performClick();
        // Waits for a showing popup, so the one left from an earlier step is not read by mistake.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ListView phenomena = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        String phenomenon = phenomena.getAdapter().getItem(0).toString();
        phenomena.performItemClick(null, 0, 0);
        idleUntil(() -> activity.getSubtitle().contains(phenomenon));
        // an hour back asks again for the area's comprehensive observations
        activity.setSubtitle("");
        // Stepping an hour back must ask again with both the area and the phenomenon kept, so the
        // new subtitle still names the phenomenon and counts one station.
        activity.prevTime();
        idleUntil(() -> activity.getSubtitle().length() > 0 && RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        assertTrue(activity.getSubtitle(), activity.getSubtitle().contains(phenomenon) && activity.getSubtitle().endsWith("到站数:1/1"));
    }

    @Test
    public void top100TableRanksTheShownStations() throws Exception {
        open();
        // The rank button opens a popup holding the table of the stations now shown.
        activity.findViewById(R.id.iv_table_rank).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rv = pop.getContentView().findViewById(R.id.rv_table);
        RecyclerView.Adapter adapter = rv.getAdapter();
        // Two rows, the stations that passed the check; the flagged one is not ranked.
        assertEquals(2, adapter.getItemCount());
        // Rows are built and bound by hand, because a RecyclerView in a popup is not laid out in
        // these tests.
        RecyclerView.ViewHolder row = adapter.createViewHolder(rv, 0);
        adapter.bindViewHolder(row, 0);
        // The table is ranked highest first: 武汉's 12.4 mm comes before 宜昌's 0.4 mm.
        assertEquals("武汉", ((TextView) row.itemView.findViewById(R.id.tv_station_name)).getText().toString());
        assertEquals("12.4", ((TextView) row.itemView.findViewById(R.id.tv_value)).getText().toString());
    }

    @Test
    public void top100TableOfFogRanksTheFogReadings() throws Exception {
        open();
        backend.put("api/current/comprehensive/byTime.json", "{\"result\":{\"arriveList\":["
                + "{\"sid\":\"57494\",\"name\":\"武汉\",\"type\":\"1\",\"lat\":30.6,\"lon\":114.05,\"fog\":1,\"frost\":0}],\"absentList\":[]}}");
        activity.findViewById(R.id.tv_comprehensive).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView phenomena = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        // Fog is the last row of the phenomenon list, so its index is the count minus one.
        int fog = phenomena.getAdapter().getCount() - 1;
        assertEquals("雾", phenomena.getAdapter().getItem(fog).toString());
        phenomena.performItemClick(null, fog, fog);
        // The table is opened only after the fog answer is drawn and no call is running, so it
        // ranks the fog readings.
        idleUntil(() -> activity.getSubtitle().contains("雾") && RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        activity.findViewById(R.id.iv_table_rank).performClick();
        RecyclerView rv = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_table);
        // the station saw fog and no frost: the fog table lists it
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void top100WindKeepsTheStrongestStations() throws Exception {
        open();
        RadioGroup showType = activity.findViewById(R.id.rg_area_show_type_tab);
        // The tab group is made visible and set to the top-100 tab by hand, so the wind code takes
        // its ranking path.
        showType.setVisibility(View.VISIBLE);
        showType.check(R.id_2.show_station_100);
        // Private fields are set by reflection so the activity treats the shown element as wind
        // with the two-minute mean sub-element.
        ReflectionHelpers.setField(activity, "elementType", "wind");
        ReflectionHelpers.setField(activity, "subElementType", "2分钟平均风向风速");
        List<SurfData> stations = new ArrayList<>();
        for (float speed : new float[]{1.5f, 12.3f, 4f}) {
            // Station ids come from the speed, for instance K1.5, so each of the three parsed
            // stations is distinct.
            stations.add(new Gson().fromJson("{\"sid\":\"K" + speed + "\",\"lat\":30.6,\"lon\":114.05,\"surfWindData\":{\"windS2Mi\":" + speed + ",\"windD2Mi\":90}}", SurfData.class));
        }
        // Calls the private method with the list, the first wind sub-element and an index of 0;
        // the list is checked after the call.
        ReflectionHelpers.callInstanceMethod(activity, "addWindMarkerData", ClassParameter.from(List.class, stations),
                ClassParameter.from(MeteoWindSubElement.class, MeteoElementUtil.getWindSubElements().get(0)), ClassParameter.from(int.class, 0));
        // The list is sorted in place, strongest first: 1.5, 12.3, 4 becomes 12.3, 4, 1.5, so the
        // first holds 12.3 and the last 1.5.
        assertEquals(12.3f, stations.get(0).getSurfWindData().getWindS2Mi(), 0.01f);
        assertEquals(1.5f, stations.get(2).getSurfWindData().getWindS2Mi(), 0.01f);
    }

    @Test
    public void riverTagDrawsTheRiverAreasAndAsksForItsStations() throws Exception {
        open();
        // Ticking the river box shows the tag list of rivers.
        activity.findViewById(R.id.cb_show_river).performClick();
        RecyclerView tags = activity.findViewById(R.id.flex_tags);
        assertEquals(View.VISIBLE, tags.getVisibility());
        RecyclerView.Adapter adapter = tags.getAdapter();
        // A holder is built and bound by hand at position 1, then clicked as the user would click
        // that tag.
        RecyclerView.ViewHolder tag = adapter.createViewHolder(tags, 0);
        adapter.bindViewHolder(tag, 1);
        List<Marker> before = new ArrayList<>(map.getMapScreenMarkers());
        tag.itemView.performClick();
        // 洪湖 flows through 洪湖市 and 监利: its file holds their two areas, drawn in blue, and the
        // stations are asked for again with the river's codes
        idleUntil(() -> riverLines() == 2 && map.getMapScreenMarkers().stream().anyMatch(m -> !before.contains(m)));
        assertEquals("洪湖", ((TextView) tag.itemView).getText().toString());
        // Exactly two blue lines, one for each area in the river's file.
        assertEquals(2, riverLines());
    }

    /**
     * Counts blue polylines only, which keeps the river outlines apart from red area outlines and
     * other overlays.
     */
    private long riverLines() {
        return map.getOverlays().stream().filter(o -> o instanceof Polyline
                && ((Polyline) o).getOptions().getColor() == Color.BLUE).count();
    }

    @Test
    public void stationPopupShowsThePrecipitationOfThePeriod() throws Exception {
        open();
        // A station parsed from JSON with the marker value 999990 for precipitation.
        VirusDataBean station = new Gson().fromJson("{\"sid\":\"K1234\",\"name\":\"蔡甸\",\"pre\":999990}", VirusDataBean.class);
        // Called directly with the period type, element, start and end times and the title the
        // popup shows.
        activity.showVirusPreHourDialog(station, "hour", "pre", "2025-12-16 00:00:00", "2025-12-16 03:00:00", "过去3小时降水");
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is a DialogFragment found by its tag after the looper runs the pending
        // transaction.
        View popup = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("anytimeElementContentDialog")).getView();
        assertEquals("蔡甸", ((TextView) popup.findViewById(R.id.stationName)).getText().toString());
        assertEquals("过去3小时降水", ((TextView) popup.findViewById(R.id.tv_pre_name)).getText().toString());
        // 999990 stands for a trace of rain
        assertEquals("0mm", ((TextView) popup.findViewById(R.id.tv_pre_value)).getText().toString());
    }

    /**
     * Clicking a spinner opens its list popup; clicking the row at the given position picks that
     * entry.
     */
    private void pick(int spinner, int position) {
        activity.findViewById(spinner).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(position);
    }

    @Test
    public void oneMinuteRainIsSummedOverTheHourSoFar() throws Exception {
        open();
        backend.put("api/current/cimiss/outnet.json", "{\"DS\":[{\"Station_Id_C\":\"57494\",\"Station_Name\":\"武汉\","
                + "\"Lat\":\"30.6\",\"Lon\":\"114.05\",\"SUM_PRE\":\"3.2\",\"Q_PRE\":\"0\"}]}");
        List<Marker> before = new ArrayList<>(map.getMapScreenMarkers());
        // The second entry of the hour tab switches to minute data, whose rain is summed over the
        // hour so far.
        pick(R.id.sp_hour_tab, 1);
        idleUntil(() -> activity.getSubtitle().contains("分") && map.getMapScreenMarkers().stream().anyMatch(m -> !before.contains(m)));
        // Minute data shows its time down to the minute, so the subtitle contains 分BJT.
        assertTrue(activity.getSubtitle(), activity.getSubtitle().contains("分BJT"));
        // the station's popup shows the sum its marker shows
        MapTap.tap(activity.findViewById(R.id.mv_autostation), map.getMapScreenMarkers().stream().filter(m -> !before.contains(m)).findFirst().get().getPosition());
        String popup = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(popup, popup.endsWith("累计降水：3.2mm"));
        // 湿度 › 露点温度: the popup reads the dew point it asked for, not the humidity
        backend.put("api/current/cimiss/outnet.json", "{\"DS\":[{\"Station_Id_C\":\"57494\",\"Station_Name\":\"武汉\","
                + "\"Lat\":\"30.6\",\"Lon\":\"114.05\",\"RHU\":\"80\",\"Q_RHU\":\"0\",\"DPT\":\"6.5\",\"Q_DPT\":\"0\"}]}");
        activity.findViewById(R.id.tv_hum).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ListView subElements = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        // Snapshot of the rain markers, so the wait finds the markers of the new sub-element.
        List<Marker> rain = new ArrayList<>(map.getMapScreenMarkers());
        // Row 1 of the humidity list is the dew-point sub-element.
        subElements.performItemClick(null, 1, 1);
        idleUntil(() -> map.getMapScreenMarkers().stream().anyMatch(m -> !rain.contains(m) && !before.contains(m)));
        MapTap.tap(activity.findViewById(R.id.mv_autostation), map.getMapScreenMarkers().stream().filter(m -> !rain.contains(m) && !before.contains(m)).findFirst().get().getPosition());
        popup = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(popup, popup.endsWith("露点温度：6.5℃"));
    }

    @Test
    public void anyTimeRangeIsAskedForAndAnInvertedRangeIsRefused() throws Exception {
        open();
        backend.put("api/current/auto/getAnyTimeData.json", "{\"arriveList\":[{\"sid\":\"57494\",\"name\":\"武汉\","
                + "\"type\":\"1\",\"lat\":30.6,\"lon\":114.05,\"pre\":12.5}],\"lackSta\":[]}");
        // The second entry of the time tab switches to the any-time range, which is asked for at
        // once.
        pick(R.id.sp_time_tab, 1);
        idleUntil(() -> activity.getSubtitle().contains("到站数"));
        assertTrue(activity.getSubtitle(), activity.getSubtitle().contains("1"));
        EditText start = activity.findViewById(R.id.et_time_value_start);
        EditText end = activity.findViewById(R.id.et_time_value_end);
        // Setting the start to the end's text gives an equal range, and even that is refused.
        start.setText(end.getText());
        // Called directly so the check runs on the edited fields; the toast is set before the
        // method returns.
        activity.requestAnyTimeData("");
        assertEquals("开始时间不能超过结束时间", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anyTimeColourMapAsksForTheHoursOfTheRange() throws Exception {
        open();
        pick(R.id.sp_time_tab, 1);
        // Waits for the range request to finish, so the colour-map request that follows is the one
        // seen.
        idleUntil(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
        backend.put("img/colormap/pre.png", png.toByteArray());
        // a map made within the range; the range is asked for in UTC, eight hours behind the fields
        String end = ((EditText) activity.findViewById(R.id.et_time_value_end)).getText().toString();
        java.text.SimpleDateFormat hour = new java.text.SimpleDateFormat("yyyy-MM-dd HH");
        // The end field is read to the hour, and nine hours are taken off to make the map's time;
        // for an end field at hour 20 the map is made at 11:00:00.
        String made = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(hour.parse(end).getTime() - 9 * 3600_000L));
        backend.put("api/current/colorMap/getAnyTimeData.json", "{\"$one\":[{\"time\":\"" + made + "\","
                + "\"url\":\"http://203.0.113.10:8082/img/colormap/pre.png\",\"minLat\":29.0,\"minLon\":108.3,\"maxLat\":33.3,\"maxLon\":116.1}]}");
        ((RadioButton) activity.findViewById(R.id.show_colormap)).setChecked(true);
        idleUntil(() -> map.getOverlays().stream().anyMatch(o -> o instanceof GroundOverlay));
        assertTrue(map.getOverlays().stream().anyMatch(o -> o instanceof GroundOverlay));
    }

    @Test
    public void presentWeatherListsItsCodesInNumericOrder() throws Exception {
        // Three codes: 60.0 with a decimal, 5 as a single digit, and 999999.
        backend.put("api/current/auto/getSingleData.json", "{\"arriveList\":["
                + "{\"sid\":\"57461\",\"name\":\"宜昌\",\"type\":\"1\",\"lat\":30.7,\"lon\":111.3,\"surfOtherData\":{\"weatherCode\":\"60.0\"}},"
                + "{\"sid\":\"57494\",\"name\":\"武汉\",\"type\":\"1\",\"lat\":30.6,\"lon\":114.05,\"surfOtherData\":{\"weatherCode\":\"5\"}},"
                + "{\"sid\":\"57483\",\"name\":\"天门\",\"type\":\"1\",\"lat\":30.66,\"lon\":113.17,\"surfOtherData\":{\"weatherCode\":\"999999\"}}],\"lackSta\":[]}");
        open();
        activity.findViewById(R.id.tv_other).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list_view);
        // Finds the present-weather row by its text, since its position in the list is not fixed.
        int now = 0;
        while (!"现在天气".equals(items.getAdapter().getItem(now))) {
            now++;
        }
        items.performItemClick(null, now, now);
        // The code button opens a dialog listing the codes of the shown stations.
        activity.findViewById(R.id.iv_show_weather_code).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView codes = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("weatherCode")).getView().findViewById(R.id.rv);
        RecyclerView.ViewHolder first = codes.getAdapter().createViewHolder(codes, 0);
        codes.getAdapter().bindViewHolder(first, 0);
        // 999999 is a missing value; single digits are padded and sorted as numbers
        assertEquals(2, codes.getAdapter().getItemCount());
        // 5 sorts before 60 as a number and is padded to two digits, so the first row reads 05：霾.
        assertEquals("05：霾", ((TextView) first.itemView).getText().toString());
    }
}
