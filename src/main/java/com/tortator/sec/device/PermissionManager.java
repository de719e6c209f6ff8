/*
 * Routes permission checks and preparation to one PermissionStrategy picked by PermissionFactory.
 * hasPermission also logs the result with the device model and API level.
 */
package com.tortator.sec.device;

import android.content.Context;
import android.os.Build;
import android.util.Log;

public class PermissionManager {
    /**
     * Built once when the class is initialized, so the device checks are not re-run and every
     * caller shares this strategy.
     */
    private static final PermissionStrategy strategy = PermissionFactory.create();

    // 权限检查
    public static boolean hasPermission(Context context) {
        boolean hasWindowPermission = strategy.hasPermission(context);
        Log.d("PermissionManager", "FWP=" + hasWindowPermission + ", model" + Build.MODEL + ", api=" + Build.VERSION.SDK_INT);

        return hasWindowPermission;
    }

    public static void prepare(Context context) {
        strategy.prepare(context);
    }
}
