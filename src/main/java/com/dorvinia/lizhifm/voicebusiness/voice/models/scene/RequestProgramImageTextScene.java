package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ProgramImageTextScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ProgramImageTextRequest;

/**
 * Pairs a ProgramImageTextRequest with a ProgramImageTextScene parser under operation 61.
 */
public class RequestProgramImageTextScene extends SceneReqResp {

    /**
     * These fields are public, so callers can set request fields and read parsed results directly.
     * The create methods return these same objects.
     */
    public ProgramImageTextRequest requestPack;
    public ProgramImageTextScene responsePack;

    public RequestProgramImageTextScene() {
        requestPack = new ProgramImageTextRequest();
        responsePack = new ProgramImageTextScene();
    }

    @Override
    public int getOP() {
        return 61;
    }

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

    /**
     * Returns 1, like most scenes here.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }
}
