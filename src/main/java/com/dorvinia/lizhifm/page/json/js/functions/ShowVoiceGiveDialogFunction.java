/*
 * Opens the voice gift dialog for a voice chosen by page script, using the voice module service
 * taken from the service locator.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IVoiceModuleService;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowVoiceGiveDialogFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        String voiceId = null;
        if (params.has("voiceId")) {
            voiceId = params.getString("voiceId");
        }

        IVoiceModuleService voiceModuleService = ServiceLocator.VoiceServices.voiceModule;
        // Both a registered voice module and a non-blank voiceId are needed; if either is missing,
        // no dialog opens and the page is told failed.
        if (voiceModuleService != null && !StringUtils2.isBlankOrNull(voiceId)) {
            // The id arrives as a string and is converted to a long here, so "123" becomes 123.
            voiceModuleService.showVoiceGiftDialogForH5(activity, lWebView, Long.valueOf(voiceId));
            callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
