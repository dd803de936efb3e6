/*
 * Checks the static user pages: the about screen's version and map approval text, the single entry
 * in the update history list, and the local asset pages that the introduction and policy screens
 * load.
 */
package com.fensarel.nwapp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.PolicyActivity;
import com.fensarel.nwapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    @Test
    public void aboutShowsTheInstalledVersionAndTheMapApprovalNumber() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        // This is the same version that the update history's only entry is titled with.
        assertEquals("V2.4.6", ((TextView) activity.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.tv_gd)).getText().toString().startsWith("高德地图："));
    }

    @Test
    public void updateHistoryListsTheShippedReleaseNotes() {
        UpdateRecordActivity activity = Robolectric.setupActivity(UpdateRecordActivity.class);
        RecyclerView rv = activity.findViewById(R.id.rv_view);
        // The list is measured and laid out so that the adapter's first row exists as child 0.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("V2.4.6", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void introductionAndPolicyShowTheirAssetPages() {
        WebView intro = Robolectric.setupActivity(IntroduceActivity.class).findViewById(R.id.webview);
        // Robolectric's WebView shadow records the last URL loaded instead of rendering it.
        assertEquals("file:///android_asset/introduce.html", shadowOf(intro).getLastLoadedUrl());
        WebView policy = Robolectric.setupActivity(PolicyActivity.class).findViewById(R.id.wv_policy);
        assertEquals("file:///android_asset/policy.html", shadowOf(policy).getLastLoadedUrl());
        assertTrue(policy.getSettings().getJavaScriptEnabled());
    }
}
