package com.fensarel.nwapp.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.fensarel.nwapp.net.RetrofitUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * For tests: the backend replacement on 127.0.0.1 with a fresh data folder, and the backend setting
 * pointed at it until stop(). put("api/current/weather.json", json) adds data (paths as the app requests them).
 */
public class Backend {
    public final File data;
    private final BackendServer server;
    private final String before = System.getProperty(RetrofitUtil.BACKEND_PROPERTY);

    private Backend(File data) throws IOException {
        this.data = data;
        server = new BackendServer(0, data);
        System.setProperty(RetrofitUtil.BACKEND_PROPERTY, server.url());
    }

    public static Backend start() throws IOException {
        return new Backend(Files.createTempDirectory("backend").toFile());
    }

    public Backend put(String path, String content) throws IOException {
        return put(path, content.getBytes(StandardCharsets.UTF_8));
    }

    public Backend put(String path, byte[] content) throws IOException {
        File file = new File(data, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return this;
    }

    public void stop() {
        server.stop();
        if (before == null) {
            System.clearProperty(RetrofitUtil.BACKEND_PROPERTY);
        } else {
            System.setProperty(RetrofitUtil.BACKEND_PROPERTY, before);
        }
    }

    /** Idles the main looper until done holds (what the backend's answers lead to), about 4 s at most; fails if it never does. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }
}
