/*
 * Tests the QR scanner's torch toggle and the scan-to-web-login flow. A scanned JSON payload with
 * url, appKey and sign opens QRLoginActivity. Its login button posts a confirmation to a local
 * backend and finishes with RESULT_OK, and delivering that result back finishes the scanner too. A
 * stored code that is no web-login payload makes the login screen finish as soon as it is built.
 */
package com.fensarel.nwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class QRScreensTest {

    @Test
    public void torchTapTurnsTheTorchOnAndASecondTapOff() {
        QRScannerActivity screen = Robolectric.buildActivity(QRScannerActivity.class).setup().get();
        SurfaceView preview = screen.findViewById(R.id.sv_preview);
        SurfaceHolder holder = preview.getHolder();
        // Calls surfaceCreated on every callback registered with Robolectric's fake surface
        // holder, as if the preview surface had appeared, so the camera work the torch relies on
        // runs.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        TextView torch = screen.findViewById(R.id.tv_torch);

        // The first tap selects the button and sets the 关闭照明 label; the second tap sets 打开照明
        // again.
        torch.performClick();
        assertTrue(torch.isSelected());
        assertEquals("关闭照明", torch.getText().toString());
        torch.performClick();
        assertEquals("打开照明", torch.getText().toString());
    }

    @Test
    public void aScannedCodeOpensTheWebLoginWhoseConfirmationIsPostedAndClosesBoth() throws Exception {
        Backend backend = Backend.start();
        // This class has no @After, so the backend started here is stopped in finally.
        try {
            SpUtil.setUserName(RuntimeEnvironment.getApplication(), "13800000000");
            ActivityController<QRScannerActivity> scanner = Robolectric.buildActivity(QRScannerActivity.class).setup();
            // Passes the scanned payload straight to the scanner's result callback, which must
            // start QRLoginActivity.
            scanner.get().onResultCallback("{\"url\":\"http://127.0.0.1/web\",\"appKey\":\"k1\",\"sign\":\"s1\"}");
            Intent next = shadowOf(scanner.get()).getNextStartedActivity();
            assertEquals(QRLoginActivity.class.getName(), next.getComponent().getClassName());

            QRLoginActivity login = Robolectric.buildActivity(QRLoginActivity.class, next).setup().get();
            login.findViewById(R.id.btn_login).performClick();
            // Idles the main looper and sleeps 20 ms per round, at most 200 rounds, so the posted
            // request's answer can reach the main thread and finish the screen.
            for (int i = 0; i < 200 && !login.isFinishing(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(login.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
            // Reads the body the backend stored under posted/ for the login confirmation path.
            String posted = new String(Files.readAllBytes(new File(backend.data,
                    "posted/api/customer/ythQrcodeLogin/sendQrcodeLoginInfo.json").toPath()), StandardCharsets.UTF_8);
            // The body is the assertion message, so a failure shows what was posted.
            assertTrue(posted, posted.contains("CONFIRM_LOGIN") && posted.contains("13800000000") && posted.contains("k1"));

            // Handing the login screen's OK result back to the scanner must finish the scanner as
            // well.
            shadowOf(scanner.get()).receiveResult(next, Activity.RESULT_OK, null);
            assertTrue(scanner.get().isFinishing());
        } finally {
            backend.stop();
        }
    }

    @Test
    public void aCodeThatIsNoWebLoginClosesTheLoginScreen() {
        SpUtil.setQr(RuntimeEnvironment.getApplication(), "http://example.com/page");
        QRLoginActivity login = Robolectric.buildActivity(QRLoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
    }
}
