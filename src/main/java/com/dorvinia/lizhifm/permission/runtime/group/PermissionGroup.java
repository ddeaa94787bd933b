/*
 * String arrays of permissions for RuntimeRequest.permission(String[]...), which adds each array's
 * entries.
 */
package com.dorvinia.lizhifm.permission.runtime.group;

import android.Manifest;

/**
 * Permissions that are asked for together.
 */
public final class PermissionGroup {
    /**
     * Fine and coarse location, asked for together in one request.
     */
    public static final String[] PERMISSION_GROUP_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PERMISSION_GROUP_PHONE = {Manifest.permission.READ_PHONE_STATE};

    private PermissionGroup() {
    }
}
