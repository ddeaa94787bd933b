/*
 * Tests the picker's EasyPermission builder against a host activity that records its callbacks.
 * When each requested permission is already granted, request() reports them to onPermissionGranted
 * and asks the system for nothing. When some are missing, only those go to the system request, and
 * a result fed in through onRequestPermissionsResult with the same request code reaches
 * onPermissionDenied.
 */
package com.dorvinia.lizhifm.plugin.imagepicker.utils.permissions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The picker's runtime-permission flow: granted permissions skip the request, refusals reach the host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EasyPermissionTest {

    /**
     * Keeps the list each callback last received so the tests can compare it; both fields stay
     * null until their callback runs.
     */
    public static class Host extends Activity implements EasyPermission.PermissionCallback {
        List<String> granted;
        List<String> denied;

        @Override
        public void onPermissionGranted(int requestCode, List<String> perms) {
            granted = perms;
        }

        @Override
        public void onPermissionDenied(int requestCode, List<String> perms) {
            denied = perms;
        }
    }

    @Test
    public void grantedPermissionIsReportedWithoutAsking() {
        Host host = Robolectric.buildActivity(Host.class).create().get();
        // The shadow application makes permission checks report CAMERA as granted.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        EasyPermission.with(host).setPermissions(Manifest.permission.CAMERA).setRequestCode(3).request();

        assertEquals(Arrays.asList(Manifest.permission.CAMERA), host.granted);
        // No permission request was recorded, so the granted path never asked the system.
        assertNull(shadowOf(host).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsRequestedAndRefusalReported() {
        Host host = Robolectric.buildActivity(Host.class).create().get();
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Only storage is granted, so CAMERA alone should reach the system request.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        EasyPermission.with(host).setPermissions(perms).setRequestCode(3).request();
        assertEquals(Arrays.asList(Manifest.permission.CAMERA),
                Arrays.asList(shadowOf(host).getLastRequestedPermission().requestedPermissions));

        // The denial is passed in by hand, as the system would after its dialog, with request code
        // 3 from the request above.
        EasyPermission.onRequestPermissionsResult(host, 3, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), host.denied);
    }
}
