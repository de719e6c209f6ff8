/*
 * Keeps the app-op check of BasePermissionStrategy, but opens the vendor's security screen by
 * intent action and names this package in the packageName extra.
 */
package com.tortator.sec.device;

import android.content.Context;
import android.content.Intent;

/**
 * Flyme below Android 6.0: granted on Flyme's app security screen.
 */
public class FallbackPermissionStrategy extends BasePermissionStrategy {

    @Override
    public void request(Context context) {
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.putExtra("packageName", context.getPackageName());
        startActivity(context, intent);
    }
}
