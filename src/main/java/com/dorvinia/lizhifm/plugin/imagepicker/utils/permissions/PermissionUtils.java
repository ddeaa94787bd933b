package com.dorvinia.lizhifm.plugin.imagepicker.utils.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission checks for EasyPermission; a host is an Activity, a support Fragment or a framework
 * Fragment.
 */
public class PermissionUtils {

    /** Runtime permissions exist from Android 6.0 on. */
    public static boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static Activity getActivity(Object host) {
        if (host instanceof Activity) {
            return (Activity) host;
        } else if (host instanceof Fragment) {
            return ((Fragment) host).getActivity();
        } else if (host instanceof android.app.Fragment) {
            return ((android.app.Fragment) host).getActivity();
        }
        return null;
    }

    /** The permissions not granted yet; all of them when there is no activity to ask. */
    public static List<String> getPermissionsToRequest(Activity activity, String... permissions) {
        List<String> toRequest = new ArrayList<>();
        for (String permission : permissions) {
            if (activity == null
                    || ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                toRequest.add(permission);
            }
        }
        return toRequest;
    }

    /**
     * Whether the host has already been refused this permission once, so the system asks for a
     * rationale before asking again.
     */
    public static boolean hasPermission(Object host, String permission) {
        if (host instanceof Fragment) {
            return ((Fragment) host).shouldShowRequestPermissionRationale(permission);
        } else if (host instanceof android.app.Fragment && isAboveMarshmallow()) {
            return ((android.app.Fragment) host).shouldShowRequestPermissionRationale(permission);
        }
        Activity activity = getActivity(host);
        return activity != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
