/*
 * Holds one child at a time: setAdapter resets to page 0, turn moves to another page and rebuilds
 * the child through showPage, and the gesture detector sees every touch before the children do.
 * Pages change only while mCanTurn is true and only within the adapter's range, so the listener is
 * told only about real page changes.
 */
package com.tortator.sec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Card list that shows one adapter view at a time. A horizontal fling turns the top card and
 * reports the page now shown to the OnTurnListener.
 */
public class TurnCardListView extends FrameLayout {

    private BaseAdapter adapter;
    private OnTurnListener onTurnListener;
    /**
     * Starts false, so no fling turns a card until setmCanTurn(true) is called.
     */
    private boolean mCanTurn;
    private int page;
    private GestureDetector gestureDetector;

    public TurnCardListView(Context context) {
        this(context, null);
    }

    public TurnCardListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Counts as a turn only when horizontal speed exceeds vertical; for example, vx
                // -1200 and vy 300 turns, and either horizontal direction moves to page + 1.
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    turn(page + 1, false);
                    return true;
                }
                return false;
            }
        });
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
        // Every new adapter starts again from its first item.
        page = 0;
        showPage();
    }

    public void setmCanTurn(boolean canTurn) {
        mCanTurn = canTurn;
    }

    public void setOnTurnListener(OnTurnListener onTurnListener) {
        this.onTurnListener = onTurnListener;
    }

    private void turn(int newPage, boolean force) {
        // For example, with five cards on page 4, newPage 5 is not below 5, so nothing changes and
        // the listener is not called.
        if (!mCanTurn || adapter == null || newPage < 0 || newPage >= adapter.getCount()) {
            return;
        }
        page = newPage;
        showPage();
        if (onTurnListener != null) {
            onTurnListener.onTurn(page, force);
        }
    }

    private void showPage() {
        // The old card is removed before the new one is added, so at most one child is ever
        // present; getView gets no convertView and builds a fresh view.
        removeAllViews();
        if (adapter != null && page < adapter.getCount()) {
            addView(adapter.getView(page, null, this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Fed first and unconditionally, so a fling is seen even when a child handles the touch
        // itself.
        gestureDetector.onTouchEvent(ev);
        // While turning is allowed, the event is claimed, so the rest of the gesture keeps
        // arriving and the detector can see the fling end.
        return super.dispatchTouchEvent(ev) || mCanTurn;
    }

    public interface OnTurnListener {
        void onTurn(int page, boolean force);
    }
}
