/*
 * Leaves both result callbacks empty and only stores the permission array, so a subclass overrides
 * just the result it needs.
 */
package com.dorvinia.lizhifm.common.base.views.premission;

import android.support.annotation.NonNull;

import java.util.List;

public class PermissionReqHandlerImpl implements IPermissionReqHandler {

    private String[] permissions;

    @Override
    public void onNotAllPermissionGrant(int requestCode, @NonNull String[] permissions, @NonNull List<String> granted, @NonNull List<String> denied, @NonNull List<String> foreverDenied) {

    }

    @Override
    public void onAllPermissionGrant(int requestCode, @NonNull String[] permissions) {

    }

    @Override
    public void setPermissions(String[] permissions) {
        // Keeps the caller's array reference as given, so later changes to that array show through
        // getPermissions.
        this.permissions = permissions;
    }

    @Override
    public String[] getPermissions() {
        return permissions;
    }
}
