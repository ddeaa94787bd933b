/*
 * Pairs a GetSingingProcessRequest packet with a SingingProcessScene parser under operation code
 * 4191 for the SceneReqResp base, and returns the parsed result with its concrete type. Each field
 * is created once per instance, so each call to a factory method hands back the same object.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SingingProcessScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetSingingProcessRequest;

public class SingingProcessReqResp extends SceneReqResp {
    private GetSingingProcessRequest requestPacket = new GetSingingProcessRequest();
    private SingingProcessScene responseScene = new SingingProcessScene();

    @Override
    public ProtoScene buildResponse() {
        // buildResponse and getResponse both route through getTypedScene, so both return the same
        // SingingProcessScene reference.
        return getTypedScene();
    }

    @Override
    public NetResponse getResponse() {
        return getTypedScene();
    }

    @Override
    public int getOP() {
        return 4191;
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

    public SingingProcessScene getTypedScene() {
        // This must call super.buildResponse(), because buildResponse() here delegates back to
        // this method and would recurse without end. The cast throws ClassCastException if the
        // base returns another type.
        return (SingingProcessScene) super.buildResponse();
    }
}
