package com.tortator.sec.device;

/**
 * Android 6.0 on: the standard overlay permission, as PermissionStrategy has it.
 */
public class ModernPermissionStrategy extends PermissionStrategy {
}
