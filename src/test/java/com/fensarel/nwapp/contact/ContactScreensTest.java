/*
 * Drives the contact screens end to end through Robolectric against a local Backend: the on-demand
 * and live lists, the three players, the consultation web page and the error paths. Each test
 * starts a fresh Backend that answers the relative paths given to put and keeps posted request
 * bodies under posted/. Lists and players fill in asynchronously, so tests wait with await until
 * an adapter or a play URL appears. Expected stream URLs are the configured backend address plus
 * the hls path, and private player state is read by reflection.
 */
package com.fensarel.nwapp.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.fensarel.nwapp.testing.Backend.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.os.Looper;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.view.LiveVideoView;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        // The account list and the login token answer are served in every test; a test can replace
        // either with put before it starts a screen.
        backend = Backend.start();
        backend.put("web/broad_user.json", "[{\"username\":\"u1\",\"password\":\"p1\"}]");
        backend.put("api/v1/vrs/login.json", "{\"token\":\"T1\"}");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Measures and lays out the list at a phone-sized frame so the RecyclerView creates and binds
     * its visible rows; before this it has no child views to click.
     */
    private static void bindFirstRow(RecyclerView list) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * VideoView keeps the URI it was given in the private mUri field, read here through the
     * prepared handle; null means no video was set yet, and an access failure fails the test.
     */
    private static String uriOf(Field uri, VideoView view) {
        try {
            Object value = uri.get(view);
            return value == null ? null : value.toString();
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void onDemandListKeepsPlayableProgramsAndOpensTheirPlayer() throws Exception {
        // Three programs: the first has a stream path and a large size, the second has an empty
        // stream path and the third has a small size, so the list must keep exactly one row.
        backend.put("api/v1/vrs/program.json", "{\"prginfo\":["
                + "{\"prgalias\":\"会商-A2024061510\",\"issuetime\":1718416800,\"prgallsize\":60000,\"streamjsonpath\":\"/vod/a.json\"},"
                + "{\"prgalias\":\"会商2024\",\"issuetime\":1718416800,\"prgallsize\":60000,\"streamjsonpath\":\"\"},"
                + "{\"prgalias\":\"短片2024\",\"issuetime\":1718416800,\"prgallsize\":100,\"streamjsonpath\":\"/vod/b.json\"}]}");
        // setup and visible attach the window, which the list needs to lay out its rows.
        WeatherContactActivity screen = Robolectric.buildActivity(WeatherContactActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_view);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        // The login body the screen posted is kept under posted/; it must send the password under
        // the key psd and never use the key password.
        String login = new String(Files.readAllBytes(new File(backend.data, "posted/api/v1/vrs/login.json").toPath()), "UTF-8");
        assertTrue(login, login.contains("psd") && login.contains("p1") && !login.contains("password"));

        bindFirstRow(list);
        // The first row's name starts with 会商 followed by a line break, not with the full alias.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().startsWith("会商\n"));
        list.getChildAt(0).findViewById(R.id.iv_video).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(DemandVideoActivity.class.getName(), play.getComponent().getClassName());
        // The player gets the program's stream JSON path unchanged in the url extra.
        assertEquals("/vod/a.json", play.getStringExtra("url"));
    }

    @Test
    public void demandPlayerPlaysTheProgramStreamWithTheToken() throws Exception {
        // The stream JSON lists channels in proList, each with one index entry per resolution; the
        // player must play the entry's hlsIndex on the backend.
        backend.put("vod/a.json", "{\"proList\":[{\"name\":\"视频0\",\"resolutionNum\":1,"
                + "\"indexList\":[{\"hlsIndex\":\"/hls/a.m3u8\",\"resolution\":\"标清\"}]}]}");
        // Saves the token T1 as the login step would, so the player's request is made as a
        // signed-in user.
        SpUtil.saveCookie(org.robolectric.RuntimeEnvironment.getApplication(), "T1");
        Intent intent = new Intent().putExtra("url", "/vod/a.json").putExtra("title", "会商");
        DemandVideoActivity player = Robolectric.buildActivity(DemandVideoActivity.class, intent).setup().get();
        // mVodPlayer is private, so it is read by reflection; the test then waits until the player
        // has been given a URL.
        Field field = DemandVideoActivity.class.getDeclaredField("mVodPlayer");
        field.setAccessible(true);
        TXVodPlayer vod = (TXVodPlayer) field.get(player);
        await(() -> vod.getPlayUrl() != null);
        assertEquals(onBackend("/hls/a.m3u8"), vod.getPlayUrl());
    }

    @Test
    public void liveRoomsOpenTheLivePlayerAtTheRoomsResolution() throws Exception {
        // Two rooms, one with an empty stream path, so only one row remains.
        backend.put("api/v1/vrs/liveroom.json", "{\"roomstate\":["
                + "{\"roomname\":\"早间会商\",\"createtime\":1718416800,\"livestreampath\":\"/live/1.json\"},"
                + "{\"roomname\":\"空房间\",\"createtime\":1718416800,\"livestreampath\":\"\"}]}");
        // resolutionNum 2 with two index entries selects the second, hd.m3u8; in the switching
        // test resolutionNum 1 selects the first, so the number counts from 1.
        backend.put("live/1.json", "{\"proList\":[{\"name\":\"视频0\",\"resolutionNum\":2,\"indexList\":["
                + "{\"hlsIndex\":\"/hls/sd.m3u8\",\"resolution\":\"标清\"},{\"hlsIndex\":\"/hls/hd.m3u8\",\"resolution\":\"高清\"}]}]}");
        WeatherContactLiveActivity screen = Robolectric.buildActivity(WeatherContactLiveActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_view);
        await(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());
        bindFirstRow(list);
        list.getChildAt(0).findViewById(R.id.iv_video).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveVideoActivity.class.getName(), play.getComponent().getClassName());

        // Starting the player from the intent the list click produced passes the extras exactly as
        // the app builds them.
        LiveVideoActivity player = Robolectric.buildActivity(LiveVideoActivity.class, play).setup().get();
        LiveVideoView video = player.findViewById(R.id.live_video);
        Field uri = VideoView.class.getDeclaredField("mUri");
        uri.setAccessible(true);
        await(() -> uriOf(uri, video.getVideoView()) != null);
        assertEquals(onBackend("/hls/hd.m3u8"), uriOf(uri, video.getVideoView()));
    }

    @Test
    public void weatherLivePlaysTheFirstStreamOfTheRoom() throws Exception {
        // One channel with one entry: the weather live player must play w.m3u8.
        backend.put("live/2.json", "{\"proList\":[{\"name\":\"视频0\",\"resolutionNum\":1,\"indexList\":["
                + "{\"hlsIndex\":\"/hls/w.m3u8\",\"resolution\":\"标清\"}]}]}");
        Intent intent = new Intent().putExtra("url", "/live/2.json");
        LiveWeatherVideoActivity player = Robolectric.buildActivity(LiveWeatherVideoActivity.class, intent).setup().get();
        VideoView video = player.findViewById(R.id.fullscreen_content);
        Field uri = VideoView.class.getDeclaredField("mUri");
        uri.setAccessible(true);
        await(() -> uriOf(uri, video) != null);
        assertEquals(onBackend("/hls/w.m3u8"), uriOf(uri, video));
    }

    @Test
    public void livePlayerSwitchesQualityAndChannel() throws Exception {
        // Channel 0 has one entry; channel 1 has two and resolutionNum 1, so channel 1 starts on
        // b-sd while channel 0 fills the small window.
        backend.put("live/3.json", "{\"proList\":["
                + "{\"name\":\"视频0\",\"resolutionNum\":1,\"indexList\":[{\"hlsIndex\":\"/hls/a-sd.m3u8\",\"resolution\":\"标清\"}]},"
                + "{\"name\":\"视频1\",\"resolutionNum\":1,\"indexList\":[{\"hlsIndex\":\"/hls/b-sd.m3u8\",\"resolution\":\"标清\"},"
                + "{\"hlsIndex\":\"/hls/b-hd.m3u8\",\"resolution\":\"高清\"}]}]}");
        LiveVideoActivity player = Robolectric.buildActivity(LiveVideoActivity.class, new Intent().putExtra("url", "/live/3.json")).setup().get();
        LiveVideoView video = player.findViewById(R.id.live_video);
        Field uri = VideoView.class.getDeclaredField("mUri");
        uri.setAccessible(true);
        // two channels: channel 1 at its own resolution, channel 0 in the small window
        await(() -> uriOf(uri, video.getVideoView()) != null);
        assertEquals(onBackend("/hls/b-sd.m3u8"), uriOf(uri, video.getVideoView()));
        assertEquals(onBackend("/hls/a-sd.m3u8"), uriOf(uri, video.getSmallVideoView()));
        // Quality position 1 selects channel 1's second entry, so the main view switches to b-hd.
        pick(player.findViewById(R.id.sp_quality), 1);
        assertEquals(onBackend("/hls/b-hd.m3u8"), uriOf(uri, video.getVideoView()));
        // channel 1 alone: its own resolution again, the small window closed
        pick(player.findViewById(R.id.sp_channel), 1);
        // Choosing the channel again resets the quality to the channel's resolutionNum, so b-sd
        // plays instead of the b-hd picked before.
        assertEquals(onBackend("/hls/b-sd.m3u8"), uriOf(uri, video.getVideoView()));
        assertEquals(View.GONE, video.getSmallVideoView().getVisibility());
    }

    /**
     * Calls the selection listener directly, with the position used as both position and id, so
     * the switch happens synchronously and the next assertion sees it.
     */
    private static void pick(android.widget.Spinner spinner, int position) {
        spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
    }

    @Test
    public void consultationPageOpensAndSignsIn() {
        WeatherVideoActivity screen = Robolectric.buildActivity(WeatherVideoActivity.class).setup().get();
        android.webkit.WebView page = screen.findViewById(R.id.webview);
        // The page opens the backend's mobile index; once the client reports the page finished,
        // the screen loads a javascript: URL that refers to typeLogin-btn.
        assertEquals(onBackend("/mobile/m_index.html"), shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("typeLogin-btn"));
    }

    @Test
    public void aFailedLoginShowsTheErrorImage() throws Exception {
        // the login service fails: an answer it cannot read is a server error
        backend.put("api/v1/vrs/login.json", "oops");
        WeatherContactActivity screen = Robolectric.buildActivity(WeatherContactActivity.class).setup().visible().get();
        View error = screen.findViewById(R.id.iv_video_error);
        // The error image appears only after the failed answer is handled, so the test waits for
        // it instead of asserting at once.
        await(() -> error.getVisibility() == View.VISIBLE);
    }

    @Test
    public void liveRoomsWithoutAStreamShowTheErrorImage() throws Exception {
        // The only room has an empty stream path, so the list is empty and the error image shows.
        backend.put("api/v1/vrs/liveroom.json", "{\"roomstate\":[{\"roomname\":\"空房间\",\"createtime\":1718416800,\"livestreampath\":\"\"}]}");
        WeatherContactLiveActivity screen = Robolectric.buildActivity(WeatherContactLiveActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.rv_view);
        await(() -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_video_error).getVisibility());
    }

    @Test
    public void aProgramWithoutStreamsPlaysNothing() throws Exception {
        // Two empty cases: no channels at all, and one channel whose index list is empty.
        backend.put("vod/e.json", "{\"proList\":[]}");
        backend.put("vod/f.json", "{\"proList\":[{\"name\":\"视频0\",\"resolutionNum\":0,\"indexList\":[]}]}");
        for (String url : new String[]{"/vod/e.json", "/vod/f.json"}) {
            DemandVideoActivity player = Robolectric.buildActivity(DemandVideoActivity.class, new Intent().putExtra("url", url)).setup().get();
            // No URL is ever set, so there is nothing to await; 25 rounds of idling with 20 ms
            // pauses, about half a second, let the request and its callback finish before the
            // check.
            for (int i = 0; i < 25; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Field field = DemandVideoActivity.class.getDeclaredField("mVodPlayer");
            field.setAccessible(true);
            assertEquals(null, ((TXVodPlayer) field.get(player)).getPlayUrl());
        }
    }

    @Test
    public void leavingTheDemandPlayerBeforeTheAnswerPlaysNothing() throws Exception {
        backend.put("vod/a.json", "{\"proList\":[{\"name\":\"视频0\",\"resolutionNum\":1,"
                + "\"indexList\":[{\"hlsIndex\":\"/hls/a.m3u8\",\"resolution\":\"标清\"}]}]}");
        org.robolectric.android.controller.ActivityController<DemandVideoActivity> controller =
                Robolectric.buildActivity(DemandVideoActivity.class, new Intent().putExtra("url", "/vod/a.json")).create();
        // The screen is destroyed right after create, before the answer arrives; the later
        // callback must not give the destroyed screen's player a URL.
        controller.destroy();
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Field field = DemandVideoActivity.class.getDeclaredField("mVodPlayer");
        field.setAccessible(true);
        assertEquals(null, ((TXVodPlayer) field.get(controller.get())).getPlayUrl());
    }

    @Test
    public void aWeatherLiveRoomWithoutStreamsClosesTheLoadingDialog() throws Exception {
        backend.put("live/4.json", "{\"proList\":[]}");
        // The loading dialog opens on start, and an empty channel list must still close it.
        Robolectric.buildActivity(LiveWeatherVideoActivity.class, new Intent().putExtra("url", "/live/4.json")).setup();
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        await(() -> !loading.isShowing());
    }

    /** Where the code's backend address for path is sent: the replacement, through the setting. */
    private static String onBackend(String path) {
        return System.getProperty(com.fensarel.nwapp.net.RetrofitUtil.BACKEND_PROPERTY) + path;
    }
}
