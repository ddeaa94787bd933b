/*
 * Sends a report action for a program on behalf of a web page and answers the page with a JSON
 * status once the server replies. The program id and source are read from the JSON argument and
 * passed to the voice module. The module's observer turns a response rcode of 0 into success. A
 * nonzero rcode or a scene exception becomes failure.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestReportActionFunction extends JSFunction {
    @Override
    public void invoke(BaseActivity baseActivity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        // A null argument sends nothing and never answers the page.
        if (jsonObject != null) {
            // Without a "programId" key the report goes out for program 0, and without "source" it
            // goes out with an empty string.
            long programId = 0;
            String source = "";
            if (jsonObject.has("programId")) {
                // The id arrives as a JSON string. Non-numeric text makes Long.parseLong throw
                // NumberFormatException, which is not caught here and leaves invoke without a
                // reply.
                programId = Long.parseLong(jsonObject.getString("programId"));
            }
            if (jsonObject.has("source")) {
                source = jsonObject.getString("source");
            }
            sendITReportActionScene(baseActivity, programId, source);
        }
    }

    private void sendITReportActionScene(BaseActivity baseActivity, long programId, String source) {
        ServiceLocator.VoiceServices.voiceModule.sendITReportActionScene(baseActivity, programId, 0, 1, source, new SceneObserver<SceneResult<LZRadioOptionsPtlbuf.ResponseReportAction>>() {
            @Override
            public void onSucceed(SceneResult<LZRadioOptionsPtlbuf.ResponseReportAction> sceneResult) {
                LZRadioOptionsPtlbuf.ResponseReportAction response = sceneResult.getResponse();
                // A null response, or one without an rcode, sends no reply to the page, so the
                // page waits without an answer.
                if (response != null && response.hasRcode()) {
                    LzLogger.tag("JSFunction").i("RequestReportActionFunction >> invoke sendITReportActionScene rcode=%s", String.valueOf(response.getRcode()));
                    if (response.getRcode() == 0) {
                        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                    } else {
                        callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");

                    }
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                // Any scene exception is reported to the page as failed, with no rcode to tell the
                // causes apart.
                super.onFailed(e);
                LzLogger.tag("JSFunction").i("RequestReportActionFunction exception=%s", e.getMessage());
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        });
    }
}
