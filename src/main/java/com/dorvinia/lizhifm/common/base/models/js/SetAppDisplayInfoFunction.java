/*
 * Lets a web page change how the hosting activity displays itself. invoke reads an optional
 * "visible" flag and an optional "liveRoomStyle" object from the call arguments and passes them to
 * the activity when it implements JSFunctionLiveInterface. It then reports a JSON status string to
 * the result listener.
 */
package com.dorvinia.lizhifm.common.base.models.js;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SetAppDisplayInfoFunction extends JSFunction {

    /**
     * Implemented by activities that accept these display changes.
     */
    public interface JSFunctionLiveInterface {

        /**
         * 控制Activity的WebView可见性
         */
        public void setActivitiesWebViewVisible(boolean visible);

        /**
         * 设置直播间Header风格
         */
        public void setLiveRoomStyle(String liveId, long color, String image);
    }

    /**
     * 主要处理设置相关状态
     * 1.{@link JSFunctionLiveInterface#setActivitiesWebViewVisible(boolean)} <br/>
     * 2.{@link JSFunctionLiveInterface#setLiveRoomStyle(String, long, String)}
     */
    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject jsonObject) throws JSONException {
        try {
            // A null activity returns without reporting any result, so the listener is not called.
            if (activity == null) {
                return;
            }
            // An activity that does not implement the interface also gets no callback, neither
            // success nor failure.
            if (activity instanceof SetAppDisplayInfoFunction.JSFunctionLiveInterface) {
                if (jsonObject.has("visible")) {
                    ((SetAppDisplayInfoFunction.JSFunctionLiveInterface) activity).setActivitiesWebViewVisible(jsonObject.getBoolean("visible"));
                }
                if (jsonObject.has("liveRoomStyle")) {
                    // Fields absent from liveRoomStyle are passed as null for liveId and image and
                    // as 0 for color.
                    String liveId = null;
                    long color = 0;
                    String image = null;
                    LogUtils.debug("[xyz liveRoomStyle] hasLiveRoomStyle= %s", NBSJSONObjectInstrumentation.toString(jsonObject.getJSONObject("liveRoomStyle")));

                    JSONObject liveRoomJson = jsonObject.getJSONObject("liveRoomStyle");
                    if (liveRoomJson.has("liveId")) {
                        liveId = liveRoomJson.getString("liveId");
                    }
                    if (liveRoomJson.has("color")) {
                        color = liveRoomJson.getLong("color");
                    }
                    if (liveRoomJson.has("image")) {
                        image = liveRoomJson.getString("image");
                    }
                    ((SetAppDisplayInfoFunction.JSFunctionLiveInterface) activity).setLiveRoomStyle(liveId, color, image);
                }
                // Success is reported only after both parts ran; if visibility was applied and
                // liveRoomStyle then fails, the change stays and failure is reported.
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            }
        } catch (Exception e) {
            // Catches every exception, including JSONException from a wrongly typed value such as
            // a non-boolean "visible", so invoke reports failure instead of throwing.
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
