/*
 * Exercises several independent screens against a fresh local backend per test: the hourly quality
 * table, the monitoring alert list and detail, the daily forecast, photo identification, the
 * full-screen satellite image, the station picker, the map test pages and the update dialog. Each
 * test writes the JSON or image a screen will request with backend.put before building the
 * activity. It then waits with await for the asynchronously loaded view state. Where a request
 * body matters, the test reads back the file stored under posted/. Dialogs are shown on a bare
 * FragmentActivity and the main looper is idled before their views are used.
 */
package com.fensarel.nwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fensarel.nwapp.testing.Backend.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bin.david.form.core.SmartTable;
import com.bin.david.form.data.AutoHbData;
import com.fensarel.nwapp.bean.FindAreaByLatLon;
import com.fensarel.nwapp.bean.StationCoord;
import com.fensarel.nwapp.bean.tile.SateResponse;
import com.fensarel.nwapp.cache.LocationCache;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.SpUtil;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RootScreensTest {
    /**
     * Created in startBackend and stopped in stopBackend, so no test sees another's answers.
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

    @Test
    public void qualityTableListsTheHoursNewestFirstAndBlanksUnsureTemperatures() throws Exception {
        // Two hourly rows for one station. The first has winsMax 999999 and qtem 0 on 12.1. The
        // second has a later datetime, no pre1H and qtem 9 on 80.0.
        backend.put("api/current/auto/getAllHbData.json", "["
                + "{\"stationId\":\"57494\",\"stationName\":\"武汉\",\"datetime\":\"1765756800000\",\"pre1H\":\"0.5\",\"wins\":\"2\",\"winsMax\":\"999999\",\"temperature\":\"12.1\",\"qtem\":0},"
                + "{\"stationId\":\"57494\",\"stationName\":\"武汉\",\"datetime\":\"1765760400000\",\"wins\":\"3\",\"winsMax\":\"5\",\"temperature\":\"80.0\",\"qtem\":9}]");
        QualityMonitoringActivity screen = Robolectric.buildActivity(QualityMonitoringActivity.class).setup().get();
        SmartTable<AutoHbData> table = screen.findViewById(R.id.table_station_info);
        // Table data stays null until the answer has been applied.
        await(() -> table.getTableData() != null);

        List<AutoHbData> rows = table.getTableData().getT();
        // The later datetime is listed first. Its qtem 9 temperature and its missing pre1H both
        // show as "-". In the older row the 999999 wind maximum shows as "-" while the qtem 0
        // temperature is kept.
        assertEquals("1765760400000", rows.get(0).getDatetime());
        assertEquals("-", rows.get(0).getTemperature());
        assertEquals("-", rows.get(0).getPre1H());
        assertEquals("12.1", rows.get(1).getTemperature());
        assertEquals("-", rows.get(1).getWinsMax());
    }

    @Test
    public void monitoringAlertsShowTheUnhandledOnesAndOneOpensInDetail() throws Exception {
        // Three alerts: two with status 未接手 and one 已解决; only the two 未接手 alerts are listed.
        backend.put("api/warn/getAlertData.json", "["
                + "{\"alias\":\"雨量缺测\",\"source\":\"天擎-CTS\",\"statusCn\":\"未接手\",\"severityCn\":\"严重\",\"firstOccurTime\":1765756800000,\"lastOccurTime\":1765760400000,\"count\":3},"
                + "{\"alias\":\"温度异常\",\"source\":\"观测设备状态\",\"statusCn\":\"未接手\",\"severityCn\":\"警告\",\"firstOccurTime\":1765756800000,\"lastOccurTime\":1765760400000,\"count\":1},"
                + "{\"alias\":\"网络中断\",\"source\":\"网络监控报警\",\"statusCn\":\"已解决\",\"severityCn\":\"严重\",\"firstOccurTime\":1765756800000,\"lastOccurTime\":1765760400000,\"count\":2}]");
        MonitorWarningActivity screen = Robolectric.buildActivity(MonitorWarningActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.monitor_warning_rv);
        await(() -> list.getAdapter().getItemCount() == 2);

        // The detail screen is opened directly with the alert JSON in the "data" extra rather than
        // by clicking a row.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorWarningInfoActivity.class)
                .putExtra("data", "{\"alias\":\"雨量缺测\",\"entityName\":\"57494\",\"statusCn\":\"未接手\",\"severityCn\":\"严重\","
                        + "\"source\":\"天擎-CTS\",\"firstOccurTime\":1765756800000,\"lastOccurTime\":1765760400000,\"count\":3}");
        MonitorWarningInfoActivity info = Robolectric.buildActivity(MonitorWarningInfoActivity.class, intent).setup().get();
        assertEquals("雨量缺测", ((TextView) info.findViewById(R.id.name_content_tv)).getText().toString());
        // The count field from the JSON is shown as plain text.
        assertEquals("3", ((TextView) info.findViewById(R.id.num_tv)).getText().toString());
    }

    @Test
    public void aFailedQualityQuerySaysSoInsteadOfReportingNoSuspectData() throws Exception {
        // No answer is stored for the quality endpoint, so the query fails; the screen must report
        // the failure rather than an empty result.
        Robolectric.buildActivity(QualityMonitoringActivity.class).setup();
        // Waits for any toast, then checks it is the failure message.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("查询失败，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void monitoringAlertWithoutALastTimeIsListedAndOpensInDetail() throws Exception {
        // This alert has no lastOccurTime field.
        String alert = "{\"alias\":\"雨量缺测\",\"source\":\"天擎-CTS\",\"statusCn\":\"未接手\",\"severityCn\":\"严重\",\"firstOccurTime\":1765756800000,\"count\":1}";
        backend.put("api/warn/getAlertData.json", "[" + alert + "]");
        MonitorWarningActivity screen = Robolectric.buildActivity(MonitorWarningActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.monitor_warning_rv);
        await(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // A missing last time leaves only the label in the row, with nothing after the colon.
        assertEquals("最后发生时间：", ((TextView) row.itemView.findViewById(R.id.last_time_tv)).getText().toString());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorWarningInfoActivity.class).putExtra("data", alert);
        MonitorWarningInfoActivity info = Robolectric.buildActivity(MonitorWarningInfoActivity.class, intent).setup().get();
        // The detail screen shows the missing last time as an empty field.
        assertEquals("", ((TextView) info.findViewById(R.id.last_time_content_tv)).getText().toString());
        assertEquals("雨量缺测", ((TextView) info.findViewById(R.id.name_content_tv)).getText().toString());
    }

    @Test
    public void dailyForecastDropsAnInvalidFirstDayAndDescribesToday() throws Exception {
        // Entries are built around the current time, so the second one falls on today whenever the
        // test runs; the first, one day earlier with 999 for both temperatures, is expected to be
        // dropped.
        long now = System.currentTimeMillis();
        backend.put("api/forecast/dailyGrid.json", "{\"dataSource\":\"station\",\"name\":\"武汉\",\"updateTime\":\"2026-12-16 08:00:00\",\"list\":["
                + "{\"dt\":" + (now - 86400000L) + ",\"main\":{\"temp_min\":999,\"temp_max\":999}},"
                + "{\"dt\":" + now + ",\"main\":{\"temp_min\":3,\"temp_max\":12}}]}");
        // lat and lon are passed as floats together with the city name and num.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class)
                .putExtra("lat", 30.59f).putExtra("lon", 114.3f).putExtra("cityName", "武汉市").putExtra("num", 1);
        WeatherActivity screen = Robolectric.buildActivity(WeatherActivity.class, intent).setup().get();
        TextView desc = screen.findViewById(R.id.tv_daily_desc);
        await(() -> desc.getText().length() > 0);

        // Today's minimum and maximum 3 and 12 are shown with one decimal as 3.0~12.0.
        assertEquals("今天 气温3.0~12.0℃", desc.getText().toString());
        // The city name from the intent is joined with the station name from the answer plus 站.
        assertEquals("武汉市 武汉站", ((TextView) screen.findViewById(R.id.tv_daily_location)).getText().toString());
    }
    @Test
    public void locationServicePhotoIsIdentifiedByTheBackend() throws Exception {
        backend.put("api/tile/aiWeather.json", "{\"code\":200,\"result\":\"晴\"}");
        // Seeds the location cache with a parsed place before the photo screen starts.
        LocationCache.put(new Gson().fromJson("{\"lat\":34.7,\"lon\":113.6,\"province\":\"河南省\",\"city\":\"郑州市\"}", FindAreaByLatLon.class));
        SpUtil.setUserName(RuntimeEnvironment.getApplication(), "13800000000");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sky.jpg");
        // A real 40×30 JPEG is written, so the picked file decodes as an image.
        try (OutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoActivity start = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        start.findViewById(R.id.tv_select_photo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // PhotoActivity shows its dialog under the tag "photo".
        PhotoDialog dialog = (PhotoDialog) start.getSupportFragmentManager().findFragmentByTag("photo");
        dialog.onActivityResult(3, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Picking a photo starts the identification screen and finishes the start screen.
        Intent identify = shadowOf(start).getNextStartedActivity();
        assertTrue(start.isFinishing());

        PhotoIdentifieActivity screen = Robolectric.buildActivity(PhotoIdentifieActivity.class, identify).setup().get();
        TextView result = screen.findViewById(R.id.result_tv);
        await(() -> "晴".equals(result.getText().toString()));
        String posted = new String(Files.readAllBytes(new File(backend.data, "posted/api/tile/aiWeather.json").toPath()), StandardCharsets.UTF_8);
        // The posted body must carry the stored user name and refer to an uploaded file.
        assertTrue(posted, posted.contains("13800000000") && posted.contains("uploads"));
    }
    @Test
    public void satelliteImageOpensFullScreenWithItsTime() throws Exception {
        // A real 8×6 PNG is encoded and stored at the same path the imageUrl names.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.put("tile/sate/fy4a.png", png.toByteArray());
        long dt = 1765756800000L;
        SateResponse image = new Gson().fromJson("{\"imageUrl\":\"http://203.0.113.10:8082/tile/sate/fy4a.png\",\"dt\":" + dt + "}", SateResponse.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("data", image);
        ImageActivity screen = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        android.widget.ImageView view = screen.findViewById(R.id.activity_img_iv);
        await(() -> view.getDrawable() != null);
        // The expected time is formatted with the app's own DateUtils and pattern, so the check
        // agrees with whatever time zone the test runs in.
        assertEquals(com.fensarel.nwapp.util.DateUtils.format(dt, "yyyy年MM月dd日 HH:mm"), ((TextView) screen.findViewById(R.id.time)).getText().toString());
    }
    @Test
    public void stationPickerShowsTheFirstCitysStationsAndReportsThePickedOne() {
        // Three stations in two cities: one in 武汉, two in 宜昌.
        List<StationCoord.StaData> stations = new Gson().fromJson("[{\"staNum\":\"57494\",\"staName\":\"武汉\",\"city\":\"武汉\"},"
                + "{\"staNum\":\"57461\",\"staName\":\"宜昌\",\"city\":\"宜昌\"},{\"staNum\":\"57465\",\"staName\":\"夷陵\",\"city\":\"宜昌\"}]",
                new com.google.gson.reflect.TypeToken<List<StationCoord.StaData>>() { }.getType());
        // LinkedHashMap keeps insertion order, so 武汉 is city 0 and 宜昌 city 1.
        java.util.Map<String, List<StationCoord.StaData>> byCity = new java.util.LinkedHashMap<>();
        for (StationCoord.StaData station : stations) {
            byCity.computeIfAbsent(station.getCity(), c -> new java.util.ArrayList<>()).add(station);
        }
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        List<String> picked = new java.util.ArrayList<>();
        SelectStationDialog dialog = new SelectStationDialog();
        dialog.setData(byCity);
        dialog.setOnClickItemListener(data -> picked.add(data.getStaNum()));
        dialog.show(host.getSupportFragmentManager(), "station");
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView cities = dialog.getView().findViewById(R.id.rv_city);
        RecyclerView stationList = dialog.getView().findViewById(R.id.rv_station);
        // On opening, the station list shows the first city's single station.
        assertEquals(1, stationList.getAdapter().getItemCount());

        RecyclerView.ViewHolder city = cities.getAdapter().createViewHolder(cities, 0);
        // Binding and clicking city position 1 switches the station list to 宜昌's two stations.
        cities.getAdapter().bindViewHolder(city, 1);
        city.itemView.performClick();
        assertEquals(2, stationList.getAdapter().getItemCount());
        RecyclerView.ViewHolder station = stationList.getAdapter().createViewHolder(stationList, 0);
        // Station position 1 in 宜昌 is 57465, which must be the only station reported to the
        // listener.
        stationList.getAdapter().bindViewHolder(station, 1);
        station.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Collections.singletonList("57465"), picked);
        // After a pick the dialog is dismissed; any of the three states counts as closed.
        assertTrue(dialog.isRemoving() || dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }
    @Test
    public void mapTestPagesDrawTheContoursAndFollowTheZoom() {
        // TestActivity must draw one polygon per contour feature, counted against the overlays on
        // the map.
        TestActivity contours = Robolectric.buildActivity(TestActivity.class).setup().get();
        com.amap.api.maps.AMap map = ((com.amap.api.maps.MapView) contours.findViewById(R.id.map_view)).getMap();
        assertEquals(MyApplication.getContourMars().getFeatures().size(),
                map.getOverlays().stream().filter(o -> o instanceof com.amap.api.maps.model.Polygon).count());

        SeekbarTestActivity zoom = Robolectric.buildActivity(SeekbarTestActivity.class).setup().get();
        com.amap.api.maps.MapView mapView = zoom.findViewById(R.id.map_view);
        // Moving the camera to zoom 8 must set both the zoom label and the seek bar to 5.
        mapView.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.zoomTo(8f));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", ((TextView) zoom.findViewById(R.id.tv_zoom)).getText().toString());
        assertEquals(5, ((android.widget.SeekBar) zoom.findViewById(R.id.seekBar)).getProgress());
    }
    @Test
    public void updateDialogStartsTheDownloadAndItsProgressOnlyMovesForward() {
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        List<String> started = new java.util.ArrayList<>();
        UpdateDialog dialog = new UpdateDialog();
        // The content text is set before show and must appear in the tv field.
        dialog.setContent("修复若干问题");
        dialog.setOnClickListener(() -> started.add("download"));
        dialog.show(host.getSupportFragmentManager(), "update");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("修复若干问题", ((TextView) dialog.getView().findViewById(R.id.tv)).getText().toString());

        // Submit runs the listener once and shows the progress row.
        dialog.getView().findViewById(R.id.submit).performClick();
        assertEquals(List.of("download"), started);
        assertEquals(android.view.View.VISIBLE, dialog.getView().findViewById(R.id.ll_progress).getVisibility());
        dialog.setProgressBar(55);
        // A lower value after 55 is ignored, so the label stays at 55%.
        dialog.setProgressBar(40);
        assertEquals("55%", ((TextView) dialog.getView().findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void pickingAnAlertSourceLeavesOutAlertsThatNameNone() throws Exception {
        // The second alert has no source field.
        backend.put("api/warn/getAlertData.json", "["
                + "{\"alias\":\"雨量缺测\",\"source\":\"天擎-CTS\",\"statusCn\":\"未接手\",\"severityCn\":\"严重\",\"firstOccurTime\":1765756800000,\"lastOccurTime\":1765760400000},"
                + "{\"alias\":\"温度异常\",\"statusCn\":\"未接手\",\"severityCn\":\"警告\",\"firstOccurTime\":1765756800000,\"lastOccurTime\":1765760400000}]");
        MonitorWarningActivity screen = Robolectric.buildActivity(MonitorWarningActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.monitor_warning_rv);
        await(() -> list.getAdapter().getItemCount() == 2);

        // After popup item 1 is picked from the source selector, the alert with no source is left
        // out and one row remains.
        screen.findViewById(R.id.source_type_ns).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
