/*
 * Pages through the muted-user list. The cursor and page size given to the constructor are copied
 * into the protocol request when getSceneType dispatches it, and the error triple of the reply is
 * passed back through endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.LiveGetBanUserListReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.BanUserListScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 禁言列表
 */
public class LiveGetBanUserListScene extends NetScene implements ResponseHandle {
    public LiveGetBanUserListReqResp request;

    /**
     * Holds the paging cursor, despite its name.
     */
    public String name;
    public int count;

    /**
     * The cursor marks where the next page starts and count is how many entries to ask for.
     */
    public LiveGetBanUserListScene(String cursor, int count) {
        request = new LiveGetBanUserListReqResp();
        this.name = cursor;
        this.count = count;
    }

    @Override
    public int getSceneType() {
        BanUserListScene scene = (BanUserListScene) request.buildRequest();
        // Both paging values are set before dispatch so the server receives them in the same
        // request.
        scene.count = count;
        scene.cursor = name;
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
