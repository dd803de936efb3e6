/*
 * Checks wind speed levels, wind direction names and trailing-zero removal. It also checks the
 * shift of GPS points to map coordinates, which applies to a point in China but not to one in
 * Paris.
 */
package com.fensarel.nwapp.util;

import static org.junit.Assert.assertEquals;

import com.amap.api.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void windSpeedsAndDirectionsGetTheirNames() {
        assertEquals("0级", Utils.windSpeedToLevelStr(0.1));
        assertEquals("3级", Utils.windSpeedToLevelStr(4.2));
        // A speed of 70 still maps to level 17.
        assertEquals("17级", Utils.windSpeedToLevelStr(70));
        assertEquals("北风", Utils.getWindDirection(350));
        assertEquals("东北风", Utils.getWindDirection(45f));
        // Negative degrees wrap around: -90 gives the same west wind as 270.
        assertEquals("西风", Utils.getWindDirection(-90));
        assertEquals(4, Utils.getWindBarLevel(7f));
    }

    @Test
    public void numbersLoseTheirTrailingZeros() {
        assertEquals("12.5", Utils.deleteZero("12.50"));
        assertEquals("3", Utils.deleteZero(3.0));
        assertEquals("-", Utils.deleteZero("-"));
    }

    @Test
    public void gpsPointsInChinaShiftToMapCoordinates() {
        // The context argument may be null here. The point moves by about 0.0023 degrees south and
        // 0.0055 degrees east.
        LatLng wuhan = Utils.convertLatLng(null, new LatLng(30.5928, 114.3055));
        assertEquals(30.5905, wuhan.latitude, 0.001);
        assertEquals(114.3110, wuhan.longitude, 0.001);
        LatLng paris = new LatLng(48.85, 2.35);
        // Paris lies outside China, so its longitude is expected to be unchanged, with zero
        // tolerance.
        assertEquals(paris.longitude, Utils.convertLatLng(null, paris).longitude, 0);
    }
}
