/*
 * Registers a competition-process request packet and its parser under op code 4195 with the scene
 * request/response base class. No response method is overridden, so the base class's result comes
 * back untyped. Each instance owns one request and one parser object and returns them on every
 * call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetKaraokeCompetitionProcessRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.KaraokeCompetitionProcessScene;

/**
 * 获取比赛状态接口
 */
public class KaraokeCompetitionProcessReqResp extends SceneReqResp {
    /**
     * One instance per object. Values set on it persist between sends made through the same
     * object.
     */
    private GetKaraokeCompetitionProcessRequest requestPacket = new GetKaraokeCompetitionProcessRequest();
    private KaraokeCompetitionProcessScene scenePacket = new KaraokeCompetitionProcessScene();

    @Override
    public int getOP() {
        // Op code 4195.
        return 4195;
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
        return 1;
    }
}
