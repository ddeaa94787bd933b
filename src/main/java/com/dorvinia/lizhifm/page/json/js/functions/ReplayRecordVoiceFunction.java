/*
 * Lets a web page start or stop replay of recorded audio and tells the page when replay starts or
 * ends. invoke reads an "operation" code, registers a replay listener on the shared record manager
 * service and, when the host is a WebViewActivity, registers this object for lifecycle callbacks.
 * The listener posts to the main thread and fires a "recordStateChange" JS event on the web view
 * saved by the latest invoke. onDestroy removes the listener, so events reach the page only
 * between an invoke and the host's destruction.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.listeners.record.RecordManagerReplayListener;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.record.IRecordManagerService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.common.managers.CommRecordManager;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.page.json.WebViewActivity;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordReplay;
import com.dorvinia.lizhifm.sdk.platformtools.PathUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

class ReplayRecordVoiceFunction extends JSFunction implements WebViewActivity.LifecycleCallback {

    /**
     * Values of the "operation" parameter. NONE is the default when the key is missing, and it
     * matches neither branch in invoke.
     */
    private final int NONE = -1;
    private final int START = 0;
    private final int STOP = 1;

    /**
     * Web view from the latest invoke, read on the main thread when a replay event fires.
     */
    private LWebView mWebView;

    /**
     * Turns replay start and stop into a page event. Progress updates are ignored.
     */
    private RecordManagerReplayListener mReplayListener = new RecordManagerReplayListener() {
        @Override
        public void onEditPlayStart() {
            onRecordStateChange(true);
        }

        @Override
        public void onEditPlayUpdate(long l) {

        }

        @Override
        public void onEditPlayStop(boolean b) {
            onRecordStateChange(false);
        }
    };

    private IRecordManagerService recordModule;

    /**
     * The record manager service is read once here, and every later call goes through this
     * reference.
     */
    ReplayRecordVoiceFunction() {
        recordModule = ServiceLocator.RecordServices.recordManager;
    }

    @Override
    public void invoke(BaseActivity activity, LWebView view, JSONObject params) throws JSONException {
        // Fails before anything is registered, so a bad call leaves no listener behind.
        if (activity == null || params == null) {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            return;
        }
        int operation = params.optInt("operation", NONE);

        mWebView = view;
        // The listener is set on every call, so events go to whichever web view called last.
        recordModule.setRecordManagerReplayListener(mReplayListener);
        // Lets onDestroy detach the listener when the hosting activity goes away.
        if (activity instanceof WebViewActivity) {
            ((WebViewActivity)activity).addLifecycleCallback(this);
        }
        if ( operation == START ){
            AudioRecordReplay replay = recordModule.getAudioRecordReplay();
            // Stops any running replay first so the new replay starts again from position 0.
            if (recordModule.getAudioReplayIsPlaying()){
                replay.stopReplay();
            }
            int recordType;
            // The record type comes from the activity when it is a WebViewActivity, otherwise from
            // the shared manager.
            if (activity instanceof WebViewActivity) {
                recordType = ((WebViewActivity) activity).getActivityRecordType();
            } else {
                recordType = CommRecordManager.getInstance().getRecordType();
            }
            // For record type 1, a fixed file under the external root path is replayed instead of
            // the default replay object.
            if (recordType == 1){
                LzLogger.tag("JSFunction").i("ReplayRecordVoiceFunction >> invoke recordType=%s", String.valueOf(1));
                replay = recordModule.getAudioRecordReplayByFilePath(PathUtils.externalRootPath + "identify.aac");
                replay.startReplay(0L);
            }else {
                replay.startReplay(0L);
            }
        } else if (operation == STOP) {
            if (recordModule.getAudioReplayIsPlaying()){
                AudioRecordReplay replay = recordModule.getAudioRecordReplay();
                replay.stopReplay();
            }
        }
        // Success is returned for any operation code, including unknown ones that do nothing.
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }

    private void onRecordStateChange(final boolean isStart) {
        // The JS event is posted to the main thread because it touches the web view, whichever
        // thread the replay callback runs on.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The field is copied once so the null check and the call use the same reference.
                LWebView webView = mWebView;
                if (webView != null) {
                    webView.triggerJsEvent("recordStateChange",
                            "{\"status\":\"" + (isStart ? "replayStart" : "replayFinish") + "\"}");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the listener is cleared. mWebView is kept.
        recordModule.setRecordManagerReplayListener(null);
    }
}
