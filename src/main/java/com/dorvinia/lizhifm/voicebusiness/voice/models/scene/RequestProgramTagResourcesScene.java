package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ProgramTagResourcesScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ProgramTagResourcesRequest;

/**
 * Pairs a ProgramTagResourcesRequest with a ProgramTagResourcesScene parser under operation 432.
 */
public class RequestProgramTagResourcesScene extends SceneReqResp {

    /**
     * These are private and assigned once. Every create call returns these same instances, so
     * their state carries across calls.
     */
    private ProgramTagResourcesRequest requestPack;
    private ProgramTagResourcesScene responsePack;

    public RequestProgramTagResourcesScene() {
        requestPack = new ProgramTagResourcesRequest();
        responsePack = new ProgramTagResourcesScene();
    }

    @Override
    public int getOP() {
        return 432;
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
