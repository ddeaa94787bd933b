/*
 * Registers one song id with the server: the constructor installs the ReqResp and stores the id,
 * getSceneType writes it into the request and dispatches it, and the reply's error values go to
 * endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.RegisterUploadingSongReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.RegisterUploadingSongRequest;

/**
 * Typed with LZGamePtlbuf.ResponseRegisterUploadingSong, and keeps its ReqResp in the inherited
 * reqResp through setReqResp instead of a public field of its own.
 */
public class UploadSongRegisterScene extends NetScene<LZGamePtlbuf.ResponseRegisterUploadingSong> implements ResponseHandle {
    public long userId;
    public UploadSongRegisterScene(long id) {
        // Must run before getSceneType, since that method reads reqResp.getRequest().
        setReqResp(new RegisterUploadingSongReqResp());
        this.userId = id;
    }

    /**
     * Copies userId into the request's songId, then dispatches the same reqResp with this scene as
     * handler.
     */
    @Override
    public int getSceneType() {
        ((RegisterUploadingSongRequest)reqResp.getRequest()).songId = userId;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Only the error values and this scene reach endCallback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
