/*
 * Writes files into the cache and files directories and sums their sizes with getDirSize. It
 * checks the text that getFormatSize makes of those sizes, then clears both directories with
 * cleanApplicationDataNoSP.
 */
package com.fensarel.nwapp.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CacheClearTest {

    @Test
    public void cachedFilesAreCountedShownAndCleared() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getCacheDir(), "img");
        dir.mkdirs();
        Files.write(new File(dir, "a").toPath(), new byte[1536]);
        Files.write(new File(context.getFilesDir(), "b").toPath(), new byte[512]);
        long size = CacheClear.getDirSize(context.getCacheDir()) + CacheClear.getDirSize(context.getFilesDir());
        // 1536 + 512 bytes is 2048, which formats as 2.00KB; 1.5 × 1024 × 1024 bytes formats as
        // 1.50MB.
        assertEquals("2.00KB", CacheClear.getFormatSize(size));
        assertEquals("1.50MB", CacheClear.getFormatSize(1.5 * 1024 * 1024));

        CacheClear.cleanApplicationDataNoSP(context);
        // The 1536 bytes counted before sat in the img subfolder, so a zero total means nested
        // files were cleared too.
        assertEquals("0.0Byte", CacheClear.getFormatSize(CacheClear.getDirSize(context.getCacheDir()) + CacheClear.getDirSize(context.getFilesDir())));
    }
}
