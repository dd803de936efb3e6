// Replaces com.chad.library.adapter.base.listener.OnItemClickListener (BaseRecyclerViewAdapterHelper
// 2.x, not served): a RecyclerView touch listener that reports a tap on an item of a
// BaseQuickAdapter with its view and position.
package com.chad.library.adapter.base.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector detector;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(final RecyclerView rv, MotionEvent e) {
        if (detector == null || recyclerView != rv) {
            recyclerView = rv;
            detector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent event) {
                    View child = rv.findChildViewUnder(event.getX(), event.getY());
                    int position = child == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && rv.getAdapter() instanceof BaseQuickAdapter) {
                        onSimpleItemClick((BaseQuickAdapter) rv.getAdapter(), child, position);
                        return true;
                    }
                    return false;
                }
            });
        }
        detector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
