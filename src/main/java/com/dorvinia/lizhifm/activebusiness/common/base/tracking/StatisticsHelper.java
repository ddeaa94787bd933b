/*
 * Thin static helpers for analytics: they send event ids, optionally with a label, to UmsAgent
 * using the app-wide context, and build the small JSON labels those events carry.
 */
package com.dorvinia.lizhifm.activebusiness.common.base.tracking;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

@NBSInstrumented
public class StatisticsHelper {

    /**
     * Uses the application context from AppContext, so it can be called without an Activity.
     */
    public static void reportEvent(String id) {
        UmsAgent.onEvent(AppContext.getContext(), id);
    }

    public static void reportEventWithValue(String id, String label) {
        UmsAgent.onEvent(AppContext.getContext(), id, label);
    }

    /**
     * Builds the label by string concatenation, with the number quoted as a string: tab 3 gives
     * {"tab":"3"}.
     */
    public static String tabJson(int tab){
        return "{\"tab\":\""+tab+"\"}";
    }

    /**
     * Same shape as tabJson: state 0 gives {"state":"0"}.
     */
    public static String stateJson(int state){
        return "{\"state\":\""+state+"\"}";
    }

    public static void checkNetworkType() {
        TelephonyManager teleManager =
                (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (teleManager != null) {
            switch (teleManager.getNetworkType()) {
                default:
                    break;
            }
        }
    }
}
