/*
 * Named permission sets for PermissionHelper.request, which takes several groups and asks only for
 * those not yet granted.
 */
package com.belrefen.permission;

import android.Manifest;

/**
 * Permissions asked together.
 */
public final class PermissionGroups {
    public static final String[] PHONE = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
