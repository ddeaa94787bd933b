/*
 * Sends a background music usage report from a web page to the voice service and turns the
 * server's result code into a JS result. invoke reads the music id, scene, extra data and action
 * type, and the request method passes them on with an observer. The observer reports "success"
 * when rcode is 0 and "failed" on any other rcode or on a network failure. When params is null, or
 * the response has no rcode, no result is sent to the page at all.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  上报背景音乐数据
 *
 */
public class ReportBGMUsageDataFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        // Returns without a result callback, so the page gets no answer for a null params object.
        if (params == null) {
            return;
        }

        // optString and optInt fill missing keys with "" and 0, so an incomplete request is still
        // sent.
        String musicId = params.optString("musicId");
        int scene = params.optInt("scene");
        String extraData = params.optString("extraData");
        long actionType = params.optLong("actionType");
        sendRequestReportBGMUsageDataScene(activity,musicId,scene,extraData,actionType);
    }


    private void sendRequestReportBGMUsageDataScene(BaseActivity activity, String musicId,
                                                    int scene, String extraData, long actionType) {
        ServiceLocator.VoiceServices.voiceModule.sendRequestReportBGMUsageDataScene(activity, musicId,scene,extraData,actionType,
                new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData>>() {

                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData> result) {
                        LZPodcastBusinessPtlbuf.ResponseReportBGMUsageData responseReportBGMUsageData = result.getResponse();
                        // A null response or one without rcode sends no result, so the page may
                        // wait with no answer.
                        if (responseReportBGMUsageData != null && responseReportBGMUsageData.hasRcode()) {
                            LzLogger.tag("JSFunction").i("ReportBGMUsageDataFunction >> invoke sendRequestReportBGMUsageDataScene rcode=%s",
                                    String.valueOf(responseReportBGMUsageData.getRcode()));
                            // Only rcode 0 counts as success. For example, rcode 3 reports
                            // "failed".
                            if (responseReportBGMUsageData.getRcode() == 0) {
                                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                            } else {
                                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        // The base handling runs first, and then the page is told the request
                        // failed.
                        super.onFailed(exception);
                        LzLogger.tag("JSFunction").i("ReportBGMUsageDataFunction exception=%s", exception.getMessage());
                        callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                    }
                });
    }
}
