/*
 * Base of the device strategies. hasPermission asks Settings.canDrawOverlays, and request opens
 * the overlay settings screen for this package. prepare only delegates to request, so a subclass
 * changes the screen by overriding request alone.
 */
package com.tortator.sec.device;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The standard overlay permission (Android 6.0 on): checked with Settings.canDrawOverlays and
 * granted on the system's "display over other apps" screen. Device groups override what differs.
 */
public class PermissionStrategy {

    public void request(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        // The new-task flag lets a non-activity Context, such as a service, start the settings
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean hasPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    /**
     * Called when the permission is missing: sends the user to where it is granted.
     */
    public void prepare(Context context) {
        request(context);
    }
}
