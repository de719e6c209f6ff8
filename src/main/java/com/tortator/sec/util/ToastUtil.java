/*
 * Shows one toast at a time by cancelling the previous toast before showing a new one, and ignores
 * any exception while doing so.
 */
package com.tortator.sec.util;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtil {
    /**
     * Only a weak reference is kept, so once the instance is collected, a new one starts with no
     * previous toast to cancel.
     */
    private static WeakReference<ToastUtil> instanceRef = null;
    private Toast toast = null;

    private ToastUtil() {

    }

    public synchronized static ToastUtil getInstance() {
        if (instanceRef == null || instanceRef.get() == null) {
            instanceRef = new WeakReference<>(new ToastUtil());
        }
        return instanceRef.get();
    }

    public void showToast(Context context, String text, int duration) {
        try {
            if (toast != null) {
                toast.cancel();
            }
            toast = Toast.makeText(context, text, duration);
            toast.show();
        } catch (Exception e) {

        }
    }
}
