/*
 * Runs Android runtime permission requests through a chained builder. with(activity) stores the
 * host, the setters fill in the permissions, rationale and request code, and request() hands
 * everything to requestPermissions2. That method checks that the host is an Activity or Fragment
 * implementing PermissionCallback. It reports an immediate grant below Marshmallow or when nothing
 * is missing, and otherwise asks the system, sometimes after a rationale dialog. The system's
 * answer goes to the host, which must pass it to onRequestPermissionsResult here so that the grant
 * or denial callback fires with the same request code.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.utils.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 应用权限获取管理类
 */
public class EasyPermission {
    /**
     * The requesting Activity or Fragment. It is also cast to PermissionCallback and receives the
     * results.
     */
    private Object host;
    private String[] permissions;
    private String rationale;
    private int requestCode;
    /**
     * The dialog buttons keep the platform OK and Cancel strings, since no builder method changes
     * them.
     */
    @StringRes
    private int positiveButtonText = android.R.string.ok;
    @StringRes
    private int negativeButtonText = android.R.string.cancel;

    /**
     * Private, so instances come only from with(). permissions and rationale stay null until their
     * setters are called.
     */
    private EasyPermission(Object host) {
        this.host = host;
    }

    /**
     * 从activity进行获取权限
     *
     * @param activity 权限获取来源
     * @return 返回权限管理器
     */
    public static EasyPermission with(Activity activity) {
        return new EasyPermission(activity);
    }

    /**
     * 设置获取权限请求
     *
     * @param permissions 待请求的权限
     * @return 返回权限请求管理器
     */
    public EasyPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * 设置权限不足时需显示的信息
     *
     * @param rationale 所显示的提示信息
     * @return 返回权限请求管理器
     */
    public EasyPermission setRationale(String rationale) {
        this.rationale = rationale;
        return this;
    }

