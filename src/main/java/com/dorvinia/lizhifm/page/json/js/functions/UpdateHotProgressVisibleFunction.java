package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live page shows or hides the room's hot progress (the little rocket): posts "visible" for
 * the live room to open or close it.
 */
public class UpdateHotProgressVisibleFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        EventBus.getDefault().post(new VisibleEvent(params.optBoolean("visible")));
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }

    public static class VisibleEvent {
        public final boolean visible;

        public VisibleEvent(boolean visible) {
            this.visible = visible;
        }
    }
}
