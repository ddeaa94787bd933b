/*
 * Fetches a live widget's visibility through EventBus. invoke registers this object and posts a
 * LiveWidgetVisibilityEvent for the requested live id. The subscriber forwards the data of the
 * next JsEventMessage to the page on the main thread and then unregisters. invoke must not run
 * again on the same instance before a reply arrives, since EventBus rejects registering a
 * subscriber twice.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.base.models.results.LiveWidgetVisibilityEvent;
import com.dorvinia.lizhifm.commonbusiness.base.models.results.JsEventMessage;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLiveWidgetVisibilityFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity axt, LWebView webView, JSONObject jsonObject) throws JSONException {
        // liveId arrives as a string; a missing key gives 0 and non-numeric text throws
        // NumberFormatException out of invoke.
        long liveId = Long.parseLong(jsonObject.optString("liveId", "0"));
        // Registration comes before the post so that a reply delivered during the post is not
        // missed.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new LiveWidgetVisibilityEvent(liveId));

    }

    /**
     * Accepts any JsEventMessage posted while registered, whatever its source, and treats the
     * first one as the answer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetLiveWidgetVisibilityResultEvent(JsEventMessage event) {
        LzLogger.tag("JSFunction").i("GetLiveWidgetVisibilityFunction >> H5 -  GetLiveWidgetVisibilityFunction event.data = %s", event.data);
        callOnFunctionResultInvokedListener(event.data);
        EventBus.getDefault().unregister(this);
    }

}
