/*
 * Lays out a LoadMoreRecycleView of three SwipeItemLayout rows, each made of a full-width content
 * view and an 80-pixel menu view, and feeds it synthetic swipes through the row touch listener. It
 * reads each row's scrollX to check that a swipe opens the menu only when dragged past half its
 * width, and that a touch on another row closes the open one.
 */
package com.fensarel.nwapp.view;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SwipeItemLayoutTest {

    /**
     * Row height in pixels; in the 400-pixel list the rows span y 0–100, 100–200 and 200–300.
     */
    private static final int ROW = 100;
    private static final int MENU = 80;

    @Test
    public void swipingPastHalfTheMenuOpensTheRowAndATouchElsewhereClosesIt() {
        Context context = RuntimeEnvironment.getApplication();
        LoadMoreRecycleView list = new LoadMoreRecycleView(context);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                SwipeItemLayout row = new SwipeItemLayout(context);
                // Content first, then the menu; the open row's scrollX equals the menu width.
                row.addView(new TextView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
                row.addView(new TextView(context), new ViewGroup.LayoutParams(MENU, ROW));
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        list.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(context));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand creates the rows, so getChildAt returns them from the
        // top down.
        list.layout(0, 0, 400, 400);
        SwipeItemLayout first = (SwipeItemLayout) list.getChildAt(0);
        SwipeItemLayout second = (SwipeItemLayout) list.getChildAt(1);

        // A 30-pixel drag is under half of 80, so the row springs back to 0; the 50-pixel drag
        // that follows passes 40 and opens the row fully.
        swipe(list, 50, 300, 270);
        assertEquals(0, first.getScrollX());
        swipe(list, 50, 300, 250);
        assertEquals(MENU, first.getScrollX());

        // A touch with no movement at y 150 lands on the second row; it closes the first row and
        // does not open the second.
        swipe(list, 150, 200, 200);
        assertEquals(0, first.getScrollX());
        assertEquals(0, second.getScrollX());
    }

    /**
     * Sends a down at fromX, five moves in equal steps 10 ms apart, then an up at toX; for 300 to
     * 250 the moves go to 290, 280, 270, 260 and 250.
     */
    private static void swipe(RecyclerView list, float y, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 5, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, toX, y, 0));
    }
}
