/*
 * Pairs a GetSongProgramsRequest packet with a SongProgramsScene parser under operation code 4214
 * for the SceneReqResp base. It passes the base's built response through without narrowing it.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SongProgramsScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetSongProgramsRequest;

public class SongProgramsReqResp extends SceneReqResp {
    private GetSongProgramsRequest requestPacket = new GetSongProgramsRequest();
    /**
     * Both fields are created once per instance, so the factory methods below return the same
     * packet and parser on every call.
     */
    private SongProgramsScene responseScene = new SongProgramsScene();

    @Override
    public NetResponse getResponse() {
        // The same object as buildResponse(), widened to NetResponse, so callers cast it to
        // SongProgramsScene.
        return buildResponse();
    }

    @Override
    public int getOP() {
        return 4214;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPacket;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responseScene;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    public ProtoScene buildResponse() {
        // This only defers to the base. Because getResponse calls it, any change here also reaches
        // getResponse callers.
        return super.buildResponse();
    }
}
