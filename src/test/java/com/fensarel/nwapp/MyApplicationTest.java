/*
 * Checks under Robolectric that the running application is the same object handed out as the
 * shared context, and that its data getters return content read from assets. getRiver takes a
 * comma-joined list of asset paths and returns all their features together. getAutoStationCity
 * returns one object on repeated calls.
 */
package com.fensarel.nwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.fensarel.nwapp.bean.RiverBean;
import com.fensarel.nwapp.bean.station.LatLon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    @Test
    public void startsAndHandsOutItsContext() {
        MyApplication application = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(application, MyApplication.getContext());
    }

    @Test
    public void dataSetsAreReadFromAssetsOnFirstUse() {
        List<RiverBean.Features> one = MyApplication.getRiver("river/府澴河/mars_流经县级.json");
        List<RiverBean.Features> both = MyApplication.getRiver("river/府澴河/mars_流经县级.json,river/府澴河/mars_流经市级.json");
        // Loading both paths in one call must give exactly the two single-file results combined,
        // so the sizes add up.
        assertEquals(one.size() + MyApplication.getRiver("river/府澴河/mars_流经市级.json").size(), both.size());

        LatLon first = MyApplication.getAutoStationCity().getBound().get(0).get(0);
        assertEquals(30.1, first.getLat(), 1e-9);
        assertSame(MyApplication.getAutoStationCity(), MyApplication.getAutoStationCity());
        assertEquals(108.4, MyApplication.getHuaZhong().getBound().get(0).get(0).get(0), 1e-9);
        assertEquals("霾", MyApplication.getWeatherCodes().get("05"));
    }
}
