/*
 * Plays a sound effect for the page. The activity does the playing through SoundFunctionInterface,
 * given the URL from the "src" parameter, and the page gets a success or failed status.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.listeners.live.SoundFunctionInterface;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放音效
 * 所属参数: url
 * 返回参数: status status : success/failed
 */
public class PlaySoundEffectFunction extends JSFunction {


    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        try {
            // When the activity does not implement SoundFunctionInterface, no reply is sent.
            if (activity != null && activity instanceof SoundFunctionInterface) {
                SoundFunctionInterface soundFunctionInterface = (SoundFunctionInterface) activity;
                String url = null;
                if (params.has("src")) {
                    url = params.getString("src");
                }
                // A missing or empty "src" gives a failed reply, and nothing is played.
                if (!StringUtils2.isEmpty(url)) {
                    soundFunctionInterface.playSound(url);
                    callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                } else {
                    callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
                }
            }
        } catch (Exception e) {
            // Covers any exception, including a non-string "src" or an error thrown by playSound.
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
