/*
 * Reports the permission as always held and makes request a no-op, so calling prepare on this
 * strategy opens no screen.
 */
package com.tortator.sec.device;

import android.content.Context;

/**
 * Below Android 4.4 the manifest permission is granted at install; there is nothing to request.
 */
public class LegacyPermissionStrategy extends PermissionStrategy {

    @Override
    public void request(Context context) {
    }

    @Override
    public boolean hasPermission(Context context) {
        return true;
    }
}
