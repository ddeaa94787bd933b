/*
 * Returns display info JSON for the hosting activity and records how long the page took to reach
 * this call. The info comes from the social service when the activity is a voice room and from the
 * live service otherwise.
 */
package com.dorvinia.lizhifm.page.json.js.functions;

import com.dorvinia.lizhifm.common.base.models.js.JSFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.live.ConnectStat;
import com.dorvinia.lizhifm.common.base.utils.live.NetworkStat;
import com.dorvinia.lizhifm.common.base.utils.live.RdsReporter;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.webview.LWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前直播间的展示信息
 */
public class GetWebDisplayInfoFunction extends JSFunction {

    @Override
    public void invoke(BaseActivity context, LWebView lWebView, JSONObject json) throws JSONException {
        if (context != null) {
            String displayInfoJson;
            // The match is on the simple class name only, so any activity class named
            // VoiceRoomActivity takes the social branch whatever its package.
            if (context.getClass().getSimpleName().equals("VoiceRoomActivity")) {
                displayInfoJson = ServiceLocator.SocialServices.socialJsFuntion.getDisplayInfoJson(context);
            } else {
                displayInfoJson = ServiceLocator.LiveServices.liveJsFuntion.getDisplayInfoJson(context);
            }
            // The timing report runs before the info is checked, so it is made even when the page
            // then gets failed.
            reportMainPageRDSEventSuccess(lWebView.getUrl());
            if (!StringUtils2.isBlankOrNull(displayInfoJson)) {
                LzLogger.tag("JSFunction").i("GetWebDisplayInfoFunction >> invoke displayInfoJson=%s", displayInfoJson);
                callOnFunctionResultInvokedListener(displayInfoJson);
            } else {
                callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
            }
        } else {
            callOnFunctionResultInvokedListener("{\"status\":\"failed\"}");
        }
    }


    /**
     * Completes a connection timing held in SessionStats under the key of URL plus network
     * generation name. Only the first call per key measures, because a duration of 0 marks an
     * unfinished entry, and the saved duration makes later calls skip it. For example, startTime
     * 1000 and a current time of 1800 give 800 ms, which is posted only if it lies strictly
     * between 0 and NetworkStat.defaultTimeout.
     */
    private void reportMainPageRDSEventSuccess(String Url) {
        String networkType = NetworkUtils.getNetworkGenerationName();
        ConnectStat connectStat = SessionStats.instance().getConnectStat(Url + networkType);
        if (connectStat != null && connectStat.duration == 0) {
            connectStat.duration = System.currentTimeMillis() - connectStat.startTime;
            connectStat.networkType = NetworkUtils.getNetworkGenerationName();
            SessionStats.instance().putConnectStat(Url + networkType, connectStat);
            if (connectStat.duration < NetworkStat.defaultTimeout && connectStat.duration>0) {
                RdsReporter.postConnectDuration("EVENT_LIVE_WIDGET_SUCCESS", connectStat);
            }
        }
    }
}
