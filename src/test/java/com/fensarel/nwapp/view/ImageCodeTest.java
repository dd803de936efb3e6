/*
 * Draws five bitmaps from the shared ImageCode instance, checking that each comes with a
 * four-character code of letters or digits that getInstance() hands back unchanged until the next
 * draw.
 */
package com.fensarel.nwapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ImageCodeTest {

    @Test
    public void eachBitmapComesWithANewFourCharacterCodeThatStaysUntilTheNextOne() {
        ImageCode imageCode = ImageCode.getInstance();
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            Bitmap bitmap = imageCode.createBitmap();
            String code = imageCode.getCode();
            assertTrue(code, code.matches("[a-zA-Z0-9]{4}"));
            assertEquals(code, ImageCode.getInstance().getCode());
            assertTrue(bitmap.getWidth() > bitmap.getHeight());
            codes.add(code);
        }
        // Repeats among the five codes are allowed; only all five being equal fails.
        assertNotEquals(1, codes.size());
    }
}
