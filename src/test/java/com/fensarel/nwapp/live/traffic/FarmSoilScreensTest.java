/*
 * Drives the sunshine screen and the farm hub against a local Backend serving canned JSON and
 * small PNGs. The hub holds its soil-water, farm and drought pages as fragments. The shared
 * staLiveData answer holds SSD, ASW and FARM records in which Wuhan is valid and Yichang carries
 * values the screens reject or is empty; Enshi is listed as lacking. Helpers find stations by sid
 * among markers or by name among grey MultiPointOverlay items, read and dismiss tagged popups, and
 * fetch hub pages by fragment class. Several tests wait until RetrofitUtil's client has no running
 * calls, then idle the main looper, so that pending callbacks run at a known point.
 */
package com.fensarel.nwapp.live.traffic;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.net.RetrofitUtil;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.bean.observestation.ObserveData;
import com.fensarel.nwapp.doc.fragments.PdfFragment;
import com.fensarel.nwapp.number_forecast.DryMonitorActivity;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.DateUtils;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;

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
import java.time.LocalDate;

/**
 * The sunshine map and the farm hub (soil water, farm microclimate and drought pages), with their
 * station popups and detail charts, on data from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FarmSoilScreensTest {
    private static final String WUHAN = "\"sid\":\"57494\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.1,\"alt\":23.1";
    private static final String YICHANG = "\"sid\":\"57461\",\"name\":\"宜昌\",\"lat\":30.7,\"lon\":111.3";
    private static final String ENSHI = "\"sid\":\"57447\",\"name\":\"恩施\",\"lat\":30.3,\"lon\":109.5";
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Wuhan's SSD rz of 8.5 hours is valid while Yichang's 30 is not. Yichang's ASW 999999 is
        // rejected, and its FARM record is empty.
        backend.put("api/current/live/staLiveData.json", "{\"arriveList\":["
                + "{\"dataType\":\"SSD\"," + WUHAN + ",\"ssdData\":{\"rz\":8.5}},"
                + "{\"dataType\":\"SSD\"," + YICHANG + ",\"ssdData\":{\"rz\":30}},"
                + "{\"dataType\":\"ASW\"," + WUHAN + ",\"aswHumData\":" + hum(25) + "},"
                + "{\"dataType\":\"ASW\"," + YICHANG + ",\"aswHumData\":" + hum(999999) + "},"
                + "{\"dataType\":\"FARM\"," + WUHAN + ",\"farmData\":{\"temperature\":\"12.5\",\"humidity\":\"80\",\"sunHours\":\"150\",\"soilMoisture10\":\"35\"}},"
                + "{\"dataType\":\"FARM\"," + YICHANG + ",\"farmData\":{}}],"
                + "\"lackSta\":[{\"dataType\":\"SSD\"," + ENSHI + "}]}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Builds an aswHumData object with the same value at all eight depths, from 10 to 100 cm.
     */
    private static String hum(double value) {
        return "{\"hum10\":" + value + ",\"hum20\":" + value + ",\"hum30\":" + value + ",\"hum40\":" + value
                + ",\"hum50\":" + value + ",\"hum60\":" + value + ",\"hum80\":" + value + ",\"hum100\":" + value + "}";
    }

    /**
     * A 2×2 PNG, served wherever the screens download a picture or colour map so that decoding
     * succeeds.
     */
    private static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    private static void tap(MapView mapView, LatLng position) {
        MapTap.tap(mapView, position);
    }

    /** Taps the station marker of that station number. */
    private static void tapStation(MapView mapView, String sid) throws InterruptedException {
        AMap map = mapView.getMap();
        // The marker only exists once the load has been drawn, so the wait comes first and the
        // find cannot come up empty.
        await(() -> map.getMapScreenMarkers().stream().anyMatch(m -> m.getObject() instanceof ObserveData && sid.equals(((ObserveData) m.getObject()).getSid())));
        Marker marker = map.getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof ObserveData && sid.equals(((ObserveData) m.getObject()).getSid())).findFirst().get();
        tap(mapView, marker.getPosition());
    }

    /** Taps the grey point of the station of that name. */
    private static void tapPoint(MapView mapView, String name) {
        // Every MultiPointOverlay is searched for the item whose station has that name, and its
        // position is tapped. If no item matches, the method returns without tapping.
        for (Object overlay : mapView.getMap().getOverlays()) {
            if (overlay instanceof MultiPointOverlay) {
                for (MultiPointItem item : ((MultiPointOverlay) overlay).getItems()) {
                    if (name.equals(nameOf(item.getObject()))) {
                        tap(mapView, item.getLatLng());
                        return;
                    }
                }
            }
        }
    }

    private static String nameOf(Object station) {
        // A grey point's object is read either as ObserveData or, for stations that sent nothing,
        // as StaInfoOtherEntity.
        return station instanceof ObserveData ? ((ObserveData) station).getName() : ((com.fensarel.nwapp.bean.live.StaInfoOtherEntity) station).getName();
    }

    private static DialogFragment dialog(FragmentActivity screen, String tag) {
        return (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The text of a view of the open popup; the popup is closed. */
    private static String popupText(FragmentActivity screen, String tag, int id) {
        DialogFragment dialog = dialog(screen, tag);
        String text = ((TextView) dialog.getView().findViewById(id)).getText().toString();
        dialog.dismiss();
        // Idling completes the dismissal so the next tap finds a new popup under the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static <T extends Fragment> T page(FragmentActivity screen, Class<T> type) {
        // The hub's pages are fragments, so a page is the first fragment in its manager of that
        // class.
        return type.cast(screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void sunshineShowsTheDaysHoursMissingStationsAndTheStationsLast30Days() throws Exception {
        // Days are taken relative to today so the data matches the day the test runs. Wuhan gets
        // two days and Yichang one.
        String yesterday = LocalDate.now().minusDays(1).toString();
        backend.put("api/current/live/getPeriodTimeData.json", "{\"dataList\":["
                + "{\"staid\":\"57494\",\"dataType\":\"SSD\",\"time\":\"" + LocalDate.now().minusDays(2) + " 00:00:00\",\"ssdData\":{\"rz\":6}},"
                + "{\"staid\":\"57494\",\"dataType\":\"SSD\",\"time\":\"" + yesterday + " 00:00:00\",\"ssdData\":{\"rz\":25}},"
                + "{\"staid\":\"57461\",\"dataType\":\"SSD\",\"time\":\"" + yesterday + " 00:00:00\",\"ssdData\":{\"rz\":3}}]}");
        SunlightActivity screen = Robolectric.buildActivity(SunlightActivity.class).setup().visible().get();
        await(() -> text(screen, R.id.subtitle).contains("到报站数"));
        // The sunshine screen opens on yesterday, as a whole day without an hour.
        assertEquals(yesterday, text(screen, R.id.time_value));
        assertEquals("湖北省日照观测数据(日照时数 小时)", text(screen, R.id.title));
        // 30 hours is no valid value: Yichang counts as missing, like Enshi that sent nothing.
        assertTrue(text(screen, R.id.subtitle).endsWith("到报站数:1/3"));

        MapView mapView = screen.findViewById(R.id.map_view);
        // Yichang, rejected for its 30 hours, is a grey point just like Enshi.
        tapPoint(mapView, "宜昌");
        assertEquals("宜昌", popupText(screen, "lackAutoStationDialog", R.id.stationName));
        tapPoint(mapView, "恩施");
        // Enshi has no altitude, so its popup shows a dash.
        assertEquals("-", popupText(screen, "lackAutoStationDialog", R.id.tv_alt));

        tapStation(mapView, "57494");
        // Wuhan's rz of 8.5 is shown with the hours unit.
        assertEquals("8.5小时", ((TextView) dialog(screen, "arriveStationDialog").getView().findViewById(R.id.tv_sun_value)).getText().toString());
        dialog(screen, "arriveStationDialog").getView().findViewById(R.id.btn_look_detail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(SunlightDetailActivity.class.getName(), detail.getComponent().getClassName());

        SunlightDetailActivity chart = Robolectric.buildActivity(SunlightDetailActivity.class, detail).setup().get();
        BarChart bars = chart.findViewById(R.id.bar_chart);
        await(() -> bars.getData() != null);
        // Wuhan's two days; 25 hours is dropped.
        assertEquals(1, bars.getData().getEntryCount());
        // The x-axis label at index 0 is the older day's date with its first five characters, the
        // year and dash, cut off.
        assertEquals(LocalDate.now().minusDays(2).toString().substring(5), bars.getXAxis().getValueFormatter().getFormattedValue(0, bars.getXAxis()));
        // The detail title names the station with its sid in brackets.
        assertEquals("武汉(57494)日照时数 小时", text(chart, R.id.title));
    }

    @Test
    public void sunshineColourMapIsLaidOverTheArea() throws Exception {
        // The colour map answer gives an image URL whose files path the backend serves as the PNG,
        // and the bounds over which it is laid.
        backend.put("api/current/colorMap/getRzColorMap.json", "{\"url\":\"http://203.0.113.10:8082/files/rz.png\",\"minLat\":29,\"minLon\":108,\"maxLat\":33,\"maxLon\":116}");
        backend.put("files/rz.png", png());
        SunlightActivity screen = Robolectric.buildActivity(SunlightActivity.class).setup().visible().get();
        await(() -> text(screen, R.id.subtitle).contains("到报站数"));
        screen.findViewById(R.id.show_colormap).performClick();
        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        await(() -> map.getOverlays().stream().anyMatch(o -> o instanceof GroundOverlay));
        // While the colour map is shown the subtitle is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.subtitle).getVisibility());
        // Neither Enshi that sent nothing nor Yichang with its 30 hours stays as a grey point.
        assertEquals(0, map.getOverlays().stream().filter(o -> o instanceof MultiPointOverlay).count());
    }

    @Test
    public void sunshineLeftBeforeItsColourMapAnswersCloses() throws Exception {
        backend.put("api/current/colorMap/getRzColorMap.json", "{\"url\":\"http://203.0.113.10:8082/files/rz.png\",\"minLat\":29,\"minLon\":108,\"maxLat\":33,\"maxLon\":116}");
        backend.put("files/rz.png", png());
        ActivityController<SunlightActivity> controller = Robolectric.buildActivity(SunlightActivity.class).setup().visible();
        // Waiting for the first load and all its calls, then idling, leaves the colour-map request
        // as the only one pending.
        await(() -> text(controller.get(), R.id.subtitle).contains("到报站数") && RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().findViewById(R.id.show_colormap).performClick();
        // The map's answer is in, its callback not yet run: it runs after the screen is gone.
        for (int i = 0; i < 200 && RetrofitUtil.client().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // The colour map's callback runs in the idle below, after destruction; the test passes if
        // nothing throws.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isDestroyed());
    }

    @Test
    public void soilWaterAndFarmPagesShowTheirStationsPopupsAndDetail() throws Exception {
        // Wuhan's soil-water series for the current hour, written as UTC text via bjToUtc, with 30
        // at every depth.
        backend.put("api/current/live/getPeriodTimeData.json", "{\"dataList\":["
                + "{\"staid\":\"57494\",\"dataType\":\"ASW\",\"time\":\"" + DateUtils.format(DateUtils.bjToUtc(System.currentTimeMillis()), "yyyy-MM-dd HH:00:00")
                + "\",\"aswHumData\":" + hum(30) + "}]}");
        FarmActivityNew screen = Robolectric.buildActivity(FarmActivityNew.class).setup().visible().get();
        await(() -> text(screen, R.id.subtitle).contains("到报站数"));
        // The hub opens on the soil-water page at the 10 cm depth.
        assertEquals("湖北省土壤相对湿度观测数据(10cm %)", text(screen, R.id.title));
        // Yichang's 999999 counts as missing.
        assertTrue(text(screen, R.id.subtitle).endsWith("到报站数:1/2"));

        MapView soilMap = page(screen, SoilWaterActivity.class).getView().findViewById(R.id.map_view);
        tapStation(soilMap, "57494");
        View popup = dialog(screen, "arriveStationDialog").getView();
        // Wuhan's 25 from @Before is shown at 10 cm.
        assertEquals("25%", ((TextView) popup.findViewById(R.id.tv_10)).getText().toString());
        popup.findViewById(R.id.btn_look_detail).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        // The detail screen is asked for the SRHU element.
        assertEquals("SRHU", detail.getStringExtra("elementType"));
        SoilWaterDetailActivity chart = Robolectric.buildActivity(SoilWaterDetailActivity.class, detail).setup().get();
        LineChart lines = chart.findViewById(R.id.line_chart);
        await(() -> lines.getData() != null);
        // One line per depth gives eight data sets; set 7 holds the 30 sent.
        assertEquals(8, lines.getData().getDataSetCount());
        assertEquals(30f, lines.getData().getDataSetByIndex(7).getEntryForIndex(0).getY(), 0f);

        // The farm page: temperature of each station, the out-of-range one opens the lack popup.
        ((RadioGroup) screen.findViewById(R.id.activity_live_element_rg)).getChildAt(1).performClick();
        // Child 1 of the element radio group shows the farm page; the title changes once its load
        // has been drawn.
        await(() -> text(screen, R.id.title).startsWith("农田小气候"));
        await(() -> text(screen, R.id.subtitle).endsWith("到报站数:1/2"));
        assertEquals("农田小气候观测数据(温度 ℃)", text(screen, R.id.title));
        MapView farmMap = page(screen, FarmActivity.class).getView().findViewById(R.id.map_view);
        tapStation(farmMap, "57494");
        String values = popupText(screen, "arriveStationDialog", R.id.tv_farm_values);
        // The sunHours value of 150 sent is shown as 3 H.
        assertTrue(values, values.contains("温度：12.5 ℃\n湿度：80 %RH") && values.contains("日照时数：3 H"));
        // Yichang's empty farm record still has a marker, and tapping it opens the lack popup.
        tapStation(farmMap, "57461");
        assertEquals("宜昌", popupText(screen, "lackAutoStationDialog", R.id.stationName));
        // Zooming the farm map moves the hub's zoom bar.
        farmMap.getMap().moveCamera(CameraUpdateFactory.zoomTo(8));
        shadowOf(Looper.getMainLooper()).idle();
        // Zoom 8 set on the farm map reads 5 on the hub's zoom bar.
        assertEquals("5", text(screen, R.id.tv_zoom));
        // Soil moisture at 10 cm is the station's soil moisture, not its soil temperature.
        ((NiceSpinner) page(screen, FarmActivity.class).getView().findViewById(R.id.sp_level)).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 16, 16);
        // Item 16 of the level spinner is soil moisture at 10 cm; Wuhan's soilMoisture10 of 35
        // keeps 1 of 2 stations reporting.
        await(() -> text(screen, R.id.title).equals("农田小气候观测数据(10cm土壤湿度 %RH)"));
        assertTrue(text(screen, R.id.subtitle).endsWith("到报站数:1/2"));
    }

    @Test
    public void soilWaterDepthChosenStaysInTheTitleWhenTheHourSteps() throws Exception {
        FarmActivityNew screen = Robolectric.buildActivity(FarmActivityNew.class).setup().visible().get();
        View soil = page(screen, SoilWaterActivity.class).getView();
        await(() -> text(screen, R.id.subtitle).contains("到报站数"));
        ((NiceSpinner) soil.findViewById(R.id.sp_level)).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 1, 1);
        // Item 1 of the depth spinner is 20 cm.
        await(() -> text(screen, R.id.title).equals("湖北省土壤相对湿度观测数据(20cm %)"));
        String hour = text(screen, R.id.subtitle);
        soil.findViewById(R.id.prev).performClick();
        // Stepping back an hour changes the subtitle's time, and the chosen depth must survive it
        // in the title.
        await(() -> !text(screen, R.id.subtitle).equals(hour));
        assertEquals("湖北省土壤相对湿度观测数据(20cm %)", text(screen, R.id.title));
    }

    @Test
    public void farmHoursSteppedBeforeTheFirstAnswerShowEachStationOnce() throws Exception {
        FarmActivityNew screen = Robolectric.buildActivity(FarmActivityNew.class).setup().visible().get();
        ((RadioGroup) screen.findViewById(R.id.activity_live_element_rg)).getChildAt(1).performClick();
        View farm = page(screen, FarmActivity.class).getView();
        AMap map = ((MapView) farm.findViewById(R.id.map_view)).getMap();
        // The first farm load must be complete before stepping, so only the two step requests are
        // outstanding.
        await(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0 && text(screen, R.id.subtitle).endsWith("到报站数:1/2"));
        farm.findViewById(R.id.prev).performClick();
        farm.findViewById(R.id.prev).performClick();
        await(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Wuhan and Yichang each end with one marker, not one per answer.
        assertEquals(2, map.getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof ObserveData).count());
    }

    @Test
    public void farmHubLeftBeforeItsAnswersCloses() throws Exception {
        ActivityController<FarmActivityNew> hub = Robolectric.buildActivity(FarmActivityNew.class).setup().visible();
        ((RadioGroup) hub.get().findViewById(R.id.activity_live_element_rg)).getChildAt(1).performClick();
        // All calls of the first farm load are waited out and their callbacks run before the hour
        // step.
        await(() -> RetrofitUtil.client().dispatcher().runningCallsCount() == 0 && text(hub.get(), R.id.subtitle).endsWith("到报站数:1/2"));
        shadowOf(Looper.getMainLooper()).idle();
        page(hub.get(), FarmActivity.class).getView().findViewById(R.id.prev).performClick();
        // The hour's answer is in, its callback not yet run: it runs after the hub is gone.
        for (int i = 0; i < 200 && RetrofitUtil.client().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        hub.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The pending callback runs after destroy; the test passes if nothing throws and the hub
        // is destroyed.
        assertTrue(hub.get().isDestroyed());
    }

    @Test
    public void farmHubRecreatedAfterARotationHoldsItsThreePagesOnce() throws Exception {
        ActivityController<FarmActivityNew> hub = Robolectric.buildActivity(FarmActivityNew.class).setup().visible();
        // Both station pages have all their answers (the farm page asks on resume and on showing)
        // before the rotation, so none reaches a detached page.
        await(() -> text(hub.get(), R.id.subtitle).contains("到报站数") && !((MapView) page(hub.get(), FarmActivity.class)
                .getView().findViewById(R.id.map_view)).getMap().getOverlays().isEmpty()
                && RetrofitUtil.client().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity as after a rotation.
        FarmActivityNew screen = hub.recreate().get();
        // The restored fragment manager must hold exactly three fragments in the container fl, not
        // a second set added on creation.
        assertEquals(3, screen.getSupportFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.fl).count());
        await(() -> text(screen, R.id.subtitle).contains("到报站数"));
        assertEquals("湖北省土壤相对湿度观测数据(10cm %)", text(screen, R.id.title));
    }

    @Test
    public void droughtPageShowsTheNewerOfDocumentAndPicturesAndStepsByDay() throws Exception {
        // The document's dt is lower than that of the newest picture, so the pictures win.
        backend.put("api/serviceproduct/product.json", "{\"data\":{\"content\":[{\"name\":\"干旱监测\",\"dt\":1709222400000,"
                + "\"nametime\":\"20240301000000\",\"url\":\"http://203.0.113.10:8082/files/dry.pdf\"}]}}");
        backend.put("api/tile/livepicture/img.json", "{\"content\":["
                + "{\"dt\":1709337600000,\"dtStr\":\"2024-03-02 08:00:00\",\"imageUrl\":\"http://203.0.113.10:8082/files/d2.png\"},"
                + "{\"dt\":1709251200000,\"dtStr\":\"2024-03-01 08:00:00\",\"imageUrl\":\"http://203.0.113.10:8082/files/d1.png\"}]}");
        // getDayImg answers the request for a single day's pictures when the page steps back.
        backend.put("api/tile/livepicture/getDayImg.json", "{\"content\":[{\"datetime\":\"2024-03-01\",\"dtStr\":\"2024-03-01 08:00:00\","
                + "\"imageUrl\":\"http://203.0.113.10:8082/files/d1.png\"}]}");
        // put returns the backend, so the two image paths are registered in one chain.
        backend.put("files/d1.png", png()).put("files/d2.png", png());
        FarmActivityNew screen = Robolectric.buildActivity(FarmActivityNew.class).setup().visible().get();
        ((RadioGroup) screen.findViewById(R.id.activity_live_element_rg)).getChildAt(2).performClick();
        View dry = page(screen, DryMonitorActivity.class).getView();
        // The pictures are newer than the document: the player shows the newest day's picture,
        // once both the page's first request and the one on showing it have played theirs.
        await(() -> "干旱监测(湖北省气象干旱监测图)".equals(text(screen, R.id.title)));
        // Each request shows a ProgressDialog; two shown with the latest closed means both loads
        // have finished.
        await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count() == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        await(() -> ((ImageView) dry.findViewById(R.id.pv_photo_view)).getDrawable() != null);
        assertEquals("2024-03-02", ((TextView) dry.findViewById(R.id.time_value)).getText().toString());
        // fl_container, which holds a document, stays hidden while pictures play.
        assertEquals(View.GONE, screen.findViewById(R.id.fl_container).getVisibility());

        // iv_prev steps back one day, which is answered by getDayImg.
        dry.findViewById(R.id.iv_prev).performClick();
        await(() -> "2024-03-01".equals(((TextView) dry.findViewById(R.id.time_value)).getText().toString()));

        // The date dialog answers through the hub: the page takes the chosen day.
        dry.findViewById(R.id.time_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View picker = dialog(screen, "editTimeDialog").getView();
        ((DatePicker) picker.findViewById(R.id.date_picker)).updateDate(2024, 1, 28);
        // DatePicker months are zero-based, so month 1 with day 28 is shown as the second month.
        picker.findViewById(R.id.confirm_time).performClick();
        assertEquals("2024-02-28", ((TextView) dry.findViewById(R.id.time_value)).getText().toString());
        // No pictures exist for the chosen day, so a no-data toast follows.
        await(() -> "暂无数据!".equals(ShadowToast.getTextOfLatestToast()));

        // A document at least as new as the pictures is shown instead, with its dates in the menu.
        backend.put("api/serviceproduct/product.json", "{\"data\":{\"content\":[{\"name\":\"干旱监测\",\"dt\":1709337600000,"
                + "\"nametime\":\"20240302000000\",\"url\":\"http://203.0.113.10:8082/files/dry.pdf\"}]}}");
        ((RadioGroup) screen.findViewById(R.id.activity_live_element_rg)).getChildAt(0).performClick();
        ((RadioGroup) screen.findViewById(R.id.activity_live_element_rg)).getChildAt(2).performClick();
        // Leaving the page and returning makes it ask again and receive the newer document.
        await(() -> screen.findViewById(R.id.fl_container).getVisibility() == View.VISIBLE);
        // The document is shown in a PdfFragment placed in fl_container.
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PdfFragment);
        // The time spinner lists the document's nametime.
        assertEquals("20240302000000", ((NiceSpinner) dry.findViewById(R.id.sp_time_tab)).getText().toString());
    }

    @Test
    public void droughtPageStepsToADayMissingFromTheNewestPictures() throws Exception {
        // An empty product list leaves no document, so only pictures are shown.
        backend.put("api/serviceproduct/product.json", "{\"data\":{\"content\":[]}}");
        // The newest set holds only one day; the day before it exists only in getDayImg's answer.
        backend.put("api/tile/livepicture/img.json", "{\"content\":[{\"dt\":1709337600000,\"dtStr\":\"2024-03-02 08:00:00\","
                + "\"imageUrl\":\"http://203.0.113.10:8082/files/d2.png\"}]}");
        backend.put("api/tile/livepicture/getDayImg.json", "{\"content\":[{\"datetime\":\"2024-03-01\",\"dtStr\":\"2024-03-01 08:00:00\","
                + "\"imageUrl\":\"http://203.0.113.10:8082/files/d1.png\"}]}");
        backend.put("files/d1.png", png()).put("files/d2.png", png());
        FarmActivityNew screen = Robolectric.buildActivity(FarmActivityNew.class).setup().visible().get();
        ((RadioGroup) screen.findViewById(R.id.activity_live_element_rg)).getChildAt(2).performClick();
        View dry = page(screen, DryMonitorActivity.class).getView();
        // Both the page's first request and the one on showing it have played their pictures.
        await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count() == 2
                && !ShadowDialog.getLatestDialog().isShowing());
        // The day's own pictures are played, though the newest set has none of that day.
        dry.findViewById(R.id.iv_prev).performClick();
        // Stepping back must fetch that day's own pictures rather than look for it in the newest
        // set.
        await(() -> "2024-03-01".equals(((TextView) dry.findViewById(R.id.time_value)).getText().toString()));
    }
}
