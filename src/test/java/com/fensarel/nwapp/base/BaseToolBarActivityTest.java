/*
 * Checks BaseToolBarActivity through a minimal subclass: the toolbar must sit just below the
 * translucent status bar, and the download action must write a PNG named after the current title.
 * Both tests build the screen visible and idle the main looper, so that layout and posted work
 * have run before anything is inspected.
 */
package com.fensarel.nwapp.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.util.DisplayUtil;
import com.fensarel.nwapp.util.MyCollectionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class BaseToolBarActivityTest {

    /**
     * Any existing layout will do; R.string.core_share becomes the first toolbar title, 分享, as the
     * second test checks.
     */
    public static class ToolbarScreen extends BaseToolBarActivity {
        public ToolbarScreen() {
            super(R.layout.lv_search_city, R.string.core_share);
        }
    }

    @Test
    public void theToolbarStartsBelowTheTranslucentStatusBar() {
        ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        // The toolbar's y in window coordinates must equal the status bar height, so the content
        // starts under the bar and is pushed down by exactly that amount.
        screen.toolbar.getLocationInWindow(at);
        assertEquals(DisplayUtil.getStatusBarHeight(screen), at[1]);
        assertTrue(at[1] > 0);
    }

    @Test
    public void theDownloadActionSavesAScreenshotUnderTheTitle() {
        ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("分享", screen.getToolBarTitle().toString());
        // The title decides the file name, so the screenshot is expected as 雷达图.png under
        // MyCollectionUtil.filePath.
        screen.setTitle("雷达图");
        // The download view is made visible by hand so it can be clicked.
        screen.tvDownload.setVisibility(View.VISIBLE);

        screen.tvDownload.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new File(MyCollectionUtil.filePath, "雷达图.png").isFile());
    }
}
