/*
 * Exercises the army screens against a local Backend, which is started before each test and
 * stopped after it. Tests that need particular answers put a JSON body for a path before opening a
 * screen. Each test builds an activity and idles the main looper so that posted work and answers
 * are handled. It then either follows the started intents by building the named activity with the
 * same intent, or inspects map overlays, RecyclerView rows or chart data. RecyclerViews are
 * measured and laid out by hand at 1080 by 1920 before their rows are read with getChildAt.
 */
package com.fensarel.nwapp.army;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.MapTap;
import com.fensarel.nwapp.army.bean.Army3hBean;
import com.fensarel.nwapp.army.bean.ProgramDetailBean;
import com.fensarel.nwapp.army.bean.VenueCenterBean;
import com.fensarel.nwapp.army.bean.VenueDataBean;
import com.fensarel.nwapp.doc.PdfActivity;
import com.fensarel.nwapp.testing.Backend;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ArmyScreensTest {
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
    public void raceTabsOpenTheDetailOfATappedRace() {
        // visible() attaches the window; the idle runs work posted during setup before the first
        // row is clicked.
        RaceActivity screen = Robolectric.buildActivity(RaceActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.ll_race_althletics).performClick();
        // The click starts the detail screen; its intent is checked and then handed unchanged to
        // RaceDetailActivity.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(RaceDetailActivity.class.getName(), detail.getComponent().getClassName());
        RaceDetailActivity race = Robolectric.buildActivity(RaceDetailActivity.class, detail).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The detail shows the tapped row's program, 田径 for the athletics row.
        assertEquals("田径", ((TextView) race.findViewById(R.id.tv_race_name)).getText().toString());

        // every race row of the three tabs (the ceremony row too) has its program in the venue data
        androidx.viewpager.widget.ViewPager tabs = screen.findViewById(R.id.vp_content);
        // Holds the content extras already checked; add returns false on a repeat, so each program
        // is opened and counted once.
        java.util.Set<String> opened = new java.util.HashSet<>();
        for (int tab = 0; tab < 3; tab++) {
            // Passing false switches pages without smooth scrolling, so the page is current as
            // soon as the looper idles.
            tabs.setCurrentItem(tab, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Every attached fragment is scanned, and ViewPager keeps neighbouring pages alive, so
            // rows repeat across tabs; the set drops the repeats.
            for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
                for (android.view.View row : page.getView().getTouchables()) {
                    // performClick returns false for a view without a click listener, so only
                    // reacting rows are followed.
                    if (!row.performClick()) continue;
                    // Taking the intent clears it, so a later row's start is not mistaken for this
                    // one; null means the click started nothing.
                    Intent next = shadowOf(screen).getNextStartedActivity();
                    if (next == null || !opened.add(next.getStringExtra("content"))) continue;
                    // Only create() runs here, and the name is read straight from the view without
                    // idling.
                    race = Robolectric.buildActivity(RaceDetailActivity.class, next).create().get();
                    assertEquals(next.getStringExtra("content"), ((TextView) race.findViewById(R.id.tv_race_name)).getText().toString());
                }
            }
        }
        // 54 is the number of distinct content values reachable from the three tabs.
        assertEquals(54, opened.size());
    }

    @Test
    public void venueAnalysisMapsTheVenueCentresAndOpensTheirPlate() {
        ArmyAnalysisActivity screen = Robolectric.buildActivity(ArmyAnalysisActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextureMapView mapView = screen.findViewById(R.id.map_view);
        AMap map = mapView.getMap();
        // The first marker carrying a VenueCenterBean is a venue centre; get() fails the test if
        // there is none.
        Marker centre = map.getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof VenueCenterBean).findFirst().get();
        // The tap is aimed at the marker's position on this map view.
        MapTap.tap(mapView, centre.getPosition());
        Intent plate = shadowOf(screen).getNextStartedActivity();
        assertEquals(VenueSecurityPlateActivity.class.getName(), plate.getComponent().getClassName());
        VenueSecurityPlateActivity venues = Robolectric.buildActivity(VenueSecurityPlateActivity.class, plate).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.recyclerview.widget.RecyclerView list = venues.findViewById(R.id.rv_venue);
        // Rows exist as children only after a measure and layout; 1080 by 1920 leaves room for row
        // 0.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("武汉体育中心", ((TextView) list.getChildAt(0).findViewById(R.id.tv_venue_name)).getText().toString());
        // The click goes to ll_root inside the row.
        list.getChildAt(0).findViewById(R.id.ll_root).performClick();
        Intent detail = shadowOf(venues).getNextStartedActivity();
        assertEquals(VenueSecurityDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Only builds the detail screen and idles; the test passes if that does not throw.
        Robolectric.buildActivity(VenueSecurityDetailActivity.class, detail).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void venueCentreCirclesAreFilledWithTheAccentColourAndOutlinedRed() {
        // No visible() or idle: the circles must already be on the map right after setup.
        ArmyAnalysisActivity screen = Robolectric.buildActivity(ArmyAnalysisActivity.class).setup().get();
        AMap map = ((TextureMapView) screen.findViewById(R.id.map_view)).getMap();
        java.util.List<Circle> circles = new ArrayList<>();
        // getOverlays mixes overlay kinds, so only Circle instances are kept.
        for (Object o : map.getOverlays()) {
            if (o instanceof Circle) circles.add((Circle) o);
        }
        // One circle for each venue centre held by MyApplication.
        assertEquals(com.fensarel.nwapp.MyApplication.getVenueCenterBeanList().size(), circles.size());
        for (Circle circle : circles) {
            assertEquals(screen.getColor(R.color.colorAccent), circle.getOptions().getFillColor());
            assertEquals(screen.getColor(R.color.red), circle.getOptions().getStrokeColor());
        }
    }

    @Test
    public void venueMapDrawnAgainOnTheNewViewWhenItsViewIsRecreated() {
        ArmyAnalysisActivity screen = Robolectric.buildActivity(ArmyAnalysisActivity.class).setup().visible().get();
        androidx.fragment.app.Fragment venues = screen.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        AMap oldMap = ((TextureMapView) screen.findViewById(R.id.map_view)).getMap();
        // Marker count before the view is torn down; comparing it after re-attach shows that
        // nothing was lost or doubled.
        int drawn = oldMap.getMapScreenMarkers().size();
        // Detach and then attach with commitNow destroy and recreate the fragment's view
        // synchronously while the fragment instance stays the same.
        screen.getSupportFragmentManager().beginTransaction().detach(venues).commitNow();
        screen.getSupportFragmentManager().beginTransaction().attach(venues).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The map view is looked up again, because the old reference belongs to the destroyed
        // view.
        TextureMapView mapView = screen.findViewById(R.id.map_view);
        Marker centre = mapView.getMap().getMapScreenMarkers().stream().filter(m -> m.getObject() instanceof VenueCenterBean).findFirst().get();
        assertEquals(drawn, mapView.getMap().getMapScreenMarkers().size());
        // Tapping on the new view shows that its markers still start the plate screen.
        MapTap.tap(mapView, centre.getPosition());
        assertEquals(VenueSecurityPlateActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void importantActivitiesLeadToTheTorchRouteOnTheMap() {
        ImportantActivityActivity screen = Robolectric.buildActivity(ImportantActivityActivity.class).setup().visible().get();
        screen.findViewById(R.id.tv_torch_detail).performClick();
        Intent route = shadowOf(screen).getNextStartedActivity();
        assertEquals(TorchRoadLineActivity.class.getName(), route.getComponent().getClassName());
        TorchRoadLineActivity line = Robolectric.buildActivity(TorchRoadLineActivity.class, route).setup().get();
        AMap map = ((com.amap.api.maps.MapView) line.findViewById(R.id.map_view)).getMap();
        // Adds up the point counts of all polylines, so the route must total 4 points however many
        // lines it is split into.
        assertEquals(4, map.getOverlays().stream().filter(o -> o instanceof Polyline).mapToInt(o -> ((Polyline) o).getOptions().getPoints().size()).sum());
    }

    @Test
    public void introductionAndWeatherIdentificationOpen() {
        Robolectric.buildActivity(ArmyIntroduceActivity.class).setup().visible();
        Robolectric.buildActivity(WeatherIdentifiActivity.class).setup().visible();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeHourForecastRowsOpenTheirPdf() {
        Army3hBean bean = new Army3hBean();
        bean.setISSUETIME("2019-10-18 08:00");
        bean.setPDFFILEPATH("/doc/3h.pdf");
        bean.setTITLE("逐3小时预报");
        // The rows travel in the intent as a Serializable ArrayList under "rows", so no backend
        // answer is needed.
        Intent intent = new Intent().putExtra("rows", new ArrayList<>(Collections.singletonList(bean)));
        Army3hActivity screen = Robolectric.buildActivity(Army3hActivity.class, intent).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.rv_view);
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        // The row shows the issue time after the prefix 发布时间:.
        assertEquals("发布时间:2019-10-18 08:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
        list.getChildAt(0).findViewById(R.id.ll_root).performClick();
        Intent pdf = shadowOf(screen).getNextStartedActivity();
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The row passes its PDF path and title on unchanged as extras.
        assertEquals("/doc/3h.pdf", pdf.getStringExtra("path"));
        assertEquals("逐3小时预报", pdf.getStringExtra("title"));
    }

    @Test
    public void raceForecastOpensOnItsPeriodTabWithTheRacesDocuments() throws Exception {
        // rows carry the query that asks for them, so only the right period of the right race matches
        backend.put("Weather/SWP.aspx.json", "{\"Rows\": ["
                + "{\"ISSUETIME\": \"2019-10-18 08:00\", \"iquery\": \"Word.GetDataListByTypeCode|1|String;W_RACE7_ZB_3H|Int32;-1|Int32;-1|Int32;-1\"},"
                + "{\"ISSUETIME\": \"2019-10-18 09:00\", \"iquery\": \"Word.GetDataListByTypeCode|1|String;W_RACE7_ZB_1H|Int32;-1|Int32;-1|Int32;-1\"}]}");
        // selectIndex 1 is the 3-hour tab, as the title asserted below shows; with RACE7 only the
        // row whose iquery names W_RACE7_ZB_3H matches, leaving the single 08:00 row.
        Intent intent = new Intent().putExtra("typeCode", "RACE7").putExtra("selectIndex", 1);
        RaceDetailForecastActivity screen = Robolectric.buildActivity(RaceDetailForecastActivity.class, intent).setup().visible().get();
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.rv_view);
        Backend.await(() -> {
            // idleFor also advances the looper clock by 100 ms each round, so delayed posts run
            // while the test waits for rows.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        assertEquals("逐3小时预报", screen.getToolBarTitle().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("发布时间:2019-10-18 08:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void radiationTabsChangedBeforeTheAnswersDrawOnlyTheLastTabsSeries() throws Exception {
        // Every getData request receives this single S1 series with one point.
        backend.put("api/current/jyh/getData.json", "{\"result\": {\"S1\": [{\"observe\": \"2019-10-20 00:00:00\", \"value\": \"1.5\"}]}}");
        VenueDataBean.ChildrenBean.ProgramBean program = new com.google.gson.Gson().fromJson(
                "{\"content\": \"马拉松\", \"benginTime\": \"2019-10-20\", \"endTime\": \"2019-10-20\", \"venuesname\": \"东湖\"}",
                VenueDataBean.ChildrenBean.ProgramBean.class);
        Intent intent = new Intent().putExtra("programBean", new ProgramDetailBean(program, "S1", "武汉", "RACE1"));
        RaceDetailActivity race = Robolectric.buildActivity(RaceDetailActivity.class, intent).setup().get();
        com.github.mikephil.charting.charts.LineChart chart = race.findViewById(R.id.temp_line_chart);
        // Waits for the first tab's series, so the two clicks below come after the screen has
        // loaded.
        Backend.await(() -> chart.getData() != null);
        // 曝辐量, then back to 辐照度, before either answer is in
        race.findViewById(R.id.rb_race_ur_tc).performClick();
        race.findViewById(R.id.rb_race_ur_i).performClick();
        Backend.await(() -> chart.getData() != null);
        // About half a second of idling lets both pending answers arrive; drawing only the last
        // tab's series leaves one data set, while adding each answer would leave more.
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, chart.getData().getDataSetCount());
    }

    @Test
    public void theVenuesHourTabLoadsTheHourForecastWithSunrise() throws Exception {
        backend.put("api/forecast/oneHourGrid.json", "{\"updateTime\": \"2024-12-16 08:00:00\", \"list\": ["
                + "{\"hour\": \"08\", \"temperature\": \"4.1\", \"weatherCode\": 1}, {\"hour\": \"09\", \"temperature\": \"5\", \"weatherCode\": 1}]}");
        // Sunrise at 08:05 falls inside the two answered hours, 08 and 09.
        backend.put("api/current/getSunRiseSunSet.json", "{\"result\": {\"sunrise\": \"08:05\", \"sunset\": \"17:21\"}}");
        VenueDataBean.ChildrenBean venue = new com.google.gson.Gson().fromJson(
                "{\"venuesname\": \"武汉体育中心\", \"lat\": 30.5, \"lon\": 114.2, \"stationCode\": \"S1\", \"program\": []}",
                VenueDataBean.ChildrenBean.class);
        VenueSecurityDetailActivity screen = Robolectric.buildActivity(VenueSecurityDetailActivity.class,
                new Intent().putExtra("ChildrenBean", venue)).setup().get();
        screen.findViewById(R.id.rl_hour_forecast).performClick();
        androidx.recyclerview.widget.RecyclerView hours = screen.findViewById(R.id.rv_weather);
        // Two hourly rows plus the sunrise give the three items waited for.
        Backend.await(() -> hours.getAdapter() != null && hours.getAdapter().getItemCount() == 3);
    }
}
