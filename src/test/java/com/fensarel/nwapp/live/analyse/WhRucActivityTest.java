/*
 * Drives the WH-RUC screen against a local Backend. setUp fixes today at 10:00 as the newest model
 * hour, serves a two-hour window ending there and a file list that maps each ftype to a path or
 * archive URL. open() builds the screen and keeps its map, which drawn() reads overlays from.
 * Tests wait for the rain spots first, then switch element, display type or grid density. They
 * check polygons, polylines, markers, the wind page URL and the grid request the backend recorded,
 * plus the dialog and toast on failed answers.
 */
package com.fensarel.nwapp.live.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.testing.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.xw.repo.BubbleSeekBar;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

/** WH-RUC: the model's hours, then a field as colour spots, contours, grid values or wind. */
@RunWith(RobolectricTestRunner.class)
public class WhRucActivityTest {
    private Backend backend;
    private WhRucActivity screen;
    /**
     * Set by open(); drawn() reads this map's overlays, so open() must run before drawn().
     */
    private AMap map;
    /** Today 10:00, the newest model hour. */
    private long ten;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Calendar uses the default time zone and today's date, so ten may still lie ahead of the
        // clock when the test runs.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 10);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        ten = today.getTimeInMillis();
        // The window runs from two hours before ten up to ten.
        backend.put("api/current/weatherMap/numforecastTime.json",
                "{\"success\":true,\"result\":{\"startTime\":" + (ten - 7200000L) + ",\"endTime\":" + ten + "}}");
        // Both rain lead times share one archive URL. The grid ftypes carry no fileurl, and the
        // temperature archive is served only by the test that builds it.
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\":["
                + "{\"ftype\":\"RAIN_7z_60\",\"filepath\":\"/whruc/rain\",\"fileurl\":\"http://203.0.113.10:8082/files/whruc/RAIN_7z_60.7z\"},"
                + "{\"ftype\":\"RAIN_7z_120\",\"filepath\":\"/whruc/rain\",\"fileurl\":\"http://203.0.113.10:8082/files/whruc/RAIN_7z_60.7z\"},"
                + "{\"ftype\":\"TEMP_7z_15_200\",\"filepath\":\"/whruc/temp\",\"fileurl\":\"http://203.0.113.10:8082/files/whruc/TEMP_7z_15_200.7z\"},"
                + "{\"ftype\":\"RAIN_grid_60\",\"filepath\":\"/whruc/rain_grid\"},"
                + "{\"ftype\":\"WIND_grid_15_200\",\"filepath\":\"/whruc/wind_grid\"}]}");
        backend.put("files/whruc/RAIN_7z_60.7z", new byte[]{1});
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private void open() {
        screen = Robolectric.buildActivity(WhRucActivity.class).setup().get();
        map = ((MapView) screen.findViewById(R.id.wh_ruc_mv)).getMap();
    }

    /** Opens the screen and waits for its first answer: the rain of the newest hour drawn as colour spots. */
    private void openAtTheNewestRain() throws Exception {
        open();
        // Three polygons appearing is the signal that the first rain answer has been drawn.
        Backend.await(() -> drawn(Polygon.class).size() == 3);
    }

    private <T> List<T> drawn(Class<T> type) {
        // Overlay order is kept, and the grid test relies on it when it reads marker index 1.
        return map.getOverlays().stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    private void chooseElement(int index) {
        screen.findViewById(R.id.wh_ruc_search_element_type_ns).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, index, index);
    }

    private String postedXGap() throws Exception {
        // The Backend records posted bodies under "posted/". This throws until a grid request has
        // been posted, which is why the polling lambda below catches exceptions.
        File posted = new File(backend.data, "posted/api/current/weatherMap/gridTailor.json");
        JsonArray records = JsonParser.parseString(new String(Files.readAllBytes(posted.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        return records.get(0).getAsJsonObject().get("xGap").getAsString();
    }

    @Test
    public void rainOfTheNewestHourIsShownAsColourSpots() throws Exception {
        openAtTheNewestRain();
        assertTrue(drawn(Polygon.class).stream().anyMatch(p -> p.getOptions().getFillColor() == Color.parseColor("#FF3DBA3D")));
        SimpleDateFormat hour = new SimpleDateFormat("yyyy年MM月dd日HH时");
        assertEquals("降雨量", ((TextView) screen.findViewById(R.id.wh_ruc_bottom_title_tv)).getText().toString());
        // The first lead covers the newest hour up to one hour later.
        assertEquals(hour.format(ten) + " - " + hour.format(ten + 3600000L), ((TextView) screen.findViewById(R.id.wh_ruc_time_tv)).getText().toString());

        // a step shows the field of the lead time the spinner moves to
        screen.findViewById(R.id.wh_ruc_next_data_iv).performClick();
        // Each step moves the lead spinner and shifts the shown span by one hour, and the previous
        // button restores it.
        assertEquals("2", ((TextView) screen.findViewById(R.id.wh_ruc_search_time_sensitive_ns)).getText().toString());
        assertEquals(hour.format(ten + 3600000L) + " - " + hour.format(ten + 7200000L), ((TextView) screen.findViewById(R.id.wh_ruc_time_tv)).getText().toString());
        screen.findViewById(R.id.wh_ruc_prev_data_iv).performClick();
        assertEquals(hour.format(ten) + " - " + hour.format(ten + 3600000L), ((TextView) screen.findViewById(R.id.wh_ruc_time_tv)).getText().toString());
    }

    @Test
    public void temperatureIsDrawnAsLabelledContoursFromTheUnpackedArchive() throws Exception {
        // Builds a real 7z archive holding one GeoJSON-like feature, a contour labelled 12 through
        // three [lon, lat] points.
        File archive = File.createTempFile("temp", ".7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            out.putArchiveEntry(out.createArchiveEntry(new File("TEMP_7z_15_sbt.json"), "TEMP_7z_15_sbt.json"));
            out.write(("{\"features\":[{\"properties\":{\"isoLineVal\":\"12\"},"
                    + "\"geometry\":{\"coordinates\":[[111.0,30.0],[112.0,30.5],[113.0,31.0]]}}]}").getBytes(StandardCharsets.UTF_8));
            out.closeArchiveEntry();
        }
        backend.put("files/whruc/TEMP_7z_15_200.7z", Files.readAllBytes(archive.toPath()));
        openAtTheNewestRain();
        chooseElement(1);
        Backend.await(() -> drawn(Polyline.class).stream().anyMatch(l -> l.getOptions().getColor() == Color.BLUE));
        Polyline contour = drawn(Polyline.class).stream().filter(l -> l.getOptions().getColor() == Color.BLUE).findFirst().get();
        // [111.0, 30.0] becomes LatLng(30.0, 111.0), because points are stored longitude first and
        // read as latitude first.
        assertEquals(new LatLng(30.0, 111.0), contour.getOptions().getPoints().get(0));
        // The label marker sits on the contour's last point.
        Backend.await(() -> drawn(Marker.class).stream().anyMatch(m -> m.getPosition().equals(new LatLng(31.0, 113.0))));
    }

    @Test
    public void rainGridValuesAskForTheChosenDensity() throws Exception {
        backend.put("api/current/weatherMap/gridTailor.json", "{\"$one\":[{\"filePath\":\"/whruc/rain_grid\",\"status\":\"ok\","
                + "\"result\":{\"data\":[[3.4,null]],\"minLat\":30.5,\"minLon\":112.0,\"xGap\":0.5,\"yGap\":0.5}}]}");
        openAtTheNewestRain();
        ((RadioButton) screen.findViewById(R.id.wh_ruc_show_type_right_rb)).setChecked(true);
        Backend.await(() -> drawn(Marker.class).size() == 2);
        assertEquals(new LatLng(30.5, 112.5), drawn(Marker.class).get(1).getPosition());
        assertEquals(3, map.getMapType());
        // The first grid request posts the default spacing of 0.5.
        assertEquals("0.5", postedXGap());

        ((BubbleSeekBar) screen.findViewById(R.id.wh_ruc_grid_level_seek_bar)).setProgress(1);
        Backend.await(() -> {
            try {
                return "1".equals(postedXGap());
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void windIsAWebAnimationOrArrowsOnTheGrid() throws Exception {
        backend.put("api/current/weatherMap/gridTailor.json", "{\"$one\":[{\"filePath\":\"/whruc/wind_grid\",\"status\":\"ok\","
                + "\"result\":{\"speed\":[[7.0,1000.0]],\"direct\":[[90.0,45.0]],\"minLat\":31.0,\"minLon\":112.0,\"xGap\":0.5,\"yGap\":0.5}}]}");
        openAtTheNewestRain();
        chooseElement(2);
        WebView page = screen.findViewById(R.id.wh_ruc_wv);
        String url = shadowOf(page).getLastLoadedUrl();
        // The wind page is loaded from the backend's base URL, and it ends with the height and
        // lead that match the WIND_grid_15_200 ftype.
        assertTrue(url, url.startsWith(System.getProperty(RetrofitUtil.BACKEND_PROPERTY) + "/windisplay/index.html?model=whruc&modelTime="));
        assertTrue(url, url.endsWith("&height=200&aging=15"));

        ((RadioButton) screen.findViewById(R.id.wh_ruc_show_type_right_rb)).setChecked(true);
        Backend.await(() -> drawn(Marker.class).size() == 1); // 1000 m/s is out of range
        // The remaining arrow sits at the grid origin.
        assertEquals(new LatLng(31.0, 112.0), drawn(Marker.class).get(0).getPosition());
    }

    @Test
    public void anHourWithoutAFileClosesTheLoadingDialog() throws Exception {
        // The only hour entry has an empty file path, so there is nothing to load and the dialog
        // must end up not showing.
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\":[{\"ftype\":\"RAIN_7z_60\",\"filepath\":\"\"}]}");
        open();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedHourListShowsTheServersMessage() throws Exception {
        // A failed answer carries a message, and that message must surface as the toast.
        backend.put("api/current/weatherMap/numforecastTime.json", "{\"success\":false,\"msg\":\"模式数据未到\"}");
        open();
        Backend.await(() -> "模式数据未到".equals(ShadowToast.getTextOfLatestToast()));
    }
}
