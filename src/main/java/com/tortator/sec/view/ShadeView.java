/*
 * A tab-style view that draws an icon with a label below it, and fades both toward a fill colour
 * as iconAlpha rises from 0 to 1. The constructor reads the icon, colour, text and text size by
 * index from the shadeView styleable and measures the label once. onMeasure fits a square icon
 * above the label. onDraw paints the plain icon, then an overlay of the fill colour masked to the
 * icon's shape, and draws the label twice with alphas that add up to 255. setIconAlpha and
 * setIconResource redraw only on a real change, from any thread, and the alpha is kept across
 * state saves.
 */
package com.tortator.sec.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tortator.sec.R;

public class ShadeView extends View {

    private final int defaultColor = 0x393A3F;
    private final int defaultTextSize = 10;
    private final int textColor = 0xBBBBBB;

    private String text;
    private int fillColor;
    private Rect iconBounds;
    private Rect textBounds;
    private Bitmap targetBitmap;
    private Paint textPaint;
    private Bitmap icon;
    /**
     * Expected range 0 to 1; onDraw scales it to 0 to 255, e.g. 0.5 becomes ceil(127.5) = 128.
     */
    private float iconAlpha;

    public ShadeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indexes 0 to 3 are read in order as icon, fill colour, text and text size.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.shadeView);
        BitmapDrawable drawable = (BitmapDrawable) a.getDrawable(0);
        if (drawable != null) {
            icon = drawable.getBitmap();
        }
        fillColor = a.getColor(1, defaultColor);
        text = a.getString(2);
        // The default size is 10sp, converted to pixels for the current display.
        int textSize = (int) a.getDimension(3, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, defaultTextSize,
                getResources().getDisplayMetrics()));
        a.recycle();
        textBounds = new Rect();
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // Measured once here; onMeasure and both text-drawing methods reuse these bounds.
        textPaint.getTextBounds(text, 0, text.length(), textBounds);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Side of the square icon: the smaller of the inner width and the inner height minus the
        // text height. For example, 200×240 with no padding and text 20 high gives min(200, 220) =
        // 200.
        int width = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - textBounds.height());
        int iconX = getMeasuredWidth() / 2 - width / 2;
        // The icon is centred in the space above the text: (240 − 20) / 2 − 100 gives iconY = 10.
        int iconY = (getMeasuredHeight() - textBounds.height()) / 2 - width / 2;
        iconBounds = new Rect(iconX, iconY, iconX + width, iconY + width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int alpha = (int) Math.ceil((255 * iconAlpha));
        canvas.drawBitmap(icon, null, iconBounds, null);
        setupTargetBitmap(alpha);
        drawBaseText(canvas, alpha);
        drawFilledText(canvas, alpha);
        // The overlay is drawn last, at the origin, at full view size, so it covers the plain icon
        // in proportion to alpha.
        canvas.drawBitmap(targetBitmap, 0, 0, null);
    }


    // Fills the icon area with the fill colour, masked by the icon's shape
    private void setupTargetBitmap(int alpha) {
        // A new full-size bitmap is allocated on every draw.
        targetBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas targetCanvas = new Canvas(targetBitmap);
        Paint paint = new Paint();
        paint.setColor(fillColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setAlpha(alpha);
        targetCanvas.drawRect(iconBounds, paint);
        // DST_IN keeps the coloured rectangle only where the icon's pixels are opaque.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        paint.setAlpha(255);
        targetCanvas.drawBitmap(icon, null, iconBounds, paint);
    }

    private void drawBaseText(Canvas canvas, int alpha) {
        textPaint.setColor(textColor);
        // The grey label fades out as the coloured one fades in: at alpha 128 they draw at 127 and
        // 128.
        textPaint.setAlpha(255 - alpha);
        int textX = iconBounds.left + iconBounds.width() / 2 - textBounds.width() / 2;
        // Both labels share this baseline, one text height below the icon's bottom edge.
        int textY = iconBounds.bottom + textBounds.height();
        canvas.drawText(text, textX, textY, textPaint);
    }

    private void drawFilledText(Canvas canvas, int alpha) {
        textPaint.setColor(fillColor);
        textPaint.setAlpha(alpha);
        int textX = iconBounds.left + iconBounds.width() / 2 - textBounds.width() / 2;
        int textY = iconBounds.bottom + textBounds.height();
        canvas.drawText(text, textX, textY, textPaint);
    }

    public void setIconAlpha(float alpha) {
        // Setting the same value again causes no redraw.
        if (iconAlpha != alpha) {
            iconAlpha = alpha;
            refresh();
        }
    }

    public void setIconResource(Context context, int resId) {
        BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(context, resId);
        // Redraws only when the new bitmap is not equal to the current one.
        if (!drawable.getBitmap().equals(icon)) {
            icon = drawable.getBitmap();
            refresh();
        }
    }

    private void refresh() {
        // invalidate is called only on the main thread; any other thread uses postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private static final String STATE_INSTANCE = "STATE_INSTANCE";
    private static final String STATE_ALPHA = "STATE_ALPHA";


    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
        // The superclass state is nested in the bundle, so onRestoreInstanceState can unwrap it.
        bundle.putFloat(STATE_ALPHA, iconAlpha);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State that is not a Bundle goes to the superclass unchanged, and iconAlpha keeps its
        // value.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            iconAlpha = bundle.getFloat(STATE_ALPHA);
            super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE));
        } else {
            super.onRestoreInstanceState(state);
        }
    }
}
