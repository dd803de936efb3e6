// Replaces com.bin.david.form.data.style.FontStyle (SmartTable library, not served): a text size and
// colour for table text.
package com.bin.david.form.data.style;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public class FontStyle {

    private final float textSizePx;
    private final int textColor;

    /** textSizeSp in sp. */
    public FontStyle(Context context, int textSizeSp, int textColor) {
        this(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()), textColor);
    }

    public FontStyle(float textSizePx, int textColor) {
        this.textSizePx = textSizePx;
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSizePx;
    }

    public int getTextColor() {
        return textColor;
    }

    public void fillPaint(Paint paint) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
    }
}
