/*
 * Sorts the running device into overlay-permission groups by SDK level and manufacturer string.
 * The groups overlap: needsBaseStrategy holds whenever any vendor check does, so the order in
 * which a caller tests them decides the strategy.
 */
package com.tortator.sec.device;

import android.os.Build;

/**
 * Device groups for the overlay permission, read from Build. Before Android 6.0 the permission is
 * an app op (from 4.4) that some vendor ROMs deny by default and grant on their own screens.
 */
public class DeviceInfo {

    // 6.0 及以上：系统的悬浮窗权限
    public static boolean needsModernStrategy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    // 6.0 以下的 MIUI
    public static boolean needsVendorStrategy() {
        // The manufacturer compare ignores case. Putting the constant on the left keeps a null
        // Build.MANUFACTURER from throwing.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // 6.0 以下的 Flyme
    public static boolean needsFallbackStrategy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "Meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // 6.0 以下的 EMUI
    public static boolean needsOemStrategy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    // 4.4 以下：安装时即授予
    public static boolean needsLegacyStrategy() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    // 4.4 至 5.1 的其他系统
    public static boolean needsBaseStrategy() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
