/*
 * Stores a string and an int until getSceneType copies them into the request and dispatches it.
 * The reply's error values are then passed to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.ReportSongReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.ReportSongRequest;

/**
 * Sends a ReportSongReqResp request with a name and an int.
 */
public class RequestReportSong extends NetScene implements ResponseHandle {
    public ReportSongReqResp protocol;
    public String name;
    public int index;
    /**
     * No validation; a null str is stored and later copied as null into songName.
     */
    public RequestReportSong(String str, int count) {
        protocol = new ReportSongReqResp();
        name = str;
        index = count;
    }

    @Override
    public int getSceneType() {
        // Example: new RequestReportSong("x", 3) sends songName "x" and songType 3.
        ReportSongRequest request = (ReportSongRequest)protocol.getRequest();
        request.songName = name;
        request.songType = index;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Forwards the error values and this scene; resp is dropped.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id comes from the protocol object.
        return protocol.getOP();
    }
}
