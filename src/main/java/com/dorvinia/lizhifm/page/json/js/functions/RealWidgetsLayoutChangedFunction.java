/*
 * Passes the page's clickable and slidable widget rectangles to the activity through
 * WidgetFunctionInterface. Each optional JSON array of {x,y,w,h} objects is turned into WidgetArea
 * lists by getWidgetList, and the page then gets a success status.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.listeners.live.WidgetFunctionInterface;
import com.dorvinia.lizhifm.common.base.models.bean.live.WidgetArea;
import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将网页上可点击和可滑动控件的区域传给页面
 * 返回参数: status : success/failed
 */
public class RealWidgetsLayoutChangedFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity activity, LWebView webView, JSONObject params) throws JSONException {
        try {
            // When the activity does not implement WidgetFunctionInterface, no reply is sent.
            if (activity != null && activity instanceof WidgetFunctionInterface ) {
                WidgetFunctionInterface widgetsFunctionInterface = (WidgetFunctionInterface) activity;
                // Each list is optional. An absent key leaves the activity's areas for that kind
                // unchanged, not cleared.
                if(params.has("clickWidgets")){
                    JSONArray array = params.getJSONArray("clickWidgets");
                    List<WidgetArea> clickWidgetList = getWidgetList(array);
                    if(clickWidgetList!=null){
                        widgetsFunctionInterface.setClickWidgetsAreas(clickWidgetList);
                    }
                }
                // A key present with a non-array value makes getJSONArray throw, and the catch
                // below replies with a failed status.
                if(params.has("slideWidgets")){
                    JSONArray array = params.getJSONArray("slideWidgets");
                    List<WidgetArea> slideWidgetList = getWidgetList(array);
                    if(slideWidgetList!=null){
                        widgetsFunctionInterface.setSlideWidgetsAreas(slideWidgetList);
                    }
                }
               // Success is sent even when neither key was present.
               callOnFunctionResultInvokedListener("{\"status\":\"success\"}");
            }
        } catch (Exception e) {
            LzLogger.tag("JSFunction").e(e);
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }

    /**
     * Parses the array into WidgetArea objects. A missing coordinate keeps the WidgetArea default.
     * An exception partway through stops the loop and returns the entries parsed so far. For
     * [{"x":1,"y":2,"w":3,"h":4},"bad"], the second element throws and one area is returned.
     */
    private List<WidgetArea> getWidgetList(JSONArray array){
        List<WidgetArea> widgetList = new ArrayList<>();
        if(array!=null){
            try {
                for(int i=0;i<array.length();++i){
                    WidgetArea widgetArea = new WidgetArea();
                    JSONObject jsonObject = array.getJSONObject(i);
                    if(jsonObject.has("x")){
                        widgetArea.x = jsonObject.getInt("x");
                    }
                    if(jsonObject.has("y")){
                        widgetArea.y = jsonObject.getInt("y");
                    }
                    if(jsonObject.has("w")){
                        widgetArea.w = jsonObject.getInt("w");
                    }
                    if(jsonObject.has("h")){
                        widgetArea.h = jsonObject.getInt("h");
                    }
                    widgetList.add(widgetArea);
                }
            }catch (Exception e){
                LzLogger.tag("JSFunction").e(e);
            }

        }
        return widgetList;
    }
}
