/*
 * Drives the monitoring screens for transmission, smart observation cameras, video stations and
 * device and radar status against a local backend. The backend is started before each test and
 * stopped after it, with canned JSON put on the paths each screen requests. The map tests wait
 * with await until markers carrying the expected object type appear, then tap them through MapTap.
 * They read the dialog or info window that opens, take the intent its detail button starts and
 * build that screen from it. The boundary tests hold the MyApplication class lock while building a
 * screen, then check that outline polylines reach its map only when the main looper runs, once per
 * ring, and not after the screen is destroyed.
 */
package com.fensarel.nwapp.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fensarel.nwapp.testing.Backend.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.bin.david.form.core.SmartTable;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.bean.MonitorSendBean;
import com.fensarel.nwapp.bean.MonitorSendDetailEntity;
import com.fensarel.nwapp.bean.StatusMonitorResponse;
import com.fensarel.nwapp.bean.live.StaInfoEntity;
import com.fensarel.nwapp.testing.Backend;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonitorScreensTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void tap(MapView mapView, Marker marker) {
        // Taps the marker's position on the map view, so the map's own click handling picks the
        // marker.
        MapTap.tap(mapView, marker.getPosition());
    }

    @Test
    public void transmissionMapStationOpensItsCountsAndTheSendReceiveTable() throws Exception {
        // The send and receive lists hold the same station with different counts. The dialog must
        // show the send list's 4 of 6, not the receive list's 5 of 6. The table answer holds three
        // rows, of which two belong to 57494, so only those two are listed.
        backend.put("api/current/transmission/info.json", "{\"result\":[{\"groupname\":\"地面\",\"name\":\"地面小时\","
                + "\"code\":\"A\",\"codeList\":\"SURF\",\"dataTypeC\":\"SURF\",\"nameList\":\"\"}]}");
        backend.put("api/current/transmission/sendRec.json", "{\"result\":{"
                + "\"recive\":[{\"sid\":\"57494\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.1,\"status\":1,\"scount\":5,\"ycount\":6}],"
                + "\"send\":[{\"sid\":\"57494\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.1,\"status\":2,\"scount\":4,\"ycount\":6}]}}");
        backend.put("api/current/transmission/table.json", "{\"result\":["
                + "{\"sid\":\"57494\",\"name\":\"\",\"datetime\":\"08:00\",\"arrivetime\":\"08:03\",\"sendendtime\":\"08:02\"},"
                + "{\"sid\":\"57494\",\"name\":\"武汉\",\"datetime\":\"09:00\",\"arrivetime\":\"09:04\",\"sendendtime\":\"09:02\"},"
                + "{\"sid\":\"57495\",\"name\":\"汉口\",\"datetime\":\"08:00\",\"arrivetime\":\"08:04\",\"sendendtime\":\"08:02\"}]}");
        TransmissionMonitorActivity screen = Robolectric.buildActivity(TransmissionMonitorActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        // The screen can show markers of other kinds, so the wait is for one whose object is a
        // MonitorSendBean.
        await(() -> map.getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof MonitorSendBean));

        Marker station = map.getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof MonitorSendBean).findFirst().get();
        tap(mapView, station);
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("dialog");
        View content = dialog.getView();
        assertEquals("实收/应收:4/6", ((TextView) content.findViewById(R.id.tv_count)).getText().toString());
        content.findViewById(R.id.btn_look_detail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransmissionMonitorDetailActivity.class.getName(), detail.getComponent().getClassName());

        TransmissionMonitorDetailActivity table = Robolectric.buildActivity(TransmissionMonitorDetailActivity.class, detail).setup().get();
        SmartTable<MonitorSendDetailEntity.ResultBean> smartTable = table.findViewById(R.id.st_table);
        await(() -> smartTable.getTableData() != null);
        List<MonitorSendDetailEntity.ResultBean> rows = smartTable.getTableData().getT();
        assertEquals(2, rows.size());
        // Column 1 is filled from the rows by hand before its text is read. Its first cell must
        // show the station name, although the first 57494 row in the answer has an empty name.
        com.bin.david.form.data.column.Column name = smartTable.getTableData().getColumns().get(1);
        name.fillData(rows);
        assertEquals("武汉", name.getText(0));
    }
    @Test
    public void transmissionUpperAirElementWithoutLevelsLoadsAndAnElementWithoutCodesCanBePicked() throws Exception {
        // The first element is upper-air and has no nameList. The second has no code or codeList,
        // yet choosing it from the element spinner's popup must retitle the screen with its name.
        backend.put("api/current/transmission/info.json", "{\"result\":["
                + "{\"groupname\":\"高空\",\"name\":\"探空\",\"code\":\"A\",\"codeList\":\"UPAR\",\"dataTypeC\":\"UPAR\"},"
                + "{\"groupname\":\"地面\",\"name\":\"地面小时\",\"dataTypeC\":\"SURF\",\"timesType\":\"HH\"}]}");
        TransmissionMonitorActivity screen = Robolectric.buildActivity(TransmissionMonitorActivity.class).setup().visible().get();
        TextView title = screen.findViewById(R.id_2.title);
        // The title begins with the province text only once the element list has loaded.
        await(() -> title.getText().toString().startsWith("湖北省"));
        assertEquals("湖北省探空-探空", title.getText().toString());

        screen.findViewById(R.id.sp_element).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        assertEquals("湖北省地面小时", title.getText().toString());
    }
    @Test
    public void transmissionDataThatFailsToLoadClosesTheLoadingView() throws Exception {
        backend.put("api/current/transmission/info.json", "{\"result\":[{\"groupname\":\"地面\",\"name\":\"地面小时\","
                + "\"code\":\"A\",\"codeList\":\"SURF\",\"dataTypeC\":\"SURF\",\"nameList\":\"\"}]}");
        // Only the element list is on the backend. The wait ends when the latest dialog is a
        // LoadingView that is no longer showing.
        Robolectric.buildActivity(TransmissionMonitorActivity.class).setup();
        // no send/receive data on the backend, so the request for it fails
        await(() -> ShadowDialog.getLatestDialog() instanceof com.fensarel.nwapp.view.LoadingView
                && !ShadowDialog.getLatestDialog().isShowing());
    }
    @Test
    public void smartObserveStationOpensItsCameraStream() throws Exception {
        // A station from lackSta gets a marker. Tapping the marker opens an info window inside the
        // map view, and its detail button starts the camera screen. That screen's VideoView must
        // point at the HLS path on the backend address.
        backend.put("api/current/auto/getSingleData.json",
                "{\"lackSta\":[{\"sid\":\"57494\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.1,\"alt\":23.1}]}");
        SmartObserveActivity screen = Robolectric.buildActivity(SmartObserveActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        await(() -> mapView.getMap().getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof StaInfoEntity));

        tap(mapView, mapView.getMap().getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof StaInfoEntity).findFirst().get());
        mapView.findViewById(R.id.btn_look_detail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveCameraDetailActivity.class.getName(), detail.getComponent().getClassName());

        LiveCameraDetailActivity player = Robolectric.buildActivity(LiveCameraDetailActivity.class, detail).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView video = player.findViewById(R.id.live_camera_video_view);
        assertEquals(onBackend("/hls/cam1.m3u8"), shadowOf(video).getVideoURIString());
    }
    @Test
    public void videoStationMapKeepsTheStationsWithAStreamAndHighlightsATappedOne() throws Exception {
        backend.put("video/convertVideo.json", "[]");
        // The stream list maps a sid to its stream address. Only 57494 has one, so the second
        // station from the station answer gets no marker.
        backend.put("web/live_station.json", "[{\"57494\":\"rtsp://127.0.0.1:8554/cam1\"}]");
        backend.put("api/current/auto/getSingleData.json", "{\"lackSta\":["
                + "{\"sid\":\"57494\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.1},"
                + "{\"sid\":\"57461\",\"name\":\"宜昌\",\"lat\":30.7,\"lon\":111.3}]}");
        LiveVideoStationActivity screen = Robolectric.buildActivity(LiveVideoStationActivity.class).setup().visible().get();
        MapView mapView = screen.findViewById(R.id.map_view);
        await(() -> mapView.getMap().getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof StaInfoEntity));
        List<Marker> stations = new java.util.ArrayList<>();
        for (Marker m : mapView.getMap().getMapScreenMarkers()) {
            if (m.getObject() instanceof StaInfoEntity) stations.add(m);
        }
        assertEquals(1, stations.size());
        assertEquals("57494", ((StaInfoEntity) stations.get(0).getObject()).getSid());

        // The tap replaces the station markers with one marker that has no object, at the tapped
        // station's position.
        tap(mapView, stations.get(0));
        List<Marker> shown = mapView.getMap().getMapScreenMarkers();
        assertEquals(1, shown.size());
        assertEquals(null, shown.get(0).getObject());
        assertEquals(stations.get(0).getPosition(), shown.get(0).getPosition());
        // its info window opens the station's stream; a touch elsewhere shows the station marker again
        mapView.findViewById(R.id.btn_look_detail).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.fensarel.nwapp.rtsp.ProVideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("rtsp://127.0.0.1:8554/cam1", player.getStringExtra("url"));
        // Tapping where the hidden station lies finds no marker there, so the original station
        // markers must come back, equal to the list taken before.
        MapTap.tap(mapView, new com.amap.api.maps.model.LatLng(30.7, 111.3));
        assertEquals(stations, mapView.getMap().getMapScreenMarkers());
    }
    @Test
    public void videoStationBoundariesReachTheMapOnTheMainThreadOnce() throws Exception {
        // While the lock is held the screen is built. For the next 25 rounds of 20 ms, about half
        // a second, no polyline may appear. The await then expects exactly as many polylines as
        // there are rings in the outline, so no ring is added twice.
        LiveVideoStationActivity screen;
        // the boundary thread waits for the outlines until the screen is open
        synchronized (com.fensarel.nwapp.MyApplication.class) {
            screen = Robolectric.buildActivity(LiveVideoStationActivity.class).setup().get();
        }
        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        // the main looper does not run here, so no line may reach the map
        for (int i = 0; i < 25; i++) {
            assertEquals(0, map.getOverlays().stream().filter(o -> o instanceof Polyline).count());
            Thread.sleep(20);
        }
        long rings = com.fensarel.nwapp.MyApplication.getAutoStationCity().getBound().size();
        await(() -> map.getOverlays().stream().filter(o -> o instanceof Polyline).count() == rings);
    }
    @Test
    public void cameraAndTransmissionBoundariesReachTheMapOnTheMainThreadOnce() throws Exception {
        // Runs the same check on the camera screen and then the transmission screen, each with its
        // own lock, map and ring count.
        for (Class<? extends Activity> screenClass : Arrays.asList(LiveCameraActivity.class, TransmissionMonitorActivity.class)) {
            Activity screen;
            // the boundary thread waits for the outlines until the screen is open
            synchronized (com.fensarel.nwapp.MyApplication.class) {
                screen = Robolectric.buildActivity(screenClass).setup().get();
            }
            AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
            // the main looper does not run here, so no line may reach the map
            for (int i = 0; i < 25; i++) {
                assertEquals(0, map.getOverlays().stream().filter(o -> o instanceof Polyline).count());
                Thread.sleep(20);
            }
            long rings = com.fensarel.nwapp.MyApplication.getAutoStationCity().getBound().size();
            await(() -> map.getOverlays().stream().filter(o -> o instanceof Polyline).count() == rings);
        }
    }
    @Test
    public void boundariesBuiltAfterAMonitorScreenIsLeftDoNotReachItsMap() throws Exception {
        // Each screen is built and destroyed while the lock is held, so its outlines are ready
        // only after it is gone. Idling the main looper for half a second lets any work posted to
        // it run, and still no polyline may reach the map.
        for (Class<? extends Activity> screenClass : Arrays.asList(LiveVideoStationActivity.class, LiveCameraActivity.class, TransmissionMonitorActivity.class)) {
            Activity left;
            synchronized (com.fensarel.nwapp.MyApplication.class) {
                left = Robolectric.buildActivity(screenClass).setup().destroy().get();
            }
            AMap map = ((MapView) left.findViewById(R.id.map_view)).getMap();
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(0, map.getOverlays().stream().filter(o -> o instanceof Polyline).count());
                Thread.sleep(20);
            }
        }
    }
    @Test
    public void stationInfoDialogOpensTheStationMonitorWithItsVideoPane() {
        // The station has no alt, so the dialog must show "-". The detail link opens the station
        // monitor with the first video tab selected and a MonitorVideoFragment in the container.
        StaInfoEntity station = new Gson().fromJson("{\"sid\":\"57494\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.1}", StaInfoEntity.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MonitorStationInfoDialog dialog = new MonitorStationInfoDialog();
        Bundle args = new Bundle();
        args.putSerializable("staInfoEntity", station);
        dialog.setArguments(args);
        dialog.show(host.getSupportFragmentManager(), "info");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-", ((TextView) dialog.getView().findViewById(R.id.tv_alt)).getText().toString());

        dialog.getView().findViewById(R.id.btn_look_detail).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        StatueMonitorDetailActivity screen = Robolectric.buildActivity(StatueMonitorDetailActivity.class, detail).setup().get();
        assertTrue(screen.findViewById(R.id.tv_video_1).isSelected());
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof MonitorVideoFragment);
    }
    @Test
    public void deviceStatusMapCountsFaultsAndAStationOpensItsStatus() throws Exception {
        // One station reports 正常 and the other 缺测, and the summary must count two stations and one
        // fault.
        backend.put("api/current/statusMonitor/autostaion.json", "{\"result\":["
                + "{\"stationNo\":\"57494\",\"stationName\":\"武汉\",\"lat\":30.6,\"lon\":114.1,\"contentstatus\":\"正常\",\"power\":\"交流\"},"
                + "{\"stationNo\":\"57461\",\"stationName\":\"宜昌\",\"lat\":30.7,\"lon\":111.3,\"contentstatus\":\"缺测\",\"power\":\"电池\"}]}");
        StatusMonitorActivity screen = Robolectric.buildActivity(StatusMonitorActivity.class).setup().visible().get();
        TextView summary = screen.findViewById(R.id.tv_title);
        await(() -> summary.getText().length() > 0);
        assertEquals("总站数:2 故障数:1", summary.getText().toString());

        MapView mapView = screen.findViewById(R.id.map_view);
        Marker wuhan = mapView.getMap().getMapScreenMarkers().stream()
                .filter(m -> m.getObject() instanceof StatusMonitorResponse.ResultBean
                        && "57494".equals(((StatusMonitorResponse.ResultBean) m.getObject()).getStationNo())).findFirst().get();
        tap(mapView, wuhan);
        // This dialog's tag is "Dialog" with a capital D, unlike the "dialog" tag of the
        // transmission screen.
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog");
        assertEquals("交流", ((TextView) dialog.getView().findViewById(R.id.tv_power)).getText().toString());

        dialog.dismiss();
        // The search button swaps the map container for the table.
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.smart_table).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.fl_container).getVisibility());
    }
    @Test
    public void radarStatusMapAndTableTakeARadarWithoutSystemStatus() throws Exception {
        // Item 1 of the element spinner switches to radar status, served from cinrad.json. The
        // second radar has no systatus, yet the summary must still count two stations and one
        // fault. Drawing the table on a 4000 px canvas must not throw.
        backend.put("api/current/statusMonitor/cinrad.json", "{\"result\":["
                + "{\"radarId\":\"Z9270\",\"stationName\":\"武汉\",\"lat\":30.6,\"lon\":114.1,\"systatus\":1},"
                + "{\"radarId\":\"Z9710\",\"stationName\":\"宜昌\",\"lat\":30.7,\"lon\":111.3}]}");
        StatusMonitorActivity screen = Robolectric.buildActivity(StatusMonitorActivity.class).setup().visible().get();
        screen.findViewById(R.id.sp_element).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        TextView summary = screen.findViewById(R.id.tv_title);
        await(() -> summary.getText().length() > 0);
        assertEquals("总站数:2 故障数:1", summary.getText().toString());

        screen.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View table = screen.findViewById(R.id.smart_table);
        table.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(4000, 4000, android.graphics.Bitmap.Config.ARGB_8888)));
    }
    @Test
    public void radarStatusDetailsShowTheNumberAfterStationNumberAndTheName() {
        StatusMonitorResponse.ResultBean radar = new Gson().fromJson("{\"radarId\":\"Z9270\",\"stationName\":\"武汉\",\"systatus\":1}",
                StatusMonitorResponse.ResultBean.class);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // For both cinrad and wprd, the dialog is shown under its element name as the tag. The
        // detail screen is chosen by element, and its subtitle must give the radarId after the
        // station-number label, then the station name.
        for (String element : new String[]{"cinrad", "wprd"}) {
            StatusMonitorDialog dialog = new StatusMonitorDialog();
            Bundle args = new Bundle();
            args.putSerializable("staInfoEntity", radar);
            args.putString("element", element);
            dialog.setArguments(args);
            dialog.show(host.getSupportFragmentManager(), element);
            shadowOf(Looper.getMainLooper()).idle();
            dialog.getView().findViewById(R.id_2.btn_look_detail).performClick();
            Intent detail = shadowOf(host).getNextStartedActivity();
            FragmentActivity screen = "cinrad".equals(element)
                    ? Robolectric.buildActivity(com.fensarel.nwapp.live.traffic.MonitorRadarDetailActivity.class, detail).setup().get()
                    : Robolectric.buildActivity(com.fensarel.nwapp.live.traffic.MonitorWprdDetailActivity.class, detail).setup().get();
            assertEquals("站号:Z9270 站名:武汉", ((TextView) screen.findViewById(R.id_2.subtitle)).getText().toString());
        }
    }

    @Test
    public void radarStatusDetailsListEachObservationOnceAfterTwoQuickSearches() throws Exception {
        StatusMonitorResponse.ResultBean radar = new Gson().fromJson("{\"radarId\":\"Z9270\",\"stationName\":\"武汉\",\"systatus\":1}",
                StatusMonitorResponse.ResultBean.class);
        for (String element : new String[]{"cinrad", "wprd"}) {
            backend.put("api/current/statusMonitor/" + element + "Detail.json", "{\"result\":["
                    + "{\"radarId\":\"Z9270\",\"obsTime\":1765846800000},{\"radarId\":\"Z9270\",\"obsTime\":1765850400000}]}");
            Intent detail = new Intent().putExtra("element", element).putExtra("staInfoEntity", radar);
            FragmentActivity screen = "cinrad".equals(element)
                    ? Robolectric.buildActivity(com.fensarel.nwapp.live.traffic.MonitorRadarDetailActivity.class, detail).setup().get()
                    : Robolectric.buildActivity(com.fensarel.nwapp.live.traffic.MonitorWprdDetailActivity.class, detail).setup().get();
            // Two clicks in a row start two requests. After the adapter appears, 25 idle rounds of
            // 20 ms let a late second answer land. The spinner must still hold two times, not
            // four, and the element name labels any failure.
            screen.findViewById(R.id_2.btn_search).performClick();
            screen.findViewById(R.id_2.btn_search).performClick();
            org.angmarch.views.NiceSpinner times = screen.findViewById(R.id_2.sp_time);
            await(() -> times.getAdapter() != null);
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertEquals(element, 2, times.getAdapter().getCount());
        }
    }

    /** Where the code's backend address for path is sent: the replacement, through the setting. */
    private static String onBackend(String path) {
        // Reads the backend base address from the system property named by
        // RetrofitUtil.BACKEND_PROPERTY and appends the path to it.
        return System.getProperty(com.fensarel.nwapp.net.RetrofitUtil.BACKEND_PROPERTY) + path;
    }
}
