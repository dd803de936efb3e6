package com.fensarel.nwapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A seek bar that writes the label of the current position (e.g. the frame's time) above its
 * thumb. Progress 0..max is spread over the labels in order.
 */
public class IndicatorSeekBar extends AppCompatSeekBar {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11,
                getResources().getDisplayMetrics()));
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        invalidate();
    }

    /**
     * The label shown for the current progress, or null without labels.
     */
    String getIndicatorText() {
        if (data.isEmpty() || getMax() <= 0) {
            return null;
        }
        int index = Math.round(getProgress() * (data.size() - 1) / (float) getMax());
        return data.get(Math.max(0, Math.min(data.size() - 1, index)));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getIndicatorText();
        if (text == null) {
            return;
        }
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        float x = getPaddingLeft() + track * getProgress() / (float) getMax();
        canvas.drawText(text, x, textPaint.getTextSize(), textPaint);
    }
}
