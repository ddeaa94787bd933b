/*
 * Installs a patch listener and starts Bugly when a stored flag allows it. Each listener callback
 * puts a method name and its arguments into a JSON object, sends that as a UmsAgent event whose id
 * names the callback, and writes the same string to the debug log. The listener is assigned before
 * Bugly.setAppChannel and Bugly.init. Any exception from this setup is logged instead of escaping
 * run.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.wbtech.ums.UmsAgent;

import org.json.JSONException;
import org.json.JSONObject;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class BuglyTask extends Task {

    public BuglyTask() {
        super("BuglyTask");
    }

    @Override
    public void run() {
        try {
            // isEnabled is read again here, so run does nothing when the BUGLY_ENABLE_SP_KEY
            // preference is 0 or unset, even if run is invoked directly.
            if (isEnabled()) {
                com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("BuglyTask init");
                // Assigned to the static Beta field before Bugly.init below, so the listener is
                // already in place when init runs.
                Beta.betaPatchListener = new BetaPatchListener() {
                    @Override
                    public void onPatchReceived(String path) {

                        // Payload example: a patch at path p yields
                        // {"method":"onPatchReceived","patchFile":p}.
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        try {
                            jsonObject.put("method", "onPatchReceived");
                            jsonObject.put("patchFile", path);

                            // jsonObject is a freshly built JSONObject, so the instanceof test
                            // always holds and the string comes from
                            // NBSJSONObjectInstrumentation.toString; the same ternary repeats in
                            // every callback below.
                            UmsAgent.onEvent(
                                    com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(),
                                    "EVENT_SUPPORT_TINKER_PATCH_RECEIVED",
                                    jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString()
                            );
                            // The tag and method name are joined with no separator, so the log
                            // line begins "BuglyTaskonPatchReceived".
                            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("BuglyTask" + "onPatchReceived jsonObject=%s", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
                        } catch (JSONException e) {
                            // A JSONException skips both the event and the log line for this
                            // callback; it is only printed.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDownloadReceived(long savedLength, long totalLength) {

                        // Both lengths are stored as plain numbers. For example, 512 and 2048 give
                        // {"method":"onDownloadReceived","savedLength":512,"totalLength":2048},
                        // and no percentage is computed here.
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        try {
                            jsonObject.put("method", "onDownloadReceived");
                            jsonObject.put("savedLength", savedLength);
                            jsonObject.put("totalLength", totalLength);

                            UmsAgent.onEvent(
                                    com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(),
                                    "EVENT_SUPPORT_TINKER_DOWNLOAD_RECEIVED",
                                    jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString()
                            );
                            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("BuglyTask" + "onDownloadReceived jsonObject=%s", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDownloadSuccess(String msg) {

                        // Download success and failure, like apply success and failure below,
                        // carry only the message string under "msg".
                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        try {
                            jsonObject.put("method", "onDownloadSuccess");
                            jsonObject.put("msg", msg);

                            UmsAgent.onEvent(
                                    com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(),
                                    "EVENT_SUPPORT_TINKER_DOWNLOAD_SUCCESS",
                                    jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString()
                            );
                            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("BuglyTask" + "onDownloadSuccess jsonObject=%s", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDownloadFailure(String msg) {

                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        try {
                            jsonObject.put("method", "onDownloadFailure");
                            jsonObject.put("msg", msg);

                            UmsAgent.onEvent(
                                    com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(),
                                    "EVENT_SUPPORT_TINKER_DOWNLOAD_FAILURE",
                                    jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString()
                            );
                            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("BuglyTask" + "onDownloadFailure jsonObject=%s", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApplySuccess(String msg) {

                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        try {
                            jsonObject.put("method", "onApplySuccess");
                            jsonObject.put("msg", msg);

                            UmsAgent.onEvent(
                                    com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(),
                                    "EVENT_SUPPORT_TINKER_APPLY_SUCCESS",
                                    jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString()
                            );
                            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("BuglyTask" + "onApplySuccess jsonObject=%s", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onApplyFailure(String msg) {

                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                        try {
                            jsonObject.put("method", "onApplyFailure");
                            jsonObject.put("msg", msg);

                            // In this callback the log line is written before the event is sent,
                            // the reverse of the order used in the other callbacks.
                            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("BuglyTask" + "onApplyFailure jsonObject=%s", jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString());
                            UmsAgent.onEvent(
                                    com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(),
                                    "EVENT_SUPPORT_TINKER_APPLY_FAILURE",
                                    jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString()
                            );
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPatchRollback() {

                        // Rollback has no arguments, so the event is sent with the two-argument
                        // onEvent form and no JSON payload.
                        com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("BuglyTask" + "onPatchRollback");
                        UmsAgent.onEvent(
                                com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(),
                                "EVENT_SUPPORT_TINKER_PATCH_ROLL_BACK"
                        );
                    }
                };
                Bugly.setAppChannel(com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(), com.dorvinia.lizhifm.sdk.platformtools.AppInfo.channelName);
                Bugly.init(com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(), "YOUR_BUGLY_APP_ID", false);
            }
        } catch (Exception e) {
            // Any exception from listener assignment, channel setup or init is logged and dropped,
            // so run returns normally without Bugly started.
            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.error(e);
        }
    }

    @Override
    public boolean isEnabled() {
        // The default 0 keeps Bugly off unless the preference holds a non-zero value; for example,
        // both 1 and -1 enable it.
        int enable = com.dorvinia.lizhifm.util.AppPreferences.getInt("BUGLY_ENABLE_SP_KEY", 0);
        com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("Bugly isEnabled=%s", enable);
        return enable != 0;
    }
}
