/*
 * Builds a request through chained calls; start then checks and filters the permissions. It either
 * answers at once or adds a RequestFragment with no UI to the activity, and that fragment hands
 * its result back through deliver. The static refusedOnce set is shared by every request in the
 * process and grows with each denial.
 */
package com.dorvinia.lizhifm.permission.runtime;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.dorvinia.lizhifm.permission.Action;
import com.dorvinia.lizhifm.permission.source.SourceInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks for runtime permissions: those already granted pass at once; the rest are asked through the system's
 * dialog when the source is an activity, and count as denied when it is not. onGranted hears the whole list
 * when all are granted, onDenied the ones refused. With overOnce, a permission refused once in this run of the
 * app is not asked again.
 */
public class RuntimeRequest {
    /**
     * Shared by all instances and threads, so it is wrapped as synchronized. deliver adds entries,
     * and nothing here ever removes them.
     */
    private static final Set<String> refusedOnce = Collections.synchronizedSet(new HashSet<String>());

    private final SourceInterface source;
    /**
     * The LinkedHashSet drops duplicate permissions and keeps insertion order, and onGranted hears
     * them in that order.
     */
    private final Set<String> permissions = new LinkedHashSet<>();
    private Action<List<String>> granted;
    private Action<List<String>> denied;
    private boolean overOnce;

    public RuntimeRequest(SourceInterface source) {
        this.source = source;
    }

    public RuntimeRequest permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    /**
     * Adds each group as if it were passed to the varargs form. For example,
     * PERMISSION_GROUP_LOCATION adds two permissions.
     */
    public RuntimeRequest permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    public RuntimeRequest overOnce() {
        this.overOnce = true;
        return this;
    }

    public RuntimeRequest onGranted(Action<List<String>> granted) {
        this.granted = granted;
        return this;
    }

    public RuntimeRequest onDenied(Action<List<String>> denied) {
        this.denied = denied;
        return this;
    }

    /**
     * Call this after the permissions and callbacks are set. Any callback still null when the
     * result arrives is skipped.
     */
    public void start() {
        Context context = source.getContext();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing is missing, which includes the case where no permissions were added. onGranted
        // hears the full permission list.
        if (missing.isEmpty()) {
            deliver(Collections.<String>emptyList());
            return;
        }
        Activity activity = source.getActivity();
        List<String> toAsk = new ArrayList<>(missing);
        if (overOnce) {
            toAsk.removeAll(refusedOnce);
        }
        // Everything missing is reported as denied in these cases: no activity, a finishing
        // activity, API below 23, or overOnce has removed any entry. Example: missing is [camera,
        // mic] and camera was refused earlier, so toAsk is [mic]. Since 1 < 2, onDenied hears
        // [camera, mic] and no dialog is shown.
        if (activity == null || activity.isFinishing() || Build.VERSION.SDK_INT < 23 || toAsk.size() < missing.size()) {
            deliver(missing);
            return;
        }
        // The fragment holds this request in a field, not in its arguments.
        RequestFragment fragment = new RequestFragment();
        fragment.request = this;
        fragment.asked = toAsk.toArray(new String[0]);
        FragmentManager fm = activity.getFragmentManager();
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state.
        fm.beginTransaction().add(fragment, RequestFragment.TAG).commitAllowingStateLoss();
    }

    void deliver(List<String> refused) {
        if (refused.isEmpty()) {
            if (granted != null) {
                granted.onAction(new ArrayList<>(permissions));
            }
        } else {
            // Every refusal is remembered, even without overOnce, so a later overOnce request will
            // skip these permissions.
            refusedOnce.addAll(refused);
            if (denied != null) {
                denied.onAction(refused);
            }
        }
    }

    /** Shows the system's dialog from the activity and takes its answer. */
    public static class RequestFragment extends Fragment {
        static final String TAG = "permission_request";
        private static final int CODE = 0x5e;
        RuntimeRequest request;
        String[] asked;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no request, so it removes itself without
            // asking.
            if (request == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(asked, CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            List<String> refused = new ArrayList<>();
            // An empty result, as when the dialog is interrupted, counts every asked permission as
            // refused.
            if (permissions.length == 0) {
                refused.addAll(Arrays.asList(asked));
            }
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
            // The fragment is removed before the callbacks run, so it is gone whatever they do.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            request.deliver(refused);
        }
    }
}
