/*
 * Follows a logged-in user from the user centre into the detail screen and through logout. setUp
 * marks the app as logged in, with a phone number and a nickname, before any activity is built.
 * The Backend's users.json binds that user to this device's UUID. After logout the test reads that
 * file back to check that the server side was told.
 */
package com.fensarel.nwapp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.fensarel.nwapp.MyApplication;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        SpUtil.setIsLogin(app);
        SpUtil.setUserName(app, "13800000000");
        SpUtil.setNickname(app, "张三");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls like the other screen tests: up to 300 rounds of idling the main looper and sleeping
     * 10 ms.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private String users() throws Exception {
        return new String(Files.readAllBytes(new File(backend.data, "users.json").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void logoutTellsTheServerClearsTheUserAndClosesTheUserCentre() throws Exception {
        String device = Utils.getDeviceUuid(RuntimeEnvironment.getApplication());
        // The deviceid value is this device's UUID, so its absence afterwards shows that the
        // logout request reached the backend.
        backend.put("users.json", "[{\"id\": 7, \"phone\": \"13800000000\", \"password\": \"x\", \"deviceid\": \"" + device + "\"}]");
        UserCenterActivity centre = Robolectric.setupActivity(UserCenterActivity.class);
        assertEquals("张三", ((TextView) centre.findViewById(R.id.user_tv)).getText().toString());
        centre.findViewById(R.id.user_detail).performClick();
        assertEquals(UserDetailActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        UserDetailActivity detail = Robolectric.setupActivity(UserDetailActivity.class);
        detail.findViewById(R.id.ll_collection).performClick();
        assertEquals(MyCollectionActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        detail.findViewById(R.id.btn_logout).performClick();
        // Waiting for the detail screen to finish is the only wait; the asserts below expect the
        // server record, the saved login and the user centre all to be updated by then.
        idleUntil(detail::isFinishing);

        assertFalse(users().contains("deviceid"));
        assertFalse(SpUtil.isLogin(detail));
        // The user centre is a separate activity created earlier, and logout is expected to close
        // it as well.
        assertTrue(centre.isFinishing());
    }
}
