package com.fensarel.nwapp.live.traffic;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.GroundOverlay;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;

/** The satellite screens: frames listed by tile/sate/img, loaded as images and played. */
@RunWith(RobolectricTestRunner.class)
public class SatelliteScreensTest {
    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** count frames of one satellite and channel, newest first; frame i is an image (i + 1) px wide. */
    private void frames(String sate, String channel, int count) throws Exception {
        StringBuilder records = new StringBuilder();
        for (int i = 0; i < count; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            Bitmap.createBitmap(i + 1, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            String path = "tile/sate/" + sate + channel + i + ".png";
            backend.put(path, png.toByteArray());
            records.append(i == 0 ? "" : ",").append("{\"sateName\":\"").append(sate).append("\",\"channel\":\"").append(channel)
                    .append("\",\"dtStr\":\"2026-12-16 0").append(9 - i % 10).append(":00:00\",\"dt\":").append(1765875600000L - i * 3600000L)
                    .append(",\"imageUrl\":\"http://203.0.113.10:8082/").append(path).append("\"}");
        }
        backend.put("api/tile/sate/img.json", "{\"content\":[" + records + "]}");
    }

    private static GroundOverlay overlay(AMap map) {
        return (GroundOverlay) map.getOverlays().stream().filter(o -> o instanceof GroundOverlay).reduce((a, b) -> b).get();
    }

    @Test
    public void productLoopShowsTheChosenFy4aProductOnTheMapNewestLast() throws Exception {
        frames("FY4A", "CTT", 2);
        SatelliteProductActivity screen = Robolectric.buildActivity(SatelliteProductActivity.class).setup().get();
        AMap map = ((MapView) screen.findViewById(R.id.map_view)).getMap();
        TextView progress = screen.findViewById(R.id.tv_progress);
        Backend.await(() -> "暂无数据".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())); // no CLM frames

        RadioGroup products = screen.findViewById(R.id.rg_product);
        products.check(products.getChildAt(4).getId()); // 云顶温度
        Backend.await(() -> "2/2".equals(progress.getText().toString()));
        GroundOverlay overlay = overlay(map);
        assertEquals(0.0, overlay.getOptions().getBounds().southwest.latitude, 0.01);
        assertEquals(1, overlay.getOptions().getImage().getWidth());
        assertEquals("2025年12月16日 17:00", ((TextView) screen.findViewById(R.id.tv_time)).getText().toString());

        screen.findViewById(R.id.iv_previous).performClick();
        assertEquals("1/2", progress.getText().toString());
        assertEquals(2, overlay.getOptions().getImage().getWidth());
    }
}
