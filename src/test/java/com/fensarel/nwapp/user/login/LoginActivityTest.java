/*
 * Covers LoginActivity against a test Backend seeded, before the activity exists, with one user
 * whose id is 7. Password login needs the code from ImageCode. Password login, SMS login and a
 * forced password change all end in assertLoggedInAndHome, which waits for the screen to finish
 * and checks the saved login and the start of MainActivity. Other tests check that a wrong code is
 * rejected before any request, that server errors show as toasts, and that passwords and signs
 * travel in request bodies.
 */
package com.fensarel.nwapp.user.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fensarel.nwapp.MainActivity;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.net.Services;
import com.fensarel.nwapp.testing.Backend;
import com.fensarel.nwapp.util.MD5Utils;
import com.fensarel.nwapp.util.SpUtil;
import com.fensarel.nwapp.view.ImageCode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import okhttp3.Request;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000000";
    private Backend backend;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        backend.put("users.json", "[{\"id\": 7, \"phone\": \"" + PHONE + "\", \"password\": \"Good#pass1\", \"nickname\": \"张三\"}]");
        activity = Robolectric.setupActivity(LoginActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Up to 300 rounds of idling the main looper with a 10 ms sleep, about 3 seconds, returning
     * quietly on timeout.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void passwordLogin(String password, String captcha) {
        type(R.id.et_input_acount, PHONE);
        type(R.id.et_input_password, password);
        type(R.id.et_input_image, captcha);
        activity.findViewById(R.id.btn_login).performClick();
    }

    /**
     * The user id is compared as the string "7" from the seeded record. A non-empty token shows
     * that a token was obtained after sign-in.
     */
    private void assertLoggedInAndHome() throws InterruptedException {
        idleUntil(activity::isFinishing);
        assertTrue(SpUtil.isLogin(activity));
        assertEquals("7", SpUtil.getUserid(activity));
        assertEquals("张三", SpUtil.getNickname(activity));
        assertFalse(SpUtil.getToken(activity).isEmpty());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    private String users() throws IOException {
        return new String(Files.readAllBytes(new File(backend.data, "users.json").toPath()), StandardCharsets.UTF_8);
    }

    /**
     * Waits only while no toast is recorded, so a stale toast must first be cleared with
     * ShadowToast.reset.
     */
    private String toastAfterRequest() throws InterruptedException {
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void passwordLoginWithTheImageCodeSignsInFetchesTheTokenAndOpensHome() throws Exception {
        // The code is uppercased here and used as-is in the next test; both forms are expected to
        // be accepted.
        passwordLogin("Good#pass1", ImageCode.getInstance().getCode().toUpperCase());
        assertLoggedInAndHome();
    }

    @Test
    public void theNextLoginScreenFillsInThePasswordOfTheLastLogin() throws Exception {
        passwordLogin("Good#pass1", ImageCode.getInstance().getCode());
        assertLoggedInAndHome();
        LoginActivity next = Robolectric.setupActivity(LoginActivity.class);
        assertEquals("Good#pass1", ((EditText) next.findViewById(R.id.et_input_password)).getText().toString());
    }

    @Test
    public void passwordsAndSignsGoInTheRequestBodyNotTheAddress() throws Exception {
        // The calls are only built, never executed; request() exposes the URL and body that would
        // be sent.
        for (Request request : new Request[]{
                Services.getUserService().signTypeLogin(PHONE, "SIGN1", "d", "1", "2.4.6").request(),
                Services.getUserService().typeLogin(PHONE, "SIGN1", "d").request(),
                Services.getUserService().changeSignPassword(PHONE, "SIGN1", "SIGN2", "1").request()}) {
            Buffer body = new Buffer();
            // Writing the body into an okio Buffer turns it into text. The URL is checked for
            // "SIGN", so neither SIGN1 nor SIGN2 may appear there.
            request.body().writeTo(body);
            assertFalse(request.url().toString().contains("SIGN"));
            assertTrue(body.readUtf8().contains("SIGN1"));
        }
    }

    @Test
    public void aWrongImageCodeStopsBeforeTheServerAndAWrongPasswordShowsTheServersMessage() throws Exception {
        passwordLogin("Good#pass1", "wrong");
        // Checked without idling, so the code is rejected at once on the main thread.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // No deviceid was written to the user record, which the test takes as proof that no login
        // request reached the backend.
        assertFalse(users().contains("deviceid"));
        // Without the reset, toastAfterRequest would return the old code toast at once instead of
        // waiting for the server's reply.
        ShadowToast.reset();

        passwordLogin("Bad#pass22", ImageCode.getInstance().getCode());
        assertEquals("用户名或密码错误", toastAfterRequest());
        assertFalse(SpUtil.isLogin(activity));
    }

    @Test
    public void aWeakPasswordMustBeChangedBeforeTheLoginCompletes() throws Exception {
        backend.put("users.json", "[{\"id\": 7, \"phone\": \"" + PHONE + "\", \"password\": \"123456\", \"nickname\": \"张三\"}]");
        passwordLogin("123456", ImageCode.getInstance().getCode());
        // Robolectric tracks popup windows on the application's shadow. The login is not saved
        // until a stronger password has been set.
        idleUntil(() -> shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertFalse(SpUtil.isLogin(activity));
        View pop = popup.getContentView();
        assertEquals("123456", ((EditText) pop.findViewById(R.id.et_old_pwd)).getText().toString());

        ((EditText) pop.findViewById(R.id.et_new_pwd)).setText("abcdefgh");
        ((EditText) pop.findViewById(R.id.et_new_pwd_again)).setText("abcdefgh");
        pop.findViewById(R.id.btn_confirm).performClick();
        // The too-simple password is refused at once, since this toast is read without idling.
        assertEquals("新密码过于简单，请按照提示的规则重新设置!", ShadowToast.getTextOfLatestToast());

        ((EditText) pop.findViewById(R.id.et_new_pwd)).setText("New#pass1");
        ((EditText) pop.findViewById(R.id.et_new_pwd_again)).setText("New#pass1");
        pop.findViewById(R.id.btn_confirm).performClick();
        assertLoggedInAndHome();
        // The stored password is the uppercased MD5 hex of the phone number followed by the new
        // password.
        assertTrue(users().contains(MD5Utils.stringToMD5(PHONE + "New#pass1").toUpperCase()));
    }

    @Test
    public void smsCodeLoginUsesTheCodeTheServerSent() throws Exception {
        activity.findViewById(R.id.pre_ll1).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code_login_content).getVisibility());
        type(R.id.et_input_acount_new, PHONE);
        activity.findViewById(R.id.btn_getcode).performClick();
        // The button turning unclickable is taken as the sign that the code was requested.
        idleUntil(() -> !activity.findViewById(R.id.btn_getcode).isClickable());
        type(R.id.et_input_code, "000000");
        activity.findViewById(R.id.btn_login_new).performClick();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        // The private field verify holds the code the activity expects; it is read by reflection
        // in place of a real SMS.
        type(R.id.et_input_code, ReflectionHelpers.getField(activity, "verify"));
        activity.findViewById(R.id.btn_login_new).performClick();
        assertLoggedInAndHome();
    }

    @Test
    public void theServersMinusTwoShowsTheLoginTipAndAResetAnnouncesTheInitialPassword() throws Exception {
        new File(backend.data, "users.json").delete();
        // The login reply is staged as resultCode -2 with an empty message, which should bring up
        // the login tip fragment.
        backend.put("api/customer/sign/accountPasswordLogin.json", "{\"resultCode\": \"-2\", \"resultMsg\": \"\"}");
        passwordLogin("Good#pass1", ImageCode.getInstance().getCode());
        idleUntil(() -> activity.getFragmentManager().findFragmentByTag("log  inTip") != null);
        assertNotNull(activity.getFragmentManager().findFragmentByTag("log  inTip"));

        backend.put("api/customer/sign/resetPassword.json", "{\"resultCode\": \"0\"}");
        activity.findViewById(R.id.tv_rest_pwd).performClick();
        assertEquals("重置成功，初始密码为：nw666", toastAfterRequest());
    }
}
