/*
 * Passes an event id and tag, together with the application context, to UmsAgent.a.
 */
package com.dorvinia.lizhifm.usercenter.main.view.util;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

@NBSInstrumented
public class EventTracker {
    public static void trackEvent(String eventId, String eventTag) {
        UmsAgent.a(AppContext.getContext(), eventId, eventTag);
    }
}
