/*
 * Links a delete-selected-songs request packet to its parser under op code 4187. buildResponse and
 * getResponse both route through getResponseScene, so each returns the base class's result cast to
 * the delete scene type. The request and parser objects are created once per instance and shared
 * by every call.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.DeleteSelectedSongsRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.DeleteSelectedSongsScene;

/**
 * 房间删除点歌列表接口
 */
public class DeleteSelectedSongsReqResp extends SceneReqResp {
    /**
     * Kept for the life of the object. Reusing this instance means anything written to it before
     * one send is still present on the next.
     */
    private DeleteSelectedSongsRequest requestPacket = new DeleteSelectedSongsRequest();
    private DeleteSelectedSongsScene scenePacket = new DeleteSelectedSongsScene();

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
        return 4187;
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
     * A response of any other type makes this cast throw ClassCastException. Null is returned as
     * is.
     */
    public DeleteSelectedSongsScene getResponseScene() {
        return (DeleteSelectedSongsScene) super.buildResponse();
    }
}
