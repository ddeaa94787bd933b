/*
 * Serialises runtime permission requests. requestPermissionsWithHandler answers at once when
 * nothing needs asking; otherwise it queues the handler in pendingPermissionHandlers under its
 * request code. Only the first queued request goes to the system. onRequestPermissionsResult
 * removes the finished entry, sorts each permission into granted, denied and no-longer-ask lists,
 * and calls the handler. requestNextPermission then asks for the entry with the lowest remaining
 * request code, since SparseArray keeps its keys sorted.
 */
package com.dorvinia.lizhifm.common.base.views.fragment;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.common.base.views.premission.IPermissionReqHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持动态权限申请回调的 Fragment 基类
 */
@NBSInstrumented
public class ReqPermissionFragment extends Fragment {
    /**
     * Created lazily by the first request that has to be queued; null means nothing has been
     * queued yet. Queuing a request code that is already present replaces the earlier handler.
     */
    protected SparseArray<IPermissionReqHandler> pendingPermissionHandlers;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pendingPermissionHandlers != null) {
            IPermissionReqHandler permissionReqHandler = pendingPermissionHandlers.get(requestCode);
            // Removed before the handler runs so that requestNextPermission does not resend the
            // request that just finished.
            pendingPermissionHandlers.remove(requestCode);
            if (permissionReqHandler != null) {
                List<String> grantedPermissions = new ArrayList<>(permissions.length);
                List<String> deniedPermissions = new ArrayList<>(permissions.length);
                List<String> noLongerAskPermissions = new ArrayList<>(permissions.length);
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A denied permission with no rationale to show counts as no-longer-ask.
                        // Such a permission appears in both the denied and the no-longer-ask
                        // lists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                !shouldShowRequestPermissionRationale(permissions[i])) {
                            noLongerAskPermissions.add(permissions[i]);
                        }
                        deniedPermissions.add(permissions[i]);
                    } else {
                        grantedPermissions.add(permissions[i]);
                    }
                }

                // An empty permissions array (a cancelled request) is reported as not all granted.
                if (permissions.length > 0 && grantedPermissions.size() == permissions.length) {
                    permissionReqHandler.onAllPermissionGrant(requestCode, permissions);
                } else {
                    // Example: with CAMERA granted and RECORD_AUDIO denied, granted is [CAMERA]
                    // and denied is [RECORD_AUDIO], so this not-all callback fires.
                    permissionReqHandler.onNotAllPermissionGrant(requestCode, permissions,
                            grantedPermissions, deniedPermissions, noLongerAskPermissions);
                }
                // Only a result whose code matched a queued handler advances the queue. A result
                // with an unknown code leaves the remaining requests waiting.
                requestNextPermission();
            }
        }
    }

    private void requestNextPermission() {
        if (pendingPermissionHandlers.size() > 0) {
            IPermissionReqHandler nextReqHandler = pendingPermissionHandlers.valueAt(0);
            int requestCode = pendingPermissionHandlers.keyAt(0);
            if (nextReqHandler != null && requestCode >= 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(nextReqHandler.getPermissions(), pendingPermissionHandlers.keyAt(0));
                } else {
                    nextReqHandler.onAllPermissionGrant(requestCode, nextReqHandler.getPermissions());
                    pendingPermissionHandlers.remove(requestCode);
                    requestNextPermission();
                }
            }
        }
    }

    protected void requestPermissionsWithHandler(int requestCode, @NonNull IPermissionReqHandler permReqHandler,
                                                 String... perms) {
        if (requestCode < 0) {
            throw new IllegalArgumentException("requestCode should be >= 0");
        }
        if (perms == null || perms.length == 0) {
            // A null or empty list returns without calling the handler at all.
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean all = true;

            for (String permission : perms) {
                // One denied permission is enough to send the whole set to the system, including
                // the ones already granted.
                if (getContext().checkSelfPermission(permission) == PackageManager.PERMISSION_DENIED) {
                    all = false;
                    break;
                }
            }

            if (!all) {
                if (pendingPermissionHandlers == null) {
                    pendingPermissionHandlers = new SparseArray<>();
                }
                permReqHandler.setPermissions(perms);
                pendingPermissionHandlers.put(requestCode, permReqHandler);

                // A size above one means an earlier request is still awaiting its result, so this
                // one waits its turn in the queue.
                if (pendingPermissionHandlers.size() <= 1) {
                    requestPermissions(perms, requestCode);
                }

            } else {
                // When everything is already granted, the handler is called synchronously and
                // never queued.
                permReqHandler.onAllPermissionGrant(requestCode, perms);
            }
        } else {
            // Below Android M, permissions are granted at install time, so the handler is told all
            // are granted without asking.
            permReqHandler.onAllPermissionGrant(requestCode, perms);
        }
    }

    ///# 以下代码为 networkbench 启动埋点
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName());
        super.onStart();
    }
}
