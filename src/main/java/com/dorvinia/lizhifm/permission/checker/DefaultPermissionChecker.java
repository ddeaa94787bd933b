/*
 * Reports whether every permission passed is granted, asking ContextCompat about each one in turn.
 */
package com.dorvinia.lizhifm.permission.checker;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * Asks the system whether each permission is granted.
 */
public class DefaultPermissionChecker implements PermissionChecker {
    @Override
    public boolean hasPermission(Context context, String... permissions) {
        // Returns false at the first permission that is not granted. When no permissions are
        // passed, the loop is skipped and the answer is true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
