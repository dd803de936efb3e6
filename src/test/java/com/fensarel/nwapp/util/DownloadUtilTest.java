/*
 * Runs DownloadUtil against the test Backend with a listener that records its callbacks as strings
 * in events. It polls the main looper until a finish or failure entry appears, then compares the
 * whole list. A staged file must end up, byte for byte, in the collection folder. A path with
 * nothing staged must report failure.
 */
package com.fensarel.nwapp.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fensarel.nwapp.net.DownloadListener;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {
    private Backend backend;
    private final List<String> events = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private DownloadListener recorder() {
        return new DownloadListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onProgress(int progress) {
                // Only the 100 mark is recorded, so the list does not depend on how many progress
                // steps are reported.
                if (progress == 100) events.add("100%");
            }

            @Override
            public void onFinish(String path) {
                // If onFinish ran on another thread, this would throw before the entry is added,
                // and the list comparison would then fail.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                events.add("finish " + path);
            }

            @Override
            public void onFailure() {
                events.add("failure");
            }
        };
    }

    private void idleUntilEnd() throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds.
        for (int i = 0; i < 500 && events.stream().noneMatch(e -> e.startsWith("finish") || e.equals("failure")); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aProductIsSavedIntoTheCollectionFolder() throws Exception {
        byte[] pdf = "%PDF-1.4 report".getBytes();
        backend.put("product/report.pdf", pdf);
        new DownloadUtil(RuntimeEnvironment.getApplication()).downloadFile("http://203.0.113.10:8082/product/report.pdf", "报告.pdf", recorder());
        idleUntilEnd();
        File saved = new File(MyCollectionUtil.filePath, "报告.pdf");
        assertEquals(List.of("start", "100%", "finish " + saved.getAbsolutePath()), events);
        assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aMissingFileReportsFailure() throws Exception {
        new DownloadUtil(RuntimeEnvironment.getApplication()).downloadFile("http://203.0.113.10:8082/product/none.pdf", "none.pdf", recorder());
        idleUntilEnd();
        // There is no 100% entry: a missing file fails before full progress is reported.
        assertEquals(List.of("start", "failure"), events);
    }
}
