/*
 * Robolectric tests drive LightningActivity against a stub backend. Each test registers canned
 * JSON or PNG bytes under request paths with backend.put, opens the activity, and switches views
 * with radio buttons or spinner popups. It then polls with await until map overlays, title texts
 * or dialog fragments show the reply. Helpers read the AMap overlays, the two title texts and
 * views inside tagged dialog fragments, and tap centres the camera on a place before tapping it.
 * Two tests destroy the activity while a reply is still pending, then run the main looper and
 * check only that the activity ends destroyed.
 */
package com.fensarel.nwapp.live.traffic;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MultiPointOverlay;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.testing.Backend;

import org.angmarch.views.NiceSpinner;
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

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.stream.Collectors;

/** LightningActivity: 2-D and 3-D strokes, density map, statistics, electric-field devices and the monitoring report. */
@RunWith(RobolectricTestRunner.class)
public class LightningScreensTest {
    /**
     * Stub server for the current test, started before it and stopped after it.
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

    private static LightningActivity open() {
        // setup() drives the activity through creation to resumed, and the tests expect its first
        // requests to follow from this. So every test registers its replies before calling open().
        return Robolectric.buildActivity(LightningActivity.class).setup().visible().get();
    }

    private static AMap map(LightningActivity screen) {
        return ((MapView) screen.findViewById(R.id.map_view)).getMap();
    }

    private static List<MultiPointOverlay> points(LightningActivity screen) {
        // Keeps only the multi-point overlays. The tests expect one of these per stroke polarity
        // present, so strokes of +12.5 and -8 give two overlays.
        return map(screen).getOverlays().stream().filter(o -> o instanceof MultiPointOverlay)
                .map(o -> (MultiPointOverlay) o).collect(Collectors.toList());
    }

    private static String title(LightningActivity screen) {
        // R.id_2 is used as it stands; title and subtitle belong to it rather than to R.id.
        return ((TextView) screen.findViewById(R.id_2.title)).getText().toString();
    }

    private static String subtitle(LightningActivity screen) {
        return ((TextView) screen.findViewById(R.id_2.subtitle)).getText().toString();
    }

    /** Centres the map on a place and taps it. */
    private static void tap(LightningActivity screen, double lat, double lon) {
        // Zoom is set before the camera is centred on the target, so centring is the last camera
        // move before the tap.
        MapView mapView = screen.findViewById(R.id.map_view);
        mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(14));
        mapView.getMap().moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(lat, lon)));
        MapTap.tap(mapView, new LatLng(lat, lon));
    }

    private static String dialogText(LightningActivity screen, String tag, int id) {
        // Throws if no fragment has this tag or its dialog is not built yet, so callers tap or
        // await first.
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(tag);
        return ((TextView) ((DialogFragment) dialog).getDialog().findViewById(id)).getText().toString();
    }

    /**
     * Registers the three replies used by the three-dimensional view: three strokes (two in Hubei,
     * one in Hunan), the statistics, and one electric-field warning. Tests see two strokes for the
     * province view and three for the basin view.
     */
    private void threeDimensional() throws Exception {
        backend.put("api/current/thunder/timeRange.json", "{\"startTime\":\"2024-07-01 08:00\",\"endTime\":\"2024-07-01 09:00\",\"displayList\":["
                + "{\"province\":\"湖北省\",\"district\":\"武汉市\",\"country\":\"江夏区\",\"latitude\":30.3,\"longitude\":114.3,\"intens\":20.5,\"slope\":3.2,\"hour\":8,\"cgIc\":\"IC\",\"datetime\":1719792000000},"
                + "{\"province\":\"湖北省\",\"district\":\"宜昌市\",\"country\":\"夷陵区\",\"latitude\":30.8,\"longitude\":111.3,\"intens\":-9,\"slope\":1,\"hour\":8,\"cgIc\":\"CG\",\"datetime\":1719792000000},"
                + "{\"province\":\"湖南省\",\"district\":\"长沙市\",\"country\":\"岳麓区\",\"latitude\":28.2,\"longitude\":112.9,\"intens\":5,\"slope\":1,\"hour\":9,\"cgIc\":\"CG\",\"datetime\":1719795600000}]}");
        // The heights are strings; the tests expect 8.26 to show as 8.3公里 and -Infinity as 0公里.
        backend.put("api/current/thunder/statisInfo.json", "{\"result\":{\"totle\":2,\"ic\":1,\"cg\":1,\"ic_scale\":0.5,\"positive\":1,\"negative\":1,"
                + "\"p_scale\":0.5,\"ic_height_max\":\"8.26\",\"ic_height_min\":\"-Infinity\",\"ic_height_average\":\"0.0\"}}");
        backend.put("api/current/efdevice/hisWarn.json", "{\"data\":[{\"sid\":\"EF001\",\"name\":\"江夏电场仪\",\"lat\":29.9,\"lon\":114.1,"
                + "\"datetime\":\"2024-07-01 08:30\",\"value\":5.5,\"level\":\"黄色\"}]}");
    }

    @Test
    public void twoDimensionalStrokesByPolarityOpenTheirDetail() throws Exception {
        // One positive and one negative stroke, so two overlays and a count of 2 in the subtitle.
        backend.put("api/current/thunder/getTwoThunderHourData.json", "{\"startTime\":\"2024-07-01 08:00\",\"endTime\":\"2024-07-01 09:00\",\"displayList\":["
                + "{\"litProv\":\"湖北省\",\"litCity\":\"武汉市\",\"litCnty\":\"洪山区\",\"lat\":30.5,\"lon\":114.4,\"litCurrent\":12.5,\"mars3\":4,\"hour\":1,\"datetime\":1719792000000},"
                + "{\"litProv\":\"湖北省\",\"litCity\":\"荆州市\",\"litCnty\":\"沙市区\",\"lat\":30.3,\"lon\":112.2,\"litCurrent\":-8,\"mars3\":2,\"hour\":1,\"datetime\":1719792000000}]}");
        LightningActivity screen = open();
        // The reply arrives asynchronously, so the test polls until both overlays exist.
        await(() -> points(screen).size() == 2);
        assertEquals("二维闪电定位", title(screen));
        assertEquals("2024-07-01 08:00---2024-07-01 09:00 BJT\n2条闪电数据", subtitle(screen));
        // The start/end time row stays hidden in the two-dimensional view.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_time_end_start).getVisibility());

        tap(screen, 30.5, 114.4);
        // Tapping the first stroke's coordinates opens the "Dialog" fragment; 12.5 is shown with
        // the unit KA.
        assertEquals("12.5KA", dialogText(screen, "Dialog", R.id.tv_litCurrent));
        assertEquals("洪山区", dialogText(screen, "Dialog", R.id.tv_county));
        // The table_row view is hidden in this two-dimensional detail.
        assertEquals(View.GONE, ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog")).getDialog().findViewById(R.id.table_row).getVisibility());
    }

    @Test
    public void hourThenAreaChosenBeforeTheFirstReplyLeavesOneReplysStrokes() throws Exception {
        // The strokes carry only coordinates and current, without place names.
        backend.put("api/current/thunder/getTwoThunderHourData.json", "{\"startTime\":\"2024-07-01 08:00\",\"endTime\":\"2024-07-01 09:00\",\"displayList\":["
                + "{\"lat\":30.5,\"lon\":114.4,\"litCurrent\":12.5},{\"lat\":30.3,\"lon\":112.2,\"litCurrent\":-8}]}");
        LightningActivity screen = open();
        await(() -> points(screen).size() == 2);
        // An hour and then an area are chosen back to back, so two requests may overlap.
        screen.findViewById(R.id.sp_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        screen.findViewById(R.id.sp_area_tab).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(1);
        // Waits until no call is running on the shared client and the latest dialog is closed.
        await(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0 && !ShadowDialog.getLatestDialog().isShowing());
        // Runs callbacks already posted to the main thread before counting.
        shadowOf(Looper.getMainLooper()).idle();
        // Two overlays remain, not four, so only one reply's strokes are left on the map.
        assertEquals(2, points(screen).size());
    }

    @Test
    public void threeDimensionalStrokesWithStatisticsAndDevices() throws Exception {
        threeDimensional();
        LightningActivity screen = open();
        ((RadioButton) screen.findViewById(R.id.cb_three_thunder)).setChecked(true);
        AMap map = map(screen);
        // The strokes and the device warnings come from separate requests, so the test waits for
        // both. It looks for the subtitle count and for a marker carrying an EfDeviceWarnBean.
        await(() -> subtitle(screen).endsWith("条闪电数据") && map.getOverlays().stream().anyMatch(o -> o instanceof com.amap.api.maps.model.Marker
                && ((com.amap.api.maps.model.Marker) o).getObject() instanceof com.fensarel.nwapp.virus.EfDeviceWarnBean));
        assertEquals("三维闪电定位", title(screen));
        // the province's strokes, split by polarity
        assertEquals("2024-07-01 08:00---2024-07-01 09:00 BJT\n2条闪电数据", subtitle(screen));
        // The two Hubei strokes have intensities 20.5 and -9, giving one overlay per polarity.
        assertEquals(2, points(screen).size());

        // This is the IC stroke, which the dialog shows as 云闪.
        tap(screen, 30.3, 114.3);
        assertEquals("云闪", dialogText(screen, "Dialog", R.id.tv_light_type));
        assertEquals("江夏区", dialogText(screen, "Dialog", R.id.tv_county));

        // The click is repeated inside the poll, with the main looper idled each time, until the
        // dialog fragment has a view.
        await(() -> {
            screen.findViewById(R.id.iv_statics).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            return ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Dialog")).getView() != null;
        });
        assertEquals("湖北省三维闪电统计信息", dialogText(screen, "Dialog", R.id.tv_thunder_title));
        // totle 2 shows as 2次, and ic_scale 0.5 shows as 50%.
        assertEquals("2次", dialogText(screen, "Dialog", R.id.tv_totle));
        assertEquals("50%", dialogText(screen, "Dialog", R.id.tv_ic_scale));
        assertEquals("8.3公里", dialogText(screen, "Dialog", R.id.tv_ic_height_max));
        assertEquals("0公里", dialogText(screen, "Dialog", R.id.tv_ic_height_min));

        // Tapping the warning device's position opens a separate "showEfDeviceDialog" fragment.
        tap(screen, 29.9, 114.1);
        assertEquals("江夏电场仪", dialogText(screen, "showEfDeviceDialog", R.id.stationName));
        assertEquals("5.5kV/m", dialogText(screen, "showEfDeviceDialog", R.id.tv_ef_value));
    }

    @Test
    public void basinEntryAsksForTheEightProvinces() throws Exception {
        threeDimensional();
        // The extra area=valley starts the activity in the basin view instead of the province
        // view.
        LightningActivity screen = Robolectric.buildActivity(LightningActivity.class,
                new android.content.Intent(RuntimeEnvironment.getApplication(), LightningActivity.class).putExtra("area", "valley")).setup().visible().get();
        ((RadioButton) screen.findViewById(R.id.cb_three_thunder)).setChecked(true);
        await(() -> subtitle(screen).endsWith("条闪电数据"));
        // All three strokes count here, including the Hunan one.
        assertEquals("2024-07-01 08:00---2024-07-01 09:00 BJT\n3条闪电数据", subtitle(screen));
        NiceSpinner areas = screen.findViewById(R.id.sp_area_tab);
        // In this view the area spinner holds a single entry.
        assertEquals(1, areas.getAdapter().getCount());
        assertEquals("周边八省", areas.getText().toString());
        // choosing it again keeps asking for the eight provinces
        areas.performClick();
        // Re-selecting index 0 issues the request again; the count stays at 3, with the same two
        // polarity overlays.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(0);
        await(() -> points(screen).size() == 2);
        assertEquals("2024-07-01 08:00---2024-07-01 09:00 BJT\n3条闪电数据", subtitle(screen));
    }

    @Test
    public void densityViewLaysTheHubeiMapOnTheMap() throws Exception {
        threeDimensional();
        // A blank 7×3 PNG is served, so that a width of 7 on the ground overlay shows the
        // downloaded image reached it.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.put("thunder/density.png", png.toByteArray());
        // The returned url's path matches the PNG registered above.
        backend.put("api/current/thunder/loadDensityMap.json", "{\"url\":\"http://203.0.113.10:8082/thunder/density.png\"}");
        LightningActivity screen = open();
        ((RadioButton) screen.findViewById(R.id.cb_three_thunder)).setChecked(true);
        screen.findViewById(R.id.sp_type).performClick();
        // Item 2 of the type spinner is the density view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(2);
        AMap map = map(screen);
        await(() -> map.getOverlays().stream().anyMatch(o -> o instanceof GroundOverlay));
        GroundOverlay overlay = (GroundOverlay) map.getOverlays().stream().filter(o -> o instanceof GroundOverlay).findFirst().get();
        assertEquals(7, overlay.getOptions().getImage().getWidth());
        // The density view draws no stroke overlays.
        assertTrue(points(screen).isEmpty());
        // the density view covers Hubei only
        assertEquals(1, ((NiceSpinner) screen.findViewById(R.id.sp_area_tab)).getAdapter().getCount());
    }

    @Test
    public void densityViewLeftBeforeItsMapAnswersCloses() throws Exception {
        threeDimensional();
        // Only the density reply is registered; no PNG is put for its url.
        backend.put("api/current/thunder/loadDensityMap.json", "{\"url\":\"http://203.0.113.10:8082/thunder/density.png\"}");
        ActivityController<LightningActivity> controller = Robolectric.buildActivity(LightningActivity.class).setup().visible();
        ((RadioButton) controller.get().findViewById(R.id.cb_three_thunder)).setChecked(true);
        // Lets the startup requests finish, so the running-call count below reflects only the
        // density request.
        await(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0 && !ShadowDialog.getLatestDialog().isShowing());
        controller.get().findViewById(R.id.sp_type).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(2);
        // The map's answer is in, its callback not yet run: it runs after the screen is gone.
        for (int i = 0; i < 200 && RetrofitUtil.client().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // The activity is destroyed first, and then the looper runs the pending callback against
        // the destroyed screen.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void reportTabShowsTheNewestReportAsPdf() throws Exception {
        // Two entries have 雷电监测报告 in their filename and one does not. The tests expect two spinner
        // items, with the 0702 file opened first.
        backend.put("api/serviceproduct/product.json", "{\"data\":{\"content\":["
                + "{\"catalog\":\"质量通报\",\"name\":\"湖北省雷电监测报告\",\"filename\":\"雷电监测报告0702.pdf\",\"url\":\"http://203.0.113.10:8082/doc/0702.pdf\"},"
                + "{\"catalog\":\"质量通报\",\"name\":\"湖北省雷电监测报告\",\"filename\":\"雷电监测报告0701.pdf\",\"url\":\"http://203.0.113.10:8082/doc/0701.pdf\"},"
                + "{\"catalog\":\"质量通报\",\"name\":\"地面观测质量通报\",\"filename\":\"地面0702.pdf\",\"url\":\"http://203.0.113.10:8082/doc/s.pdf\"}]}}");
        LightningActivity screen = open();
        ((RadioButton) screen.findViewById(R.id.cb_monitor_pub)).setChecked(true);
        NiceSpinner reports = screen.findViewById(R.id.sp_time_tab);
        await(() -> reports.getVisibility() == View.VISIBLE);
        assertEquals("雷电监测报告", title(screen));
        assertEquals(2, reports.getAdapter().getCount());
        // The map area is hidden while a report is shown.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_map).getVisibility());
        Fragment pdf = screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(pdf instanceof PdfFragment);
        // The PdfFragment receives the report's url under the "path" argument.
        assertEquals("http://203.0.113.10:8082/doc/0702.pdf", pdf.getArguments().getString("path"));
        // the backend has no such file: the viewer says so (and its loader is done before the next test)
        await(() -> pdf.getView().findViewById(R.id.tv_pdf_error).getVisibility() == View.VISIBLE);
    }

    @Test
    public void reportTabLeftBeforeTheListAnswersCloses() throws Exception {
        // A single report, so the list reply is small and the callback is the only pending work.
        backend.put("api/serviceproduct/product.json", "{\"data\":{\"content\":[{\"filename\":\"雷电监测报告0702.pdf\",\"url\":\"http://203.0.113.10:8082/doc/0702.pdf\"}]}}");
        ActivityController<LightningActivity> controller = Robolectric.buildActivity(LightningActivity.class).setup().visible();
        // Waits for the startup requests, so the later poll tracks only the report list call.
        await(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0 && !ShadowDialog.getLatestDialog().isShowing());
        ((RadioButton) controller.get().findViewById(R.id.cb_monitor_pub)).setChecked(true);
        // The list's answer is in, its callback not yet run: it runs after the screen is gone.
        for (int i = 0; i < 200 && RetrofitUtil.client().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // The list callback then runs on a destroyed activity; the test requires only that nothing
        // throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void reportTabWithoutReportsSaysSo() throws Exception {
        // An empty report list is expected to raise a failure toast and keep the report spinner
        // hidden.
        backend.put("api/serviceproduct/product.json", "{\"data\":{\"content\":[]}}");
        LightningActivity screen = open();
        ((RadioButton) screen.findViewById(R.id.cb_monitor_pub)).setChecked(true);
        await(() -> "雷电监测报告获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.sp_time_tab).getVisibility());
    }
}
