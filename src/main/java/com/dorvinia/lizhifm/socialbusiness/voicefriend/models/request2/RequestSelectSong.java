/*
 * Holds a long and a string, writes them into the request when getSceneType runs, dispatches it
 * with this scene as handler, and forwards the reply's error values to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SelectSongReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SelectSongRequest;

/**
 * Sends a SelectSongReqResp request with one id and one string.
 */
public class RequestSelectSong extends NetScene implements ResponseHandle {
    public SelectSongReqResp protocol;
    public long userId;
    public String content;
    /**
     * Both values are stored unchecked; a null string is kept as null.
     */
    public RequestSelectSong(long id, String str) {
        protocol = new SelectSongReqResp();
        userId = id;
        content = str;
    }

    @Override
    public int getSceneType() {
        SelectSongRequest request = (SelectSongRequest)protocol.getRequest();
        // Example: new RequestSelectSong(12, "abc") sends songId 12 and songName "abc".
        request.songId = userId;
        request.songName = content;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Only the error values and this scene go to endCallback.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the protocol object.
        return protocol.getOP();
    }
}
