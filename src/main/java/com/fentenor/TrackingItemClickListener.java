package com.fentenor;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;

import com.fentenor.adhocsdk.AdhocTracker;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class TrackingItemClickListener implements AdapterView.OnItemClickListener {

    private AdapterView.OnItemClickListener listener;

    private SparseArray<String> trackIds = new SparseArray<>();

    public AdapterView.OnItemClickListener getListener() {
        return listener;
    }

    public void setListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public boolean bindTrackId(StatEvent event) {
        ViewPosition[] positions = event.getPositions();
        if (positions == null || positions.length == 0) {
            return false;
        }
        String trackId = event.getStatKey();
        int pos = -1;
        for (int idx = positions.length - 1; idx >= 0; idx--) {
            ViewPosition vp = positions[idx];
            if (vp.hasRow()) {
                pos = vp.getIndex();
                break;
            }
        }
        if (pos != -1) {
            trackIds.put(pos, trackId);
            return true;
        }
        return false;
    }

    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     * <p/>
     * Implementers can call getItemAtPosition(position) if they need to access
     * the data associated with the selected item.
     *
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked (this
     * will be a view provided by the adapter)
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that was clicked.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        if (listener != null) {
            listener.onItemClick(parent, view, position, id);
        }
        String trackId = trackIds.get(position);
        if (!TextUtils.isEmpty(trackId)) {
            AdhocTracker.track(trackId, Integer.valueOf(1));
        }
        NBSActionInstrumentation.onItemClickExit();
    }
}
