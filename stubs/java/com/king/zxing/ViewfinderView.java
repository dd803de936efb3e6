// Replacement for zxing-lite 1.x's ViewfinderView (com.king.zxing, 1.x API not served): dims the
// preview outside a centred square scan frame and draws a scan line that moves down through it.
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {

    /** The scan line's offset from the frame's top, in pixels. */
    public int scannerStart;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context) {
        this(context, null);
    }

    /**
     * Reads no custom attributes, unlike zxing-lite 1.x, which takes its mask, frame and laser
     * colours from them.
     */
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        int size = Math.min(width, height) * 5 / 8;
        if (size <= 0) return;
        int left = getPaddingLeft() + (width - size) / 2;
        int top = getPaddingTop() + (height - size) / 2;
        frame.set(left, top, left + size, top + size);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        canvas.drawRect(0, 0, getWidth(), frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GREEN);
        scannerStart = scannerStart >= size ? 0 : scannerStart;
        canvas.drawRect(frame.left, frame.top + scannerStart, frame.right, frame.top + scannerStart + 4, paint);
        scannerStart += 8;
        postInvalidateDelayed(20, frame.left, frame.top, frame.right, frame.bottom);
    }
}
