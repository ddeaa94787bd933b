/*
 * Asks for the recording to be uploaded by posting an UploadRecordVoiceEvent on the default
 * EventBus, but only when the page lives in a WebViewActivity.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.events.record.UploadRecordVoiceEvent;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知上传录音
 */
class UploadRecordVoiceFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        if(activity instanceof WebViewActivity){
            EventBus.getDefault().post(new UploadRecordVoiceEvent());
        }

        // Success is replied for every host, including those where no event was posted.
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
