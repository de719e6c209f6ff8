/*
 * Keeps the app-op check and the startActivity helper of BasePermissionStrategy, but opens a
 * vendor system-manager activity that is named by an explicit package and class.
 */
package com.tortator.sec.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * EMUI below Android 6.0: granted on the system manager's floating window screen.
 */
public class OemPermissionStrategy extends BasePermissionStrategy {

    @Override
    public void request(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity"));
        startActivity(context, intent);
    }
}
