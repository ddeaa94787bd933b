/*
 * Binds a resident-singer-list request packet and its parser to op code 4206. buildResponse defers
 * to the base class, and getResponse returns that untyped result, so a caller needing the
 * singer-list scene casts it. Both packet objects are built once per instance.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetResidentSingerListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.ResidentSingerListScene;

/**
 * 获取驻唱歌手列表接口
 */
public class ResidentSingerListReqResp extends SceneReqResp {
    /**
     * createRequestPacket returns this same instance every time, so anything set on it before one
     * send remains set for the next.
     */
    private GetResidentSingerListRequest requestPacket = new GetResidentSingerListRequest();
    private ResidentSingerListScene scenePacket = new ResidentSingerListScene();

    @Override
    public ProtoScene buildResponse() {
        return super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return buildResponse();
    }

    @Override
    public int getOP() {
        return 4206;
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
        return scenePacket;
    }

    /**
     * Returns 0 even though this is a list query. The tab-list and player-list classes return 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
