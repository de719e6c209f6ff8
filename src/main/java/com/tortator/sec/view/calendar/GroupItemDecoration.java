/*
 * Uses a RecyclerView decoration to give section headers their space and paint them.
 * getItemOffsets pushes a section's first item down by one header height, and onDraw paints a grey
 * band with the header text into that gap above each visible child. Both ask getHeader, which asks
 * the SectionAdapter for the adapter position, so the offset and the drawing always agree on which
 * items have a header.
 */
package com.tortator.sec.view.calendar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves room above the first item of each section of a SectionAdapter and draws its header there.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    private Paint backgroundPaint = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GroupItemDecoration() {
        // Light grey, fully opaque, behind the header text.
        backgroundPaint.setColor(0xFFF5F5F5);
        textPaint.setColor(Color.DKGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (getHeader(view, parent) != null) {
            // Only the top grows, by the header height; items without a header keep no extra
            // space.
            outRect.set(0, getHeaderHeight(parent), 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int height = getHeaderHeight(parent);
        // The text height follows the band; for example, density 3 gives a band of 108 px and text
        // of 43.2 px.
        textPaint.setTextSize(height / 2.5f);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            Object header = getHeader(child, parent);
            if (header != null) {
                // The child's top already sits below its offset, so the band from top - height to
                // top fills exactly the reserved gap.
                int bottom = child.getTop();
                c.drawRect(parent.getPaddingLeft(), bottom - height, parent.getWidth() - parent.getPaddingRight(), bottom, backgroundPaint);
                // The text is indented half a band height from the left padding, with its baseline
                // one third of a band above the child; for example, 54 px in and 36 px up when the
                // band is 108 px.
                c.drawText(header.toString(), parent.getPaddingLeft() + height / 2f, bottom - height / 3f, textPaint);
            }
        }
    }

    private Object getHeader(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // Views being removed report NO_POSITION and get no header, as does any adapter that is
        // not a SectionAdapter.
        if (position == RecyclerView.NO_POSITION || !(parent.getAdapter() instanceof SectionAdapter)) {
            return null;
        }
        // Any non-null value counts as a header and is drawn through toString.
        return ((SectionAdapter) parent.getAdapter()).getSectionHeader(position);
    }

    private int getHeaderHeight(RecyclerView parent) {
        // 36dp converted to pixels; the cast drops the fraction, so density 2.625 gives 94 px, not
        // 94.5.
        return (int) (36 * parent.getResources().getDisplayMetrics().density);
    }
}
