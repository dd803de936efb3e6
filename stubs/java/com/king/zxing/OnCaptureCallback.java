// Replacement for zxing-lite 1.x's result callback (com.king.zxing, 1.x API not served).
package com.king.zxing;

public interface OnCaptureCallback {

    /** The text of a decoded code; true when the app has dealt with it and scanning should stop. */
    boolean onResultCallback(String result);
}
