/*
 * Passes debug messages straight to Android's Log.d under the given tag.
 */
package com.fensarel.nwapp.util;

import android.util.Log;

/**
 * Debug log.
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
