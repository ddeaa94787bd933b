/*
 * Fetches experiment flags from a server, keeps a processed copy in preferences, and hands results
 * to callers through OnAdHocReceivedData on the main-thread handler. There are two paths.
 * fetchFlags runs a blocking request on one background thread and passes the body to parseResponse
 * with no callback. requestFlags enqueues an async request and schedules a TimeoutTask that races
 * FlagCallback, and whichever runs first delivers to the caller. Both paths compare the raw body
 * with lastSourceFlags, a cache of the body stored under "source_flags", and skip reprocessing on
 * a match. processFlags writes "adhoc_abtest_flags", which getSavedFlags reads back, and
 * saveVersionNumber commits the version that setVersionIfChanged staged.
 */
package com.fentenor;

import android.os.Handler;
import android.os.Process;
import android.text.TextUtils;

import com.fentenor.adhocsdk.AdhocTracker;
import com.fentenor.adhocsdk.ExperimentFlags;
import com.fentenor.adhocsdk.OnAdHocReceivedData;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExperimentFlagManager {

    /**
     * One worker thread, so background fetches run one at a time in submit order.
     */
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Future of the latest fetchFlags submission. A new fetch is submitted only when this is null
     * or done, so calls made while a fetch is running are dropped.
     */
    private static Future pendingRequest = null;

    /**
     * Version staged by setVersionIfChanged. It becomes current only in saveVersionNumber, after a
     * new body has been processed.
     */
    private static long pendingVersion;

    /**
     * Read from preferences once at class load, defaulting to 0.
     */
    private static long currentVersion = PrefsHelper.getLong("current_version_number", 0L);

    //记录上一次返回的原始flag
    private static String lastSourceFlags;

    public static void fetchFlags() {
        if (pendingRequest == null || pendingRequest.isDone()) {
            SdkLogger.warn("Flag", "Get server data", "start");
            pendingRequest = executor.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The request is made only when there is a network connection and the
                        // current process name equals the package name. Any other process just
                        // logs. Throwable is caught so every failure is logged rather than only
                        // kept inside the Future.
                        if (!NetworkStateUtils.isNetworkConnected(AdhocTracker.sAdhocContext)) {
                            SdkLogger.warn("Flag", "Get server data", "没有网络连接");
                        } else if (AdhocTracker.sAdhocContext != null &&
                                AdhocTracker.sAdhocContext.getPackageName().equals(AdhocUtils.getProcessName(AdhocTracker.sAdhocContext, Process.myPid()))) {
                            // The blocking response body goes to parseResponse, which has no
                            // callback, so no listener hears about this fetch.
                            handleFlagsJson(NetClient.readBody(buildRequest()));
                        } else {
                            AdhocLog.info("sub process get flag");
                        }

                    } catch (Throwable e) {
                        AdhocLog.logError(e);
                    }
                }
            });
        }
    }

    /**
     * 获取实验flags
     * 1. 本地sharepref存在，返回上一次返回的实验
     * 2. 本地不存在，请求网络获取实验数据
     */
    public static void getFlags(final int timeout, final OnAdHocReceivedData callback) {
        final Handler handler = MainThreadHandler.getInstance().getHandler();
        // If saved flags exist, the callback gets them on the main thread (dispatchFlags falls
        // back to saved flags when given null) and a FlagSync refresh starts. Only when nothing is
        // saved does the caller wait for the network.
        final JSONObject jsonObject = getSavedFlags();
        if (jsonObject != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchFlags(null, callback);
                }
            });
            // 有保存实验
            FlagSync.getInstance().refresh();
            return;
        } else {
            requestFlags(timeout, callback);
        }
    }

    public static void requestFlags(final int timeout, final OnAdHocReceivedData callback) {
        // With no connection the callback still fires, posted with null, which dispatchFlags turns
        // into saved flags or the null ExperimentFlags.
        if (!NetworkStateUtils.isNetworkConnected(AdhocTracker.sAdhocContext)) {
            // 无网络直接返回
            MainThreadHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchFlags(null, callback);
                }
            });
            return;
        }

        JSONObject payload = CustomDataStore.getInstance(AdhocTracker.sAdhocContext).toJson();
        final NetRequest request = NetRequest.create()
                .url("https://experiment.appadhoc.com/get_flags_async")
                .body(payload.toString())
                .timeout(timeout + 1000);
        final TimeoutTask timeoutTask = new TimeoutTask(request, callback);
        AdhocLog.info("testTimeout","回调开始时间："+System.currentTimeMillis());
        NetClient.getInstance().enqueue(request,
                new FlagCallback(MainThreadHandler.getInstance().getHandler(), timeoutTask, callback));
        // Posted after the enqueue. If it runs before a response, it sets responded and delivers
        // whatever response JSON the request already holds, or saved flags when that is null.
        MainThreadHandler.getInstance().postDelayed(timeoutTask, timeout);
    }

    /**
     * Calls dispatchFlags directly on the caller's thread instead of posting to the handler.
     */
    private static void deliverEmptyFlags(OnAdHocReceivedData callback) {
        dispatchFlags(null, callback);
    }

    /**
     * Stores the JSON on the request so a later TimeoutTask can deliver it. The callback is posted
     * only while the timeout task has not responded, so the caller is not told twice.
     */
    private static void notifySuccess(NetRequest req, TimeoutTask flagTask, JSONObject json, Handler handler, OnAdHocReceivedData callback) {
        req.setResponseJson(json);
        if (flagTask != null && !flagTask.responded) {
            final JSONObject data = json;
            final OnAdHocReceivedData cb = callback;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    AdhocLog.info("testTimeout","onSuccess"+System.currentTimeMillis());
                    dispatchFlags(data, cb);
                }
            });
        }
    }

    /**
     * Bridges NetClient results to the main handler, sharing one TimeoutTask with the timeout
     * path.
     */
    static class FlagCallback implements NetCallback {
        private Handler handler;

        private TimeoutTask flagTask;

        private OnAdHocReceivedData callback;

        public FlagCallback(Handler handler,
                            TimeoutTask flagTask,
                            OnAdHocReceivedData callback) {
            this.handler = handler;
            this.flagTask = flagTask;
            this.callback = callback;
        }

        @Override
        public void onFailed(NetRequest req, NetResponse resp) {
            SdkLogger.warn("Flag", "Get server data", NetResponse.errorMessage(resp));
            // A failure that arrives before the timeout cancels the pending TimeoutTask and posts
            // a null dispatch, which falls back to saved flags.
            if (flagTask != null && !flagTask.responded) {
                handler.removeCallbacks(flagTask);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        AdhocLog.info("testTimeout","onfail   "+System.currentTimeMillis());
                        dispatchFlags(null, callback);
                    }
                });
            }
        }

        @Override
        public void onSuccess(NetRequest req, NetResponse resp) {
            String flagsJsonStr = resp.body().string();
            handleResponse(handler, req, flagTask, flagsJsonStr, callback);
        }
    }

    /**
     * Compares the version with currentVersion. On a change it marks "is_get_new_flag" and stages
     * the value for saveVersionNumber. For example, with current 5, version 6 returns true and
     * stages 6, while version 5 returns false and writes nothing.
     */
    static boolean setVersionIfChanged(long version) {
        boolean result = version != currentVersion;
        if (result) {
            //有新的版本号，立即更新SharePreferences存储的存储值
            PrefsHelper.putBoolean("is_get_new_flag", true);
            pendingVersion = version;
        }
        return result;
    }

    /**
     * Delivers a result when the server is too slow. responded is read by FlagCallback and
     * notifySuccess to decide whether they still need to post.
     */
    static class TimeoutTask implements Runnable {
        private NetRequest request;
        private OnAdHocReceivedData callback;
        private boolean responded = false;

        public TimeoutTask(NetRequest request, OnAdHocReceivedData callback) {
            this.request = request;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                AdhocLog.info("testTimeout","回调完成时间："+System.currentTimeMillis());
                responded = true;
                // getResponseJson is non-null only if notifySuccess already ran for this request.
                dispatchFlags(request != null ? request.getResponseJson() : null, callback);
            } catch (Throwable e) {
                AdhocLog.logError(e);
            }
        }
    }

    private static void handleResponse(Handler handler, NetRequest request,
                                       TimeoutTask flagTask, String body,
                                       OnAdHocReceivedData callback) {
        // An empty body delivers saved flags, or the null ExperimentFlags, without parsing.
        if (TextUtils.isEmpty(body)) {
            SdkLogger.warn("Flag", "Get server data", "The http response body is null");
            deliverEmptyFlags(callback);
        } else {
            try {
                // Removing the task leaves responded false, so notifySuccess will still post this
                // response.
                if (flagTask != null && !flagTask.responded) {
                    handler.removeCallbacks(flagTask);
                }
                long startTime = System.currentTimeMillis();
                JSONObject ab = new JSONObject(body);
                // Loaded once from preferences. The default "" never equals a non-empty body, so
                // the first body is processed.
                if (lastSourceFlags == null) {
                    lastSourceFlags = PrefsHelper.getString("source_flags", "");
                }
                //与上一次返回的flag相同则不再处理
                if (lastSourceFlags.equals(body)) {
                    AdhocLog.info("same flags return");
                    notifySuccess(request, flagTask, ab, handler, callback);
                    PrefsHelper.putBoolean("is_get_new_flag", false);
                    AdhocTracker.track("Event-GET_EXPERIMENT_FS_FLAGS", 1);
                    return;
                }
                // The raw body is recorded before processing, so the next identical response takes
                // the early return above.
                PrefsHelper.putString("source_flags", body);
                lastSourceFlags = body;
                FlagSync.getInstance().onFlagsChanged();

                // processed is null when the response has no "flags" object.
                JSONObject processed = processFlags(ab);
                ExperimentStore.getInstance().updateFlags(processed);

                // 只有拉取到正确实验数据后，才更新本地版本号
                saveVersionNumber();
                AdhocTracker.track("Event-GET_EXPERIMENT_FS_FLAGS", 1);
                PrefsHelper.putBoolean("is_get_new_flag", false);

                AdhocLog.info("testTimeout","本地操作耗时间："+(System.currentTimeMillis()- startTime));

                // The callback receives the parsed raw response ab, not the processed copy.
                notifySuccess(request, flagTask, ab, handler, callback);

                VisualEditorManager.refreshAutoExperiments(processed);
                SdkLogger.debug("Flag", "Get server data");
            } catch (JSONException e) {
                SdkLogger.warn("Flag", "Get server data", e.toString());
                deliverEmptyFlags(callback);
            } finally {
                SdkLogger.debug("Flag", "Get server data", "End.");
            }
        }
    }

    static void handleFlagsJson(String resultJson) {
        parseResponse(resultJson);
    }

    /**
     * Background counterpart of handleResponse with no callback. It tracks the event before the
     * duplicate check, and it saves the version before updating ExperimentStore.
     */
    private static void parseResponse(String body) {
        if (TextUtils.isEmpty(body)) {
            SdkLogger.warn("Flag", "Get server data", "The http response body is null");
            deliverEmptyFlags(null);
        } else {
            try {
                JSONObject ab = new JSONObject(body);
                AdhocTracker.track("Event-GET_EXPERIMENT_FS_FLAGS", 1);
                if (lastSourceFlags == null) {
                    lastSourceFlags = PrefsHelper.getString("source_flags", "");
                }
                //与上一次返回的flag相同则不再处理
                if (lastSourceFlags.equals(body)) {
                    AdhocLog.info("same flags return");
                    PrefsHelper.putBoolean("is_get_new_flag", false);
                    return;
                }
                PrefsHelper.putString("source_flags", body);
                lastSourceFlags = body;
                FlagSync.getInstance().onFlagsChanged();

                ab = processFlags(ab);
                saveVersionNumber();

                ExperimentStore.getInstance().updateFlags(ab);

                PrefsHelper.putBoolean("is_get_new_flag", false);

                VisualEditorManager.refreshAutoExperiments(ab);
                SdkLogger.debug("Flag", "Get server data");
            } catch (JSONException e) {
                SdkLogger.warn("Flag", "Get server data", e.toString());
                deliverEmptyFlags(null);
            } catch (Throwable e) {
                AdhocLog.logError(e);
            } finally {
                SdkLogger.debug("Flag", "Get server data", "End.");
            }
        }
    }

    /**
     * Does nothing without a callback. Null JSON falls back to saved flags, and then to the null
     * ExperimentFlags. The state is set to "EXPERIMENT_OK" in every case.
     */
    private static void dispatchFlags(JSONObject json, OnAdHocReceivedData callback) {
        if (callback != null) {
            if (json == null) {
                json = getSavedFlags();
            }
            ExperimentFlags experimentFlags;
            if (json == null) {
                experimentFlags = ExperimentFlags.getNullExperimentflag();
            } else {
                experimentFlags = new ExperimentFlags(json);
            }
            experimentFlags.setFlagState("EXPERIMENT_OK");
            callback.onReceivedData(experimentFlags);
        }
    }

    /**
     * Preference flag set by processFlags when a visual experiment id is not yet among the auto
     * flags. Callers read it here and clear it with resetAutoExpNeedTrackUv.
     */
    public static boolean checkAutoExpNeedTrackUv() {
        AdhocLog.error("FlagUtils", "checkAutoExpNeedTrackerUV -------- ");
        boolean needTracker = PrefsHelper.getBoolean("adhoc_is_need_track_uv_atuo", false);
        return needTracker;
    }

    public static void saveAutoExpNeedTrackUv() {
        AdhocLog.error("FlagUtils", "saveAutoExpNeedTrackerUV -------- ");
        PrefsHelper.putBoolean("adhoc_is_need_track_uv_atuo", true);
    }

    public static void resetAutoExpNeedTrackUv() {
        AdhocLog.error("FlagUtils", "resetAutoExpNeedTrackerUV -------- ");
        PrefsHelper.putBoolean("adhoc_is_need_track_uv_atuo", false);
    }

    /**
     * Returns null when nothing is stored or the stored text is not valid JSON.
     */
    static JSONObject getSavedFlags() {
        String data = PrefsHelper.getString("adhoc_abtest_flags", "");
        JSONObject flag = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                flag = new JSONObject(data);
            } catch (JSONException e) {
                AdhocLog.printError(e);
            }
        }
        return flag;
    }

    /**
     * Reads the visual-experiment entry that processFlags stores, or "{}" if the response had
     * none. Returns null when empty or unparsable.
     */
    public static JSONObject getAutoVisualFlags() {
        String data = PrefsHelper.getString("adhoc_abtest_flags_auto_visual", "");
        JSONObject flag = null;
        if (!TextUtils.isEmpty(data)) {
            try {
                flag = new JSONObject(data);
            } catch (JSONException e) {
                AdhocLog.printError(e);
            }
        }
        return flag;
    }

    public static boolean hasNoSavedFlags() {
        JSONObject flag = getSavedFlags();
        return flag == null;
    }

    /**
     * 清空后相同的flag会被重新处理
     */
    public static void clearSourceFlags() {
        // Only the in-memory copy is cleared. The next comparison reloads it from "source_flags".
        lastSourceFlags = null;
    }

    /**
     * 整理服务端返回的实验flag的副本并存入本地，没有flags时返回null
     */
    static private JSONObject processFlags(final JSONObject jsonObject) throws JSONException {
        // A string round trip makes a copy, so the caller's object stays unchanged.
        JSONObject json = new JSONObject(jsonObject.toString());
        // Experiment ids are matched by substring against this text. It is empty when there are no
        // auto flags.
        JSONArray autoFlags = ExperimentStore.getInstance().getAutoFlags();
        String strAutoFlags = "";
        if (autoFlags != null) {
            strAutoFlags = autoFlags.toString();
        }
        JSONObject flagObject = json.optJSONObject("flags");
        if (flagObject != null) {
            //将自动还原的flag存入本地的SharePreferences中
            String strDefaultFlag = flagObject.optString("__visualexperiment__", "{}");
            PrefsHelper.putString("adhoc_abtest_flags_auto_visual", strDefaultFlag);
        } else {
            return null;
        }
        // 处理flag对数
        flagObject.remove("__visualexperiment__");
        boolean hasAutoExp = false;
        boolean hasCodeExp = false;
        // Each experiment whose flag list mentions the visual marker gets a single
        // {"__visualexperiment__": true} entry. Otherwise each flag name becomes {name: false}, so
        // ["btn","title"] becomes [{"btn":false},{"title":false}].
        JSONArray exps = json.optJSONArray("experiments");
        for (int i = 0; i < exps.length(); i++) {
            JSONObject exp = exps.optJSONObject(i);
            String expID = exp.optString("id");
            JSONArray flags = exp.optJSONArray("flags");
            JSONArray result = new JSONArray();
            String strFlags = flags.toString();
            if (strFlags.contains("__visualexperiment__")) {
                JSONObject rflag = new JSONObject();
                rflag.put("__visualexperiment__", true);
                // hasAutoExp ends up reflecting only the last visual experiment checked, because
                // each one overwrites it. hasCodeExp stays true once any code flag is seen.
                if (TextUtils.isEmpty(strAutoFlags) || !strAutoFlags.contains(expID)) {
                    saveAutoExpNeedTrackUv();
                    hasAutoExp = true;
                } else {
                    hasAutoExp = false;
                }
                result.put(rflag);
            } else {
                for (int j = 0; j < flags.length(); j++) {
                    JSONObject rflag = new JSONObject();
                    rflag.put(flags.getString(j), false);
                    hasCodeExp = true;
                    result.put(rflag);
                }
            }
            exp.put("flags", result);
        }
        json.put("adhoc_has_auto_experiment", hasAutoExp);
        json.put("adhoc_has_code_experiment", hasCodeExp);
        // This processed copy is what getSavedFlags and dispatchFlags return later.
        PrefsHelper.putString("adhoc_abtest_flags", json.toString());
        AdhocLog.error("FlagUtils", "saveSharePrefFlags -------- adhoc_abtest_flags = " + json.toString());
        return json;
    }

    /**
     * Synchronous request with a gzip content encoding, run on the executor thread by fetchFlags.
     */
    private static NetResponse buildRequest() {

        final JSONObject payload = CustomDataStore.getInstance(AdhocTracker.sAdhocContext).toJson();
        NetRequest req = NetRequest.create()
                .body(payload.toString())
                .contentEncoding("gzip")
                .url("https://experiment.appadhoc.com/get_flags_async");
        NetResponse resp = NetClient.getInstance().execute(req);
        return resp;
    }

    /**
     * Writes pendingVersion to preferences and memory. It is 0 until setVersionIfChanged stages a
     * value.
     */
    private static void saveVersionNumber() {
        PrefsHelper.putLong("current_version_number", pendingVersion);
        currentVersion = pendingVersion;
    }
}
