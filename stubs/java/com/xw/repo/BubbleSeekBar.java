// Replaces com.xw.repo.BubbleSeekBar (not served): a seek bar between min and max (layout
// attributes bsb_min, bsb_max, bsb_progress; 0, 100 and 0 when not given) that draws its track,
// thumb and current value, follows the user's finger, and reports changes to its
// OnProgressChangedListener. setProgress reports too, as not from the user.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BubbleSeekBar extends View {

    public interface OnProgressChangedListener {
        void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);

        void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat);

        void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser);
    }

    private float min;
    private float max = 100f;
    private float progress;
    private OnProgressChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads only these three attributes, matched by name, from the layout itself. The library
     * reads its attributes through obtainStyledAttributes, so a style can set them there but not
     * here.
     */
    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("bsb_min".equals(name)) {
                min = attrs.getAttributeFloatValue(i, min);
            } else if ("bsb_max".equals(name)) {
                max = attrs.getAttributeFloatValue(i, max);
            } else if ("bsb_progress".equals(name)) {
                progress = attrs.getAttributeFloatValue(i, progress);
            }
        }
        progress = clamp(progress);
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getMax() {
        return max;
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, getProgress(), this.progress, false);
            listener.getProgressOnFinally(this, getProgress(), this.progress, false);
        }
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        return getPaddingLeft() + dp(12);
    }

    private float trackRight() {
        return Math.max(trackLeft() + 1, getWidth() - getPaddingRight() - dp(12));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) dp(48) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No bubble pops up; the value is drawn as text above the thumb, whereas the library shows
        // it in a floating bubble while the thumb is dragged.
        super.onDraw(canvas);
        float y = getHeight() - getPaddingBottom() - dp(14);
        float thumbX = trackLeft() + (max > min ? (progress - min) / (max - min) : 0) * (trackRight() - trackLeft());
        paint.setStrokeWidth(dp(3));
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbX, y, trackRight(), y, paint);
        paint.setColor(Color.rgb(0x1a, 0x96, 0xdd));
        canvas.drawLine(trackLeft(), y, thumbX, y, paint);
        canvas.drawCircle(thumbX, y, dp(8), paint);
        paint.setTextSize(dp(12));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(String.valueOf(getProgress()), thumbX, y - dp(14), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int action = event.getActionMasked();
        float fraction = (event.getX() - trackLeft()) / (trackRight() - trackLeft());
        float value = clamp(min + fraction * (max - min));
        // Any touch on the track moves the thumb there. The library by default follows only a drag
        // that starts on the thumb.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (value != progress) {
                progress = value;
                invalidate();
                if (listener != null) {
                    listener.onProgressChanged(this, getProgress(), progress, true);
                }
            }
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (listener != null) {
                listener.getProgressOnActionUp(this, getProgress(), progress);
                listener.getProgressOnFinally(this, getProgress(), progress, true);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
