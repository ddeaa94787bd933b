/*
 * Opens the voice payment dialog for page script. It passes the voice id, an optional source tag
 * and whether buyType is zero to the voice module service.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示声音支付浮层
 */
public class ShowVoicePayDialogFunction extends JSFunction {

    private static final String kVoiceId = "voiceId";
    private static final String kSource = "source";
    private static final String kBuyType = "buyType";//购买类型

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        long voiceId = 0;
        if (params.has(kVoiceId)) {
            // The id is read as text and parsed, so a non-numeric string throws
            // NumberFormatException out of invoke before any reply.
            voiceId = Long.parseLong(params.optString(kVoiceId));
        }
        String source = null;
        if (params.has(kSource)) {
            source = params.optString(kSource);
        }
        int buyType = 0;
        if (params.has(kBuyType)) {
            // optInt returns 0 when the value cannot be read as a number, so such input behaves
            // like buyType 0.
            buyType = params.optInt(kBuyType);
        }

        IVoiceModuleService voiceModuleService = ServiceLocator.VoiceServices.voiceModule;
        if(voiceModuleService != null){
            // The last argument is true only when buyType is 0; buyType 2 passes false.
            voiceModuleService.showVoicePayDialogForH5(activity,lWebView,Long.valueOf(voiceId),source,buyType==0);
        }
        // Success is sent whether or not the voice module service was available.
        callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
    }
}
