/*
 * Declares a TextView subclass whose three standard view constructors pass their arguments
 * straight to TextView and add no behaviour.
 */
package com.tortator.sec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WordView extends TextView {

    public WordView(Context context) {
        super(context);
    }

    public WordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
