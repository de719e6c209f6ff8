/*
 * Keeps the app-op check of BasePermissionStrategy, but opens the vendor's permission editor by
 * intent action and passes this package in the extra_pkgname extra.
 */
package com.tortator.sec.device;

import android.content.Context;
import android.content.Intent;

/**
 * MIUI below Android 6.0: granted in MIUI's permission editor.
 */
public class VendorPermissionStrategy extends BasePermissionStrategy {

    @Override
    public void request(Context context) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.putExtra("extra_pkgname", context.getPackageName());
        startActivity(context, intent);
    }
}
