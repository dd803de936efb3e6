/*
 * Checks the static helpers of AutoStationUtil against real Android views, which is why the class
 * runs under Robolectric. The tests cover turning typed Beijing hour and minute times into UTC
 * request strings, trimming area codes and finding colour-map bounds. They also cover the z-order
 * of level colours and telling when the checked tab is an "other" element.
 */
package com.fensarel.nwapp.live.autostation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.maps.model.LatLngBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AutoStationUtilTest {

    @Test
    public void typedBeijingTimesAreRequestedInUtc() {
        // The helper reads the text of a real EditText, so one is built on Robolectric's
        // application context.
        EditText time = new EditText(RuntimeEnvironment.getApplication());
        time.setText("2024-03-02 07");
        // An hour-only entry gets zero minutes and seconds; Beijing time is UTC+8, so 07 becomes
        // 23:00:00 of the previous day.
        assertEquals("2024-03-01 23:00:00", AutoStationUtil.getRequestHourTime(time));
        time.setText("2024-03-02 07:35");
        // A minute entry keeps its minutes: 07:35 becomes 23:35:00 of the day before.
        assertEquals("2024-03-01 23:35:00", AutoStationUtil.getRequestMinuteTime(time));
    }

    @Test
    public void areaCodesDropTheirTrailingZeroPairs() {
        // Only trailing pairs of zeros are dropped: 420100 loses one pair and 421083 has none.
        // 420000 loses two pairs, leaving the two-digit code.
        assertEquals("4201", AutoStationUtil.getAdCode("420100"));
        assertEquals("421083", AutoStationUtil.getAdCode("421083"));
        assertEquals("42", AutoStationUtil.getAdCode("420000"));
    }

    @Test
    public void colourMapsWithoutBoundsCoverTheirArea() {
        // With all four bounds zero, the helper falls back to the area's built-in extent; for the
        // key hb its south edge is 29.0 and its east edge is 116.2.
        LatLngBounds hubei = AutoStationUtil.getColorMapBound("hb", 0, 0, 0, 0);
        assertEquals(29.0, hubei.southwest.latitude, 1e-4);
        assertEquals(116.2, hubei.northeast.longitude, 1e-4);
        // Non-zero bounds are used as passed, so the north edge is exactly the 31.5 given.
        assertEquals(31.5, AutoStationUtil.getColorMapBound("hb", 30, 110, 31.5, 112).northeast.latitude, 0);
    }

    @Test
    public void laterLevelColoursLieOnTop() {
        // Only the relative order is fixed here: the second colour must rank above the first.
        float low = AutoStationUtil.getZindex("#A6F28F");
        float high = AutoStationUtil.getZindex("#3DBA3D");
        assertTrue(high > low);
        // A repeated lookup of the same colour gives the identical value, so the index depends
        // only on the colour.
        assertEquals(low, AutoStationUtil.getZindex("#A6F28F"), 0);
    }

    @Test
    public void otherElementsAreTheTabsTaggedOther() {
        RadioGroup tab = new RadioGroup(RuntimeEnvironment.getApplication());
        RadioButton pre = new RadioButton(RuntimeEnvironment.getApplication());
        // Ids are set by hand so that check() can select each button; the helper looks at the tag
        // of whichever button is checked.
        pre.setId(1);
        pre.setTag("pre");
        RadioButton evaporation = new RadioButton(RuntimeEnvironment.getApplication());
        evaporation.setId(2);
        evaporation.setTag("otherEvpBig");
        tab.addView(pre);
        tab.addView(evaporation);
        tab.check(1);
        // With the button tagged pre checked, the tab is not an other element; the button tagged
        // otherEvpBig makes it one.
        assertFalse(AutoStationUtil.isAnyTimeOtherElement(tab));
        tab.check(2);
        assertTrue(AutoStationUtil.isAnyTimeOtherElement(tab));
        assertTrue(AutoStationUtil.isOtherElement("other"));
    }
}
