/*
 * The switch is instant and onInterceptTouchEvent always returns false, so the content below still
 * gets every drag; the library animates the change and takes the drag itself.
 */
package com.haibin.calendarview;

// Stand-in for com.haibin.calendarview.CalendarLayout (CalendarView library, served by no registry): a
// vertical layout holding a CalendarView and the content below it. Dragging up shrinks the calendar
// to the selected week; dragging down, with the content at its top, expands it to the whole month.

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    private final int touchSlop;
    private boolean expand = true;
    private boolean handled;
    private float downX;
    private float downY;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isExpand() {
        return expand;
    }

    /**
     * Shows the whole month again; false when it already shows.
     */
    public boolean expand() {
        return setExpand(true);
    }

    private boolean setExpand(boolean expand) {
        if (this.expand == expand) {
            return false;
        }
        this.expand = expand;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CalendarView) {
                ((CalendarView) getChildAt(i)).setWeekOnly(!expand);
            }
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            handled = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !handled) {
            float dy = ev.getY() - downY;
            if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(ev.getX() - downX)) {
                handled = true;
                if (dy < 0) {
                    setExpand(false);
                } else if (!contentCanScrollUp()) {
                    setExpand(true);
                }
            }
        }
        return false;
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof CalendarView) && child.canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }
}
