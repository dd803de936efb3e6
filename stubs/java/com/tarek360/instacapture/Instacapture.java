// Replacement for the Instacapture screenshot library (com.tarek360.instacapture, not served):
// draws the activity's window decor view into a bitmap and hands it to the listener.
package com.tarek360.instacapture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.tarek360.instacapture.listener.SimpleScreenCapturingListener;

public final class Instacapture {

    public static final Instacapture INSTANCE = new Instacapture();

    private Instacapture() {
    }

    public void capture(Activity activity, SimpleScreenCapturingListener listener) {
        View decor = activity.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) {
            listener.onCaptureFailed(new IllegalStateException("the window has not been laid out"));
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        listener.onCaptureComplete(bitmap);
    }
}
