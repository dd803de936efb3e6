/*
 * Exercises CityManagerActivity against a local Backend. Before each test the database is seeded
 * with one located entry named 自动定位, so the list starts with one row. Tests put the backend
 * answers for the name lookup and the weather, type a name and click add. They then poll the main
 * looper until the activity finishes or a toast appears. Results are read from WeatherDBOperate,
 * the activity's result code and LocationCache.
 */
package com.fensarel.nwapp.citymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.cache.LocationCache;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CityManagerActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        CityManageNew located = new CityManageNew();
        located.setCityName("自动定位");
        located.setTemp("20.0℃");
        located.setWeatherType("晴");
        WeatherDBOperate.getInstance().saveCityManage(located);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Measures and lays out the list at 1000 by 2000 so its rows exist as children that can be
     * read or clicked by index.
     */
    private static RecyclerView list(Activity activity) {
        RecyclerView rv = activity.findViewById(R.id.rv_city);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        return rv;
    }

    /**
     * Polls up to 300 rounds of about 10 ms and stops early once the activity is finishing.
     */
    private static void idle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aCityAddedByNameIsSavedWithItsWeatherAndBecomesTheDefault() throws Exception {
        // The polygon spans lon 110 to 112 and lat 30 to 31.
        backend.put("api/current/areaGeo/findByAreaName.json", "{\"features\": [{\"areaName\": \"宜昌市\", \"geometry\": {\"type\": \"MultiPolygon\","
                + " \"coordinates\": [[[[110.0, 30.0], [112.0, 30.0], [112.0, 31.0], [110.0, 30.0]]]]}}]}");
        backend.put("api/current/weatherGrid.json", "{\"msg\": \"ok\", \"result\": {\"main\": {\"temperature\": 21.5},"
                + " \"weather\": {\"weatherMsg\": \"多云\", \"weatherCode\": \"1\"}, \"local\": {\"province\": \"湖北省\"}}}");
        CityManagerActivity activity = Robolectric.setupActivity(CityManagerActivity.class);
        assertEquals(1, list(activity).getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.et_city)).setText("宜昌市");
        activity.findViewById(R.id.btn_add).performClick();
        idle(activity);

        List<CityManageNew> cities = WeatherDBOperate.getInstance().loadCityManages();
        assertEquals(2, cities.size());
        CityManageNew added = cities.get(1);
        assertEquals("宜昌市", added.getCityName());
        // The saved point is the middle of the polygon's bounding box: lat (30+31)/2 = 30.5 and
        // lon (110+112)/2 = 111.0.
        assertEquals(30.5, added.getLat(), 1e-9);
        assertEquals(111.0, added.getLon(), 1e-9);
        // The temperature 21.5 from the weather answer is saved with ℃ appended.
        assertEquals("21.5℃", added.getTemp());
        assertEquals("1", added.getWeatherCode());
        // The weather answer names province 湖北省, and the city is flagged as Hubei.
        assertTrue(added.isHubei());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The added city also becomes LocationCache's default.
        assertEquals("宜昌市", LocationCache.getDefaultCity().getCityName());
    }

    @Test
    public void anUnknownNameIsToldAndNothingIsAdded() throws Exception {
        // Only 宜昌市 is known, so the typed name 不存在 finds no match.
        backend.put("api/current/areaGeo/findByAreaName.json", "{\"features\": [{\"areaName\": \"宜昌市\"}]}");
        CityManagerActivity activity = Robolectric.setupActivity(CityManagerActivity.class);
        ((EditText) activity.findViewById(R.id.et_city)).setText("不存在");
        activity.findViewById(R.id.btn_add).performClick();
        // Waits up to 100 rounds of about 10 ms for any toast to appear.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("未找到该城市", ShadowToast.getTextOfLatestToast());
        // Only the seeded located entry remains.
        assertEquals(1, WeatherDBOperate.getInstance().queryCityManage());
    }

    @Test
    public void pickingTheLocatedEntryAnswersTenAndRemovingACityDropsItsRow() {
        CityManageNew wuhan = new CityManageNew();
        wuhan.setCityName("武汉");
        WeatherDBOperate.getInstance().saveCityManage(wuhan);
        CityManagerActivity activity = Robolectric.setupActivity(CityManagerActivity.class);
        RecyclerView rv = list(activity);
        // Row 0 is the located entry from setUp, so the saved 武汉 is row 1.
        assertEquals("武汉", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_city_name)).getText().toString());

        // Deleting removes the city from both the database and the adapter straight away, without
        // idling.
        rv.getChildAt(1).findViewById(R.id.tv_delete).performClick();
        assertEquals(0, WeatherDBOperate.getInstance().queryCityManage("武汉"));
        assertEquals(1, rv.getAdapter().getItemCount());

        // Row 0 is the located entry; picking it answers RESULT_LOCATION and finishes the
        // activity.
        rv.getChildAt(0).performClick();
        assertEquals(CityManagerActivity.RESULT_LOCATION, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
