/*
 * Click listener wrapper that records a track event with count 1 under trackName, then passes the
 * click on to the original listener if it is still reachable. The original is held through a
 * WeakReference, so this wrapper does not keep it alive.
 */
package com.fentenor;

import android.view.View;

import com.fentenor.adhocsdk.AdhocTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.lang.ref.WeakReference;

@NBSInstrumented
public class TrackingClickListener implements View.OnClickListener {

    private WeakReference<View.OnClickListener> listenerRef;

    private String trackName;

    public TrackingClickListener(String trackName, View.OnClickListener listener) {
        this.trackName = trackName;
        this.listenerRef = new WeakReference<>(listener);
    }

    public View.OnClickListener getListener() {
        if (listenerRef == null) {
            return null;
        }
        return listenerRef.get();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        AdhocLog.error("AdhocViewClickedListener", "onClick -------- this is adhoc view clicked listener.");
        // Tracking happens before forwarding, so the click is counted even if the original
        // listener throws.
        AdhocTracker.track(trackName, Integer.valueOf(1));

        AdhocLog.info("AdhocViewClickedListener", "" + v.getClass().getName());
        // If the original listener has been collected, the click is only tracked and not
        // forwarded.
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onClick(v);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
