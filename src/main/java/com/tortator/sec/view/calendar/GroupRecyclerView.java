/*
 * Combines two refreshes in one call: the attached adapter is re-notified and the item decorations
 * are invalidated, so rows and section headers are redrawn together.
 */
package com.tortator.sec.view.calendar;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for a SectionAdapter, drawn with a GroupItemDecoration.
 */
public class GroupRecyclerView extends RecyclerView {

    public GroupRecyclerView(Context context) {
        super(context);
    }

    public GroupRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Refreshes the items and their section headers.
     */
    public void notifyDataSetChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
        // This runs even when no adapter is attached. It makes RecyclerView recompute each item's
        // decoration offsets. Without it, the header gaps laid out for the old sections would stay
        // after the data changes.
        invalidateItemDecorations();
    }
}
