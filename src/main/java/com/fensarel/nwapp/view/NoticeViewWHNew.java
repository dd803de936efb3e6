/*
 * Shows province-wide warnings one at a time in a ViewFlipper. addNoticeNew replaces every line
 * with one TextView per warning, and each view remembers its own warning for the click handler.
 * Flipping runs only when there is more than one line. The listener is read when a line is tapped,
 * so it may be set before or after the lines are added.
 */
package com.fensarel.nwapp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.fensarel.nwapp.bean.MetroWarnReponse;

import java.util.List;

/**
 * Scrolling card of province-wide warnings: one line per warning, flipping every 3 s; tapping a
 * line hands that warning to the listener.
 */
public class NoticeViewWHNew extends ViewFlipper {

    /**
     * Looked up at tap time; a null listener makes taps do nothing.
     */
    private OnWarnClickListener onWarnClickListener;

    public NoticeViewWHNew(Context context) {
        super(context);
        setFlipInterval(3000);
    }

    public NoticeViewWHNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    /**
     * Clears the old lines first, so each call shows exactly the given list; warns must not be
     * null, and an empty list leaves the card blank.
     */
    public void addNoticeNew(List<MetroWarnReponse> warns) {
        removeAllViews();
        for (final MetroWarnReponse warn : warns) {
            TextView textView = new TextView(getContext());
            textView.setSingleLine();
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(Color.WHITE);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText(warn.getContent());
            // The handler captures this warning, so each line reports its own warning even after
            // later calls.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onWarnClickListener != null) {
                        onWarnClickListener.onWarnClick(warn);
                    }
                }
            });
            addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // With zero or one line flipping is stopped, so a single warning stays still rather than
        // flipping to itself.
        if (warns.size() > 1) {
            startFlipping();
        } else {
            stopFlipping();
        }
    }

    public void setOnWarnClickListener(OnWarnClickListener onWarnClickListener) {
        this.onWarnClickListener = onWarnClickListener;
    }

    public interface OnWarnClickListener {
        void onWarnClick(MetroWarnReponse metro);
    }
}
