/*
 * Builds an ImgNoticeView with two warning texts and checks the icon and the click callback of the
 * second entry.
 */
package com.fensarel.nwapp.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImgNoticeViewTest {

    @Test
    public void eachWarningShowsItsIconAndReportsItsPositionWhenTapped() {
        ImgNoticeView view = new ImgNoticeView(RuntimeEnvironment.getApplication());
        view.addNotice(Arrays.asList("大风蓝色预警", "暴雨红色预警(省)"));
        ImageView icon = (ImageView) ((ViewGroup) view.getChildAt(1)).getChildAt(0);
        // The icon is looked up by the text without its "(省)" suffix, so the view is expected to
        // drop the suffix first.
        assertEquals(WarningPicUtil.getWarningPic("暴雨红色预警"), shadowOf(icon.getDrawable()).getCreatedFromResId());

        String[] tapped = new String[1];
        view.setOnNoticeClickListener((position, notice) -> tapped[0] = position + notice);
        view.getChildAt(1).performClick();
        // The listener receives position 1 and the full text, suffix included, joined here into
        // one string.
        assertEquals("1暴雨红色预警(省)", tapped[0]);
    }
}
