package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.base.models.results.BooleanSceneResult;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

class PopupLiveGiftDialogFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        // A missing or null liveId or tabPosition defaults to 0. An exception, such as a
        // non-numeric liveId, is logged and a failed status is returned.
        try{
            long liveId;
            int tabPosition;
            if(params!=null) {
                if(!params.isNull("liveId")){
                    liveId = Long.parseLong(params.getString("liveId"));
                }else{
                    liveId = 0;
                }
                if(!params.isNull("tabPosition")){
                    tabPosition = params.getInt("tabPosition");
                }else{
                    tabPosition = 0;
                }
                // The room's gift presenter matches the event's timestamp with its live; a
                // requestId of 0 makes the anchor the receiver.
                BooleanSceneResult result = new BooleanSceneResult(true,0,tabPosition);
                result.timestamp = liveId;
                EventBus.getDefault().post(result);
                callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            }else{
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        }catch (Exception e){
            LzLogger.tag("JSFunction").e(e.toString());
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }

    }

}
