/*
 * Binds op code 0x105A to a SelectSongRequest packet and a SelectSongScene parser, with flag 0. It
 * routes responses the same way as ReportSongReqResp. Both getResponse and buildResponse go
 * through getResponseScene, which calls the base buildResponse once and casts its result to
 * SelectSongScene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SelectSongScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SelectSongRequest;

public class SelectSongReqResp extends SceneReqResp {

    private SelectSongRequest request = new SelectSongRequest();
    private SelectSongScene response = new SelectSongScene();

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public int getOP() {
        // 0x105A is 4186 in decimal.
        return 0x105A;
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

    public SelectSongScene getResponseScene() {
        // super is required because buildResponse in this class calls this method; calling
        // buildResponse on this would recurse until the stack overflows. A result of any other
        // type makes the cast throw ClassCastException.
        return (SelectSongScene) super.buildResponse();
    }

}
