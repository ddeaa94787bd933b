/*
 * Reports a widget click as a JSON label holding widget and title. The label is built and handed
 * to UmsAgent.a as a task run on ThreadExecutor.BACKGROUND.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.events;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

public class WidgetClickReporter {

    /**
     * 上报点击事件
     * @param context      上下文
     * @param event        事件类型
     * @param widget       点击控件
     * @param title        事件内容
     */
    public static void reportWidgetClick(Context context, String event, String widget, String title) {
        ThreadExecutor.BACKGROUND.execute(() -> {
            try {
                JSONObject json = new JSONObject();
                json.put("widget", widget);
                // A null widget or title drops that key, since org.json removes entries put with
                // null.
                json.put("title", title);
                UmsAgent.a(context, event, json.toString());
            } catch (Exception e) {
                LogUtils.error(e);
            }
        });
    }
}
