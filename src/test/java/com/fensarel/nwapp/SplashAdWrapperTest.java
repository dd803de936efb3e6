/*
 * Checks what happens when the app returns to the foreground for a logged-in user. A bare activity
 * is set up, the application is told its UI was hidden, and then the activity is paused and
 * resumed while the backend's users.json names the device that last logged in. The shared helper
 * polls the main looper until the login flag clears or an activity start is recorded. One test
 * expects a logout and a jump to LoginActivity when the device differs; the other expects nothing
 * to change when it matches.
 */
package com.fensarel.nwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.os.Looper;

import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.user.login.LoginActivity;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashAdWrapperTest {

    /**
     * A bare activity with no behaviour of its own, used only to be paused and resumed.
     */
    public static class Screen extends Activity {
    }

    private Backend backend;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start();
        // Logs in as the same phone that resumeAfterBackground writes into users.json, so the
        // backend entry belongs to this account.
        SpUtil.setUserName(app, "13800000000");
        SpUtil.setIsLogin(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Intent resumeAfterBackground(String deviceOfLastLogin) throws Exception {
        backend.put("users.json", "[{\"phone\":\"13800000000\",\"password\":\"pw\",\"deviceid\":\"" + deviceOfLastLogin + "\"}]");
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        // Android sends TRIM_MEMORY_UI_HIDDEN when all of an app's UI goes to the background; it
        // comes before the pause/resume so that the resume follows a trip to the background.
        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        screen.pause().resume();
        // Polls up to 300 rounds of about 10 ms (roughly 3 s) and stops early once the login flag
        // is cleared or a start is queued; peek leaves the intent in place for the final read.
        for (int i = 0; i < 300 && SpUtil.isLogin(app) && shadowOf(screen.get()).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last pause and idle let work posted just after the exit condition turned true run
        // before the started activity is taken.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, which is what the same-device test expects.
        return shadowOf(screen.get()).getNextStartedActivity();
    }

    @Test
    public void comingBackToTheFrontLogsOutAnAccountLastUsedOnAnotherPhone() throws Exception {
        Intent next = resumeAfterBackground("another-phone");
        assertFalse(SpUtil.isLogin(app));
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theSamePhoneStaysLoggedIn() throws Exception {
        // Passing this device's own id as the last-login device makes the two ids equal.
        Intent next = resumeAfterBackground(Utils.getDeviceUuid(app));
        assertNull(next);
        assertEquals("13800000000", SpUtil.getUserName(app));
    }
}
