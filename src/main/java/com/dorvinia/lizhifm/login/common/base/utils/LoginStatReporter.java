/*
 * Turns each login step's outcome into a statistics event. Each public method names the event and
 * hands report() alternating key and value arguments, which it packs into a JSON object and sends
 * through StatsReporter as a string. Methods that share an event name (EVENT_LOGIN_AUTH_RESULT,
 * EVENT_LOGIN_RESULT, EVENT_LOGIN_BIND_PLATFORM_RESULT) differ only in the keys they add, such as
 * errMsg on the failure and exception paths.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import com.dorvinia.lizhifm.login.common.base.stats.StatsReporter;
import com.dorvinia.lizhifm.login.common.models.network.scene.BindPhoneNumberScene;
import com.dorvinia.lizhifm.login.common.models.network.scene.CheckSmsCodeScene;
import com.dorvinia.lizhifm.login.common.models.network.scene.RegisterScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * Reports each step of the login flow (start, third platform authorization, login, SMS code,
 * bind, register, password encryption) as a statistics event with its result as JSON.
 */
public class LoginStatReporter {

    public static void reportStart() {
        // The start event carries no parameters, so it skips report() and builds no JSON.
        StatsReporter.reportEvent("EVENT_LOGIN_START");
    }

    public static void reportAuthStart(int platform) {
        report("EVENT_LOGIN_AUTH_START", "platform", platform);
    }

    public static void reportAuthSuccess(int platform) {
        // A result of 1 marks a successful authorization; reportAuthFailure sends 0 on the same
        // event.
        report("EVENT_LOGIN_AUTH_RESULT", "platform", platform, "result", 1);
    }

    public static void reportAuthFailure(int platform, String error, String detail) {
        report("EVENT_LOGIN_AUTH_RESULT", "platform", platform, "result", 0, "errMsg", error, "detail", detail);
    }

    public static void reportLoginResult(SceneResult<?> result, int network) {
        // The result's fields are read before report() runs, so a null result throws here instead
        // of being caught by report().
        report("EVENT_LOGIN_RESULT", "network", network, "errType", result.type, "errCode", result.code);
    }

    public static void reportLoginSceneError(BaseSceneWrapper.SceneException e, int network) {
        report("EVENT_LOGIN_RESULT", "network", network, "errType", e.errType, "errCode", e.errCode,
                "errMsg", e.errMsg);
    }

    public static void reportSmsCode(int errType, int errCode, String errMsg, long sceneId, CheckSmsCodeScene scene) {
        // With no scene the phone value is null, and org.json's put with a null value removes the
        // key, so the JSON then has no "phone" entry.
        report("EVENT_LOGIN_CHECK_SMS_CODE_RESULT", "errType", errType, "errCode", errCode, "errMsg", errMsg,
                "sceneId", sceneId, "phone", scene == null ? null : scene.phoneNumber);
    }

    public static void reportBind(int errType, int errCode, String errMsg, long sceneId, BindPhoneNumberScene scene) {
        report("EVENT_LOGIN_BIND_PHONE_RESULT", "errType", errType, "errCode", errCode, "errMsg", errMsg,
                "sceneId", sceneId);
    }

    public static void reportBindResult(SceneResult<?> result) {
        report("EVENT_LOGIN_BIND_PLATFORM_RESULT", "errType", result.type, "errCode", result.code);
    }

    public static void reportBindError(BaseSceneWrapper.SceneException e) {
        report("EVENT_LOGIN_BIND_PLATFORM_RESULT", "errType", e.errType, "errCode", e.errCode, "errMsg", e.errMsg);
    }

    public static void reportRegister(int errType, int errCode, String errMsg, int network, RegisterScene scene) {
        report("EVENT_LOGIN_REGISTER_RESULT", "errType", errType, "errCode", errCode, "errMsg", errMsg,
                "network", network);
    }

    /** The time the password encryption took, or the error that stopped it. */
    public static void reportEncrypt(int time, String errMsg, String stack) {
        report("EVENT_LOGIN_ENCRYPT", "time", time, "errMsg", errMsg, "stack", stack);
    }

    /** keyValues: name, value, name, value ... */
    private static void report(String event, Object... keyValues) {
        try {
            JSONObject json = new JSONObject();
            // Keys sit at even indexes with their values right after them. The test i + 1 < length
            // stops before a trailing key that has no value, so an odd count drops its last
            // argument: five arguments give two pairs.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // A key that is not a String fails the cast, and that exception lands in the catch
                // below instead of reaching the caller.
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
            StatsReporter.reportEventWithParam(event, json.toString());
        } catch (Exception e) {
            // Any failure while building or sending is only logged, so a statistics problem never
            // interrupts the login step that reported it.
            LogUtils.error(e);
        }
    }
}