    /**
     * 设置权限请求标识码
     *
     * @param requestCode 请求码
     * @return 返回权限请求管理器
     */
    public EasyPermission setRequestCode(
            int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    /**
     * 针对请求权限方法进行封装
     */
    public void request() {
        // Must be called after the setters, because it reads the fields as they are at this
        // moment.
        requestPermissions2(host, rationale, positiveButtonText, negativeButtonText, requestCode, permissions);
    }

    /**
     * @param host               请求对象(activity)
     * @param rationale          请求权限时的提示信息(权限未授权时需展示给用户)
     * @param positiveButtonText 正向按钮展示文案
     * @param negativeButtonText 反向按钮展示文案
     * @param requestCode        权限请求码
     * @param permissions        请求权限列表
     */
    public static void requestPermissions2(
            Object host,
            String rationale,
            @StringRes int positiveButtonText,
            @StringRes int negativeButtonText,
            final int requestCode,
            String... permissions) {
        // Throws IllegalArgumentException before anything else when the host is of the wrong type
        // or does not implement PermissionCallback. This is what lets the cast below succeed.
        checkCaller(host);
        // 检查权限
        final PermissionCallback callback = (PermissionCallback) host;
        // Before Marshmallow, permissions are granted at install time, so success is reported at
        // once with every requested permission.
        if (!PermissionUtils.isAboveMarshmallow()) {
            //权限授权回调
            callback.onPermissionGranted(requestCode, Arrays.asList(permissions));
            return;
        }

        // Asks PermissionUtils which permissions still need requesting for the host's activity.
        // The rationale flag turns true if hasPermission reports true for any of them.
        final List<String> deniedPermissions = PermissionUtils.getPermissionsToRequest(PermissionUtils.getActivity(host), permissions);
        boolean shouldShowRationale = false;
        for (String permission : deniedPermissions) {
            shouldShowRationale = shouldShowRationale || PermissionUtils.hasPermission(host, permission);
        }
        // If nothing is missing, no system request is made and the full original list is reported
        // as granted.
        if (PermissionUtils.isListEmpty(deniedPermissions)) {
            callback.onPermissionGranted(requestCode, Arrays.asList(permissions));
        } else {
            // Only the entries of that list go to the system request, not the full original set.
            final String[] permissionsArray = deniedPermissions.toArray(new String[deniedPermissions.size()]);
            if (shouldShowRationale) {
                //向用户说明为什么需要这个权限(警告窗的形式)
                Activity activity = PermissionUtils.getActivity(host);
                // If no activity can be resolved from the host, no dialog appears and neither
                // callback is invoked.
                if (activity != null) {
                    new AlertDialog.Builder(activity)
                            .setMessage(rationale)
                            .setPositiveButton(
                                    positiveButtonText,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming the dialog starts the actual system
                                            // request, whose outcome comes back through
                                            // onRequestPermissionsResult.
                                            doRequestPermissions(host, permissionsArray, requestCode);
                                        }
                                    })
                            .setNegativeButton(
                                    negativeButtonText,
                                    new DialogInterface.OnClickListener() {
                                        // Declining skips the system request and reports the
                                        // missing permissions as denied right away.
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            ((PermissionCallback) host).onPermissionDenied(requestCode, deniedPermissions);
                                        }
                                    })
                            .create().show();
                }
            } else {
                // Without a rationale, the system request starts directly.
                doRequestPermissions(host, permissionsArray, requestCode);
            }
        }
    }

    /**
     * 权限获取请求
     *
     * @param host  请求对象
     * @param perms 请求的权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static void doRequestPermissions(Object host, String[] perms, int requestCode) {
        checkCaller(host);
        // Each kind of host uses its own requestPermissions so the result reaches that Activity or
        // Fragment. Support and framework Fragments are told apart here.
        if (host instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) host, perms, requestCode);
        } else if (host instanceof Fragment) {
            ((Fragment) host).requestPermissions(perms, requestCode);
        } else if (host instanceof android.app.Fragment) {
            ((android.app.Fragment) host).requestPermissions(perms, requestCode);
        }
    }

    /**
     * 权限申请回调
     *
     * @param host         触发权限请求的对象(activity)
     * @param requestCode  权限请求代码
     * @param permissions  触发回调的权限名称
     * @param grantResults 请求结果
     */
    public static void onRequestPermissionsResult(Object host, int requestCode, String[] permissions, int[] grantResults) {
        checkCaller(host);
        PermissionCallback callback = (PermissionCallback) host;

        List<String> deniedPermissions = new ArrayList<>();
        // Pairs each result with the permission at the same index. An empty grantResults array
        // leaves the denied list empty and leads to the granted callback.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // A grant reports every permission in the result, while a denial reports only those not
        // granted. Both carry the original request code so the host can match them.
        if (PermissionUtils.isListEmpty(deniedPermissions)) {
            callback.onPermissionGranted(requestCode, Arrays.asList(permissions));
        } else {
            callback.onPermissionDenied(requestCode, deniedPermissions);
        }
    }

    /**
     * Shared guard for all entry points. It first rejects hosts that are not a support Fragment,
     * an Activity or a framework Fragment, then hosts that do not implement PermissionCallback.
     */
    private static void checkCaller(Object host) {
        if (!(host instanceof Fragment) && !(host instanceof Activity) &&
                !(host instanceof android.app.Fragment)) {
            throw new IllegalArgumentException("Caller must be an Activity or a Fragment.");
        }

        if (!(host instanceof PermissionCallback)) {
            throw new IllegalArgumentException("Caller must implement PermissionCallback.");
        }
    }

    //权限获取结果回调接口
    public interface PermissionCallback extends ActivityCompat.OnRequestPermissionsResultCallback {
        //权限拒绝时回调
        void onPermissionDenied(int requestCode, List<String> perms);

        //被授予权限时回调
        void onPermissionGranted(int requestCode, List<String> perms);
    }
}
