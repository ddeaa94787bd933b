/*
 * Keeps one shared SDK configuration in memory, first loaded from preferences together with the
 * time of the last successful pull. pullConfig requests the configuration for the current app key
 * asynchronously. On success, handleConfigResponse parses the body, replaces and persists the
 * config, records the pull time, tracks an event and schedules flag fetching with the new
 * interval. isConfigExpired lets callers decide whether a new pull is due.
 */
package com.fentenor;

import com.fentenor.adhocsdk.AdhocTracker;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ConfigManager {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long CONFIG_INTERVAL_TIME = 86400000L;

    private SdkConfig config;
    private long lastPullTime;

    /**
     * Runs once, when the holder class is initialized. A missing stored time gives 0, so the first
     * expiry check always passes.
     */
    private ConfigManager() {
        config = SdkConfig.load();
        lastPullTime = PrefsHelper.getLong("config_last_pull_data_time", 0L);
    }

    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The body is parsed before anything is replaced, so a JSONException leaves the old config,
     * the saved values and the pull time unchanged.
     */
    private void handleConfigResponse(NetResponse response) throws JSONException {
        String body = response.body().string();
        AdhocLog.info("Config_Tag", "doAfterSuccess = " + body);
        JSONObject data = NBSJSONObjectInstrumentation.init(body);
        config = SdkConfig.fromJson(data);
        config.save();
        saveLastPullTime();
        AdhocTracker.track("Event-GET_SDK_CONFIG", Integer.valueOf(1));
        // Runs after the config is replaced, so the scheduler uses the newly received interval.
        scheduleGetFlag();
    }

    private void saveLastPullTime() {
        // Updates both the field and the preference, so isConfigExpired sees the new time without
        // reloading.
        lastPullTime = System.currentTimeMillis();
        PrefsHelper.putLong("config_last_pull_data_time", Long.valueOf(lastPullTime));
    }

    public void pullConfig() {
        // With no app key, nothing is requested and the loaded config stays in use.
        if (AdhocTracker.APPKEY == null) {
            return;
        }
        String method = "Get server data";
        String url = "https://cdn-api.config-service.example/apps/{app_id}/sdk_config".replace("{app_id}", AdhocTracker.APPKEY);
        NetRequest request = NetRequest.create().url(url);
        NetClient.getInstance().enqueue(request, new NetCallback() {
            @Override
            public void onFailed(NetRequest request, NetResponse response) {
                SdkLogger.warn("Config", method, NetResponse.errorMessage(response));
            }

            @Override
            public void onSuccess(NetRequest request, NetResponse response) {
                if (null == response) {
                    SdkLogger.warn("Config", method, "The response is null.");
                    return;
                }
                try {
                    handleConfigResponse(response);
                    SdkLogger.debug("Config", method, "Success");
                } catch (Throwable t) {
                    AdhocLog.logError(t);
                }
            }
        });
    }

    public void scheduleGetFlag() {
        // A zero interval, which is also the default when the server omits it, schedules nothing.
        if (config.flagIntervalMillis > 0) {
            FlagScheduler.schedule(AdhocTracker.sAdhocContext, config.flagIntervalMillis);
        }
    }

    public boolean isConfigExpired() {
        AdhocLog.info("ConfigFile", "cha = " + (System.currentTimeMillis() - lastPullTime) + "ConfigIntervalTime = " + CONFIG_INTERVAL_TIME);
        // Debug mode always forces a pull. For example, a pull 23 hours ago gives 82,800,000 <
        // 86,400,000, which is not expired unless debug is on.
        return (System.currentTimeMillis() - lastPullTime >= CONFIG_INTERVAL_TIME) || SdkLogger.isDebugEnabled();
    }

    public SdkConfig getConfig() {
        return config;
    }

    static class InstanceHolder {
        private static final ConfigManager instance = new ConfigManager();
    }

}
