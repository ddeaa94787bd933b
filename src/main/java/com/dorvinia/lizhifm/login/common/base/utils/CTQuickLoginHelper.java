/*
 * Drives a two-step one-tap login through the CtAuth SDK singleton. preGetPhone calls
 * requestPreCode, hands the phone number to its listener, keeps the returned accessCode and then
 * calls requestLoginAuth so the token is cached in the token field. requestLoginAuth sends the
 * stored accessCode to requestNetworkAuth, but answers at once from the cache when a non-blank
 * token is already held. Every failure reaches the listener as "".
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import cn.com.chinatelecom.account.api.CtAuth;
import cn.com.chinatelecom.account.api.ResultListener;
import cn.com.chinatelecom.account.api.TraceLogger;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONObject;

public class CTQuickLoginHelper {

    /**
     * Both fields live on the singleton and are shared by all callers; accessCode is set only by a
     * successful preGetPhone and read by requestLoginAuth.
     */
    private String accessCode = "";
    private String token = "";
    /**
     * Eager singleton, so initSdk runs once during class initialization through the constructor.
     */
    private static CTQuickLoginHelper instance = new CTQuickLoginHelper();

    private CTQuickLoginHelper() {
        initSdk();
    }

    public static CTQuickLoginHelper getInstance() {
        return instance;
    }

    /**
     * Public, so it can be called again; SDK log lines go to LogUtils with a fixed prefix followed
     * by the tag and message.
     */
    public void initSdk() {
        CtAuth.getInstance().init(AppContext.getContext(), ThirdPartyKeys.partnerId, ThirdPartyKeys.apiKey, new TraceLogger() {
            @Override
            public void debug(String tag, String msg) {
                LogUtils.debug("CTQuickLoginHelper" + tag + msg);
            }

            @Override
            public void info(String tag, String msg) {
                LogUtils.info("CTQuickLoginHelper" + tag + msg);
            }

            @Override
            public void warn(String tag, String msg, Throwable tr) {
                LogUtils.warn("CTQuickLoginHelper" + tag + msg);
            }
        });
    }

    /**
     * A null listener returns without any request. Success needs result 0 plus a data object
     * holding number and accessCode; missing keys, a non-zero result or an unparsable string give
     * "". The number is delivered before the token request starts, so the token is not yet cached
     * when the listener runs.
     */
    public void preGetPhone(final OnPreGetPhoneListener onPreGetPhoneListener) {
        if (onPreGetPhoneListener == null) {
            return;
        }

        final long preGetPhoneTimeStart = System.currentTimeMillis();
        CtAuth.getInstance().requestPreCode(null, new ResultListener() {
            @Override
            public void onResult(String result) {
                LogUtils.debug("CTQuickLoginHelper preGetPhone result %s cost %s", result, System.currentTimeMillis() - preGetPhoneTimeStart);
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(result);
                    if (!(json.has("result") && json.has("data"))) {
                        onPreGetPhoneListener.onPreGetPhone("");
                        return;
                    }
                    if (json.getInt("result") == 0) {
                        JSONObject data = json.getJSONObject("data");
                        if (!(data.has("number") && data.has("accessCode"))) {
                            onPreGetPhoneListener.onPreGetPhone("");
                            return;
                        }
                        accessCode = data.getString("accessCode");

                        onPreGetPhoneListener.onPreGetPhone(data.getString("number"));

                        // Writes the cache; a failed fetch stores "", which keeps the cache blank
                        // so the next requestLoginAuth asks the SDK again.
                        requestLoginAuth(new OnLoginAuthListener() {
                            @Override
                            public void onLoginAuth(String token) {
                                LogUtils.debug("CTQuickLoginHelper token received");
                                CTQuickLoginHelper.this.token = token;
                            }
                        });

                    } else {
                        onPreGetPhoneListener.onPreGetPhone("");
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                    onPreGetPhoneListener.onPreGetPhone("");
                }
            }
        });
    }

    /**
     * A non-blank cached token is returned synchronously. Otherwise, result 0 with
     * responseData.accessToken delivers it and reports result 1 with the elapsed ms. Result 0
     * without accessToken gives "" and no event. A non-zero result gives "" and reports result 2,
     * e.g. a failure after 1200 ms reports result 2, time 1200. Tokens fetched by direct callers
     * are not stored; only the callback in preGetPhone writes the cache. The listener must not be
     * null.
     */
    public void requestLoginAuth(final OnLoginAuthListener onLoginAuthListener) {
        if (!StringUtils2.isBlankOrNull(token)) {
            onLoginAuthListener.onLoginAuth(token);
            return;
        }
        final long requestLoginAuthStart = System.currentTimeMillis();
        CtAuth.getInstance().requestNetworkAuth(accessCode, null, new ResultListener() {
            @Override
            public void onResult(String result) {
                LogUtils.debug("CTQuickLoginHelper loginAuth cost %s", System.currentTimeMillis() - requestLoginAuthStart);
                try {
                    JSONObject json = NBSJSONObjectInstrumentation.init(result);

                    if (!(json.has("result") && json.has("responseData"))) {
                        onLoginAuthListener.onLoginAuth("");
                        return;
                    }

                    if (json.getInt("result") == 0) {
                        JSONObject data = json.getJSONObject("responseData");

                        if (data.has("accessToken")) {
                            onLoginAuthListener.onLoginAuth(data.getString("accessToken"));
                            StatsReporter.reportEventWithParam("EVENT_LOGIN_FETCH_TOKEN_RESULT", StatsReporter.buildResultTimeJson(1, System.currentTimeMillis() - requestLoginAuthStart));
                        } else {
                            onLoginAuthListener.onLoginAuth("");
                        }

                    } else {
                        onLoginAuthListener.onLoginAuth("");
                        StatsReporter.reportEventWithParam("EVENT_LOGIN_FETCH_TOKEN_RESULT", StatsReporter.buildResultTimeJson(2, System.currentTimeMillis() - requestLoginAuthStart));
                    }

                } catch (Exception e) {
                    LogUtils.error(e);
                    onLoginAuthListener.onLoginAuth("");
                }
            }
        });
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
