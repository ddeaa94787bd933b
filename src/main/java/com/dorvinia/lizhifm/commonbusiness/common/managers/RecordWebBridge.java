/*
 * Forwards recording and upload events from CommRecordManager to the page in an LWebView, as
 * recordStateChange events on the JS bridge. The singleton registers itself as a listener when
 * first created. startRecord stores weak references to the calling activity and web view before
 * starting a recording, and those references decide whether later events are delivered. Each event
 * becomes a small JSON object that is evaluated on the main thread.
 */
package com.dorvinia.lizhifm.commonbusiness.common.managers;

import com.tencent.smtt.sdk.ValueCallback;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 将录音与上传状态通过 JSBridge 事件回调给 WebView
 */
public class RecordWebBridge implements CommRecordManager.RecordListener {

    /**
     * Weak references keep the singleton from holding a closed page or activity alive; both are
     * replaced on every startRecord call, so only the latest page receives events.
     */
    private WeakReference<LWebView> webView;
    private WeakReference<BaseActivity> activity;

    private RecordWebBridge() {
        // Registration happens once, at the first getInstance call, and is not removed here.
        CommRecordManager.getInstance().addRecordListener(this);
    }

    public static RecordWebBridge getInstance() {
        return RecordWebBridgeHolder.instance;
    }

    private static class RecordWebBridgeHolder {
        static RecordWebBridge instance = new RecordWebBridge();
    }

    public void startRecord(BaseActivity activity, LWebView webView, int uploadId, String callback, int minDuration, int maxDuration) {
        this.activity = new WeakReference<>(activity);
        this.webView = new WeakReference<>(webView);
        CommRecordManager.getInstance().startRecord(activity, uploadId, callback, minDuration, maxDuration);
    }

    public void setRecordingEnabled(boolean enabled) {
        // Passes the flag straight to stopRecord.
        CommRecordManager.getInstance().stopRecord(enabled);
    }

    @Override
    public void onRecordStart(String recordPath) {
        if (canDispatch()) {
            sendRecordStart();
        }
    }

    @Override
    public void onRecordFinish(String recordPath) {
        if (canDispatch()) {
            sendRecordFinish();
        }
    }

    /**
     * Errors and replay events are not forwarded to the page.
     */
    @Override
    public void onRecordError(String recordPath, int errorCode) {

    }

    @Override
    public void onReplayStart(String recordPath) {

    }

    @Override
    public void onReplayFinish(String recordPath) {

    }

    @Override
    public void onUploadStart(int uploadId, String url, long uploadVoiceId) {
        if (canDispatch()) {
            sendUploadStart(uploadId);
        }
    }

    @Override
    public void onUploadFinish(String traceId, long uploadVoiceId) {
        if (canDispatch()) {
            // The upload voice id is sent in the uploadId field, while the start event sends the
            // upload id itself.
            sendUploadFinish(uploadVoiceId);
        }
    }

    @Override
    public void onUploadFail(String traceId, long uploadVoiceId, int error, String errorMsg) {
        if (canDispatch()) {
            sendUploadFail(error);
        }
    }

    private void sendUploadStart(long uploadId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "onUploadStart");
            jsonObject.put("uploadId", String.valueOf(uploadId));
            dispatchRecordState(jsonObject.toString());
        } catch (Exception e) {
            LogUtils.warn(e);
        }
    }

    private void sendUploadFinish(long voiceId) {
        LogUtils.debug("onUploadFinish uploadId=%s", voiceId);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "onUploadFinish");
            jsonObject.put("uploadId", String.valueOf(voiceId));
            jsonObject.put("errorCode", 0);
            dispatchRecordState(jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void sendUploadFail(int errorCode) {
        LogUtils.debug("uploadFail errCode=%s", errorCode);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "failed");
            // Failure events carry a numeric 0 as uploadId, whereas the other upload events send a
            // string.
            jsonObject.put("uploadId", 0);
            jsonObject.put("errorCode", errorCode);
            dispatchRecordState(jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void dispatchRecordState(String arg) {
        // Posted to the main thread, where the web view is driven. The weak reference is read
        // again there because the view may have been collected after canDispatch passed.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                LWebView view = webView != null ? webView.get() : null;
                if (view != null) {
                    // The JSON text is spliced in as the second argument, so the page receives an
                    // object literal such as {"status":"recordStart"}.
                    view.loadJavaScriptString("javascript:LizhiJSBridge._triggerEventsByNameAndArg('recordStateChange'," + arg + ")", (ValueCallback) null);
                }
            }
        });
    }

    private void sendRecordStart() {
        LogUtils.debug("onRecordStart");
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "recordStart");
            dispatchRecordState(jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void sendRecordFinish() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", "recordFinish");
            dispatchRecordState(jsonObject.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private boolean canDispatch() {
        BaseActivity current = activity != null ? activity.get() : null;
        // Requires a live activity that is not finishing and a live web view; events that arrive
        // before any startRecord call are dropped.
        return current != null && webView != null && webView.get() != null && !current.isFinishing();
    }
}
