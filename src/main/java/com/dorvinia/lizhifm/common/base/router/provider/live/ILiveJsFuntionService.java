/*
 * Service contract with two calls: one returns a display-info String for an Activity, the other
 * configures a feature on an LWebView from a JSONObject for a BaseActivity.
 */
package com.dorvinia.lizhifm.common.base.router.provider.live;

import android.app.Activity;
import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;
import org.json.JSONObject;

/**
 * 由 LiveJsFunctionServiceImpl 实现
 */
public interface ILiveJsFuntionService extends IBaseService {
    String getDisplayInfoJson(Activity activity);

    void configNativeLivePkFunction(BaseActivity baseActivity, LWebView webView, JSONObject data);
}
