/*
 * Robolectric tests of the app's entry: the launcher activity sends a first run to the agreement
 * screen and later runs to MainActivity, agreeing records the choice and moves on, and refusing
 * only shows a notice while the policy link still opens the policy.
 */
package com.fensarel.nwapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fensarel.nwapp.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Resolves the package's launcher intent, checks that LauncherActivity answers it, runs that
     * activity through setup and requires it to finish itself; the result is the class name of the
     * activity it started.
     */
    private String launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class, main).setup().get();
        assertEquals(LauncherActivity.class.getName(), launcher.activityInfo.name);
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aFirstRunOpensTheAgreementAndLaterRunsTheHomeScreen() {
        assertEquals(AgreementActivity.class.getName(), launch());
        // Once the first open is marked as done, the same launch must route to the home screen
        // instead of the agreement.
        SpUtil.setFirstOpen(app);
        assertEquals(MainActivity.class.getName(), launch());
    }

    @Test
    public void agreeingIsRememberedAndOpensTheHomeScreen() {
        AgreementActivity agreement = Robolectric.setupActivity(AgreementActivity.class);
        agreement.findViewById(R.id.btn_agree).performClick();
        // Agreeing must clear the first-open flag as well as finish, which is what lets the next
        // launch skip the agreement.
        assertFalse(SpUtil.isFirstOpen(app));
        assertTrue(agreement.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingOnlyShowsTheNoticeAndThePolicyLinkOpensThePolicy() {
        AgreementActivity agreement = Robolectric.setupActivity(AgreementActivity.class);
        agreement.findViewById(R.id.btn_refuse).performClick();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        assertEquals("您需要同意<<极目隐私政策>>方可使用本软件", shadowOf(notice).getMessage().toString());
        // Refusing leaves the flag set, keeps the agreement screen open and starts nothing; the
        // AlertDialog notice is its only effect.
        assertTrue(SpUtil.isFirstOpen(app));
        assertFalse(agreement.isFinishing());
        assertNull(shadowOf(agreement).getNextStartedActivity());

        // The policy row still starts PolicyActivity while the refusal notice is showing.
        agreement.findViewById(R.id.ll_policy).performClick();
        assertEquals(PolicyActivity.class.getName(), shadowOf(agreement).getNextStartedActivity().getComponent().getClassName());
    }
}
