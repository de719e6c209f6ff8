/*
 * Checks and requests the overlay permission as an app op. hasPermission asks AppOpsManager
 * through reflection, and request opens this package's details screen. Vendor subclasses keep the
 * check and the startActivity helper and change only the screen they open.
 */
package com.tortator.sec.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * Android 4.4 to 5.1: the permission is the app op OP_SYSTEM_ALERT_WINDOW (24); the app's details
 * screen is where it is reached.
 */
public class BasePermissionStrategy extends PermissionStrategy {

    @Override
    public void request(Context context) {
        startActivity(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())));
    }

    @Override
    public boolean hasPermission(Context context) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        try {
            // checkOp is looked up by reflection. Any failure to find or call it lands in the
            // catch, so the method then reports no permission.
            Method method = AppOpsManager.class.getDeclaredMethod("checkOp", int.class, int.class, String.class);
            return AppOpsManager.MODE_ALLOWED == (int) method.invoke(manager, 24, Binder.getCallingUid(), context.getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    protected void startActivity(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
