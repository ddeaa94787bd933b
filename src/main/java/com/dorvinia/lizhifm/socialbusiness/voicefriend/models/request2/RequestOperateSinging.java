/*
 * Keeps a room id, a singing type and two strings, writes them into the request when getSceneType
 * runs, dispatches it, and reports the reply's error values to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.OperateSingingReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.OperateSingingRequest;

/**
 * Sends a OperateSingingReqResp request built from four caller values.
 */
public class RequestOperateSinging extends NetScene implements ResponseHandle {
    public OperateSingingReqResp protocol;
    public long userId;
    public int type;
    public String title;
    public String content;
    /**
     * Nothing is validated; a null string is kept and later copied as null into songName or
     * songExtra.
     */
    public RequestOperateSinging(long id, int count, String str, String extra) {
        protocol = new OperateSingingReqResp();
        userId = id;
        type = count;
        title = str;
        content = extra;
    }

    @Override
    public int getSceneType() {
        // Example: new RequestOperateSinging(5, 1, "a", null) yields roomId 5, singingType 1,
        // songName "a" and songExtra null.
        OperateSingingRequest request = (OperateSingingRequest)protocol.getRequest();
        request.roomId = userId;
        request.singingType = type;
        request.songName = title;
        request.songExtra = content;
        // This scene is passed as the handler whose onResponse receives the outcome.
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Forwards the error values and this scene; resp is not read.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return protocol.getOP();
    }
}
