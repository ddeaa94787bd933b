/*
 * Lets page script open an app screen by describing it as an action. The action parameter holds a
 * JSON string that is parsed into an Action, turned into an Intent by ActionEngine, and started.
 * ActionEngine gets callbacks that show and dismiss a progress dialog on the activity. When the
 * host activity belongs to a live room, a click event carrying the live id and the raw action
 * string is also reported.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import android.content.Intent;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.live.component.OpenLivePermissionComponent;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端跳转
 */
@NBSInstrumented
public class ToActionFunction extends JSFunction {

    @Override
    public void invoke(final BaseActivity activity, LWebView lWebView, JSONObject params) throws JSONException {
        try {
            // action is a JSON document encoded as a string inside params; a missing key throws
            // JSONException and yields failed.
            String jsonStr = params.getString("action");
            Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(jsonStr), "");
            // A null Action sends no status reply at all.
            if(action != null){
                // The anonymous view lets ActionEngine show or dismiss a progress dialog on this
                // activity and reach the activity itself while it builds the intent.
                Intent intent = ActionEngine.getInstance().getActionIntent(action, activity, "",0, 0, false, new OpenLivePermissionComponent.IView() {
                    @Override
                    public void showProgress() {
                        activity.showProgressDialog("", true, null);
                    }

                    @Override
                    public void dissmissProgress() {
                        activity.dismissProgressDialog();
                    }

                    @Override
                    public BaseActivity getBaseActivity() {
                        return activity;
                    }
                });

                LzLogger.tag("JSFunction").i("ToActionFunction >> action=%s", action.toJsonString());

                // A null intent still replies success, with no screen started and no event
                // reported.
                if (intent != null) {
                    activity.startActivity(intent);
                    callOnFunctionResultInvokedListener("{\"status\":\"success\"}");

                    // The live id lookup runs only after the activity has been started and success
                    // sent; a positive id marks a live-room host.
                    long liveId = ServiceLocator.LiveServices.liveCommonModule.getLiveIdByActivity(activity);
                    if (liveId > 0) {
                        JSONObject params1 = new JSONObject();
                        // put failures are only logged, so the event is still sent with whatever
                        // fields were added.
                        try {
                            params1.put("liveId", liveId);
                            params1.put("report_json", jsonStr);
                        } catch (JSONException e) {
                            LzLogger.tag("JSFunction").e("ToActionFunction exception=%s", e.toString());
                        }
                        UmsAgent.a(activity, "EVENT_LIVE_ROOM_JS_ACTION_CLICK",NBSJSONObjectInstrumentation.toString(params1));
                    }
                } else {
                    callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions from parsing or starting the
            // activity leave invoke without a reply.
            LzLogger.tag("JSFunction").e("ToActionFunction error e=%s", e.toString());
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }
}
