/*
 * Checks the singleton city store under the Robolectric runtime. Saving a city by name inserts it
 * once and later saves update that row, including writing a false Hubei flag. Deleting by name
 * removes only that city.
 */
package com.fensarel.nwapp.citymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherDBOperateTest {

    /**
     * Builds a city with fixed coordinates and the Hubei flag set, so each test varies only the
     * name and the temperature.
     */
    private static CityManageNew city(String name, String temp) {
        CityManageNew city = new CityManageNew();
        city.setCityName(name);
        city.setTemp(temp);
        city.setLat(30.59);
        city.setLon(114.3);
        city.setHubei(true);
        return city;
    }

    @Test
    public void aCityIsSavedOnceAndThenUpdatedByName() {
        WeatherDBOperate db = WeatherDBOperate.getInstance();
        // saveCityManage returns true for a new name and false when it updates an existing one, so
        // the second 武汉 save replaces 20℃ with 25℃ instead of adding a row.
        assertTrue(db.saveCityManage(city("武汉", "20℃")));
        assertFalse(db.saveCityManage(city("武汉", "25℃")));
        assertTrue(db.saveCityManage(city("宜昌", "18℃")));

        List<CityManageNew> cities = db.loadCityManages();
        assertEquals(2, cities.size());
        // Row 0 is 武汉, saved first; it holds the updated temperature and keeps the helper's flag
        // and longitude.
        assertEquals("25℃", cities.get(0).getTemp());
        assertTrue(cities.get(0).isHubei());
        assertEquals(114.3, cities.get(0).getLon(), 1e-9);
        // a city no longer in Hubei: the false flag (the column's default) is written too
        CityManageNew left = city("武汉", "25℃");
        left.setHubei(false);
        assertFalse(db.saveCityManage(left));
        assertFalse(db.loadCityManages().get(0).isHubei());

        // Deletion matches on the name, so a null temperature is enough; afterwards the total
        // count is 1 and the named count is 0.
        db.deleteCityManage(city("武汉", null));
        assertEquals(1, db.queryCityManage());
        assertEquals(0, db.queryCityManage("武汉"));
    }
}
