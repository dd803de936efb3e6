/*
 * Drives the numerical-forecast and grid-forecast screens against canned backend answers. Each
 * test puts JSON under the paths a screen requests, builds the activity with Robolectric, and lets
 * queued main-looper work run. It then checks spinner items, text views, toasts, dialog fragments
 * found by tag, started intents or the last URL loaded into the WebView. Most tests wait with a
 * fixed idle loop; the map-tap test instead waits with Backend.await for markers and for the
 * dialog.
 */
package com.fensarel.nwapp.number_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.TextView;

import org.angmarch.views.NiceSpinner;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.column.Column;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NumberForecastMapsTest {
    /**
     * Started before and stopped after each test, so each test's put answers are seen only by that
     * test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
    }

    @After
    public void tearDown() throws Exception {
        // Answers still on their way are taken in this test, not in the next one.
        idle();
        backend.stop();
    }

    /**
     * Runs the main looper 20 times with 50 ms sleeps, about one second in all, whatever has or
     * has not arrived. Tests that need a slower answer must wait longer.
     */
    private static void idle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void modelMapListsTheForecastHoursOfItsModelAndField() throws Exception {
        // Two NCEP_GFS rain entries (hours 024 and 048) and one GRAPES_GFS entry (072).
        // NcepActivity is expected to list only its own model's two hours, 048 being the second.
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": ["
                + "{\"fgroup\": \"NCEP_GFS\", \"ftype\": \"rain24_7z\", \"filename\": \"rain24.024_0.7z\", \"fileurl\": \"files/a.7z\"},"
                + "{\"fgroup\": \"NCEP_GFS\", \"ftype\": \"rain24_7z\", \"filename\": \"rain24.048_0.7z\", \"fileurl\": \"files/b.7z\"},"
                + "{\"fgroup\": \"GRAPES_GFS\", \"ftype\": \"rain24_7z\", \"filename\": \"rain24.072_0.7z\", \"fileurl\": \"files/c.7z\"}]}");
        NcepActivity activity = Robolectric.buildActivity(NcepActivity.class).setup().get();
        idle();
        NiceSpinner hours = activity.findViewById(R.id.sp_fhour);
        assertEquals(2, hours.getAdapter().getCount());
        assertEquals("048", hours.getAdapter().getItem(1).toString());
    }

    @Test
    public void modelMapWindFieldReloadsOnTheNewestButton() throws Exception {
        // A single wind_grid_500 entry. Choosing item 2 of the type spinner and then the newest
        // button must load a page whose URL asks for level 500.
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": ["
                + "{\"fgroup\": \"NCEP_GFS\", \"ftype\": \"wind_grid_500\", \"filename\": \"wind.024_0.7z\", \"fileurl\": \"files/a.7z\"}]}");
        NcepActivity activity = Robolectric.buildActivity(NcepActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.sp_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(2);
        idle();
        activity.findViewById(R.id.tv_new).performClick();
        WebView page = activity.findViewById(R.id.web_map);
        // The URL is also passed as the failure message, so a mismatch shows what was actually
        // loaded.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("&height=500&aging="));
    }

    @Test
    public void modelMapWithoutFieldsSaysSo() throws Exception {
        // An empty result list must end in the "无数据" toast rather than an empty spinner.
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": []}");
        Robolectric.buildActivity(GRAPESActivity.class).setup();
        idle();
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ecmwfMapListsTheForecastHoursOfItsModel() throws Exception {
        // Only the ECMWF_LR entry is expected to count, leaving the single hour 012 taken from
        // "h500.012_0.7z".
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": ["
                + "{\"fgroup\": \"ECMWF_LR\", \"filename\": \"h500.012_0.7z\", \"fileurl\": \"files/a.7z\"},"
                + "{\"fgroup\": \"NCEP_GFS\", \"filename\": \"h500.036_0.7z\", \"fileurl\": \"files/b.7z\"}]}");
        ECMWFActivity activity = Robolectric.buildActivity(ECMWFActivity.class).setup().get();
        idle();
        NiceSpinner hours = activity.findViewById(R.id.sp_fhour);
        assertEquals(1, hours.getAdapter().getCount());
        assertEquals("012", hours.getAdapter().getItem(0).toString());
    }

    @Test
    public void ecmwfGridKeepsTheChosenForecastHourWhenTheMapIsPanned() throws Exception {
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": ["
                + "{\"fgroup\": \"ECMWF_LR\", \"filename\": \"h500.012_0.json\", \"fileurl\": \"files/a.json\"},"
                + "{\"fgroup\": \"ECMWF_LR\", \"filename\": \"h500.036_0.json\", \"fileurl\": \"files/b.json\"}]}");
        ECMWFActivity activity = Robolectric.buildActivity(ECMWFActivity.class).setup().get();
        idle();
        ((android.widget.RadioButton) activity.findViewById(R.id.rb_grid)).setChecked(true);
        idle();
        // Steps from hour 012 to 036, the next of the two stored files.
        activity.findViewById(R.id.iv_forecast_next).performClick();
        AMap map = ((MapView) activity.findViewById(R.id.map_view)).getMap();
        // Panning the camera must not reset the spinner back to the first hour.
        map.moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(30.5, 114.3)));
        idle();
        assertEquals("036", ((NiceSpinner) activity.findViewById(R.id.sp_fhour)).getText().toString());
    }

    @Test
    public void gridForecastStartsFromTheNewestIssueTime() throws Exception {
        // Only the date part of the issue time, 2024-03-01, is expected in the time field.
        backend.put("api/forecast/forecastData/getNewestForecastTime.json", "{\"result\": \"2024-03-01 20:00:00\"}");
        GridForecastActivity activity = Robolectric.buildActivity(GridForecastActivity.class).setup().get();
        idle();
        assertEquals("2024-03-01", ((TextView) activity.findViewById(R.id.et_time_value)).getText().toString());
    }

    @Test
    public void gridForecastTitlesTheHourFromAnEveningIssue() throws Exception {
        backend.put("api/forecast/forecastData/getNewestForecastTime.json", "{\"result\": \"2024-03-01 20:00:00\"}");
        // The title adds the forecast hour to the issue time: 20:00 on 2024-03-01 plus 003 gives
        // 23时 the same day.
        backend.put("api/forecast/forecastData/getGridFilePath.json", "{\"filepath\": \"grid/ER01\", \"sxTimes\": [\"003\"]}");
        GridForecastActivity activity = Robolectric.buildActivity(GridForecastActivity.class).setup().get();
        idle();
        assertEquals("2024年03月01日23时", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void gridForecastWithoutIssueTimeSaysSo() throws Exception {
        // An empty issue time must give the failure toast.
        backend.put("api/forecast/forecastData/getNewestForecastTime.json", "{\"result\": \"\"}");
        Robolectric.buildActivity(GridForecastActivity.class).setup();
        idle();
        assertEquals("获取最新时次数据失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedGridPointShowsItsForecastAndOpensTheDetail() throws Exception {
        backend.put("api/forecast/forecastData/getNewestForecastTime.json", "{\"result\": \"2024-03-01 20:00:00\"}");
        backend.put("api/forecast/forecastData/getGridFilePath.json", "{\"filepath\": \"grid/TMP\", \"sxTimes\": [\"000\", \"003\"]}");
        // A one-cell grid at 30.6, 114.3 with 0.1° steps, so the map should show a single marker
        // to tap.
        backend.put("api/forecast/forecastData/gridTailor.json", "{\"result\": {\"minLat\": 30.6, \"minLon\": 114.3, \"xGap\": 0.1, \"yGap\": 0.1, \"data\": [[290.15]]}}");
        backend.put("api/current/areaGeo/findByLatAndLon.json", "{\"province\": \"湖北省\", \"city\": \"武汉市\", \"district\": \"江夏区\"}");
        backend.put("api/forecast/allOneHourGrid.json", "{\"list\": [{\"dtstr\": \"2024-03-01 20:00:00\", \"temperature\": 17.0, \"weatherCode\": 1,"
                + " \"windDirection\": 90.0, \"windSpeed\": 5.0, \"vis\": 8000.0, \"rhu\": 60.0, \"cloud\": 50}]}");
        // Here Backend.await is used instead of idle(), waiting until markers appear and then
        // until the dialog fragment is added.
        GridForecastActivity activity = Robolectric.buildActivity(GridForecastActivity.class).setup().visible().get();
        MapView mapView = activity.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        Backend.await(() -> !map.getMapScreenMarkers().isEmpty());
        // Taps at the first marker's position, which should open the point dialog under the tag
        // arriveStationDialog.
        MapTap.tap(mapView, map.getMapScreenMarkers().get(0).getPosition());
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag("arriveStationDialog") != null);
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("arriveStationDialog")).getView();
        // The address is province, city and district from findByLatAndLon, joined without
        // separators.
        assertEquals("湖北省武汉市江夏区", ((TextView) dialog.findViewById(R.id.tv_address)).getText().toString());
        // the forecast hour is added to the issue time; 5 m/s is force 3
        assertEquals("2024-03-01 23:00:00", ((TextView) dialog.findViewById(R.id.tv_now_time)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_wind)).getText().toString().endsWith("3级"));
        // The detail button starts GridForecastDetailActivity, passing the address, lat and lon as
        // extras.
        dialog.findViewById(R.id.btn_look_detail).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GridForecastDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("湖北省武汉市江夏区", detail.getStringExtra("address"));
        // The detail screen is built from the very intent that was started, and is expected to
        // show that intent's lon and lat in its own label format.
        GridForecastDetailActivity point = Robolectric.buildActivity(GridForecastDetailActivity.class, detail).setup().get();
        assertEquals("经度: " + detail.getDoubleExtra("lon", 0) + ",维度: " + detail.getDoubleExtra("lat", 0),
                ((TextView) point.findViewById(R.id.tv_latlon)).getText().toString());
    }

    @Test
    public void gridDetailTableGivesAStrongerWindAHigherForce() throws Exception {
        // No intent extras are given, and dt is epoch milliseconds. A 9 m/s wind is expected to
        // show as force 5, higher than the force 3 that 5 m/s gives in the dialog test above.
        backend.put("api/forecast/allOneHourGrid.json", "{\"list\": [{\"dt\": 1709294400000, \"windSpeed\": 9.0}]}");
        GridForecastDetailActivity point = Robolectric.buildActivity(GridForecastDetailActivity.class).setup().get();
        idle();
        SmartTable<?> table = point.findViewById(R.id.st_table);
        // Finds the force column by its header text; get() throws if no column has that name.
        Column<?> force = table.getTableData().getColumns().stream().filter(c -> "风力(级)".equals(c.getColumnName())).findFirst().get();
        assertEquals("5级", force.getText(0));
    }

    @Test
    public void windFieldOpensTheWindPageOfItsLevelAndHour() throws Exception {
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": ["
                + "{\"fgroup\": \"ECMWF_LR\", \"filename\": \"h500.012_0.7z\", \"fileurl\": \"files/a.7z\"}]}");
        ECMWFActivity activity = Robolectric.buildActivity(ECMWFActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.sp_type).performClick();
        // Item 5 of the type spinner is the wind field. It must make the WebView visible and ask
        // for level 850 at hour 012, the only stored hour.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(5);
        idle();
        WebView page = activity.findViewById(R.id.web_map);
        assertEquals(View.VISIBLE, page.getVisibility());
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("&height=850&aging=012"));
    }

    @Test
    public void windFieldReloadsOnRefreshAndOnAPickedHour() throws Exception {
        backend.put("api/current/weatherMap/numforecast.json", "{\"result\": ["
                + "{\"fgroup\": \"ECMWF_LR\", \"filename\": \"h500.012_0.7z\", \"fileurl\": \"files/a.7z\"}]}");
        ECMWFActivity activity = Robolectric.buildActivity(ECMWFActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.sp_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(5);
        // No idle between these steps: the refresh and the hour pick each reload the page at once.
        // The assertion sees the URL from the last pick, hour index 0 (012).
        activity.findViewById(R.id.tv_new).performClick();
        activity.findViewById(R.id.sp_fhour).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        WebView page = activity.findViewById(R.id.web_map);
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("&height=850&aging=012"));
    }

    @Test
    public void pickedIssueDayIsShownAndAFutureDayRefused() throws Exception {
        backend.put("api/forecast/forecastData/getNewestForecastTime.json", "{\"result\": \"2024-03-01 20:00:00\"}");
        GridForecastActivity activity = Robolectric.buildActivity(GridForecastActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.et_time_value).performClick();
        // One idle lets the time dialog fragment be added before its view is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("editTimeDialog")).getView();
        ((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2024, 1, 5);
        dialog.findViewById(R.id.confirm_time).performClick();
        assertEquals("2024-02-05", ((TextView) activity.findViewById(R.id.et_time_value)).getText().toString());
        // A day after the current date must give the refusal toast and leave the picked day in the
        // field.
        activity.getTimeData("2999-01-01");
        assertEquals("所选时间不能超过当前时间", ShadowToast.getTextOfLatestToast());
        assertEquals("2024-02-05", ((TextView) activity.findViewById(R.id.et_time_value)).getText().toString());
    }
}
