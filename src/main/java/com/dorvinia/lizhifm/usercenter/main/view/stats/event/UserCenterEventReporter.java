package com.dorvinia.lizhifm.usercenter.main.view.stats.event;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.wbtech.ums.UmsAgent;

/**
 * Reports the user center's events to the app's analytics, with their label (a JSON string or "").
 */
public class UserCenterEventReporter {
    public static void reportEvent(String eventId, String label) {
        UmsAgent.onEvent(AppContext.getContext(), eventId, label);
    }
}
