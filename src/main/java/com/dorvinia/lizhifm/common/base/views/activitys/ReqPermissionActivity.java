/*
 * Queues runtime permission requests so only one system request is in flight at a time.
 * requestPermissions stores each handler in a SparseArray by request code and asks the system only
 * when no other entry is waiting. When the system answers, onRequestPermissionsResult removes the
 * handler, splits the permissions into granted, denied and never-ask lists, and reports them.
 * requestNextPermission then starts the pending entry with the lowest code. Below API 23, or when
 * every permission is already granted, the handler is called at once and never queued.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.dorvinia.lizhifm.common.base.views.premission.IPermissionReqHandler;

import java.util.ArrayList;
import java.util.List;

public class ReqPermissionActivity extends BaseActivity {

    /**
     * Reusing a code while it is pending replaces the earlier handler, because put overwrites the
     * key.
     */
    public static final int DEFAULT_REQ_CODE = 183000;
    /**
     * Null until the first request is queued. SparseArray keeps keys sorted, so index 0 is always
     * the lowest pending request code.
     */
    protected SparseArray<IPermissionReqHandler> permissionHandlers;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for codes with no stored handler reach only the base class.
        if (permissionHandlers != null) {
            IPermissionReqHandler permissionReqHandler = permissionHandlers.get(requestCode);
            // Removed before dispatch so requestNextPermission does not ask for the same code
            // again.
            permissionHandlers.remove(requestCode);
            if (permissionReqHandler != null) {
                List<String> grantedList = new ArrayList<>(permissions.length);
                List<String> deniedList = new ArrayList<>(permissions.length);
                List<String> neverAskedList = new ArrayList<>(permissions.length);
                for (int i = 0; i < permissions.length; i++) {
                    int grantResult = grantResults[i];
                    // On API 23 and above, a denied permission whose rationale is no longer shown
                    // goes into both neverAskedList and deniedList, so the never-ask list is a
                    // subset of the denied list.
                    if (grantResult == PackageManager.PERMISSION_DENIED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!shouldShowRequestPermissionRationale(permissions[i])) {
                                // 用户选择了不再询问
                                neverAskedList.add(permissions[i]);
                            }
                        }
                        deniedList.add(permissions[i]);
                    } else {
                        grantedList.add(permissions[i]);
                    }
                }
                // An empty result, which the platform can deliver when the request is interrupted,
                // counts as not all granted and is reported with empty lists.
                if (permissions.length > 0 && grantedList.size() == permissions.length) {
                    permissionReqHandler.onAllPermissionGrant(requestCode, permissions);
                } else {
                    permissionReqHandler.onNotAllPermissionGrant(requestCode, permissions,
                            grantedList, deniedList, neverAskedList);
                }
                // The next queued request starts only after a matching handler was found and
                // reported.
                requestNextPermission();
            }
        }
    }

    private void requestNextPermission() {
        // Takes the lowest key. Below API 23 each entry is granted and removed in turn, recursing
        // until the queue is empty.
        if (permissionHandlers.size() > 0) {
            IPermissionReqHandler handler = permissionHandlers.valueAt(0);
            int key = permissionHandlers.keyAt(0);
            if (handler != null && key >= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(handler.getPermissions(), permissionHandlers.keyAt(0));
                } else {
                    handler.onAllPermissionGrant(key, handler.getPermissions());
                    permissionHandlers.remove(key);
                    requestNextPermission();
                }
            }
        }
    }

    /**
     * @param requestCode 请求码
     * @param callback    结果回调
     * @param permissions 可变参，请求的权限
     */
    public void requestPermissions(int requestCode, @NonNull IPermissionReqHandler callback, String... permissions) {
        // Negative codes are rejected because the platform's permission request requires a
        // non-negative code.
        if (requestCode < 0) {
            throw new IllegalArgumentException("requestCode should be >= 0");
        }
        // With no permissions, the callback is never invoked.
        if (permissions == null || permissions.length == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasNotGranted = false;
            for (String permission : permissions) {
                // Stops at the first denied permission; for [granted A, denied B, C], C is not
                // checked and the request is queued.
                hasNotGranted = checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED;
                if (hasNotGranted) {
                    break;
                }
            }
            if (!hasNotGranted) {
                callback.onAllPermissionGrant(requestCode, permissions);
            } else {
                if (permissionHandlers == null) {
                    permissionHandlers = new SparseArray<>();
                }
                // The handler keeps its permission list so requestNextPermission can repeat the
                // request later.
                callback.setPermissions(permissions);
                permissionHandlers.put(requestCode, callback);
                // Asks the system only when this is the sole pending entry; otherwise the request
                // waits until the one in flight is answered.
                if (permissionHandlers.size() <= 1) {
                    requestPermissions(permissions, requestCode);
                }
            }
        } else {
            callback.onAllPermissionGrant(requestCode, permissions);
        }
    }

    /**
     * Uses DEFAULT_REQ_CODE, so two overlapping calls through this overload replace each other's
     * handler.
     */
    public void requestPermissions(@NonNull IPermissionReqHandler callback, String... permissions) {
        requestPermissions(DEFAULT_REQ_CODE, callback, permissions);
    }
}
