/*
 * Starts a risk-control verification from a context and picks the flow by verifyType. Type 1 opens
 * VerifyBySendSmsActivity in a new task, with the token and headers as intent extras. Type 2
 * builds a RiskVerifier and starts it. The nested HeaderBuilder collects the header fields into
 * the map that callers pass as headers. getTopActivityName reads the top task's activity so that
 * the SMS screen is not opened again on top of itself.
 */
package com.dorvinia.lizhi.sdk.riskctrl;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK的入口
 */
public class RiskCtrlLauncher {

    /**
     * A null context returns at once, and a verifyType other than 1 or 2 does nothing. For type 2,
     * an IllegalArgumentException from build (null or empty headers) is not caught here, so it
     * reaches the caller.
     */
    public static void launch(Context context, Map<String, String> headers, long verifyToken,
            int verifyType) {
        if (null == context) {
            return;
        }
        switch (verifyType) {
            case 1:
                // If the top activity's class name contains VerifyBySendSmsActivity, the launch is
                // skipped. A failed lookup returns an empty name, which never matches, so in that
                // case the activity is started.
                if (!getTopActivityName(context)
                        .contains(VerifyBySendSmsActivity.class.getSimpleName())) {
                    Intent intent = new Intent(context, VerifyBySendSmsActivity.class);
                    intent.putExtra("INTENT_KEY_VERIFY_TOKEN",
                            verifyToken);
                    // The cast requires headers to be Serializable, or it throws
                    // ClassCastException. The HashMap returned by HeaderBuilder meets this.
                    intent.putExtra("INTENT_KEY_HTTP_HEADERS",
                            (Serializable) headers);
                    // This flag is needed because context may not be an Activity, and starting an
                    // activity from a non-activity context requires a new task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                break;
            case 2:
                if (context instanceof Activity) {
                    new RiskVerifier.Builder(context)
                            .setHeaders(headers)
                            .setVerifyToken(verifyToken)
                            .build()
                            .start();
                }
            default:
        }

    }

    /**
     * Returns the class name of the top activity of the most recent task. It returns an empty
     * string if the list is empty, if any part is null, or if any exception is thrown.
     */
    private static String getTopActivityName(Context context) {
        String activityName = "";
        try {
            ActivityManager manager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTaskInfo = manager.getRunningTasks(1);
            if (null != runningTaskInfo && runningTaskInfo.size() > 0
                    && null != runningTaskInfo.get(0)
                    && null != runningTaskInfo.get(0).topActivity) {
                activityName = runningTaskInfo.get(0).topActivity.getClassName();
            }
        } catch (Exception e) {
            // ignore
        }
        return activityName;
    }

    /**
     * 用于设置Request请求的Header中自定义字段
     */
    public static class HeaderBuilder {
        private final Map<String, String> params;

        public HeaderBuilder() {
            params = new HashMap<>(13);
        }

        public HeaderBuilder setClientVersion(String clientVersion) {
            params.put("clientVersion", clientVersion);
            return this;
        }

        public HeaderBuilder setDeviceId(String deviceId) {
            params.put("deviceID", deviceId);
            return this;
        }

        public HeaderBuilder setDeviceType(String deviceType) {
            params.put("deviceType", deviceType);
            return this;
        }

        public HeaderBuilder setSessionKey(String sessionKey) {
            params.put("sessionKey", sessionKey);
            return this;
        }

        public HeaderBuilder setUid(String uid) {
            params.put("uid", uid);
            return this;
        }

        public HeaderBuilder setChannel(String channel) {
            params.put("channel", channel);
            return this;
        }

        public HeaderBuilder setToken(String token) {
            params.put("token", token);
            return this;
        }

        public HeaderBuilder setAppId(String appId) {
            params.put("appID", appId);
            return this;
        }

        public HeaderBuilder setStage(String stage) {
            params.put("stage", stage);
            return this;
        }

        public HeaderBuilder setUniqueId(String uniqueId) {
            params.put("uniqueId", uniqueId);
            return this;
        }

        public HeaderBuilder setSubAppId(String subAppId) {
            params.put("subAppID", subAppId);
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so later setter calls on this builder also
         * change a map that was already returned.
         */
        public Map<String, String> build() {
            return params;
        }

    }

}
