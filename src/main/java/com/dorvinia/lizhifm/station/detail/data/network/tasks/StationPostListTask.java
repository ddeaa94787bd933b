/*
 * Runs one post-list page query: the constructor stores the filter and paging values and attaches
 * a fresh StationPostListScene. getSceneType then copies all seven values into that scene's
 * request and dispatches it with the task as handler, and onResponse hands the result to
 * endCallback.
 */
package com.dorvinia.lizhifm.station.detail.data.network.tasks;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.detail.data.network.requests.StationPostListRequest;
import com.dorvinia.lizhifm.station.detail.data.network.scenes.StationPostListScene;

@SuppressWarnings("unchecked")
public class StationPostListTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseStationPostList> implements ResponseHandle {

    public long stationId;
    public long postId;
    public long userId;
    public String keyword;
    public int sortType;
    public int page;
    public int pageSize;

    public StationPostListTask(long stationId, long postId, long userId, String keyword, int sortType, int page, int pageSize) {
        this.stationId = stationId;
        this.postId = postId;
        this.userId = userId;
        this.keyword = keyword;
        this.sortType = sortType;
        this.page = page;
        this.pageSize = pageSize;
        setReqResp(new StationPostListScene());
    }

    @Override
    public int getSceneType() {
        // The values are copied only here, so edits to the task's fields before getSceneType are
        // sent. A null keyword is passed through and becomes an empty string when the request is
        // written.
        StationPostListRequest request = (StationPostListRequest) reqResp.buildRequest();
        request.stationId = stationId;
        request.postId = postId;
        request.userId = userId;
        request.keyword = keyword;
        request.sortType = sortType;
        request.page = page;
        request.pageSize = pageSize;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errType, int errorCode, String message, ITReqResp reqResp) {
        // onResponse ignores type and reqResp and forwards only errType, errorCode, message and
        // the task itself.
        endCallback.end(errType, errorCode, message, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
