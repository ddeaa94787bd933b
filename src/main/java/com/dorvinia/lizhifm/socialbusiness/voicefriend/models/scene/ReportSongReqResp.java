/*
 * Binds op code 0x1065 to a ReportSongRequest packet and a ReportSongScene parser, with flag 0.
 * getResponse, buildResponse and getResponseScene all end in one call to the base buildResponse.
 * That result is cast to ReportSongScene, so callers can read the typed reply without their own
 * cast.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.ReportSongScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.ReportSongRequest;

public class ReportSongReqResp extends SceneReqResp {

    private ReportSongRequest request = new ReportSongRequest();
    private ReportSongScene response = new ReportSongScene();

    @Override
    public NetResponse getResponse() {
        // Goes through getResponseScene so that both response accessors share one typed path.
        return getResponseScene();
    }

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public int getOP() {
        // 0x1065 is 4197 in decimal.
        return 0x1065;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public ReportSongScene getResponseScene() {
        // Uses super so this class's own buildResponse override is bypassed; calling buildResponse
        // here would loop back into this method. The cast throws ClassCastException if the base
        // returns anything but a ReportSongScene.
        return (ReportSongScene) super.buildResponse();
    }

}
