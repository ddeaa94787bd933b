/*
 * Pairs the game-package song-info request packet with a SongInfoResponse parser under op 4200,
 * and exposes that parser typed as SongInfoResponse. buildResponse and getResponse both route
 * through getResponseModel, so all three return what the base buildResponse yields.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.response.SongInfoResponse;

public class SongInfoScene extends SceneReqResp {
    /**
     * Fully qualified because this class has the same simple name, SongInfoScene, as the request
     * packet type.
     */
    private com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.scenes.SongInfoScene request = new com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.scenes.SongInfoScene();
    private SongInfoResponse response = new SongInfoResponse();

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public ProtoScene buildResponse() {
        return getResponseModel();
    }


    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int getOP() {
        return 4200;
    }

    @Override
    public NetResponse getResponse() {
        // Same object as buildResponse, cast to SongInfoResponse.
        return getResponseModel();
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    public SongInfoResponse getResponseModel() {
        // Calls super.buildResponse rather than buildResponse, since the overridden buildResponse
        // calls this method and would recurse without end.
        return (SongInfoResponse) super.buildResponse();
    }
}
