package com.fensarel.nwapp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCodeTest {

    @Test
    public void eachBitmapCarriesANewFourCharacterCodeDrawnOverTheBackground() {
        ImageCode imageCode = ImageCode.getInstance();
        Set<String> codes = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            Bitmap bitmap = imageCode.createBitmap();
            String code = imageCode.getCode();
            assertTrue(code, code.matches("[a-zA-Z0-9]{4}"));
            codes.add(code);
            int background = bitmap.getPixel(0, 0);
            int drawn = 0;
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    if (bitmap.getPixel(x, y) != background) {
                        drawn++;
                    }
                }
            }
            assertTrue("nothing drawn", drawn > 100);
        }
        assertNotEquals(1, codes.size());
        assertEquals(ImageCode.getInstance(), imageCode);
    }
}
