/*
 * A list row that is moved sideways by scrolling. Child 0 is sized to the row width, and child 1
 * is laid out just past the right edge. scrollMenu moves the row by a clamped scrollX, which
 * brings child 1 into view. OnSwipeItemTouchListener records the touched row on ACTION_DOWN and
 * takes the gesture once the finger moves sideways past the touch slop. It then scrolls that row
 * and, on release, snaps it fully open or closed. The listener remembers the open row, so a later
 * touch on any other place closes it first.
 */
package com.fensarel.nwapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list row whose first child is the content and whose second child is a menu (e.g. a delete
 * button) hidden at its right. Swiping the row left shows the menu; OnSwipeItemTouchListener,
 * added to the RecyclerView, does the swiping and keeps at most one row open.
 */
public class SwipeItemLayout extends ViewGroup {

    public SwipeItemLayout(Context context) {
        super(context);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With fewer than two children there is no menu; getMenuWidth is then 0, so scrollMenu clamps
     * every offset to 0 and the row never opens.
     */
    private View getMenu() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    int getMenuWidth() {
        View menu = getMenu();
        return menu == null ? 0 : menu.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row always takes the full width it is offered, and its height is the content's
        // height (0 without content).
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        View content = getChildAt(0);
        if (content != null) {
            measureChild(content, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = content.getMeasuredHeight();
        }
        View menu = getMenu();
        if (menu != null) {
            // The menu may be at most as wide as the row and is forced to the content's height.
            measureChild(menu, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        View content = getChildAt(0);
        if (content != null) {
            content.layout(0, 0, width, content.getMeasuredHeight());
        }
        View menu = getMenu();
        if (menu != null) {
            // Placed starting at x = width, fully off screen until the row is scrolled.
            menu.layout(width, 0, width + menu.getMeasuredWidth(), menu.getMeasuredHeight());
        }
    }

    /**
     * Moves the row so that offset pixels of the menu show (0 = closed).
     */
    void scrollMenu(int offset) {
        // Clamps the offset to 0..menu width: with a 200 px menu, 250 gives 200 and -30 gives 0.
        scrollTo(Math.max(0, Math.min(getMenuWidth(), offset)), 0);
    }

    public void close() {
        scrollTo(0, 0);
    }

    /**
     * Swipes the row under the finger of a RecyclerView whose rows are SwipeItemLayouts.
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        /**
         * Distance in pixels the finger must move before a drag counts as a swipe.
         */
        private final int touchSlop;
        /**
         * Row under the finger at the latest ACTION_DOWN, or null if that child is not a
         * SwipeItemLayout.
         */
        private SwipeItemLayout touched;
        /**
         * The row currently left open, if any.
         */
        private SwipeItemLayout open;
        private float downX;
        private float downY;
        /**
         * scrollX of the touched row at ACTION_DOWN, so dragging an open row continues from where
         * it is.
         */
        private int startScroll;
        private boolean swiping;

        public OnSwipeItemTouchListener(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    swiping = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    touched = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    if (open != null && open != touched) {
                        // a touch elsewhere closes the open row and is used up by that
                        open.close();
                        open = null;
                        // Returning true sends the rest of the gesture to onTouchEvent, which
                        // ignores it because swiping is false; no row moves until the next
                        // ACTION_DOWN.
                        return true;
                    }
                    startScroll = touched == null ? 0 : touched.getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - downX;
                    float dy = e.getY() - downY;
                    // Taken only for a mostly horizontal drag past the slop: with a slop of 16, dx
                    // -20 and dy 5 start a swipe, while dx -20 and dy 30 stay a list scroll.
                    if (touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                        swiping = true;
                        if (rv.getParent() != null) {
                            // Stops the RecyclerView's parents from taking the gesture away once
                            // the swipe has started.
                            rv.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (!swiping || touched == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Dragging left makes downX - x positive: with startScroll 0, a finger going
                    // from 300 to 220 opens 80 px.
                    touched.scrollMenu(startScroll + (int) (downX - e.getX()));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps by the half-way point: with a 200 px menu, 120 opens the menu fully
                    // and 90 closes the row.
                    if (touched.getScrollX() > touched.getMenuWidth() / 2) {
                        touched.scrollMenu(touched.getMenuWidth());
                        open = touched;
                    } else {
                        touched.close();
                        open = null;
                    }
                    swiping = false;
                    break;
                default:
                    break;
            }
        }

        /**
         * Swipe state is reset on each ACTION_DOWN, so nothing is needed here.
         */
        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
