package com.fensarel.nwapp.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size and clearing of the app's cached files (shared preferences stay).
 */
public class CacheClear {

    private static final String[] UNITS = {"KB", "MB", "GB", "TB"};

    /**
     * Bytes of all files under the directory.
     */
    public static long getDirSize(File dir) {
        long size = 0;
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return dir != null && dir.isFile() ? dir.length() : 0;
        }
        for (File file : files) {
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /**
     * A byte count as text: under 1 KB in bytes ("0.0Byte"), else in the largest unit, 2 decimals.
     */
    public static String getFormatSize(double size) {
        if (size / 1024 < 1) {
            return size + "Byte";
        }
        double value = size / 1024;
        int unit = 0;
        while (value / 1024 >= 1 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).toPlainString() + UNITS[unit];
    }

    /**
     * Deletes the internal files and cache and the external cache.
     */
    public static void cleanApplicationDataNoSP(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getFilesDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            file.delete();
        }
    }
}
