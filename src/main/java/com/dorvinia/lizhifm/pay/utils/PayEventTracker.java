/*
 * Reports payment analytics events through UmsAgent, all gated by the static enabled flag. The two
 * recharge helpers build a small JSON payload on the background executor and hand it to
 * trackEvent, which checks enabled again when it sends. pendingSource is a one-shot tag that rides
 * along with the next recharge-success event.
 */
package com.dorvinia.lizhifm.pay.utils;

import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import org.json.JSONObject;

public class PayEventTracker {
    /**
     * Off by default, so nothing is reported until some caller sets it.
     */
    public static boolean enabled    = false;
    /**
     * Attached to the next success report and then cleared, so a given value is sent at most once;
     * blank values are skipped.
     */
    public static String  pendingSource;

    public static void trackRechargeSuccess(final int rechargeType, final int fee) {
        if (enabled) {
            ThreadExecutor.BACKGROUND.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();

                    try {
                        jsonObject.put("rechargeType", rechargeType);
                        jsonObject.put("fee", fee);
                        if (!TextUtils.isEmpty(pendingSource)) {
                            jsonObject.put("source", pendingSource);
                            pendingSource = null;
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    // Sent even if building the JSON failed, carrying whatever fields were put
                    // before the error.
                    trackEvent("EVENT_PUBLIC_RECHARGE_PAY_SUCCESS_RESULT", NBSJSONObjectInstrumentation.toString(jsonObject));
                }
            });
        }

    }

    public static void trackPayFailure(final int rechargeType) {
        if (enabled) {
            ThreadExecutor.BACKGROUND.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("rechargeType", rechargeType);
                        jsonObject.put("errorType", "payFail");
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                    trackEvent("EVENT_PUBLIC_RECHARGE_CENTER_PAYFAILURE_EXPOSURE", NBSJSONObjectInstrumentation.toString(jsonObject));
                }
            });
        }
    }


    public static void trackEvent(String eventId, String content) {
        if (enabled) {
            UmsAgent.a(AppContext.getContext(), eventId, content);
        }
    }

    /**
     * Reports an event with no payload, under the same enabled gate.
     */
    public static void trackSimpleEvent(String eventId) {
        if (enabled) {
            UmsAgent.b(AppContext.getContext(), eventId);
        }
    }
}
