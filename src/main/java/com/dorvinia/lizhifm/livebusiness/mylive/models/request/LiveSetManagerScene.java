/*
 * Grants or removes a user's manager role in a live room. The constructor stores the room, user
 * and flag, getSceneType writes them into the protocol request and dispatches it, and onResponse
 * reports the error triple back through endCallback.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.mylive.models.scene.LiveSetManagerReqResp;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.SetManagerScene;
import com.dorvinia.lizhifm.network.basecore.NetScene;

/**
 * 设置管理（设为取消管理）
 */
public class LiveSetManagerScene extends NetScene implements ResponseHandle {
    public LiveSetManagerReqResp request;


    public long roomId;
    public long userId;
    /**
     * Sent as the role value; its meaning for grant or removal is decided by the server.
     */
    public int flag;

    public LiveSetManagerScene(long roomId, long userId, int flag) {
        request = new LiveSetManagerReqResp();
        this.roomId = roomId;
        this.userId = userId;
        this.flag = flag;
    }

    @Override
    public int getSceneType() {
        SetManagerScene scene = (SetManagerScene) request.buildRequest();
        scene.userId = userId;
        // The flag becomes the role field and roomId becomes the liveId field of the request.
        scene.role = flag;
        scene.liveId = roomId;
        int doScene = dispatch(request, this);
        return doScene;
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {
        // No local state changes on reply, so callers must refresh any manager list themselves.
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
