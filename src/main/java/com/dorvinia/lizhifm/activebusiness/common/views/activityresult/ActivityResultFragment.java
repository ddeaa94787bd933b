/*
 * A retained fragment that starts activities for a result and routes each result back to the
 * callback that started it. launchForResult keys the callback by its hashCode and uses that same
 * number as the request code. onActivityResult looks the callback up by request code, removes it,
 * then invokes it. The remaining lifecycle methods call tracing hooks before deferring to the base
 * class.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activityresult;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.activebusiness.common.models.bean.ActivityResultRequest;

@NBSInstrumented
public class ActivityResultFragment extends Fragment{

    /**
     * Holds pending callbacks, keyed by request code; each entry lives until its result arrives.
     */
    private SparseArray<ActivityResultRequest.Callback> callbacks = new SparseArray<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the callbacks map across activity recreation, so pending
        // entries are still there when the result comes back.
        setRetainInstance(true);
    }

    public void launchForResult(Intent intent ,ActivityResultRequest.Callback callback){
        // Registering before startActivityForResult ensures the entry exists whenever the result
        // is delivered.
        callbacks.put(callback.hashCode(), callback);
        startActivityForResult(intent, callback.hashCode());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        ActivityResultRequest.Callback callback = callbacks.get(requestCode);
        // Removal comes before the call, so a callback that relaunches itself re-registers under
        // the same key and is not deleted afterwards.
        callbacks.remove(requestCode);
        // Request codes with no pending entry are ignored.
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
