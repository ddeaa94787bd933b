package com.fentenor.adhocsdk;

/** Answers AdhocTracker.asyncGetFlag on the main thread with the flags of this client. */
public interface OnAdHocReceivedData {
    void onReceivedData(ExperimentFlags experimentFlags);
}
