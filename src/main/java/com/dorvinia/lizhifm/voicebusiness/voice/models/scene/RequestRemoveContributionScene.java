package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.RemoveContributionScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.RemoveContributionRequest;

/**
 * Pairs a RemoveContributionRequest with a RemoveContributionScene parser under operation 67.
 */
public class RequestRemoveContributionScene extends SceneReqResp {

    /**
     * Both objects are built once. Each create call returns these same objects rather than new
     * ones.
     */
    private RemoveContributionRequest requestPack;
    private RemoveContributionScene responsePack;

    public RequestRemoveContributionScene() {
        requestPack = new RemoveContributionRequest();
        responsePack = new RemoveContributionScene();
    }

    @Override
    public int getOP() {
        return 67;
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
     * Returns 0, unlike the scenes here that return 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
