/*
 * Records, for each activity keyed by its hashCode, whether it has been restarted. addActivity
 * stores false, updateActivity sets the entry to true, removeActivity drops it, and isRestarted
 * reads it back by hash code. The sparse array is created on the first call that passes a non-null
 * activity, and null activities are ignored.
 */
package com.fentenor;

import android.app.Activity;
import android.util.SparseArray;

public class ActivityRestartTracker {
    private static final String TAG = "AdhocListActivity";

    private SparseArray<Boolean> restartStates;
    /**
     * Returns false for a null activity so callers skip it; otherwise creates the map on first
     * use, so the mutating methods can put or remove without their own null check.
     */
    private boolean ensureStateMap(Activity activity){
        if(activity==null){
            return false;
        }
        if(restartStates==null){
            restartStates = new SparseArray<Boolean>();
        }
        return true;
    }
    public void addActivity(Activity activity) {
        if (ensureStateMap(activity)){
            int hashcode = activity.hashCode();
            AdhocLog.error(TAG,"add -------- "+hashcode);
            restartStates.put(hashcode,false);
        }
    }

    /**
     * Reads false both for an unknown hash code and when the map was never created.
     */
    public boolean isRestarted(int hashcode) {
        boolean restarted = false;
        if(restartStates!=null){
            restarted = restartStates.get(hashcode,false);
            AdhocLog.error(TAG,restarted+"isRestart -------- "+hashcode);
        }
        return restarted;
    }

    /**
     * An activity never added also gets an entry, set to true, because the default read is false;
     * once true it stays true until addActivity resets it or removeActivity drops it.
     */
    public void updateActivity(Activity activity) {
        if(ensureStateMap(activity)){
            int hashcode = activity.hashCode();
            boolean state = restartStates.get(hashcode, false);
            AdhocLog.error(TAG,"update -------- "+hashcode);
            if(!state){
                restartStates.put(hashcode,true);
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (ensureStateMap(activity)){
            int hashcode = activity.hashCode();
            AdhocLog.error(TAG,"remove -------- "+hashcode);
            restartStates.remove(hashcode);
        }
    }
}
