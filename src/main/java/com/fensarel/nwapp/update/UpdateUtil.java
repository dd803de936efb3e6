package com.fensarel.nwapp.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version of the app.
 */
public class UpdateUtil {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The version as the about page shows it, e.g. "V2.4.6".
     */
    public static String getVersionText(Context context) {
        return "V" + getVersionName(context);
    }
}
