/*
 * Updates a user's authentication badge for page script by posting a ChangeUserAuthEvent with user
 * id, icon and title on the default EventBus.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.activities.settings.events.ChangeUserAuthEvent;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateUserInfoFunction extends JSFunction {

    public static final String PARAM_KEY_AUTH = "auth";

    @Override
    public void invoke(BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        if(params != null){
            // userId is required as numeric text. A missing key throws JSONException and
            // non-numeric text throws NumberFormatException out of invoke.
            long userId = Long.parseLong(params.getString("userId"));
            // Without an auth object, or with null params, nothing is posted and no reply is sent.
            if(params.has(PARAM_KEY_AUTH)){
                JSONObject jsonObject = params.getJSONObject(PARAM_KEY_AUTH);
                // {"userId":"42","auth":{"icon":"u","title":"t"}} posts an event for user 42 with
                // icon u and title t; a missing icon or title throws JSONException.
                String iconUrl = jsonObject.getString("icon");
                String authName = jsonObject.getString("title");
                ChangeUserAuthEvent event = new ChangeUserAuthEvent(userId,iconUrl,authName);
                EventBus.getDefault().post(event);
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            }

        }
    }
}
