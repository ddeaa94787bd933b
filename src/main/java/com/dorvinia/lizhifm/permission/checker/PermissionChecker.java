/*
 * The contract for asking whether a context holds all the given permissions.
 */
package com.dorvinia.lizhifm.permission.checker;

import android.content.Context;

public interface PermissionChecker {
    boolean hasPermission(Context context, String... permissions);
}
