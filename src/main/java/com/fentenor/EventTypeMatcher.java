/*
 * Maps an event name to a category code. The one flag-fetch event gives 1, a fixed set of SDK
 * events gives 2, an event matched by the stored experiments gives 0, and anything else gives -1,
 * including null or empty input.
 */
package com.fentenor;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;

public class EventTypeMatcher {

    /**
     * These codes are instance constants, so a matcher object is needed to resolve anything.
     */
    private final int AUTO_EVENT = 0;
    private final int DEBUG_EVENT = 1;

    private final int ADHOC_EVENT = 2;

    public int resolveEventType(String event) {
        int result = -1;
        if (TextUtils.isEmpty(event)) {
            return result;
        }
        if (event.equals("Event-GET_EXPERIMENT_FLAGS")) {
            return DEBUG_EVENT;
        } else if (event.equals("Event-GET_SDK_CONFIG")
                || event.equals("Event-crash")
                || event.equals("Event-GET_EXPERIMENT_FS_FLAGS")
                ) {
            return ADHOC_EVENT;
        } else {
            // Scans the experiments in map order. The first experiment with null auto events
            // returns 0 at once, so one such experiment makes every non-fixed event resolve to 0.
            // An empty store gives -1.
            Map<String, Experiment> experiments = ExperimentStore.getInstance().getExperiments();
            Iterator iter = experiments.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry entry = (Map.Entry) iter.next();
                Experiment exp = (Experiment) entry.getValue();
                if (exp.getAutoEvents() == null) {
                    return AUTO_EVENT;
                }
                if (exp.containsEvent(event)) { // 优先返回自动埋点的事件
                    return AUTO_EVENT;
                }
            }

        }

        return result;
    }
}
