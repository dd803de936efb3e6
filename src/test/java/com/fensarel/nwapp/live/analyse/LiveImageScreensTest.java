/*
 * Exercises the live image loop screens against a local Backend. frames() writes two PNG frames of
 * different widths and a listing that names them. Each test opens a screen, may change its
 * product, station or page, and waits with await until the progress reads "2/2", a toast appears
 * or an image is set. Navigation is then checked through the progress text and the width of the
 * shown bitmap. Failure paths delete a frame file and expect a failure toast with the loading
 * dialog closed. The art product screen is driven by its own init listing and steps by the hour.
 */
package com.fensarel.nwapp.live.analyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.live.traffic.GNSSActivity;
import com.fensarel.nwapp.live.traffic.MWRActivity;
import com.fensarel.nwapp.live.traffic.WPRActivity;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.function.BooleanSupplier;

/** The live image loops (live/analyse, GNSS, MWR, WPR): frames listed by tile/livepicture/img, loaded as images, played. */
@RunWith(RobolectricTestRunner.class)
public class LiveImageScreensTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Polls up to 250 times, running main-looper tasks and sleeping 20 ms each round, which is
     * about five seconds. The last check runs outside the loop, so a timeout is reported as an
     * assertion failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Two frames of one product (type, element), the older one 2 px wide, the newer 3 px wide. */
    private void frames(String type, String element) throws Exception {
        // Record i is dated i hours before now, but its imageUrl names file 1 - i. So the newest
        // record (i = 0) names the 3 px file and the older one names the 2 px file.
        StringBuilder records = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(2 + i, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            // Frame files are stored under the element name plus their index, which the failure
            // tests rebuild to delete a single frame.
            backend.put("tile/livepicture/" + element + i + ".png", png.toByteArray());
            records.append(i == 0 ? "" : ",").append("{\"type\":\"").append(type).append("\",\"element\":\"").append(element)
                    .append("\",\"dtStr\":\"2026-12-16 0").append(i).append(":00:00\",\"dt\":").append(System.currentTimeMillis() - i * 3600000L)
                    .append(",\"imageUrl\":\"http://203.0.113.10:8082/tile/livepicture/").append(element).append(1 - i).append(".png\"}");
        }
        backend.put("api/tile/livepicture/img.json", "{\"content\":[" + records + "]}");
    }

    /**
     * Width is the only feature that tells the frames apart. The cast fails if the view holds a
     * drawable that is not a BitmapDrawable.
     */
    private static int shownWidth(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void cmpasLoadsTheFramesAndShowsTheNewestLast() throws Exception {
        frames("cmpas", "RT_0P05");
        CMPASActivity screen = Robolectric.buildActivity(CMPASActivity.class).setup().get();
        TextView progress = screen.findViewById(R.id.tv_progress);
        // "2/2" means the screen settled on the last of the two frames, and width 3 confirms that
        // it is the newest one.
        await(() -> "2/2".equals(progress.getText().toString()));
        ImageView photo = screen.findViewById(R.id.pv_photo_view);
        assertEquals(3, shownWidth(photo));

        // on the newest frame of the first page, "next" has nothing newer yet
        screen.findViewById(R.id.iv_next).performClick();
        assertEquals("已经是最后一张!", ShadowToast.getTextOfLatestToast());
        // "previous" steps back to the older frame
        screen.findViewById(R.id.iv_previous).performClick();
        assertEquals("1/2", progress.getText().toString());
        assertEquals(2, shownWidth(photo));
    }

    @Test
    public void cmpasPlaysAPageOfTwentyFromTheFirstFrameWhenOnTheLast() throws Exception {
        frames("cmpas", "RT_0P01");
        CMPASActivity screen = Robolectric.buildActivity(CMPASActivity.class).setup().get();
        await(() -> ShadowToast.getTextOfLatestToast() != null); // RT_0P05 has no frames
        // Choose the product the listing was written for, a page size of 20, then search again.
        screen.findViewById(R.id.cmpas_rt_0p01).performClick();
        screen.findViewById(R.id.page_20).performClick();
        screen.findViewById(R.id.btn_search).performClick();
        TextView progress = screen.findViewById(R.id.tv_progress);
        await(() -> "2/2".equals(progress.getText().toString()));
        screen.findViewById(R.id.play_button).performClick();
        // Pressing play while on the last frame restarts at the first frame, and the progress
        // updates at once without waiting for the looper.
        assertEquals("1/2", progress.getText().toString());
    }

    @Test
    public void cmpasSaysSoWhenAFrameFailsToLoad() throws Exception {
        frames("cmpas", "RT_0P05");
        // File 0 is the frame named by the older record, so one of the two loads fails.
        new java.io.File(backend.data, "tile/livepicture/RT_0P050.png").delete();
        Robolectric.buildActivity(CMPASActivity.class).setup();
        await(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be dismissed on failure, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void liveGridAsksForStationResolutionAndElement() throws Exception {
        frames("livegrid", "hb25_p");
        LiveGridActivity screen = Robolectric.buildActivity(LiveGridActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        await(() -> ShadowToast.getTextOfLatestToast() != null); // hz_t has no frames
        // The three choices select the station, element and resolution that match this listing's
        // element.
        screen.findViewById(R.id.grid_hb).performClick();
        screen.findViewById(R.id.grid_p).performClick();
        screen.findViewById(R.id.resolution_25).performClick();
        screen.findViewById(R.id.btn_search).performClick();
        TextView progress = screen.findViewById(R.id.tv_progress);
        await(() -> "2/2".equals(progress.getText().toString()));
    }

    @Test
    public void cldasAndBoundaryLayerShowTheirProducts() throws Exception {
        // After "2/2" the listing and frames are rewritten for a second product before the
        // boundary-layer screen opens.
        frames("cldas", "RT_HOR_TMP");
        CLDASActivity cldas = Robolectric.buildActivity(CLDASActivity.class).setup().get();
        TextView progress = cldas.findViewById(R.id.tv_progress);
        await(() -> "2/2".equals(progress.getText().toString()));

        frames("cloudlive", "BOUNDARY_HEIGHT");
        BoundryHighActivity boundary = Robolectric.buildActivity(BoundryHighActivity.class).setup().get();
        ImageView photo = boundary.findViewById(R.id.pv_photo_view);
        // The boundary screen has no progress text here, so any drawable set on the photo view
        // counts as loaded.
        await(() -> photo.getDrawable() != null);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void gnssDownloadAndShareBeforeAnyFrameIsShownDoNothing() throws Exception {
        // No listing is served, so the screen reports that there is no data.
        GNSSActivity screen = Robolectric.buildActivity(GNSSActivity.class).setup().get();
        await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        screen.findViewById(R.id.tv_download).performClick();
        screen.findViewById(R.id.tv_share).performClick();
        // The latest toast must still read the same text, so neither click may raise a different
        // message.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gnssTitlesTheShownFrameWithItsTime() throws Exception {
        frames("gnss", "ontime_bmp");
        GNSSActivity screen = Robolectric.buildActivity(GNSSActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        // Waits until the title carries the frame's year, then pins the whole title, which
        // includes the frame time in compact form.
        await(() -> title.getText().toString().contains("2026"));
        assertEquals("湖北省大气可降水量分布图（观测时间：202612160000 UTC  单位：毫米）", title.getText().toString());
    }

    @Test
    public void mwrAsksForProductAndStationAndRefusesShennongjia() throws Exception {
        frames("mwr", "S_xn");
        MWRActivity screen = Robolectric.buildActivity(MWRActivity.class).setup().get();
        TextView progress = screen.findViewById(R.id.tv_progress);
        // This station is refused before any request, so the toast is already there after the
        // click without idling.
        screen.findViewById(R.id.rb_sn).performClick();
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals("神农架,暂无数据...", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rb_xn).performClick();
        screen.findViewById(R.id.mwr_s).performClick();
        screen.findViewById(R.id.btn_search).performClick();
        await(() -> "2/2".equals(progress.getText().toString()));
    }

    @Test
    public void wprAsksForProductAndStation() throws Exception {
        frames("wpr", "AVG30_4_57494");
        WPRActivity screen = Robolectric.buildActivity(WPRActivity.class).setup().get();
        screen.findViewById(R.id.rb_wpr_station_hk).performClick();
        screen.findViewById(R.id.wpr_avg30_4).performClick();
        screen.findViewById(R.id.btn_search).performClick();
        TextView progress = screen.findViewById(R.id.tv_progress);
        await(() -> "2/2".equals(progress.getText().toString()));
    }

    @Test
    public void mwrClosesItsLoadingDialogWhenAFrameFailsToLoad() throws Exception {
        frames("mwr", "H_wh");
        // As in the CMPAS case, removing file 0 breaks the older record's frame only.
        new File(backend.data, "tile/livepicture/H_wh0.png").delete();
        Robolectric.buildActivity(MWRActivity.class).setup();
        await(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wprClosesItsLoadingDialogWhenAFrameFailsToLoad() throws Exception {
        frames("wpr", "RTF_4_57358");
        new File(backend.data, "tile/livepicture/RTF_4_573580.png").delete();
        Robolectric.buildActivity(WPRActivity.class).setup();
        await(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void artProductShowsTheElementsNewestFileAndStepsByTheHour() throws Exception {
        // One fixed file time for both products, so the expected time label can be computed here.
        long filetime = 1765846800000L;
        // The served image is empty, and only the title and time labels are checked. No file is
        // served for the second product's path at all.
        backend.put("art/pre.png", new byte[0]);
        backend.put("api/current/artProduct/init.json", "{\"$one\":["
                + "{\"type\":\"SURF_CMPAS_MUL_1KM_RT\",\"element\":\"PRE_image\",\"result\":{\"filepath\":\"http://203.0.113.10:8082/art/pre.png\",\"filetime\":" + filetime + "}},"
                + "{\"type\":\"NAFP_HRCLDAS_MUL_1KM_RT\",\"element\":\"TAIR_image\",\"result\":{\"filepath\":\"http://203.0.113.10:8082/art/tair.png\",\"filetime\":" + filetime + "}}]}");
        ArtProductActivity screen = Robolectric.buildActivity(ArtProductActivity.class).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        TextView time = screen.findViewById(R.id.time_value);
        // Formats in the JVM default time zone, so the assertions hold only while the screen
        // formats in that same zone.
        java.text.SimpleDateFormat hour = new java.text.SimpleDateFormat("yyyy-MM-dd HH");
        await(() -> title.getText().toString().startsWith("多源融合实况分析产品(降水)"));
        assertEquals(hour.format(filetime), time.getText().toString());

        screen.findViewById(R.id.iv_prev).performClick();
        // One click back moves the label exactly 3600000 ms, that is one hour, before the file
        // time.
        assertEquals(hour.format(filetime - 3600000L), time.getText().toString());
        screen.findViewById(R.id.art_tair).performClick();
        await(() -> title.getText().toString().startsWith("多源融合实况分析产品(气温)"));
    }
}
