/*
 * Describes, as a JSON string, the size of a voice room's web container and the free area below
 * its seat view, so an embedded page can lay itself out. getDisplayInfoJson first refreshes the
 * size and position fields from the container, then adds webviewSize and an emptyFrame whose top
 * is the seat view height, for a VoiceRoomActivity only. Any other activity gets just the status
 * entry. The fields are instance state, so a call whose container is null keeps the values from
 * the previous call on this object, or zeros on a new one.
 */
package com.dorvinia.lizhifm.socialbusiness.common.webview;

import android.app.Activity;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class WebViewDisplayInfo {
    private int webviewWidth;
    private int webviewHeight;
    //webView距离父容器的坐标

    private int frameLeft;
    private int frameRight;
    private int frameTop;
    private int frameBottom;
    /**
     * 如：
     *
     *   {"status": "success",
     "webviewSize": {"w":100, "h":200},
     "emptyFrame": {"x": 0, "y": 180, "w": 100, "h": 20}   //空余区域}
     **/
    public String getDisplayInfoJson(Activity activity) throws JSONException {

        JSONObject result = new JSONObject();
        JSONObject webviewSize = new JSONObject();

        // Must run before the size is read, since webviewHeight and webviewWidth are only filled
        // by this call.
        updateWebViewPosition(activity);

        if (activity instanceof VoiceRoomActivity) {
            webviewSize.put("h", webviewHeight);
            webviewSize.put("w", webviewWidth);
            result.put("webviewSize", webviewSize);
            LogUtils.debug("hwl getDisplayInfoJson webviewSize %s"+NBSJSONObjectInstrumentation.toString(result));
            JSONObject emptyFrame = new JSONObject();
            // Worked case: a 1080x1920 container with a 600-pixel seat view gives emptyFrame x 0,
            // y 600, w 1080, h 1320. Nothing clamps h, so a seat view taller than the container
            // yields a negative height.
            int top = getSeatViewTop(activity);
            emptyFrame.put("y", top);
            emptyFrame.put("x", 0);
            emptyFrame.put("w", webviewWidth);
            emptyFrame.put("h", webviewHeight - top);
            result.put("emptyFrame", emptyFrame);
            LogUtils.debug("hwl getDisplayInfoJson webviewSize %s"+NBSJSONObjectInstrumentation.toString(result));
        }

        // Added on every path that returns, including when no size fields were filled.
        result.put("status", "success");
        return NBSJSONObjectInstrumentation.toString(result);
    }

    private void updateWebViewPosition(Activity activity) {
        if (activity instanceof VoiceRoomActivity) {
            View webViewContner = ((VoiceRoomActivity) activity).getH5ContainerView();
            if (webViewContner == null) {
                LogUtils.debug("hwl getWebViewPositionInfo ,webViewContner is null");
                return;
            }
            if (webViewContner != null) {
                webviewHeight = webViewContner.getHeight();
                webviewWidth = webViewContner.getWidth();
                LogUtils.debug("hwl getWebViewPositionInfo , width=%s,height=%s", webviewWidth, webviewHeight);
                frameLeft = webViewContner.getLeft();
                frameRight = webViewContner.getRight();
                frameTop = webViewContner.getTop();
                frameBottom = webViewContner.getBottom();
                LogUtils.debug("hwl getWebViewPositionInfo , left=%s,right=%s,top=%s,bottom=%s", frameLeft, frameRight, frameTop, frameBottom);
            }
        }

    }

    private int getSeatViewTop(Activity activity) {
        // Starts at 0, so any activity other than VoiceRoomActivity reports a top of 0.
        int top = 0;
        if (activity instanceof VoiceRoomActivity) {
            top += ((VoiceRoomActivity) activity).getSeatViewHeight();
        }
        LogUtils.debug("lihb getHeight getTop top = %d", top);
        return top;
    }
}
