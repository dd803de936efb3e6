// Replacement for Instacapture's capture listener (com.tarek360.instacapture, not served): the app
// overrides the callbacks it wants; the others do nothing.
package com.tarek360.instacapture.listener;

import android.graphics.Bitmap;

public class SimpleScreenCapturingListener {

    public void onCaptureFailed(Throwable e) {
    }

    public void onCaptureComplete(Bitmap bitmap) {
    }
}
