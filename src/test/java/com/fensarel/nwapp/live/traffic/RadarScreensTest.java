/*
 * Robolectric tests for two radar screens: RadarActivity, picked by radio buttons plus a search
 * button, and RadarActivityNew, which plays live frames followed by a nowcast. The Backend serves
 * frame lists at the radar JSON paths, plus PNG images made here that differ only in pixel width.
 * That way a test tells which frame is on the map by the width of the ground overlay's image. Live
 * frame times are set 9 hours back, so they come before now even after the 8 hours that the
 * expected Beijing-time titles add. A second HttpServer, held back by the release latch, keeps one
 * image response open to test refresh races.
 */
package com.fensarel.nwapp.live.traffic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.DateUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** The radar screens: frames listed by tile/radar/img (and getRadarImage, weatherMap/initPage), laid on the map as a ground overlay. */
@RunWith(RobolectricTestRunner.class)
public class RadarScreensTest {
    /**
     * Milliseconds for the time arithmetic; SHOWN is the pattern the titles are expected to use.
     */
    private static final long MINUTE = 60_000L, HOUR = 3_600_000L;
    private static final String SHOWN = "yyyy年MM月dd日HH时mm分";
    private Backend backend;
    /**
     * Created only by slowImage; its handler blocks on release until that latch is counted down.
     */
    private HttpServer slow;
    private final CountDownLatch release = new CountDownLatch(1);

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        // The latch is opened first, so a handler thread still blocked in release.await can return
        // before its server is stopped.
        release.countDown();
        if (slow != null) {
            slow.stop(0);
        }
        backend.stop();
    }

    /** A frame image on the backend, told apart by its width. */
    private String image(String name, int width) throws Exception {
        // Builds a width by 2 bitmap and encodes it as PNG; only the width is later read back to
        // identify the frame.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The backend serves the bytes under the tile path, and the returned absolute URL is the
        // one the app will fetch.
        backend.put("tile/radar/" + name + ".png", png.toByteArray());
        return "http://203.0.113.10:8082/tile/radar/" + name + ".png";
    }

    /** A radar frame record: the fields it is looked up by, its time (ms), its image and bounds. */
    private static String frame(String fields, long dt, String url) {
        // Every field is written as a JSON string, including dt; the bounds are the same for every
        // frame, 29 to 33.5 latitude and 108 to 116.5 longitude.
        return "{" + fields + ",\"dt\":\"" + dt + "\",\"dtStr\":\"" + DateUtils.format(dt, "yyyy-MM-dd HH:mm") + "\",\"imageUrl\":\"" + url
                + "\",\"latMin\":\"29\",\"lonMin\":\"108\",\"latMax\":\"33.5\",\"lonMax\":\"116.5\"}";
    }

    /** A frame image, told apart by its width, that another server sends only once release is counted down. */
    private String slowImage(String name, int width) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, which is read back for the URL below.
        slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            try {
                // Every request, whatever its path, waits here until the latch opens; an interrupt
                // only restores the flag and then answers anyway.
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        // A cached pool gives each request its own thread, so one blocked request does not hold up
        // later ones.
        slow.setExecutor(Executors.newCachedThreadPool());
        slow.start();
        // The path only keeps the URL distinct; the handler answers the same image for any path.
        return "http://127.0.0.1:" + slow.getAddress().getPort() + "/tile/radar/" + name + ".png";
    }

    /**
     * Returns the first GroundOverlay on the map, or null if no frame has been laid yet.
     */
    private static GroundOverlay overlay(Activity screen) {
        return (GroundOverlay) ((MapView) screen.findViewById(R.id.map)).getMap().getOverlays().stream()
                .filter(o -> o instanceof GroundOverlay).findFirst().orElse(null);
    }

    private static int shownWidth(Activity screen) {
        return overlay(screen).getOptions().getImage().getWidth();
    }

    /**
     * A null-safe width check, usable inside await while the overlay or its image may still be
     * missing or still show an earlier frame.
     */
    private static boolean shows(Activity screen, int width) {
        GroundOverlay shown = overlay(screen);
        return shown != null && shown.getOptions().getImage() != null && shown.getOptions().getImage().getWidth() == width;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Checks each given radio button in order, then presses search; the last radio button checked
     * within a group wins.
     */
    private static RadarActivity searchRadar(int... checks) {
        RadarActivity screen = Robolectric.buildActivity(RadarActivity.class).setup().get();
        for (int id : checks) {
            ((RadioButton) screen.findViewById(id)).setChecked(true);
        }
        screen.findViewById(R.id.btn_search).performClick();
        return screen;
    }

    @Test
    public void mosaicPlaysThePageUpToNowOnTheMap() throws Exception {
        long dt = System.currentTimeMillis() - 9 * HOUR; // UTC time stamps
        // Four records: a CR frame two hours ahead, which becomes later than now once 8 hours are
        // added; the newest real CR frame with two source radars; an older CR frame; and an ET
        // frame, which the default CR search is expected to skip.
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"element\":\"CR\",\"region\":\"hb\"", dt + 2 * HOUR, image("cr_future", 5)) + ","
                + frame("\"element\":\"CR\",\"region\":\"hb\",\"sourceRadar\":\"Z9270,Z9710\"", dt, image("cr_new", 3)) + ","
                + frame("\"element\":\"CR\",\"region\":\"hb\"", dt - 6 * MINUTE, image("cr_old", 2)) + ","
                + frame("\"element\":\"ET\",\"region\":\"hb\"", dt, image("et", 4)) + "]}");
        RadarActivity screen = Robolectric.buildActivity(RadarActivity.class).setup().get();
        Backend.await(() -> text(screen, R.id.tv_title).endsWith("BJT"));
        // the frame later than now is left out; the newest one is shown, in Beijing time, with its radars
        assertEquals("2/2", text(screen, R.id.tv_progress));
        assertEquals(DateUtils.format(dt + 8 * HOUR, SHOWN) + " BJT", text(screen, R.id.tv_title));
        assertEquals(3, shownWidth(screen));
        // The count 2 comes from the two comma-separated IDs in sourceRadar.
        assertEquals("拼图数2个:Z9270,Z9710", text(screen, R.id.tv_value));
        // Previous steps back to the older CR frame, width 2, at position 1 of 2.
        screen.findViewById(R.id.iv_previous).performClick();
        assertEquals(2, shownWidth(screen));
        assertEquals("1/2", text(screen, R.id.tv_progress));
    }

    @Test
    public void playOnTheLastFrameOfAShortPageStartsFromTheFirst() throws Exception {
        long dt = System.currentTimeMillis() - 9 * HOUR;
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"element\":\"CR\",\"region\":\"hb\"", dt, image("cr_new", 3)) + ","
                + frame("\"element\":\"CR\",\"region\":\"hb\"", dt - 6 * MINUTE, image("cr_old", 2)) + "]}");
        RadarActivity screen = Robolectric.buildActivity(RadarActivity.class).setup().get();
        Backend.await(() -> "2/2".equals(text(screen, R.id.tv_progress)));
        // Pressed while on the last of two frames, play wraps to the first rather than staying on
        // the end.
        screen.findViewById(R.id.btn_play_radar).performClick();
        assertEquals("1/2", text(screen, R.id.tv_progress));
        assertEquals(2, shownWidth(screen));
    }

    @Test
    public void aFrameThatFailsToLoadIsLeftOutWithItsTime() throws Exception {
        long dt = System.currentTimeMillis() - 9 * HOUR;
        // The middle record points to an image the backend does not have, so it fails to load.
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"element\":\"CR\",\"region\":\"hb\"", dt, image("cr_new", 3)) + ","
                + frame("\"element\":\"CR\",\"region\":\"hb\"", dt - 6 * MINUTE, "http://203.0.113.10:8082/tile/radar/missing.png") + ","
                + frame("\"element\":\"CR\",\"region\":\"hb\"", dt - 12 * MINUTE, image("cr_old", 2)) + "]}");
        RadarActivity screen = Robolectric.buildActivity(RadarActivity.class).setup().get();
        Backend.await(() -> text(screen, R.id.tv_title).endsWith("BJT"));
        assertEquals("2/2", text(screen, R.id.tv_progress));
        assertEquals(DateUtils.format(dt + 8 * HOUR, SHOWN) + " BJT", text(screen, R.id.tv_title));
        // Previous skips the failed frame and shows the oldest one, and the title shows its time,
        // not the failed frame's.
        screen.findViewById(R.id.iv_previous).performClick();
        assertEquals(2, shownWidth(screen));
        assertEquals(DateUtils.format(dt - 12 * MINUTE + 8 * HOUR, SHOWN) + " BJT", text(screen, R.id.tv_title));
    }

    @Test
    public void singleStationAsksForTheStationPickedInTheDualPolarisationList() throws Exception {
        long dt = System.currentTimeMillis() - 9 * HOUR;
        // Two single-station dual-polarisation frames at different sites; widths 4 and 3 tell
        // which site was asked for.
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"radarModel\":\"SAD\",\"element\":\"specific_differential_phase\",\"region\":\"Z9713\"", dt, image("huanggang", 4)) + ","
                + frame("\"radarModel\":\"SAD\",\"element\":\"specific_differential_phase\",\"region\":\"Z9716\"", dt, image("jingzhou", 3)) + "]}");
        RadarActivity screen = Robolectric.buildActivity(RadarActivity.class).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_single_radar)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.phase)).setChecked(true);
        // Opens the station spinner; the item clicked next in its popup list is the entry at
        // position 2.
        screen.findViewById(R.id.sp_station).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 2, 2); // 荆州（SAD）
        ((RadioButton) screen.findViewById(R.id.rb_radar)).setChecked(true);
        ((RadioButton) screen.findViewById(R.id.rb_single_radar)).setChecked(true);
        // The dual-polarisation and radar tabs are toggled before the search, and the expected
        // width 3 (the Z9716 frame) shows the picked station still applies.
        screen.findViewById(R.id.btn_search).performClick();
        Backend.await(() -> overlay(screen) != null && overlay(screen).getOptions().getImage() != null);
        assertEquals(3, shownWidth(screen));
    }

    @Test
    public void singleStationShowsTheChosenRadarsProduct() throws Exception {
        long dt = System.currentTimeMillis() - 9 * HOUR;
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"radarModel\":\"SAD\",\"element\":\"CR_PUB\",\"region\":\"Z9270\"", dt, image("wuhan", 3)) + ","
                + frame("\"radarModel\":\"SAD\",\"element\":\"CR_PUB\",\"region\":\"Z9710\"", dt, image("xiangyang", 4)) + "]}");
        RadarActivity screen = searchRadar(R.id.rb_single_radar);
        Backend.await(() -> overlay(screen) != null && overlay(screen).getOptions().getImage() != null);
        // With no station picked, the single-station search is expected to use Z9270, whose frame
        // is width 3, under the title 武汉.
        assertEquals("武汉单站雷达(组合反射率)", text(screen, R.id.title));
        assertEquals(3, shownWidth(screen));
    }

    @Test
    public void windProfileIsShownAsAPlainImage() throws Exception {
        long dt = System.currentTimeMillis() - 9 * HOUR;
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"radarModel\":\"SAD\",\"element\":\"VWP_PUB\",\"region\":\"Z9270\"", dt, image("vwp", 6)) + "]}");
        RadarActivity screen = searchRadar(R.id.rb_single_radar, R.id.rb_radar_WIND);
        ImageView photo = screen.findViewById(R.id.pv_photo_view);
        Backend.await(() -> photo.getDrawable() != null);
        // The wind profile is drawn in the photo view at its own width of 6, and the map view is
        // hidden.
        assertEquals(6, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals(View.GONE, screen.findViewById(R.id.map).getVisibility());
        assertEquals(DateUtils.format(dt + 8 * HOUR, SHOWN) + " BJT", text(screen, R.id.tv_title));
    }

    @Test
    public void windProfileWithAFrameThatFailsToLoadStillShows() throws Exception {
        long dt = System.currentTimeMillis() - 9 * HOUR;
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"radarModel\":\"SAD\",\"element\":\"VWP_PUB\",\"region\":\"Z9270\"", dt, image("vwp", 6)) + ","
                + frame("\"radarModel\":\"SAD\",\"element\":\"VWP_PUB\",\"region\":\"Z9270\"", dt - 6 * MINUTE, "http://203.0.113.10:8082/tile/radar/missing.png") + "]}");
        RadarActivity screen = searchRadar(R.id.rb_single_radar, R.id.rb_radar_WIND);
        ImageView photo = screen.findViewById(R.id.pv_photo_view);
        Backend.await(() -> photo.getDrawable() != null);
        assertEquals(6, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        assertEquals("2/2", text(screen, R.id.tv_progress));
    }

    @Test
    public void basinMosaicKeepsItsTimesAsGiven() throws Exception {
        // Only one hour back, because these times are expected to be shown without the 8-hour
        // shift.
        long dt = System.currentTimeMillis() - HOUR; // the basin's echo tops come in Beijing time
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"element\":\"CR\",\"region\":\"ly\"", dt, image("ly", 3)) + "]}");
        RadarActivity screen = searchRadar(R.id.rb_ly_radar);
        Backend.await(() -> text(screen, R.id.tv_title).endsWith("BJT"));
        assertEquals("长江流域雷达拼图(组合反射率)", text(screen, R.id.title));
        // The title uses dt as given, with no 8 hours added.
        assertEquals(DateUtils.format(dt, SHOWN) + " BJT", text(screen, R.id.tv_title));
        assertEquals(3, shownWidth(screen));
    }

    @Test
    public void centralChinaMosaicLoadsThePickedProduct() throws Exception {
        long dt = System.currentTimeMillis() - 9 * HOUR;
        // getRadarImage serves the dual-polarisation frame, width 5, while img.json serves the
        // central-China CR and ET frames, widths 3 and 4.
        backend.put("api/tile/radar/getRadarImage.json", "{\"content\":["
                + frame("\"element\":\"reflectivity\",\"region\":\"Z9717\",\"angle\":\"0.5\"", dt, image("hz_after_spz", 5)) + "]}");
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"element\":\"CR\",\"region\":\"hz\"", dt, image("hz_cr", 3)) + ","
                + frame("\"element\":\"ET\",\"region\":\"hz\"", dt, image("hz_et", 4)) + "]}");
        // after a dual-polarisation search, the central-China tab's CR, then its ET
        RadarActivity screen = searchRadar(R.id.rb_spz_radar);
        // shows() is used instead of shownWidth because the overlay still holds the previous
        // search's image until the new one arrives.
        Backend.await(() -> shows(screen, 5));
        ((RadioButton) screen.findViewById(R.id.rb_hz_radar)).setChecked(true);
        screen.findViewById(R.id.btn_search).performClick();
        Backend.await(() -> shows(screen, 3));
        ((RadioButton) screen.findViewById(R.id.rb_hz_ET)).setChecked(true);
        screen.findViewById(R.id.btn_search).performClick();
        Backend.await(() -> shows(screen, 4));
    }

    @Test
    public void basinProductIsAskedForAgainWhenTheScreenIsRecreated() throws Exception {
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"element\":\"ET\",\"region\":\"ly\"", System.currentTimeMillis() - HOUR, image("ly_et", 4)) + "]}");
        // The controller is kept so that recreate can replace the activity; controller.get() then
        // returns the new instance.
        ActivityController<RadarActivity> controller = Robolectric.buildActivity(RadarActivity.class).setup();
        ((RadioButton) controller.get().findViewById(R.id.rb_ly_radar)).setChecked(true);
        ((RadioButton) controller.get().findViewById(R.id.rb_ly_ET)).setChecked(true);
        controller.get().findViewById(R.id.btn_search).performClick();
        Backend.await(() -> text(controller.get(), R.id.tv_title).endsWith("BJT"));
        // e.g. turned: the new screen asks for the basin's echo tops again
        controller.recreate();
        Backend.await(() -> text(controller.get(), R.id.tv_title).endsWith("BJT"));
        // Width 4 is the basin's ET frame, so the recreated screen asked for ET again rather than
        // its default product.
        assertEquals(4, shownWidth(controller.get()));
    }

    @Test
    public void dualPolarisationAsksForTheSiteAndAngle() throws Exception {
        long dt = System.currentTimeMillis() - 9 * HOUR;
        // Two elevation angles for the same site; the expected width 3 shows the 0.5 angle is the
        // one loaded by default.
        backend.put("api/tile/radar/getRadarImage.json", "{\"content\":["
                + frame("\"element\":\"reflectivity\",\"region\":\"Z9717\",\"angle\":\"0.5\"", dt, image("spz", 3)) + ","
                + frame("\"element\":\"reflectivity\",\"region\":\"Z9717\",\"angle\":\"1.5\"", dt, image("spz15", 4)) + "]}");
        RadarActivity screen = searchRadar(R.id.rb_spz_radar);
        Backend.await(() -> text(screen, R.id.tv_title).endsWith("BJT"));
        assertEquals("宜昌双偏振雷达(反射率)", text(screen, R.id.title));
        assertEquals(3, shownWidth(screen));
        // The legend's first child row holds its title text.
        ViewGroup legend = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.iv_color)).getChildAt(0);
        assertEquals("反射率(dBZ)", ((TextView) legend.getChildAt(0)).getText().toString());
    }

    @Test
    public void pageWithOnlyLaterFramesShowsNoData() throws Exception {
        // A frame stamped now becomes later than now once 8 hours are added, so nothing is left to
        // show.
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"element\":\"CR\",\"region\":\"hb\"", System.currentTimeMillis(), image("late", 3)) + "]}");
        RadarActivity screen = Robolectric.buildActivity(RadarActivity.class).setup().get();
        Backend.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, overlay(screen));
    }

    /** Ten live frames a product (UTC, 6 minutes apart, newest first), 2 px wide. */
    private String liveFrames(long newest, String... elements) throws Exception {
        // For each element the records are appended in order, newest first; the separator is
        // skipped only before the very first record.
        StringBuilder records = new StringBuilder();
        for (String element : elements) {
            for (int i = 0; i < 10; i++) {
                // The image name includes the element and index, so each frame gets its own URL,
                // all 2 px wide.
                records.append(records.length() == 0 ? "" : ",").append(frame("\"element\":\"" + element + "\",\"region\":\"hb\"", newest - i * 6 * MINUTE, image(element + i, 2)));
            }
        }
        return "{\"content\":[" + records + "]}";
    }

    @Test
    public void echoRunsFromTheLiveFramesIntoTheNowcast() throws Exception {
        long newest = System.currentTimeMillis() - 9 * HOUR;
        backend.put("api/tile/radar/img.json", liveFrames(newest, "CR"));
        StringBuilder nowcast = new StringBuilder();
        // Ten nowcast frames valid 6 to 60 minutes after the newest live frame, each 3 px wide;
        // the file path joins the issue and valid times.
        for (int i = 1; i <= 10; i++) {
            String issued = DateUtils.format(newest, "yyyyMMddHHmm"), valid = DateUtils.format(newest + i * 6 * MINUTE, "yyyyMMddHHmm");
            nowcast.append(i == 1 ? "" : ",").append("{\"fgroup\":\"wuhan\",\"ftype\":\"rfst\",\"dateTime\":").append(newest + 8 * HOUR)
                    .append(",\"fileurl\":\"").append(image("rfst" + i, 3)).append("\",\"filepath\":\"/rfst/").append(issued).append('_').append(valid)
                    .append(".png\",\"forecastTime\":\"").append(DateUtils.format(newest + i * 6 * MINUTE, "yyyy-MM-dd HH:mm"))
                    .append("\",\"latMin\":\"29\",\"lonMin\":\"108\",\"latMax\":\"33.5\",\"lonMax\":\"116.5\"}");
        }
        backend.put("api/current/weatherMap/initPage.json", "{\"result\":{\"content\":[" + nowcast + "]}}");
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        Backend.await(() -> overlay(screen) != null && overlay(screen).getOptions().getImage() != null);
        // it opens on the last nowcast frame
        assertEquals("雷达回波\n" + DateUtils.format(newest + 60 * MINUTE, SHOWN), text(screen, R.id_2.tv_title));
        assertEquals(3, shownWidth(screen));
        // tv11 is expected to show the first nowcast time, newest plus 6 minutes.
        assertEquals(DateUtils.format(newest + 6 * MINUTE, "HH:mm"), text(screen, R.id_2.tv11));
        // play starts from the oldest live frame, in Beijing time
        screen.findViewById(R.id_2.btn_play_radar).performClick();
        // The oldest of ten live frames is 54 minutes before the newest; being live, it is shown
        // with the 8-hour shift.
        assertEquals("雷达回波\n" + DateUtils.format(newest - 54 * MINUTE + 8 * HOUR, SHOWN), text(screen, R.id_2.tv_title));
        assertEquals(2, shownWidth(screen));
    }

    /** Ten nowcast frames after the newest live one, 3 px wide; the one given as missing has no image. */
    private String nowcast(long newest, int missing) throws Exception {
        StringBuilder nowcast = new StringBuilder();
        for (int i = 1; i <= 10; i++) {
            String issued = DateUtils.format(newest, "yyyyMMddHHmm"), valid = DateUtils.format(newest + i * 6 * MINUTE, "yyyyMMddHHmm");
            // With missing 0, no index from 1 to 10 matches, so every frame gets an image; any
            // other value names the one that fails.
            nowcast.append(i == 1 ? "" : ",").append("{\"fgroup\":\"wuhan\",\"ftype\":\"rfst\",\"dateTime\":").append(newest + 8 * HOUR)
                    .append(",\"fileurl\":\"").append(i == missing ? "http://203.0.113.10:8082/tile/radar/missing.png" : image("rfst" + i, 3))
                    .append("\",\"filepath\":\"/rfst/").append(issued).append('_').append(valid)
                    .append(".png\",\"forecastTime\":\"").append(DateUtils.format(newest + i * 6 * MINUTE, "yyyy-MM-dd HH:mm"))
                    .append("\",\"latMin\":\"29\",\"lonMin\":\"108\",\"latMax\":\"33.5\",\"lonMax\":\"116.5\"}");
        }
        return "{\"result\":{\"content\":[" + nowcast + "]}}";
    }

    /** Opens the screen on ten live frames and a nowcast whose last frame fails to load. */
    private RadarActivityNew nowcastWithTheLastFrameMissing(long newest) throws Exception {
        backend.put("api/tile/radar/img.json", liveFrames(newest, "CR"));
        backend.put("api/current/weatherMap/initPage.json", nowcast(newest, 0));
        // This first screen only loads every image once; it is never checked.
        RadarActivityNew first = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        Backend.await(() -> overlay(first) != null && overlay(first).getOptions().getImage() != null);
        // the images loaded before answer at once, so the failing one is the last to answer
        backend.put("api/current/weatherMap/initPage.json", nowcast(newest, 10));
        // The second screen gets the same images except nowcast frame 10, which points to the
        // missing image.
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        Backend.await(() -> overlay(screen) != null && overlay(screen).getOptions().getImage() != null);
        return screen;
    }

    @Test
    public void nowcastWithAFrameThatFailsToLoadOpensOnTheLastNowcastFrame() throws Exception {
        RadarActivityNew screen = nowcastWithTheLastFrameMissing(System.currentTimeMillis() - 9 * HOUR);
        // Width 3 means a nowcast frame is shown even though the last one failed.
        assertEquals(3, shownWidth(screen));
    }

    @Test
    public void nowcastWithAFrameThatFailsToLoadPlaysFromTheOldestLiveFrame() throws Exception {
        long newest = System.currentTimeMillis() - 9 * HOUR;
        RadarActivityNew screen = nowcastWithTheLastFrameMissing(newest);
        screen.findViewById(R.id_2.btn_play_radar).performClick();
        assertEquals("雷达回波\n" + DateUtils.format(newest - 54 * MINUTE + 8 * HOUR, SHOWN), text(screen, R.id_2.tv_title));
        assertEquals(2, shownWidth(screen));
    }

    @Test
    public void echoWithLiveFramesLaterThanNowRunsFromTheRestIntoTheNowcast() throws Exception {
        // Plus 8 hours, the newest frame is 9 minutes ahead of now and the next one 3 minutes
        // ahead, so those two fall after now while the other eight do not.
        long newest = System.currentTimeMillis() - 8 * HOUR + 9 * MINUTE; // the two newest are later than now (UTC)
        backend.put("api/tile/radar/img.json", liveFrames(newest, "CR"));
        backend.put("api/current/weatherMap/initPage.json", nowcast(newest, 0));
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        Backend.await(() -> overlay(screen) != null && overlay(screen).getOptions().getImage() != null);
        assertEquals("雷达回波\n" + DateUtils.format(newest + 60 * MINUTE, SHOWN), text(screen, R.id_2.tv_title));
        assertEquals(3, shownWidth(screen));
        screen.findViewById(R.id_2.btn_play_radar).performClick();
        // Play still starts at the oldest of the ten frames, 54 minutes before the newest.
        assertEquals("雷达回波\n" + DateUtils.format(newest - 54 * MINUTE + 8 * HOUR, SHOWN), text(screen, R.id_2.tv_title));
        assertEquals(2, shownWidth(screen));
    }

    @Test
    public void echoRunsFromAShortLiveListIntoTheNowcast() throws Exception {
        long newest = System.currentTimeMillis() - 9 * HOUR;
        // Two live frames, the newer 2 px and the older 4 px wide, so play's first frame can be
        // told apart.
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"element\":\"CR\",\"region\":\"hb\"", newest, image("short_new", 2)) + ","
                + frame("\"element\":\"CR\",\"region\":\"hb\"", newest - 6 * MINUTE, image("short_old", 4)) + "]}");
        backend.put("api/current/weatherMap/initPage.json", nowcast(newest, 0));
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        Backend.await(() -> overlay(screen) != null && overlay(screen).getOptions().getImage() != null);
        assertEquals(3, shownWidth(screen));
        // With only two live frames, tv1 is expected to show the older frame's time.
        assertEquals(DateUtils.format(newest - 6 * MINUTE + 8 * HOUR, "HH:mm"), text(screen, R.id_2.tv1));
        screen.findViewById(R.id_2.btn_play_radar).performClick();
        // Width 4 is the older live frame, so play starts from the start of the short list.
        assertEquals(4, shownWidth(screen));
    }

    @Test
    public void echoWithoutNowcastPlaysAShortLiveList() throws Exception {
        long newest = System.currentTimeMillis() - 9 * HOUR;
        backend.put("api/tile/radar/img.json", "{\"content\":["
                + frame("\"element\":\"CR\",\"region\":\"hb\"", newest, image("cr_new", 3)) + ","
                + frame("\"element\":\"CR\",\"region\":\"hb\"", newest - 6 * MINUTE, image("cr_old", 2)) + "]}");
        // No nowcast body is registered for initPage in this test.
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        Backend.await(() -> "2/2".equals(text(screen, R.id_2.tv_progress)));
        assertEquals("雷达回波\n" + DateUtils.format(newest + 8 * HOUR, SHOWN), text(screen, R.id_2.tv_title));
        assertEquals(3, shownWidth(screen));
        // tv6 shows the older live frame's time in this case.
        assertEquals(DateUtils.format(newest - 6 * MINUTE + 8 * HOUR, "HH:mm"), text(screen, R.id_2.tv6));
    }

    @Test
    public void echoWithoutLiveFramesOrNowcastShowsNoFrame() throws Exception {
        backend.put("api/tile/radar/img.json", "{\"content\":[]}");
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        // Waits for the view with id rl to become visible as the sign that loading has ended.
        Backend.await(() -> screen.findViewById(R.id_2.rl).getVisibility() == View.VISIBLE);
        assertEquals(null, overlay(screen));
    }

    @Test
    public void aFrameOfTheEarlierSequenceArrivingAfterARefreshIsNotShown() throws Exception {
        long newest = System.currentTimeMillis() - 9 * HOUR;
        // Replaces the nowcast's missing image with the blocked server's image, width 7, so frame
        // 10 stays loading.
        String late = slowImage("late", 7);
        backend.put("api/tile/radar/img.json", liveFrames(newest, "CR"));
        backend.put("api/current/weatherMap/initPage.json", nowcast(newest, 10).replace("http://203.0.113.10:8082/tile/radar/missing.png", late));
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        // tv11 showing the first nowcast time means the first sequence is in place while frame 10
        // is still pending.
        Backend.await(() -> DateUtils.format(newest + 6 * MINUTE, "HH:mm").equals(text(screen, R.id_2.tv11)));
        // a newer frame is out; refresh while the last nowcast frame is still loading
        backend.put("api/tile/radar/img.json", liveFrames(newest + 6 * MINUTE, "CR"));
        backend.put("api/current/weatherMap/initPage.json", nowcast(newest + 6 * MINUTE, 0));
        screen.findViewById(R.id_2.btn_play_refresh).performClick();
        // The new sequence's last nowcast frame is newest plus 6 plus 60 minutes, 66 minutes in
        // all.
        Backend.await(() -> text(screen, R.id_2.tv_title).equals("雷达回波\n" + DateUtils.format(newest + 66 * MINUTE, SHOWN)));
        // the late frame ends; a load of the same image joins it and answers after the screen's
        boolean[] ended = {false};
        // A second request for the same URL, waited on through its callback, tells the test when
        // the blocked load has been answered.
        Glide.with(screen).asBitmap().load(late).diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ended[0] = true;
            }
        });
        release.countDown();
        Backend.await(() -> ended[0]);
        // The late image is 7 px wide, so a width of 3 shows it was not laid over the new
        // sequence.
        assertEquals(3, shownWidth(screen));
    }

    @Test
    public void aFailedFrameOfAnUnfinishedSequenceIsNotCountedAfterARefresh() throws Exception {
        long newest = System.currentTimeMillis() - 9 * HOUR;
        backend.put("api/tile/radar/img.json", liveFrames(newest, "CR"));
        // Frame 1 is missing and fails at once, while frame 10 is blocked, so the first sequence
        // never finishes.
        backend.put("api/current/weatherMap/initPage.json", nowcast(newest, 1)
                .replace("http://203.0.113.10:8082/tile/radar/rfst10.png", slowImage("still_loading", 7)));
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        // Reads the activity's private failCount field directly; it reaching 1 means frame 1 has
        // failed.
        Backend.await(() -> ReflectionHelpers.<Integer>getField(screen, "failCount") == 1);
        // a newer frame is out; refresh while the last nowcast frame is still loading
        backend.put("api/tile/radar/img.json", liveFrames(newest + 6 * MINUTE, "CR"));
        backend.put("api/current/weatherMap/initPage.json", nowcast(newest + 6 * MINUTE, 0));
        screen.findViewById(R.id_2.btn_play_refresh).performClick();
        Backend.await(() -> text(screen, R.id_2.tv_title).equals("雷达回波\n" + DateUtils.format(newest + 66 * MINUTE, SHOWN)));
        // The total of 20 is the new sequence's ten live frames plus ten nowcast frames, none of
        // which fails.
        assertEquals("10/20", text(screen, R.id_2.tv_progress));
    }

    @Test
    public void echoWithoutNowcastShowsTwentyFramesWhenTwentyArePicked() throws Exception {
        long newest = System.currentTimeMillis() - 9 * HOUR;
        StringBuilder records = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // Twenty frames 6 minutes apart; only the newest is 3 px wide, so it can be told
            // apart.
            records.append(i == 0 ? "" : ",").append(frame("\"element\":\"CR\",\"region\":\"hb\"", newest - i * 6 * MINUTE, image("page" + i, i == 0 ? 3 : 2)));
        }
        backend.put("api/tile/radar/img.json", "{\"content\":[" + records + "]}");
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        // By default only ten of the twenty frames are shown.
        Backend.await(() -> "10/10".equals(text(screen, R.id_2.tv_progress)));
        ((RadioButton) screen.findViewById(R.id_2.page_20)).setChecked(true);
        screen.findViewById(R.id_2.btn_play_refresh).performClick();
        // After page_20 is chosen and a refresh runs, all twenty are shown, ending on the newest.
        Backend.await(() -> "20/20".equals(text(screen, R.id_2.tv_progress)));
        assertEquals("雷达回波\n" + DateUtils.format(newest + 8 * HOUR, SHOWN), text(screen, R.id_2.tv_title));
        assertEquals(3, shownWidth(screen));
    }

    @Test
    public void playTappedWhileARefreshIsUnderWayAfterAFailedFrameThenShowsTheNewSequence() throws Exception {
        RadarActivityNew screen = nowcastWithTheLastFrameMissing(System.currentTimeMillis() - 9 * HOUR);
        // Refresh and play are pressed one after the other, without waiting in between, on a
        // screen whose last nowcast frame failed.
        screen.findViewById(R.id_2.btn_play_refresh).performClick();
        screen.findViewById(R.id_2.btn_play_radar).performClick();
        Backend.await(() -> overlay(screen) != null && overlay(screen).getOptions().getImage() != null);
        assertEquals(3, shownWidth(screen));
    }

    @Test
    public void rainWithoutNowcastPlaysTheLiveFramesAlone() throws Exception {
        long newest = System.currentTimeMillis() - 9 * HOUR;
        // Ten CR frames and ten QPE frames share the same times; no nowcast body is registered.
        backend.put("api/tile/radar/img.json", liveFrames(newest, "CR", "QPE"));
        RadarActivityNew screen = Robolectric.buildActivity(RadarActivityNew.class).setup().get();
        Backend.await(() -> text(screen, R.id_2.tv_title).startsWith("雷达回波"));
        ((RadioButton) screen.findViewById(R.id_2.rb2)).setChecked(true);
        Backend.await(() -> text(screen, R.id_2.tv_title).startsWith("1小时定量降水"));
        assertEquals("1小时定量降水\n" + DateUtils.format(newest + 8 * HOUR, SHOWN), text(screen, R.id_2.tv_title));
        // Without a nowcast, all ten live rain frames are played, ending on the newest.
        assertEquals("10/10", text(screen, R.id_2.tv_progress));
        assertEquals(View.VISIBLE, screen.findViewById(R.id_2.ll_time2).getVisibility());
        // tv6 is expected to show the oldest rain frame, 54 minutes before the newest, in Beijing
        // time.
        assertEquals(DateUtils.format(newest - 54 * MINUTE + 8 * HOUR, "HH:mm"), text(screen, R.id_2.tv6));
        ViewGroup legend = (ViewGroup) ((ViewGroup) screen.findViewById(R.id_2.ll_color)).getChildAt(0);
        assertEquals("1小时降水(mm)", ((TextView) legend.getChildAt(0)).getText().toString());
    }
}
