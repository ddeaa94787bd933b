/*
 * Routes activity results to per-call callbacks. startActivityForResultWithCallback stores the
 * callback in a SparseArray keyed by its hashCode and uses that same number as the request code.
 * onActivityResult looks the callback up by request code, removes it and invokes it. The fragment
 * is retained across configuration changes, so the array and its pending callbacks survive the
 * activity being recreated.
 */
package com.dorvinia.lizhifm.common.base.views.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;

@NBSInstrumented
public class ActivityResultFragment extends Fragment {
    private SparseArray<ActivityResultRequest.Callback> callbacks = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void startActivityForResultWithCallback(Intent intent, ActivityResultRequest.Callback callback) {
        // Registering the same callback twice only overwrites its own entry, because the key is
        // its hashCode.
        callbacks.put(callback.hashCode(), callback);
        startActivityForResult(intent, callback.hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultRequest.Callback callback = callbacks.get(requestCode);
        // Removing the entry before invoking means a callback runs at most once. An unknown
        // request code finds null and is ignored.
        callbacks.remove(requestCode);
        if (callback != null) {
            callback.onActivityResult(resultCode, data);
        }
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
