/*
 * Wraps a single shared auth client for one-tap phone login. prefetchPhone and getPhoneNumber both
 * start the same authClient.b request with the client id and secret. getPhoneNumber and
 * requestLoginAuth turn the TokenListener JSON into a plain string for their listeners, using ""
 * for every failure. checkOperatorSupported decides whether the phone lookup may be tried and, as
 * a side effect, stores the operator type that StatsReporter later reads.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cmic.sso.sdk.auth.TokenListener;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class CMQuickLoginHelper {

    /**
     * Created once in the constructor from the application context and used by every request in
     * this class.
     */
    private com.cmic.sso.sdk.auth.a authClient;
    /**
     * Eagerly built during class initialization, so the constructor reads AppContext's context the
     * first time this class is touched.
     */
    private static CMQuickLoginHelper instance = new CMQuickLoginHelper();
    private String operatorType;

    private CMQuickLoginHelper() {
        authClient = com.cmic.sso.sdk.auth.a.a(AppContext.getContext());
    }

    public static CMQuickLoginHelper getInstance() {
        return instance;
    }


    /**
     * Nothing is notified of the result: the callback only logs it with the elapsed time. Operator
     * info is reported right away, without waiting for that callback.
     */
    public void prefetchPhone() {
        final long preGetPhoneTimeStart = System.currentTimeMillis();
        authClient.b(ThirdPartyKeys.clientId, ThirdPartyKeys.clientSecret, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                LogUtils.debug("CMQuickLoginHelper preGetPhone result %s cost %s", result, System.currentTimeMillis() - preGetPhoneTimeStart);
            }
        });

        StatsReporter.reportOperatorInfo();
    }

    /**
     * Delivers securityphone only when the result holds resultCode, desc and securityphone,
     * resultCode equals "103000" and desc equals "true"; every other outcome gives "". If the
     * operator check fails, the listener runs synchronously before any request is made. The
     * listener must not be null.
     */
    public void getPhoneNumber(final OnPreGetPhoneListener listener) {
        if (!checkOperatorSupported()) {
            listener.onPreGetPhone("");
            return;
        }

        final long preGetPhoneTimeStart = System.currentTimeMillis();
        authClient.b(ThirdPartyKeys.clientId, ThirdPartyKeys.clientSecret, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                LogUtils.debug("CMQuickLoginHelper preGetPhone result %s cost %s", result, System.currentTimeMillis() - preGetPhoneTimeStart);

                if (result == null || !(result.has("resultCode") && result.has("desc") && result.has("securityphone"))) {
                    listener.onPreGetPhone("");
                    return;
                }

                try {
                    if (result.getString("resultCode").equals("103000") && result.getString("desc").equals("true")) {
                        listener.onPreGetPhone(result.getString("securityphone"));
                    } else {
                        listener.onPreGetPhone("");
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                    listener.onPreGetPhone("");
                }
            }
        });
    }

    public void finishAuthPage() {
        authClient.a(ThirdPartyKeys.clientId);
    }


    /**
     * Unlike getPhoneNumber, it does not check operator support first. On resultCode "103000" the
     * token is delivered and a result-1 event with elapsed milliseconds is reported after the
     * listener returns. Any other code gives "" and result 2, e.g. a rejection after 850 ms
     * reports result 2, time 850. A null result, missing keys or a JSONException give "" with no
     * event.
     */
    public void requestLoginAuth(final OnLoginAuthListener listener) {
        final long requestLoginAuthStart = System.currentTimeMillis();
        authClient.a(ThirdPartyKeys.clientId, ThirdPartyKeys.clientSecret, new TokenListener() {
            @Override
            public void onGetTokenComplete(JSONObject result) {
                if (result == null || !(result.has("resultCode") && result.has("token"))) {
                    listener.onLoginAuth("");
                    return;
                }
                LogUtils.debug("CMQuickLoginHelper loginAuth resultCode %s", result.optString("resultCode"));

                try {
                    if (result.getString("resultCode").equals("103000")) {
                        listener.onLoginAuth(result.getString("token"));
                        StatsReporter.reportEventWithParam("EVENT_LOGIN_FETCH_TOKEN_RESULT", StatsReporter.buildResultTimeJson(1, System.currentTimeMillis() - requestLoginAuthStart));
                    } else {
                        listener.onLoginAuth("");
                        StatsReporter.reportEventWithParam("EVENT_LOGIN_FETCH_TOKEN_RESULT", StatsReporter.buildResultTimeJson(2, System.currentTimeMillis() - requestLoginAuthStart));
                    }
                } catch (JSONException e) {
                    LogUtils.error(e);
                    listener.onLoginAuth("");
                }
            }
        });
    }

    /**
     * 判断是否是可以使用cm sdk登录的网络环境
     *
     * @return true表示可以使用
     */
    public boolean checkOperatorSupported() {
        boolean supported = false;
        try {
            // A null return throws inside the try and ends as unsupported, leaving operatorType as
            // it was.
            JSONObject networkType = authClient.b(AppContext.getContext());
            if (networkType.has("operatortype") && networkType.has("networktype")) {
                // Stored whenever both keys exist, even when operatortype is not "1" and the
                // method returns false.
                operatorType = networkType.getString("operatortype");
                LogUtils.debug("CMQuickLoginHelper getNetworkType result %s", networkType);
                if (networkType.getString("operatortype").equals("1")) {
                    supported = true;
                    // networktype 为 2 时不支持，非 LTE 网络由 3G 开关决定
                    if (networkType.getString("networktype").equals("2")) {
                        supported = false;
                    } else if (isNonLteNetwork()) {
                        supported = is3gSwitchOn();
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return supported;
    }

    /**
     * Null until checkOperatorSupported has seen both keys; after that it holds the last
     * operatortype read.
     */
    public String getOperatorType() {
        return operatorType;
    }


    /**
     * Returns true for every code in the two listed groups; code 13, any unlisted code and a
     * missing TelephonyManager all give false.
     */
    private static boolean isNonLteNetwork() {
        TelephonyManager telephonyManager = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            switch (telephonyManager.getNetworkType()) {
                case 1: //GPRS
                case 2: //EDGE
                case 4: //cdma
                case 7: //1xrtt
                case 11: // iDen
                    return true;
                case 3: //UMTS
                case 5: //EVDO 0
                case 6: //EVDO A
                case 8: //HSDPA
                case 9: //HSUPA
                case 10: //HSPA
                case 12: //EVDO B
                case 14: //eHRPD
                case 15: //HSPA+
                    return true;
                case 13:
                    return false;
                default:
                    return false;
            }
        } else {
            return false;
        }
    }

    private boolean is3gSwitchOn() {
        // Only an Integer extra counts; a null value or any other type is treated as off.
        Object obj = AppConfig.getInstance().getExtra(3020);
        int value = 0; // 0 开关关闭，非0 开启
        if (obj != null && obj instanceof Integer) {
            value = (int) obj;
        }

        LogUtils.debug("LQuickLoginHelper 3gSwitch=%s ", value);
        return value != 0;
    }


    public interface OnPreGetPhoneListener {
        void onPreGetPhone(String mobile);
    }

    public interface OnLoginAuthListener {
        /**
         * 登录鉴权的回调
         *
         * @param token 登录鉴权票据token
         */
        void onLoginAuth(String token);
    }
}
