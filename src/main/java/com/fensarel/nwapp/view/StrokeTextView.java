/*
 * Draws the text twice. First it draws a black outline from the text layout with a stroke paint,
 * then it lets TextView draw the normal filled text over it.
 */
package com.fensarel.nwapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with a dark outline, readable over a satellite image of any colour.
 */
public class StrokeTextView extends AppCompatTextView {

    private static final int STROKE_COLOR = Color.BLACK;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // Stroke width scales with text size: a 16 px text gets a 2 px outline.
            paint.setStrokeWidth(getTextSize() / 8);
            paint.setColor(STROKE_COLOR);
            canvas.save();
            // Shifts the canvas by the same left and top padding TextView uses for its layout, so
            // the outline lines up with the fill drawn later.
            canvas.translate(getCompoundPaddingLeft(), getTotalPaddingTop());
            layout.draw(canvas);
            canvas.restore();
            // The shared paint goes back to FILL before super.onDraw, otherwise the normal text
            // would be drawn as an outline too.
            paint.setStyle(Paint.Style.FILL);
        }
        super.onDraw(canvas);
    }
}
