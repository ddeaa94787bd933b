/*
 * Pairs a GetSelectedSongsRequest packet with a SelectedSongsScene parser under operation code
 * 4192 for the SceneReqResp base, and returns the parsed result with its concrete type. Each field
 * is created once per instance, so each call to a factory method hands back the same object.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SelectedSongsScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetSelectedSongsRequest;

public class SelectedSongsReqResp extends SceneReqResp {
    private GetSelectedSongsRequest requestPacket = new GetSelectedSongsRequest();
    private SelectedSongsScene responseScene = new SelectedSongsScene();

    @Override
    public ProtoScene buildResponse() {
        // buildResponse and getResponse both return the typed scene, so callers that want the
        // concrete type can call getTypedScene and skip the cast.
        return getTypedScene();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedScene();
    }

    @Override
    public int getOP() {
        return 4192;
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

    public SelectedSongsScene getTypedScene() {
        // This calls super.buildResponse() and not buildResponse(), because the override above
        // delegates here and would otherwise recurse until the stack overflows. The cast throws
        // ClassCastException if the base returns anything other than a SelectedSongsScene.
        return (SelectedSongsScene) super.buildResponse();
    }
}
