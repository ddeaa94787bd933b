/*
 * Couples a dismiss-resident-singer request packet with its parser under op code 4208.
 * buildResponse and getResponse both return getResponseScene, which casts the base class's built
 * result to the dismiss scene type. Both packet objects are made once when the instance is built
 * and are returned on every call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.DismissResidentSingerRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.DismissResidentSingerScene;

/**
 * 撤销驻唱歌手接口
 */
public class DismissResidentSingerReqResp extends SceneReqResp {
    private DismissResidentSingerRequest requestPacket = new DismissResidentSingerRequest();
    /**
     * createResponseParser returns this same instance on every call rather than a fresh parser.
     */
    private DismissResidentSingerScene scenePacket = new DismissResidentSingerScene();

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    @Override
    public int getOP() {
        return 4208;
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

    @Override
    public int reqRespFlag() {
        return 0;
    }

    /**
     * If the base class builds a response of another type, the cast throws ClassCastException.
     */
    public DismissResidentSingerScene getResponseScene() {
        return (DismissResidentSingerScene) super.buildResponse();
    }
}
