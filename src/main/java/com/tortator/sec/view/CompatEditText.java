/*
 * An EditText that shows a clear icon at its right end while it has focus and holds text; tapping
 * the icon empties it. The view registers itself as its own touch, focus and text listener.
 * Listeners set from outside are kept in fields and called after its own handling, and focus and
 * text changes decide the icon's visibility.
 */
package com.tortator.sec.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tortator.sec.R;

/**
 * 支持清除按钮的EditText
 */
public class CompatEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    private Drawable clearIcon;
    /**
     * Both fields are filled by the overridden setters; the view's real listeners stay this
     * object.
     */
    private View.OnFocusChangeListener focusListener;
    private View.OnTouchListener touchListener;

    public CompatEditText(Context context) {
        super(context);
        initClearIcon(context);
    }

    public CompatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClearIcon(context);
    }

    public CompatEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon(context);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener f) {
        focusListener = f;
    }

    @Override
    public void setOnTouchListener(OnTouchListener t) {
        touchListener = t;
    }

    /**
     * Runs from every constructor, so every instance gets the icon and the self-registered
     * listeners.
     */
    private void initClearIcon(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.abc_ic_clear_material);
        drawable = DrawableCompat.wrap(drawable);
        // Tints the icon with the current hint text colour.
        DrawableCompat.setTint(drawable, getCurrentHintTextColor());
        clearIcon = drawable;
        // The icon is made square, using the intrinsic height for both sides.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicHeight(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // Calls go to super, because this class's own setters would only store the listener in a
        // field.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(v, hasFocus);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        // Touches on the clear icon clear the text instead of reaching the outer listener
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            // Down and move events on the icon are consumed too, but only the up event clears the
            // text and any error.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            return true;
        }
        // Touches outside the icon go to the outer listener; without one, they are not consumed.
        return touchListener != null && touchListener.onTouch(v, event);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Text set while the view is unfocused, such as from code, leaves the icon hidden.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void setClearIconVisible(boolean visible) {
        // The drawable's own visible flag is what onTouch checks before treating a touch as a tap
        // on the icon.
        clearIcon.setVisible(visible, false);
        Drawable[] cd = getCompoundDrawables();
        // Keeps the left, top and bottom drawables and swaps only the right slot.
        setCompoundDrawables(cd[0], cd[1], visible ? clearIcon : null, cd[3]);
    }
}
