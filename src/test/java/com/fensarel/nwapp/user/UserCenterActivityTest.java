/*
 * Checks the user-centre screen: its rows start the expected activities, and the clear-cache row
 * empties the cache only after confirmation. The update row asks the test Backend for the newest
 * version. It then either offers a dialog that downloads an APK and hands it to the installer, or
 * shows an up-to-date toast. A fresh Backend is started before the activity is set up and stopped
 * after each test. Replies arrive asynchronously, so tests poll the main looper with idleUntil.
 */
package com.fensarel.nwapp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fensarel.nwapp.PolicyActivity;
import com.fensarel.nwapp.R;
import com.fensarel.nwapp.testing.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest {
    private Backend backend;
    private UserCenterActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        activity = Robolectric.setupActivity(UserCenterActivity.class);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Runs pending main-looper tasks and sleeps 10 ms per round, for at most 300 rounds (about 3
     * seconds). It returns quietly when time runs out, leaving the next assertion to report the
     * failure.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Takes a view id. getNextStartedActivity removes the intent it returns, so each call sees
     * only the activity started by its own click.
     */
    private String opens(int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void eachRowOpensItsScreen() {
        assertEquals(IntroduceActivity.class.getName(), opens(R.id.prointroduce_btn));
        assertEquals(AboutActivity.class.getName(), opens(R.id.aboutus_btn));
        assertEquals(UpdateRecordActivity.class.getName(), opens(R.id.update_record_btn));
        assertEquals(PolicyActivity.class.getName(), opens(R.id.ll_agreement));
    }

    @Test
    public void aNewerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        backend.put("files/nw.apk", new byte[]{'P', 'K', 3, 4});
        // The test expects versionNum 9999 to exceed the installed version, so the update dialog,
        // found by the tag "tag", should appear with updateContent as its text.
        backend.put("api/customer/appVersion/findNewestFile.json", "{\"versionNum\": 9999, \"updateContent\": \"修复问题\","
                + " \"pathUrl\": \"http://203.0.113.10:8082/files/nw.apk\"}");
        activity.findViewById(R.id.rl_update).performClick();
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("tag") != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("tag");
        assertEquals("修复问题", ((TextView) dialog.getDialog().findViewById(R.id.tv)).getText().toString());

        dialog.getDialog().findViewById(R.id.submit).performClick();
        // peekNextStartedActivity leaves the intent in place for the getNextStartedActivity call
        // that reads it next.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The data URI comes from the app's FileProvider and points at app.apk in the external
        // files directory, which is also checked on disk below.
        assertEquals("com.fensarel.nwapp.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/app.apk"));
        assertTrue(new File(activity.getExternalFilesDir(null), "app.apk").exists());
    }

    @Test
    public void theInstalledVersionIsTheNewestWhenTheServerHasNoneHigher() throws Exception {
        backend.put("api/customer/appVersion/findNewestFile.json", "{\"versionNum\": 2349}");
        activity.findViewById(R.id.rl_update).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("您已是最新版本！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingTheCacheAsksFirstThenEmptiesIt() throws Exception {
        File cached = new File(activity.getCacheDir(), "tile.png");
        Files.write(cached.toPath(), new byte[2048]);
        activity.findViewById(R.id.clearcache_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The file is still present after the first click, so nothing may be deleted until the
        // positive button is pressed.
        assertTrue(cached.exists());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());
    }
}
