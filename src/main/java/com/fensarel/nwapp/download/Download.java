/*
 * Static helper that takes the calling activity and a server address string.
 */
package com.fensarel.nwapp.download;

import android.app.Activity;

public class Download {

    public static void down(Activity activity, String serverUrl) {
    }
}
