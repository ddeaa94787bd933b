package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.PropGuidResScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.PropGuidResRequest;

/**
 * Pairs a PropGuidResRequest with a PropGuidResScene parser under operation 157.
 */
public class RequestPropGuidResScene extends SceneReqResp {

    /**
     * Both objects are created once in the constructor. The create methods always return these
     * same instances.
     */
    private PropGuidResRequest requestPack;
    private PropGuidResScene responsePack;

    public RequestPropGuidResScene() {
        requestPack = new PropGuidResRequest();
        responsePack = new PropGuidResScene();
    }

    @Override
    public int getOP() {
        return 157;
    }

    /**
     * This scene has no URI. The method returns null on every call.
     */
    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return requestPack;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return responsePack;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
