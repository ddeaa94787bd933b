/*
 * Requests one page of posts for a theme. The constructor stores the query and attaches a
 * ThemePostListScene. getSceneType copies the query into that scene's request and dispatches it,
 * and onResponse reports to endCallback.
 */
package com.dorvinia.lizhifm.station.stationcreate.model.network.itscene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.stationcreate.model.b.request.ThemePostListRequest;
import com.dorvinia.lizhifm.station.stationcreate.model.b.scene.ThemePostListScene;

public class StationThemePostListScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseStationThemePostList> implements ResponseHandle {
    public long themeId;
    public String sortKey;
    public int pageIndex;
    public int pageSize;

    public StationThemePostListScene(long themeId, String sortKey, int pageIndex, int pageSize) {
        this.themeId = themeId;
        this.sortKey = sortKey;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;

        setReqResp(new ThemePostListScene());
    }

    @Override
    public int getSceneType() {
        // themeId is sent as the request's stationId and sortKey as its theme field.
        ThemePostListRequest request = (ThemePostListRequest) reqResp.buildRequest();
        request.stationId = themeId;
        request.theme = sortKey;
        request.pageIndex = pageIndex;
        request.pageSize = pageSize;

        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the attached exchange object rather than a constant, so it
        // depends on setReqResp having run in the constructor.
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        endCallback.end(errType, errCode, errMsg, this);
    }
}
