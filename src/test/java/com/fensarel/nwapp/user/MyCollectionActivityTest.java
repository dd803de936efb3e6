/*
 * Drives the saved-collection screen against real files. Each test empties the folder at
 * MyCollectionUtil.filePath, writes one-byte files into it, starts MyCollectionActivity and lays
 * out its list. It then taps rows and delete buttons and checks the started intent and what is
 * left on disk. Rows are identified by the name they show, not by an assumed order.
 */
package com.fensarel.nwapp.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fensarel.nwapp.R;
import com.fensarel.nwapp.doc.PdfTxtActivity;
import com.fensarel.nwapp.util.MyCollectionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    /**
     * Without measure and layout, the RecyclerView creates no child views and getChildAt returns
     * null. It is called again after a delete so the children match the shorter list.
     */
    private static void layout(RecyclerView rv) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
    }

    private static String name(RecyclerView rv, int row) {
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    @Test
    public void theSavedFilesAreListedOpenedAndDeleted() throws Exception {
        // the folder is fixed once per run: start empty, leave it empty
        File dir = new File(MyCollectionUtil.filePath);
        empty(dir);
        for (String name : new String[]{"雷达.png", "卫星.png", "预报.pdf"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        MyCollectionActivity activity = Robolectric.setupActivity(MyCollectionActivity.class);
        RecyclerView rv = activity.findViewById(R.id.message_rv);
        layout(rv);
        // The file is taken from the row's label, so the test holds whatever order the activity
        // lists the files in.
        File first = new File(dir, name(rv, 0));
        rv.getChildAt(0).findViewById(R.id.ll_item_main).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PdfTxtActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(first.getAbsolutePath(), open.getStringExtra("myCollection"));

        // the rows after a deleted one are deleted by where they stand now
        rv.getChildAt(0).findViewById(R.id.btn_delete).performClick();
        layout(rv);
        // With row 0 deleted, child 1 is the file that stood third before.
        File last = new File(dir, name(rv, 1));
        rv.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        assertFalse(first.exists());
        assertFalse(last.exists());
        assertEquals(1, dir.list().length);
        empty(dir);
    }

    @Test
    public void aSecondTapOnTheDeleteOfARemovedRowDoesNothing() throws Exception {
        File dir = new File(MyCollectionUtil.filePath);
        empty(dir);
        for (String name : new String[]{"雷达.png", "卫星.png"}) {
            Files.write(new File(dir, name).toPath(), new byte[]{1});
        }
        MyCollectionActivity activity = Robolectric.setupActivity(MyCollectionActivity.class);
        RecyclerView rv = activity.findViewById(R.id.message_rv);
        layout(rv);
        // The same button is clicked twice, the second time after its row is gone. Had that click
        // deleted the row that moved up, no file would be left instead of one.
        View delete = rv.getChildAt(0).findViewById(R.id.btn_delete);
        delete.performClick();
        delete.performClick();
        assertEquals(1, dir.list().length);
        empty(dir);
    }

    private static void empty(File dir) {
        // The folder is created first so listFiles does not return null on a fresh run; only plain
        // files are removed, since File.delete fails on a non-empty subfolder.
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }
}
