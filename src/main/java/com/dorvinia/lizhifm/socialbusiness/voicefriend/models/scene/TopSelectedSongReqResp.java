/*
 * Links a pin-selected-song request packet with its parser under op code 4189. buildResponse and
 * getResponse both return getResponseScene, which casts the base class's built result to the
 * top-song scene type. The request and parser objects are created once per instance and shared by
 * all calls.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.TopSelectedSongRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.TopSelectedSongScene;

/**
 * 房间点歌列表顶置接口
 */
public class TopSelectedSongReqResp extends SceneReqResp {
    /**
     * One instance per object. Values set on it stay in place between sends made through the same
     * object.
     */
    private TopSelectedSongRequest requestPacket = new TopSelectedSongRequest();
    private TopSelectedSongScene scenePacket = new TopSelectedSongScene();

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
        // Op code 4189.
        return 4189;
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
     * Null passes through.
     */
    public TopSelectedSongScene getResponseScene() {
        return (TopSelectedSongScene) super.buildResponse();
    }
}
