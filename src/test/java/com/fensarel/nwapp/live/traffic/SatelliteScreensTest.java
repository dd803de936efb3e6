/*
 * Drives SatelliteActivity and SatelliteProductActivity in Robolectric against a local Backend
 * that serves frame PNGs and the tile/sate/img.json list that frames() builds. Each test seeds
 * frames, builds a screen, then waits on the progress text or a toast. It then reads the map's
 * GroundOverlay, the photo view, the time labels or the intent the screen starts. The records
 * builder is an instance field, and JUnit makes a new instance for each test, so the list starts
 * empty in every test. Within one test the list grows with each frames() call.
 */
package com.fensarel.nwapp.live.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.fensarel.nwapp.ImageActivity;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.bean.tile.SateResponse;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/** The satellite screens: frames listed by tile/sate/img, loaded as images and played. */
@RunWith(RobolectricTestRunner.class)
public class SatelliteScreensTest {
    /** The newest frame's time; frame i is i hours older. */
    private static final long NEWEST = 1765875600000L;
    /**
     * Started before each test and stopped after it; frames() puts every image and the frame list
     * on it.
     */
    private Backend backend;
    /**
     * Holds comma-joined JSON objects for every frame added so far in this test; frames() rewrites
     * the list response from the whole builder, so frames added by an earlier call stay listed.
     */
    private final StringBuilder records = new StringBuilder();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Adds count frames of one satellite and channel, newest first; frame i is an image (i + 1) px wide. */
    private void frames(String sate, String channel, int count) throws Exception {
        for (int i = 0; i < count; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // Each frame's PNG is (i + 1) x 2 px, so a test can tell which frame is shown from the
            // bitmap width: with 31 frames, width 1 is the newest and width 31 the oldest.
            Bitmap.createBitmap(i + 1, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            String path = "tile/sate/" + sate + channel + i + ".png";
            backend.put(path, png.toByteArray());
            // Frame i is dated i hours before NEWEST; for i = 30 that is NEWEST - 108000000 ms.
            long dt = NEWEST - i * 3600000L;
            // dtStr is formatted with no hour shift, while dt carries the raw millis; imageUrl
            // ends with the same path the PNG was put under.
            records.append(records.length() == 0 ? "" : ",").append("{\"sateName\":\"").append(sate).append("\",\"channel\":\"").append(channel)
                    .append("\",\"dtStr\":\"").append(time(dt, 0, "yyyy-MM-dd HH:mm:ss")).append("\",\"dt\":").append(dt)
                    .append(",\"imageUrl\":\"http://203.0.113.10:8082/").append(path).append("\"}");
        }
        backend.put("api/tile/sate/img.json", "{\"content\":[" + records + "]}");
    }

    private static String time(long millis, int hours, String pattern) {
        // Adds the hours before formatting in the default zone; time(NEWEST, 8, p) gives the label
        // eight hours after the frame's dt, which is what the FY4A product screens are expected to
        // show.
        return new SimpleDateFormat(pattern).format(new Date(millis + hours * 3600000L));
    }

    private static GroundOverlay overlay(AMap map) {
        // reduce((a, b) -> b) keeps the last GroundOverlay in getOverlays() order; get() throws
        // NoSuchElementException when the map has none.
        return (GroundOverlay) map.getOverlays().stream().filter(o -> o instanceof GroundOverlay).reduce((a, b) -> b).get();
    }

    @Test
    public void fy4aLoopIsLaidOnTheMapWithItsTimeAxisAndPlaysToTheEnd() throws Exception {
        frames("FY4A_GIS", "IR108", 31);
        SatelliteActivity screen = Robolectric.buildActivity(SatelliteActivity.class).setup().get();
        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        TextView progress = screen.findViewById(R.id.tv_progress);
        // 31/31 means the last position in the loop, which holds the newest frame, as the width
        // check below shows.
        Backend.await(() -> "31/31".equals(progress.getText().toString()));
        GroundOverlay overlay = overlay(map);
        // FY4A_GIS frames sit on bounds whose southwest latitude is 15; the FY4A product tests
        // expect 0 instead.
        assertEquals(15.0, overlay.getOptions().getBounds().southwest.latitude, 0.01);
        assertEquals(1, overlay.getOptions().getImage().getWidth());
        assertEquals(time(NEWEST, 0, "yyyy年MM月dd日 HH:mm"), ((TextView) screen.findViewById(R.id.tv)).getText().toString());
        // tv1_new carries the oldest frame's time, 30 hours back, and tv7_new the newest, the two
        // ends of the time axis.
        assertEquals(time(NEWEST - 30 * 3600000L, 0, "HH:mm"), ((TextView) screen.findViewById(R.id.tv1_new)).getText().toString());
        assertEquals(time(NEWEST, 0, "HH:mm"), ((TextView) screen.findViewById(R.id.tv7_new)).getText().toString());

        // play from the last frame starts again at the oldest and runs to the newest
        screen.findViewById(R.id.play_radar_single).performClick();
        assertEquals("1/31", progress.getText().toString());
        assertEquals(31, overlay.getOptions().getImage().getWidth());
        // Idling the main looper for 10 s of virtual time lets the player step from frame 1
        // through the other 30 frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("31/31", progress.getText().toString());
    }

    @Test
    public void fy4aProductsBeyondTheBasicFiveGoOutAsFy4aOnTheirOwnBounds() throws Exception {
        frames("FY4A", "CTT", 31);
        SatelliteActivity screen = Robolectric.buildActivity(SatelliteActivity.class).setup().get();
        Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())); // no IR108 frames
        // Position 9 in the sp_type_new1 popup list is the product these CTT frames answer to; the
        // item click goes straight to the popup's ListView.
        screen.findViewById(R.id.sp_type_new1).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 9, 9);
        TextView progress = screen.findViewById(R.id.tv_progress);
        Backend.await(() -> "31/31".equals(progress.getText().toString()));
        GroundOverlay overlay = overlay(((MapView) screen.findViewById(R.id.map_view)).getMap());
        // Unlike FY4A_GIS, these frames use bounds with southwest latitude 0, and their label
        // reads 8 hours after dt.
        assertEquals(0.0, overlay.getOptions().getBounds().southwest.latitude, 0.01);
        assertEquals(time(NEWEST, 8, "yyyy年MM月dd日 HH:mm"), ((TextView) screen.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void fy4aProductPickedInTheTabsIsSearchedForAsFy4a() throws Exception {
        frames("FY4A", "CTT", 31);
        SatelliteActivity screen = Robolectric.buildActivity(SatelliteActivity.class).setup().get();
        Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())); // no IR108 frames
        // The CTT tab is chosen first and btn_search pressed after it; the load is awaited only
        // once both have happened.
        screen.findViewById(R.id.rb_new_CTT).performClick();
        screen.findViewById(R.id.btn_search).performClick();
        TextView progress = screen.findViewById(R.id.tv_progress);
        Backend.await(() -> "31/31".equals(progress.getText().toString()));
        assertEquals(time(NEWEST, 8, "yyyy年MM月dd日 HH:mm"), ((TextView) screen.findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void fy2eLoopShowsInThePhotoViewAndOpensTheShownFrame() throws Exception {
        // Eleven FY2E frames; this satellite's loop is drawn in pv_photo_view, not as a map
        // overlay.
        frames("FY2E", "3D", 11);
        SatelliteActivity screen = Robolectric.buildActivity(SatelliteActivity.class).setup().get();
        Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())); // no FY4A frames
        // tapped as a user does: RadioGroup.check() also reports the button it unchecks, which asks for FY4A again
        screen.findViewById(R.id.rb_sate_fy2).performClick();
        TextView progress = screen.findViewById(R.id.tv_progress);
        Backend.await(() -> "11/11".equals(progress.getText().toString()));
        ImageView photo = screen.findViewById(R.id.pv_photo_view);
        assertEquals(1, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());

        // At 11/11 the newest frame is already shown, so next only raises the toast.
        screen.findViewById(R.id.iv_next).performClick();
        assertEquals("已经是最后一张了！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.iv_previous).performClick();
        // Stepping back lands on frame 1, dated one hour before NEWEST; tapping the photo hands
        // that shown frame to ImageActivity as the data extra.
        assertEquals("10/11", progress.getText().toString());
        photo.performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(NEWEST - 3600000L, ((SateResponse) opened.getSerializableExtra("data")).getDt());
    }

    @Test
    public void productLoopShowsTheChosenFy4aProductOnTheMapNewestLast() throws Exception {
        // Only two CTT frames exist, so the product screen's first request gets no data.
        frames("FY4A", "CTT", 2);
        SatelliteProductActivity screen = Robolectric.buildActivity(SatelliteProductActivity.class).setup().get();
        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        TextView progress = screen.findViewById(R.id.tv_progress);
        Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())); // no CLM frames

        RadioGroup products = screen.findViewById(R.id.rg_product);
        products.check(products.getChildAt(4).getId()); // 云顶温度
        // 2/2 with width 1 means the newest frame sits last in the loop and is shown first.
        Backend.await(() -> "2/2".equals(progress.getText().toString()));
        GroundOverlay overlay = overlay(map);
        assertEquals(0.0, overlay.getOptions().getBounds().southwest.latitude, 0.01);
        assertEquals(1, overlay.getOptions().getImage().getWidth());
        assertEquals(time(NEWEST, 8, "yyyy年MM月dd日 HH:mm"), ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());

        // previous moves to 1/2, and the same GroundOverlay object now carries frame 1, which is 2
        // px wide.
        screen.findViewById(R.id.iv_previous).performClick();
        assertEquals("1/2", progress.getText().toString());
        assertEquals(2, overlay.getOptions().getImage().getWidth());
    }

    @Test
    public void productWithoutFramesLeavesNoEarlierProductOnTheMap() throws Exception {
        frames("FY4A", "CTT", 2);
        SatelliteProductActivity screen = Robolectric.buildActivity(SatelliteProductActivity.class).setup().get();
        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        TextView progress = screen.findViewById(R.id.tv_progress);
        Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast())); // no CLM frames
        RadioGroup products = screen.findViewById(R.id.rg_product);
        products.check(products.getChildAt(4).getId()); // 云顶温度
        Backend.await(() -> "2/2".equals(progress.getText().toString()));
        products.check(products.getChildAt(0).getId()); // 云检测, no frames
        // The first toast came from the initial load; the second is the no-data toast for the
        // frameless product.
        Backend.await(() -> ShadowToast.shownToastCount() == 2);
        // A product with no frames clears the progress text, the time label and every
        // GroundOverlay the CTT loop left on the map.
        assertEquals("", progress.getText().toString());
        assertEquals("", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());
        assertTrue(map.getOverlays().stream().noneMatch(o -> o instanceof GroundOverlay));
    }
}
