package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ManagePlaylistScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ManagePlaylistRequest;

/**
 * Pairs a ManagePlaylistRequest with a ManagePlaylistScene parser under operation 5633.
 */
public class RequestManagePlaylistScene extends SceneReqResp {

    /**
     * These fields are public. The two create methods return these same objects, so edits made
     * through the fields are what those methods hand out.
     */
    public ManagePlaylistRequest requestPack;
    public ManagePlaylistScene responsePack;

    public RequestManagePlaylistScene() {
        requestPack = new ManagePlaylistRequest();
        responsePack = new ManagePlaylistScene();
    }

    @Override
    public int getOP() {
        return 5633;
    }

    /**
     * This scene has no URI. Every call returns null.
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
