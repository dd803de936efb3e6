/*
 * Shows short centered toasts through one shared Toast that is created on first use and then
 * reused with new text.
 */
package com.fensarel.nwapp.util;

import android.view.Gravity;
import android.widget.Toast;

import com.fensarel.nwapp.MyApplication;

/**
 * description: 万能的toast
 * 只需要一个变量,无论如何都是弹出来一个
 */
public class ToastUtil {
    private static Toast toast;

    public static void showToast(String meg) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), meg, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(meg);
        }
        toast.show();
    }

    /**
     * Formats the string resource meg with args via String.format before showing it.
     */
    public static void showToast(int meg, Object... args) {
        showToast(String.format(MyApplication.getContext().getResources().getString(meg), args));
    }
}
