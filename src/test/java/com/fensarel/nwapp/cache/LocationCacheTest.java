/*
 * Checks how LocationCache picks the default city: the located area is named city plus district, a
 * chosen city replaces it as default, and a chosen entry named 自动定位 falls back to the located
 * area.
 */
package com.fensarel.nwapp.cache;

import static org.junit.Assert.assertEquals;

import com.fensarel.nwapp.bean.FindAreaByLatLon;
import com.fensarel.nwapp.citymanager.CityManageNew;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationCacheTest {

    @Test
    public void theChosenCityWinsUnlessItIsTheLocatedOne() {
        // City 武汉市 plus district 洪山区 gives the name 武汉市洪山区.
        LocationCache.put(new Gson().fromJson("{\"city\":\"武汉市\",\"district\":\"洪山区\",\"lat\":30.5,\"lon\":114.3}", FindAreaByLatLon.class));
        assertEquals("武汉市洪山区", LocationCache.getLocationCity().getCityName());

        CityManageNew chosen = new CityManageNew();
        chosen.setCityName("宜昌");
        LocationCache.put(chosen);
        assertEquals("宜昌", LocationCache.getDefaultCity().getCityName());

        // The same object is renamed and put again; with the located entry's name chosen, the
        // default becomes the located city.
        chosen.setCityName("自动定位");
        LocationCache.put(chosen);
        assertEquals("武汉市洪山区", LocationCache.getDefaultCity().getCityName());
    }
}
