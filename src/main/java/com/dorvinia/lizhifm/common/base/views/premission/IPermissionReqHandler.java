/*
 * Callback contract for a permission request: one callback when all requested permissions are
 * granted, another with granted, denied and forever-denied lists otherwise, plus the requested
 * permission array.
 */
package com.dorvinia.lizhifm.common.base.views.premission;

import android.support.annotation.NonNull;

import java.util.List;

public interface IPermissionReqHandler {
    void onNotAllPermissionGrant(int requestCode, @NonNull String[] permissions, @NonNull List<String> granted, @NonNull List<String> denied, @NonNull List<String> foreverDenied);

    void onAllPermissionGrant(int requestCode, @NonNull String[] permissions);

    void setPermissions(String[] permissions);

    String[] getPermissions();
}
