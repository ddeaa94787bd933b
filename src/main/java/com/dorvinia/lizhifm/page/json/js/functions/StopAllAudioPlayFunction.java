/*
 * Stops both live and voice playback when page script inside a WebViewActivity asks. The live
 * engine is asked through a callback and torn down only if it is playing, while the voice player
 * is stopped directly.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停止 声音+电台 的所有的播放
 */
public class StopAllAudioPlayFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        // params must be non-null, although its contents are never read; any other host activity
        // gets failed.
        if (activity instanceof WebViewActivity && params != null) {
            stopAllAudioPlay();
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }

    /**
     * Asks the live engine through a callback whether it is playing, then stops the voice player
     * without waiting for that answer, so the live teardown may run after invoke has already
     * replied success.
     */
    private void stopAllAudioPlay() {
        // 停止电台播放
        ServiceLocator.LiveServices.livePlayer.getLiveEngine().isPlay(new BaseCallback<Boolean>() {
            @Override
            public void onResponse(Boolean isPlay) {
                // Only a live engine reported as playing is destroyed; an idle one is left as is.
                if (isPlay) {
                    ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(true);
                }
            }
        });

        // 停止声音播放
        ServiceLocator.VoiceServices.mediaPlayer.stop(true);
    }
}
