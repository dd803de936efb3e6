// Replacement for lib7z's Z7Extractor (com.hzy.lib7z, a JNI library that is not served): unpacks a
// .7z archive through Apache commons-compress's SevenZFile and reports to the callback.
package com.hzy.lib7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Z7Extractor {

    /** The error code onError gets when the archive cannot be read or an entry cannot be written. */
    private static final int ERROR_EXTRACT = 1;

    /** Extracts every entry of the archive at filePath into the folder outPath. */
    public static void extractFile(String filePath, String outPath, IExtractCallback callback) {
        callback.onStart();
        try (SevenZFile archive = SevenZFile.builder().setFile(new File(filePath)).get()) {
            int count = 0;
            for (SevenZArchiveEntry ignored : archive.getEntries()) count++;
            callback.onGetFileNum(count);
            byte[] buffer = new byte[8192];
            for (SevenZArchiveEntry entry = archive.getNextEntry(); entry != null; entry = archive.getNextEntry()) {
                File target = new File(outPath, entry.getName());
                callback.onProgress(entry.getName(), entry.getSize());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = archive.read(buffer)) != -1; ) out.write(buffer, 0, n);
                }
            }
        } catch (IOException | RuntimeException e) {
            callback.onError(ERROR_EXTRACT, String.valueOf(e.getMessage()));
            return;
        }
        callback.onSucceed();
    }
}
