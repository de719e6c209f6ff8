/*
 * Chooses a PermissionStrategy subclass from DeviceInfo checks tried in a fixed order, so the
 * first check that holds wins even when several would. Each call builds a new object. When no
 * check holds, an anonymous subclass is used whose three overrides only call super, so it behaves
 * like the base PermissionStrategy.
 */
package com.tortator.sec.device;

import android.content.Context;

public class PermissionFactory {
    public static PermissionStrategy create() {
        PermissionStrategy strategy;

        if (DeviceInfo.needsModernStrategy()) {
            strategy = new ModernPermissionStrategy();
        } else if (DeviceInfo.needsVendorStrategy()) {
            strategy = new VendorPermissionStrategy();
        } else if (DeviceInfo.needsFallbackStrategy()) {
            strategy = new FallbackPermissionStrategy();
        } else if (DeviceInfo.needsOemStrategy()) {
            strategy = new OemPermissionStrategy();
        } else if (DeviceInfo.needsLegacyStrategy()) {
            strategy = new LegacyPermissionStrategy();
        } else if (DeviceInfo.needsBaseStrategy()) {
            strategy = new BasePermissionStrategy();
        } else {
            strategy = new PermissionStrategy() {
                @Override
                public void request(Context context) {
                    super.request(context);
                }

                @Override
                public boolean hasPermission(Context context) {
                    return super.hasPermission(context);
                }

                @Override
                public void prepare(Context context) {
                    super.prepare(context);
                }
            };
        }

        return strategy;
    }
}
