/*
 * A TextView that always reports itself focused, so a marquee set on it keeps scrolling without
 * real focus. Each constructor also makes it focusable.
 */
package com.tortator.sec.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoMarqueeTextView extends TextView {

    public AutoMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(true);
    }

    public AutoMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
    }

    public AutoMarqueeTextView(Context context) {
        super(context);
        setFocusable(true);
    }

    // Always report focus so the marquee keeps running
    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Left empty, so TextView's own focus-change handling never runs for this view.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }

}
