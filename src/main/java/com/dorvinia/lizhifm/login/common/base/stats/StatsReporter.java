/*
 * Builds small JSON payloads and forwards analytics events to UmsAgent with the application
 * context. The single-key build helpers concatenate the text by hand and quote the number as a
 * string. The two-key helpers put values into a JSONObject, where ints stay numbers.
 * reportOperatorInfo combines a TelephonyManager network bucket with CMQuickLoginHelper's operator
 * type, calling checkOperatorSupported first because that call is what fills the operator type.
 */
package com.dorvinia.lizhifm.login.common.base.stats;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.login.common.base.utils.CMQuickLoginHelper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class StatsReporter {


    public static void reportEvent(String event) {
        UmsAgent.b(AppContext.getContext(), event);
    }


    public static void reportEventWithParam(String event, String json) {
        UmsAgent.a(AppContext.getContext(), event, json);
    }

    /**
     * Wraps the tab in the hand-built payload, e.g. tab 2 sends {"tab":"2"} with the number quoted
     * as text.
     */
    public static void reportEventWithTab(String event, int tab) {
        reportEventWithParam(event, buildTabJson(tab));
    }

    /**
     * The int is inserted between quotes by concatenation, so 1 yields {"success":"1"}.
     */
    public static String buildSuccessJson(int success) {
        return "{\"success\":\"" + success + "\"}";
    }

    public static String buildSourceJson(String source) {
        return "{\"source\":\"" + source + "\"}";
    }

    /**
     * Writes an int under the same "source" key that buildSourceJson uses, e.g. 7 gives
     * {"source":"7"}.
     */
    public static String buildSourceIdJson(int id) {
        return "{\"source\":\"" + id + "\"}";
    }

    public static String buildTabJson(int tab) {
        return "{\"tab\":\"" + tab + "\"}";
    }

    public static String buildTypeJson(int type) {
        return "{\"type\":\"" + type + "\"}";
    }

    /**
     * A failing put is logged and the object is still serialized with whatever keys were added;
     * type 1 and tab 3 are stored as the numbers 1 and 3, not as strings.
     */
    public static String buildTypeTabJson(int type, int tab) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("tab", tab);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    /**
     * Under org.json a null phone removes the key instead of storing null, so the payload then
     * holds only tab.
     */
    public static String buildTabPhoneJson(int tab, String phone) {
        JSONObject json = new JSONObject();
        try {
            json.put("tab", tab);
            json.put("phone", phone);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildNetworkOperatorJson(String network, String operator) {
        JSONObject json = new JSONObject();
        try {
            json.put("network", network);
            json.put("operator", operator);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    /**
     * The quick-login helpers pass 1 or 2 as result and the elapsed milliseconds of a token
     * request as time.
     */
    public static String buildResultTimeJson(int result, long time) {
        JSONObject json = new JSONObject();
        try {
            json.put("result", result);
            json.put("time", time);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }

    public static String buildTypeRcodeJson(int type, int rcode) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", type);
            json.put("rcode", rcode);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return NBSJSONObjectInstrumentation.toString(json);
    }


    public static void reportOperatorInfo() {
        // Buckets the telephony network type: each listed group maps to one value, e.g. code 13
        // gives 3 and code 8 gives 2, while an unlisted code or a null TelephonyManager leaves 0.
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = 0;
        if (telephonyManager != null) {
            switch (telephonyManager.getNetworkType()) {
                case 1: //GPRS
                case 2: //EDGE
                case 4: //cdma
                case 7: //1xrtt
                case 11: // iDen
                    networkType = 1;
                    break;
                case 3: //UMTS
                case 5: //EVDO 0
                case 6: //EVDO A
                case 8: //HSDPA
                case 9: //HSUPA
                case 10: //HSPA
                case 12: //EVDO B
                case 14: //eHRPD
                case 15: //HSPA+
                    networkType = 2;
                    break;
                case 13: //LTE
                    networkType = 3;
                    break;
                default:
                    networkType = 0; //unknown
                    break;
            }
        }

        // Called only for its side effect, which refreshes the value getOperatorType returns; its
        // boolean result is ignored here.
        CMQuickLoginHelper.getInstance().checkOperatorSupported();
        // The bucket is sent as a decimal string; operator is null if no check has ever read an
        // operatortype.
        reportEventWithParam("EVENT_PHONE_INFORMATION_OPERATOR_REPORT", buildNetworkOperatorJson(Integer.toString(networkType), CMQuickLoginHelper.getInstance().getOperatorType()));
    }
}
