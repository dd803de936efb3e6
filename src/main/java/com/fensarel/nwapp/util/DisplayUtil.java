package com.fensarel.nwapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Screen sizes and units.
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isPort(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getStatusBarHeight(Context context) {
        return androidDimension(context, "status_bar_height");
    }

    /**
     * The full height of the display, system bars included.
     */
    public static int getRealScreenHeight(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        display(context).getRealMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * The height the app may use, without the navigation bar.
     */
    public static int getScreenHeightNoHasVirtualKey(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        display(context).getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * The height of the navigation bar now on screen, 0 when there is none.
     */
    public static int getCurrentNavigationBarHeight(Activity activity) {
        return getRealScreenHeight(activity) - getScreenHeightNoHasVirtualKey(activity);
    }

    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    /**
     * Whether the package is installed.
     */
    public static boolean hasApp(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static Display display(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    private static int androidDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
