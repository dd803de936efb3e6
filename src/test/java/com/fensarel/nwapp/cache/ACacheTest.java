/*
 * Checks that LocationTags keeps its tags as a set: adding a and then {a, b} leaves two tags, and
 * an ACache opened under the name other holds no location_tags.
 */
package com.fensarel.nwapp.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    @Test
    public void storedTagsComeBackAndRepeatsCollapse() {
        LocationTags.add("a");
        HashSet<String> more = new HashSet<>();
        more.add("a");
        more.add("b");
        LocationTags.add(more);
        assertEquals(2, LocationTags.get().size());
        assertNull(ACache.get(RuntimeEnvironment.getApplication(), "other").getAsObject("location_tags"));
    }
}
