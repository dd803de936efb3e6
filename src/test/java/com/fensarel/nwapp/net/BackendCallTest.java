/*
 * Checks that Retrofit calls and Glide image loads are answered by a local Backend started fresh
 * for each test. Each test stores a canned answer under a path with put, makes the call, then
 * drives the main looper until the expected result appears. Retrofit callbacks record one line
 * each into the shared events list, and the tests assert the exact order of those lines. The Glide
 * test instead waits for the ImageView to receive a drawable.
 */
package com.fensarel.nwapp.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.fensarel.nwapp.bean.order.WorkDesc;
import com.fensarel.nwapp.net.api.WarningService;
import com.fensarel.nwapp.net.api.WorkOrderService;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import retrofit2.Call;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class BackendCallTest {
    /**
     * Started before each test and stopped after it, so answers put in one test never reach
     * another.
     */
    private Backend backend;
    /**
     * Filled by the callbacks and read by the tests after idling. Because whole lists are
     * compared, the order of entries matters.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /**
     * Turns each callback into one line: the first item's title and the array size on success, the
     * HTTP status on failure, and a closing marker that the tests wait for.
     */
    private DefaultCallBack<JSONArray> recorder() {
        return new DefaultCallBack<JSONArray>() {
            @Override
            protected void onSuccess(JSONArray data) {
                // Fails the test if the success callback is delivered anywhere but the main
                // thread.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                events.add("success " + data.getJSONObject(0).getString("title") + " of " + data.size());
            }

            @Override
            protected void onFail(Call<JSONArray> call, Throwable t) {
                // The cast expects an HTTP error status, which the 404 test reads back.
                events.add("fail " + ((HttpException) t).code());
            }

            @Override
            protected void onComplete() {
                events.add("complete");
            }
        };
    }

    /**
     * Runs the main looper's queued work and sleeps 10 ms between checks, for at most 500 rounds
     * (about five seconds). If time runs out it returns quietly, and the assertion that follows
     * reports the failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void callsReachTheReplacementAndCallBackOnTheMainThreadWithTheirBeans() throws Exception {
        // Two entries are stored, but the expected "success A of 1" means only the entry whose
        // keyWord matches the 暴雨 argument reaches onSuccess.
        backend.put("api/warn/getAlertData.json", "[{\"keyWord\":\"暴雨\",\"title\":\"A\"},{\"keyWord\":\"大风\",\"title\":\"B\"}]");
        RetrofitUtil.getService(WarningService.class).getAlertData("24", "暴雨").enqueue(recorder());
        idleUntil(() -> events.contains("complete"));
        assertEquals(List.of("success A of 1", "complete"), events);

        // Of the two stored orders, only the one whose city matches the 黄石 argument is expected,
        // giving "order 2 of 1".
        backend.put("api/current/workOrder/showDesc.json", "{\"status\":\"200\",\"result\":{\"dataList\":["
                + "{\"id\":\"1\",\"city\":\"武汉\",\"status\":1},{\"id\":\"2\",\"city\":\"黄石\",\"status\":1}]}}");
        RetrofitUtil.getService(WorkOrderService.class).showDesc("1", 10, 0, "黄石").enqueue(new DefaultCallBack<WorkDesc>() {
            @Override
            protected void onSuccess(WorkDesc data) {
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                events.add("order " + data.getResult().getDataList().get(0).getId() + " of " + data.getResult().getDataList().size());
            }
        });
        // Waits for a third event because the first two came from the earlier alert call.
        idleUntil(() -> events.size() > 2);
        assertEquals("order 2 of 1", events.get(2));
    }

    @Test
    public void aMissingAnswerGoesToOnFailThenOnComplete() throws Exception {
        // Nothing was put for this path, so the expected outcome is a 404 failure, still followed
        // by onComplete.
        RetrofitUtil.getService(WarningService.class).getAlertData("24", "").enqueue(recorder());
        idleUntil(() -> events.contains("complete"));
        assertEquals(List.of("fail 404", "complete"), events);
    }

    @Test
    public void glideLoadsBackendImagesFromTheReplacement() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4×2 PNG built in memory gives Glide real bytes to decode.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        backend.put("tile/radar/a.png", png.toByteArray());
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        assertNull(view.getDrawable());
        // The absolute URL carries the same path as the put, so a drawable appearing means the
        // request was answered with those bytes. SIZE_ORIGINAL asks Glide for the image at its own
        // size.
        Glide.with(RuntimeEnvironment.getApplication()).load("http://203.0.113.10:8082/tile/radar/a.png")
                .override(Target.SIZE_ORIGINAL).into(view);
        idleUntil(() -> view.getDrawable() != null);
        Drawable drawable = view.getDrawable();
        assertNotNull(drawable);
        assertTrue(drawable.getIntrinsicWidth() > 0);
    }
}
