/*
 * Network scene that fetches live card tabs. getSceneType fills the tabs request with the tab type
 * and an id, either empty on refresh or the performance id kept from the last good response, and
 * then dispatches. onResponse stores any returned performance id and saves the current time as the
 * tab time.
 */
package com.dorvinia.lizhifm.livebusiness.frontpage.scenes;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.frontpage.tabs.request.LiveCardTabsRequest;
import com.dorvinia.lizhifm.livebusiness.frontpage.tabs.scene.LiveCardTabsScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.util.AppPreferences;

public class LiveCardTabsNetScene extends NetScene implements ResponseHandle {
    public LiveCardTabsScene tabsScene = new LiveCardTabsScene();
    /**
     * Starts empty, so the first non-refresh request sends the same empty id as a refresh.
     */
    public String performanceId = "";
    public int tabType;
    public boolean refresh;

    public LiveCardTabsNetScene(boolean refresh, int tabType) {
        this.tabType = tabType;
        this.refresh = refresh;
    }

    @Override
    public int getSceneType() {
        // The cast relies on the tabs scene building a LiveCardTabsRequest, which its
        // createRequestPacket supplies.
        LiveCardTabsRequest tabsRequest = (LiveCardTabsRequest) this.tabsScene.buildRequest();
        tabsRequest.tabType = this.tabType;
        if (this.refresh) {
            tabsRequest.tabId = "";
        } else {
            tabsRequest.tabId = this.performanceId;
        }

        return this.dispatch(this.tabsScene, this);
    }

    @Override
    public int getCmdId() {
        return this.tabsScene.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Each link of the chain is checked, so a missing response or one without a performance id
        // leaves the previous id and saved time as they were; endCallback runs either way with the
        // error values as received.
        if (resp != null && ((LiveCardTabsScene) resp).getTabsResponse() != null && ((LiveCardTabsScene) resp)
                .getTabsResponse().response != null && ((LiveCardTabsScene) resp).getTabsResponse().response
                .hasPerformanceId()) {
            this.performanceId = ((LiveCardTabsScene) resp).getTabsResponse().response.getPerformanceId();
            AppPreferences.setLiveMainTabTime(System.currentTimeMillis());
        }

        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
