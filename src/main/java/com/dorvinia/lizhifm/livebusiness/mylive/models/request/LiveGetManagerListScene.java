/*
 * Loads a page of a live room's manager list, optionally narrowed by a keyword. The keyword, live
 * id and page number go into the protocol request in getSceneType, which dispatches it; onResponse
 * only forwards the error triple.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.LiveGetManagerListReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.ManagerListScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 管理员列表
 */
public class LiveGetManagerListScene extends NetScene implements ResponseHandle {
    public LiveGetManagerListReqResp request;

    /**
     * Holds the search keyword.
     */
    public String name;
    public long liveId;
    /**
     * Holds the page number, despite its name.
     */
    public int type;

    public LiveGetManagerListScene(String keyWord, long liveId, int page) {
        request = new LiveGetManagerListReqResp();
        this.name = keyWord;
        this.liveId = liveId;
        this.type = page;
    }

    @Override
    public int getSceneType() {
        ManagerListScene scene = (ManagerListScene) request.buildRequest();
        // The keyword, live id and page are all copied from the constructor's arguments.
        scene.keyword = name;
        scene.liveId = liveId;
        scene.page = type;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
