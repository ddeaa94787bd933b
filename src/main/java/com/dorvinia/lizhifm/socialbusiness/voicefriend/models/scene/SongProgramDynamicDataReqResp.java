/*
 * Pairs a GetSongProgramDynamicDataRequest packet with a SongProgramDynamicDataScene parser under
 * operation code 4216 for the SceneReqResp base. It leaves the built response as a plain
 * ProtoScene.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SongProgramDynamicDataScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetSongProgramDynamicDataRequest;

public class SongProgramDynamicDataReqResp extends SceneReqResp {
    /**
     * Both fields are created once per instance, so createRequestPacket and createResponseParser
     * return the same two objects on every call instead of new ones.
     */
    private GetSongProgramDynamicDataRequest requestPacket = new GetSongProgramDynamicDataRequest();
    private SongProgramDynamicDataScene responseScene = new SongProgramDynamicDataScene();

    @Override
    public NetResponse getResponse() {
        // This compiles because ProtoScene is assignable to NetResponse. The result is not
        // narrowed, so callers cast to SongProgramDynamicDataScene themselves.
        return buildResponse();
    }

    @Override
    public int getOP() {
        return 4216;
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
        // This adds nothing to the base version. getResponse goes through this override, though,
        // so a change here also changes what getResponse returns.
        return super.buildResponse();
    }
}
