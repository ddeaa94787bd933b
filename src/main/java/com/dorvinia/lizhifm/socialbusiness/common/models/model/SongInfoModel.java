/*
 * Sends a song-info request through SongInfoScene with songId in the request, and reports the
 * result through endCallback without reading the parsed reply.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.model;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.scene.SongInfoScene;

public class SongInfoModel extends NetScene implements ResponseHandle {
    public SongInfoScene scene;

    public String songId;

    public SongInfoModel(String songId) {
        this.scene = new SongInfoScene();
        this.songId = songId;
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.scenes.SongInfoScene request = (com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.scenes.SongInfoScene) scene.buildRequest();
        // The value passed as songId is sent in the request's songKeyword field.
        request.songKeyword = songId;
        return dispatch(scene, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }

    @Override
    public void onResponse(int netId, int errorType, int errorCode, String errorMsg, ITReqResp response) {
        // The parsed SongInfoResponse stays in the scene; this handler only forwards errorType,
        // errorCode and errorMsg.
        endCallback.end(errorType, errorCode, errorMsg, this);
    }

}
