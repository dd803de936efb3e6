/*
 * Drives the atmosphere and radiation screens end to end against a local Backend that answers
 * requests with canned JSON. Each test opens a screen through open(), waits for the subtitle's
 * reporting-station count, then taps markers or grey points and reads the tagged popup dialogs. In
 * the shared staLiveData answer, Wuhan carries valid values while Yichang carries values the
 * screens reject or is listed as lacking. Because of that, each element shows one of two stations
 * reporting. open() stores the controller that @After runs down before the backend stops, so each
 * test here opens its screen through open().
 */
package com.fensarel.nwapp.live.traffic;

import static com.fensarel.nwapp.testing.Backend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MultiPointOverlay;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

/**
 * The atmosphere map (composition, acid rain, negative ions, aerosol) and the radiation map, with
 * their station popups, on data from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class AtmosphereScreensTest {
    /**
     * Station fields spliced into every record; Wuhan carries an altitude, Yichang none.
     */
    private static final String WUHAN = "\"sid\":\"57494\",\"name\":\"武汉\",\"lat\":30.6,\"lon\":114.1,\"alt\":23.1";
    private static final String YICHANG = "\"sid\":\"57461\",\"name\":\"宜昌\",\"lat\":30.7,\"lon\":111.3";
    private Backend backend;
    private ActivityController<? extends FragmentActivity> controller;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // One answer for every data type: the server keeps the records of the requested dataType.
        backend.put("api/current/live/staLiveData.json", "{\"arriveList\":["
                + "{\"dataType\":\"CAWN\"," + WUHAN + ",\"cawnData\":{\"pm25\":40}},"
                + "{\"dataType\":\"CAWN\"," + YICHANG + ",\"cawnData\":{\"pm25\":1200}},"
                + "{\"dataType\":\"AR\"," + WUHAN + ",\"arData\":{\"phrain\":4.34,\"pre\":2.5}},"
                + "{\"dataType\":\"AR\"," + YICHANG + ",\"arData\":{\"phrain\":99999,\"pre\":99999}},"
                + "{\"dataType\":\"ANION\"," + WUHAN + ",\"anionData\":{\"anion\":800}},"
                + "{\"dataType\":\"Radiation\"," + WUHAN + ",\"radiationBfData\":{\"bfTotal\":0.5,\"bfNet\":0.25},"
                + "\"radiationFzdData\":{\"fzdTotal\":650,\"fzdNet\":300}}],"
                + "\"lackSta\":[{\"dataType\":\"Radiation\"," + YICHANG + "}]}");
    }

    @After
    public void stopBackend() {
        // closes the screen's loading dialog now; a late answer would close it in the next test, after its queue was reset
        controller.pause().stop().destroy();
        backend.stop();
    }

    private static void tap(FragmentActivity screen, LatLng position) {
        // Taps are given as map positions, and MapTap turns them into touches on the screen's map
        // view.
        MapView mapView = screen.findViewById(R.id.map_view);
        MapTap.tap(mapView, position);
    }

    /** Waits for a station marker of the given value type, then taps it. */
    private static void tapStation(FragmentActivity screen, Class<?> type) throws InterruptedException {
        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        // Markers only appear after the asynchronous load. Waiting until one with an attached
        // object of the given class is on screen means the findFirst below cannot come up empty.
        await(() -> map.getMapScreenMarkers().stream().anyMatch(m -> type.isInstance(m.getObject())));
        Marker marker = map.getMapScreenMarkers().stream().filter(m -> type.isInstance(m.getObject())).findFirst().get();
        tap(screen, marker.getPosition());
    }

    /** The text of a view of the open popup; the popup is closed. */
    private static String popupText(FragmentActivity screen, String tag, int id) {
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(tag);
        String text = ((TextView) dialog.getView().findViewById(id)).getText().toString();
        // Dismissing and idling the main looper lets the next tap open a fresh popup under the
        // same tag instead of finding this one.
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return text;
    }

    /** Starts the screen and waits for its first load. */
    private <T extends FragmentActivity> T open(Class<T> type) throws InterruptedException {
        // setup() runs the activity through create, start and resume; visible() attaches its
        // window so the map view can take taps.
        ActivityController<T> started = Robolectric.buildActivity(type).setup().visible();
        controller = started;
        T screen = started.get();
        // The reporting-station count only appears in the subtitle once the first answer has been
        // drawn.
        await(() -> text(screen, R.id.subtitle).contains("到报站数"));
        return screen;
    }

    private static String text(FragmentActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void compositionShowsPm25ThenPm10AndTheStationsValues() throws Exception {
        // The PM10 element is read from the filter endpoint, whose single Wuhan record carries
        // only pm10.
        backend.put("api/current/live/staLiveData_filter.json", "{\"arriveList\":[{" + WUHAN + ",\"cawnData\":{\"pm10\":80}}],\"lackSta\":[]}");
        AtmosphereActivity screen = open(AtmosphereActivity.class);
        // Markers carry ObserveData on the PM2.5 view and ObserveDataNew after switching to PM10,
        // which is how the test tells the two loads apart.
        tapStation(screen, com.fensarel.nwapp.bean.observestation.ObserveData.class);
        assertEquals("湖北省大气成分观测数据(PM2.5质量浓度 μg/m³)", text(screen, R.id.title));
        // PM2.5 1200 is no valid value: the station counts as missing.
        assertTrue(text(screen, R.id.subtitle).endsWith("到报站数:1/2"));
        // Only pm25 is sent for Wuhan, so PM1 and PM10 show a dash.
        assertEquals("PM1：-\nPM2.5：40μg/m³\nPM10：-", popupText(screen, "arriveStationDialog", R.id.tv_values));

        screen.findViewById(R.id.tv_pm10).performClick();
        tapStation(screen, com.fensarel.nwapp.bean.observestation.ObserveDataNew.class);
        assertEquals("湖北省大气成分观测数据(PM10质量浓度 μg/m³)", text(screen, R.id.title));
        assertEquals("武汉", popupText(screen, "arriveStationDialog", R.id.stationName));
    }

    @Test
    public void acidRainShowsTheDaysPhCountsOutOfRangeStationsAsMissingAndStepsByDay() throws Exception {
        AtmosphereActivity screen = open(AtmosphereActivity.class);
        screen.findViewById(R.id.tv_acid).performClick();
        await(() -> text(screen, R.id.title).contains("酸雨"));
        // Acid rain is daily: the time field holds a ten-character day with no hour.
        assertEquals(10, text(screen, R.id.time_value).length());
        // Yichang's 99999 pH and rainfall make it count as missing, leaving 1 of 2.
        assertTrue(text(screen, R.id.subtitle).endsWith("日 BJT  到报站数:1/2"));
        tapStation(screen, com.fensarel.nwapp.bean.observestation.ObserveData.class);
        assertEquals("PH值：4.34\n降水量：2.5 mm", popupText(screen, "arriveStationDialog", R.id.tv_values));

        // Acid rain steps by whole days, never past today.
        String today = text(screen, R.id.time_value);
        // On today, next leaves the day unchanged; prev then moves back one calendar day.
        screen.findViewById(R.id.next).performClick();
        assertEquals(today, text(screen, R.id.time_value));
        screen.findViewById(R.id.prev).performClick();
        assertEquals(java.time.LocalDate.parse(today).minusDays(1).toString(), text(screen, R.id.time_value));
    }

    @Test
    public void negativeIonsShowHubeiOnlyAndTheStationsCount() throws Exception {
        AtmosphereActivity screen = open(AtmosphereActivity.class);
        screen.findViewById(R.id.tv_anion).performClick();
        // For negative ions the area spinner is cut down to a single entry.
        assertEquals(1, ((android.widget.ListAdapter) ((org.angmarch.views.NiceSpinner) screen.findViewById(R.id.sp_area_tab)).getAdapter()).getCount());
        // Only Wuhan has an ANION record, so the count is 1 of 1 rather than of 2.
        await(() -> text(screen, R.id.subtitle).endsWith("到报站数:1/1"));
        tapStation(screen, com.fensarel.nwapp.bean.observestation.ObserveData.class);
        assertEquals("湖北省大气负离子观测数据(个/立方厘米)", text(screen, R.id.title));
        assertEquals("负离子：800个/立方厘米", popupText(screen, "arriveStationDialog", R.id.tv_values));
    }

    @Test
    public void aerosolStationsShowTheChosenElementWithItsUnit() throws Exception {
        // Aerosol data comes from its own endpoint. Yichang has station info but no aerosolEntity,
        // so it is the missing one of the two.
        backend.put("api/current/live/aerosol.json", "{\"result\":{\"data\":["
                + "{\"aerosolEntity\":{\"flow\":5.0,\"nm370\":1200.5},\"staInfoOtherEntity\":{" + WUHAN + "}},"
                + "{\"staInfoOtherEntity\":{" + YICHANG + "}}]}}");
        AtmosphereActivity screen = open(AtmosphereActivity.class);
        screen.findViewById(R.id.tv_aerosol).performClick();
        tapStation(screen, com.fensarel.nwapp.bean.observestation.AerosolEntity.class);
        assertEquals("湖北省气溶胶观测数据(空气流量 L/min)", text(screen, R.id.title));
        assertTrue(text(screen, R.id.subtitle).endsWith("到报站数:1/2"));
        // The aerosol station popup is found under the tag lackAutoStationDialog, not
        // arriveStationDialog.
        assertEquals("武汉", popupText(screen, "lackAutoStationDialog", R.id.stationName));

        // The element menu is a PopupWindow; picking item 1 switches the title to the 370
        // concentration with its ng/m³ unit.
        PopupWindow elements = shadowOf(screen.getApplication()).getLatestPopupWindow();
        ListView list = elements.getContentView().findViewById(R.id.list_view);
        list.performItemClick(null, 1, 1);
        assertEquals("湖北省气溶胶观测数据(370浓度 ng/m³)", text(screen, R.id.title));
    }

    @Test
    public void aerosolTimePickedStaysHourlyAerosolData() throws Exception {
        backend.put("api/current/live/aerosol.json", "{\"result\":{\"data\":["
                + "{\"aerosolEntity\":{\"flow\":5.0},\"staInfoOtherEntity\":{" + WUHAN + "}}]}}");
        AtmosphereActivity screen = open(AtmosphereActivity.class);
        screen.findViewById(R.id.tv_aerosol).performClick();
        // Opening the time picker and confirming it unchanged must leave an hourly time of
        // thirteen characters, yyyy-MM-dd HH, and still load aerosol data.
        screen.findViewById(R.id.time_value).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment picker = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("editTimeDialog");
        picker.getView().findViewById(R.id.confirm_time).performClick();
        assertEquals(13, text(screen, R.id.time_value).length());
        tapStation(screen, com.fensarel.nwapp.bean.observestation.AerosolEntity.class);
        assertEquals("湖北省气溶胶观测数据(空气流量 L/min)", text(screen, R.id.title));
    }

    @Test
    public void radiationShowsStationValuesOfTheElementTypeAndMissingStations() throws Exception {
        RadiationActivity screen = open(RadiationActivity.class);
        tapStation(screen, com.fensarel.nwapp.bean.observestation.ObserveData.class);
        // Radiation starts on the bf values, given in megajoules per square metre.
        assertEquals("湖北省辐射观测数据(总辐射 兆焦/平方米)", text(screen, R.id.title));
        assertTrue(text(screen, R.id.subtitle).endsWith("到报站数:1/2"));
        // Direct radiation is absent from Wuhan's data and shows as a dash.
        assertTrue(popupText(screen, "arriveStationDialog", R.id.tv_values).startsWith("总辐射：0.5 兆焦/平方米\n净辐射：0.25 兆焦/平方米\n直接辐射：-"));

        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        // Missing stations are drawn as points of a MultiPointOverlay, not markers; its first item
        // is Yichang from lackSta.
        MultiPointOverlay lack = (MultiPointOverlay) map.getOverlays().stream().filter(o -> o instanceof MultiPointOverlay).findFirst().get();
        tap(screen, lack.getItems().get(0).getLatLng());
        assertEquals("宜昌", popupText(screen, "lackAutoStationDialog", R.id.stationName));

        // rb_fzd switches to the fzd values, shown in watts per square metre.
        screen.findViewById(R.id.rb_fzd).performClick();
        tapStation(screen, com.fensarel.nwapp.bean.observestation.ObserveData.class);
        // The title keeps the total-radiation element but changes its unit.
        assertEquals("湖北省辐射观测数据(总辐射 瓦/平方米)", text(screen, R.id.title));
        assertTrue(popupText(screen, "arriveStationDialog", R.id.tv_values).startsWith("总辐射：650 瓦/平方米\n净辐射：300 瓦/平方米"));
    }

    @Test
    public void radiationTwoQuickHourStepsLeaveOneHoursStations() throws Exception {
        RadiationActivity screen = open(RadiationActivity.class);
        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        // both hours are asked for before either answer arrives
        screen.findViewById(R.id.prev).performClick();
        screen.findViewById(R.id.prev).performClick();
        // The main looper is pumped for about a second so both answers arrive and their callbacks
        // run.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Only one hour's stations remain: Wuhan has one marker, not one per answer.
        assertEquals(1, map.getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof com.fensarel.nwapp.bean.observestation.ObserveData).count());
    }
}
