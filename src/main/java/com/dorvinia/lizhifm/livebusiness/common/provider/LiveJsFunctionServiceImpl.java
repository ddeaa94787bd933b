/*
 * Serves two calls from web pages in the live module. One builds the display-info JSON for an
 * activity. The other turns a JSON object into a PkConfig and installs it on the business
 * manager's PK manager. Both work on a single call and keep no state of their own.
 */
package com.dorvinia.lizhifm.livebusiness.common.provider;

import android.app.Activity;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.router.provider.live.ILiveJsFuntionService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.LiveBusinessManager;
import com.dorvinia.lizhifm.livebusiness.common.webview.DisplayInfoProvider;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.PkConfig;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LiveJsFunctionServiceImpl implements ILiveJsFuntionService {

    @Override
    public String getDisplayInfoJson(Activity activity) {
        // A new provider is created on each call.
        DisplayInfoProvider displayInfoProvider = new DisplayInfoProvider();
        String displayInfoJson = null;
        try {
            displayInfoJson = displayInfoProvider.getDisplayInfoJson(activity);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and null is returned, so callers must
            // handle null.
            e.printStackTrace();
        }
        return displayInfoJson;
    }

    @Override
    public void configNativeLivePkFunction(BaseActivity baseActivity, LWebView webView, JSONObject data) {
        // The shared Gson from LiveUtils is used instead of a new instance.
        Gson gson = LiveUtils.getGson();
        // Serialises the incoming JSONObject to a string and parses it through the NBS
        // instrumentation wrappers, so the JSON passes through text once before becoming a
        // PkConfig.
        String gsonData = data instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(data) : data.toString();
        PkConfig config = (gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, gsonData, PkConfig.class) : gson.fromJson(gsonData, PkConfig.class));
        LiveBusinessManager.getInstance().getPkManager().setPkConfig(config);
    }
}
