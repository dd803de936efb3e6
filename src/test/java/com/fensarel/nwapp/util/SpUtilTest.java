/*
 * Stores a login in SpUtil, with the password kept as Base64 and round-tripped through non-ASCII
 * text. It then clears the login and checks that the device UUID survives.
 */
package com.fensarel.nwapp.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void logoutClearsTheLoginButKeepsTheDeviceUuid() {
        assertFalse(SpUtil.isLogin(context));
        assertNull(SpUtil.getUserInfo(context));
        // Read before any login so its value can be compared after clearUserInfo.
        String uuid = Utils.getDeviceUuid(context);
        SpUtil.setUserName(context, "13800000000");
        SpUtil.setPassword(context, Base64Utils.getBase64("pass词1"));
        SpUtil.setIsLogin(context);
        assertTrue(SpUtil.isLogin(context));
        assertEquals("pass词1", Base64Utils.getFromBase64(SpUtil.getPassword(context)));

        SpUtil.clearUserInfo(context);
        assertFalse(SpUtil.isLogin(context));
        assertEquals("", SpUtil.getUserName(context));
        // Both the stored value and Utils.getDeviceUuid must still return the earlier UUID, so a
        // logout does not give the device a new identity.
        assertEquals(uuid, SpUtil.getMyUuid(context));
        assertEquals(uuid, Utils.getDeviceUuid(context));
    }
}
