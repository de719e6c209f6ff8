/*
 * Converts dp to whole pixels using the screen density; for example, 10dp at density 2.75 is 27.5,
 * plus 0.5 gives 28.
 */
package com.tortator.sec.util;

import android.content.Context;

public class DensityUtils {
    /**
     * dp 转 px，四舍五入
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
