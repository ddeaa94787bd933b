/*
 * Thin front over a RevertManager store that records, per activity, view changes and the tracking
 * click or item-click listeners attached to views, so they can later be taken, pulled for a
 * touched view, or dropped. Most methods log when called off the main thread but go on with the
 * call anyway. removeActivityRevert also drops that activity's entry from a JSON map cache keyed
 * by the activity's hash code.
 */
package com.fentenor;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ViewRevertManager {
    /**
     * Keyed by Activity.hashCode(), the same key that removeActivityRevert removes.
     */
    SparseArray<Map<String, JSONObject>> revertJsonCache = new SparseArray<Map<String, JSONObject>>(2);
    private RevertManager revertStore = new RevertManager();

    public ViewRevertManager() {
    }

    public List<RevertData> getRevertData(Activity activity) {
        // The thread check only logs; the store is read regardless of the calling thread.
        if (!AdhocUtils.isMainThread()) {
            AdhocLog.error("ViewRevert", "getRevertData -------- not main thread.");
        }
        return revertStore.takeRevertData(activity);
    }

    public List<RevertData> getListRevertData(Activity activity, View touchedView) {
        if (!AdhocUtils.isMainThread()) {
            AdhocLog.error("ViewRevert", "getListRevertData -------- not main thread.");
        }
        return revertStore.pullRevertData(activity, touchedView);
    }

    public Map<Activity, List<RevertData>> getAllRevertData() {
        // Unlike the per-activity getters, this one and saveViewRevert make no main-thread check.
        return revertStore.takeAllRevertData();
    }

    public void saveViewRevert(Activity activity, View view, ViewChange change) {
        revertStore.saveRevertData(activity, view, change);
    }

    public void saveItemClickedListener(Activity activity, View realView, StatEvent statEvent, TrackingItemClickListener clickListener) {
        if (!AdhocUtils.isMainThread()) {
            AdhocLog.error("ViewRevert", "saveItemClickedListener -------- not main thread.");
        }
        revertStore.saveChangeCallback(activity, realView, statEvent, clickListener);
    }

    public void saveClickedListener(Activity activity, View realView, StatEvent statEvent, TrackingClickListener clickListener) {
        if (!AdhocUtils.isMainThread()) {
            AdhocLog.error("ViewRevert", "saveClickedListener -------- not main thread.");
        }
        revertStore.saveChangeListener(activity, realView, statEvent, clickListener);
    }

    public void removeActivityRevert(Activity activity) {
        if (!AdhocUtils.isMainThread()) {
            AdhocLog.error("ViewRevert", "removeActivityRevertJson -------- not main thread.");
        }

        // A null activity is ignored; otherwise both the cached JSON and the stored revert data
        // for it are cleared.
        if (activity != null) {
            int hash = activity.hashCode();
            revertJsonCache.remove(hash);
            revertStore.removeRevertData(activity);
        }
    }


}
