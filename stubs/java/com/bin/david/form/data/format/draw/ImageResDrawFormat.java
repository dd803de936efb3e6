// Replaces com.bin.david.form.data.format.draw.ImageResDrawFormat (SmartTable library, not served):
// draws a cell as the drawable resource that the subclass picks for its value, at a fixed size.
package com.bin.david.form.data.format.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public abstract class ImageResDrawFormat<T> {

    private final int imageWidth;
    private final int imageHeight;

    public ImageResDrawFormat(int imageWidth, int imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    protected abstract Context getContext();

    /** The drawable for the cell of value t (value is its text, position its row); 0 draws nothing. */
    protected abstract int getResourceID(T t, String value, int position);

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    /** Draws the image centred in rect. */
    public void draw(Canvas canvas, Rect rect, T t, String value, int position) {
        int resId = getResourceID(t, value, position);
        Drawable drawable = resId == 0 ? null : ContextCompat.getDrawable(getContext(), resId);
        if (drawable == null) {
            return;
        }
        int left = rect.centerX() - imageWidth / 2;
        int top = rect.centerY() - imageHeight / 2;
        drawable.setBounds(left, top, left + imageWidth, top + imageHeight);
        drawable.draw(canvas);
    }
}
