package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ManagePlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ManagePlaylistDataRequest;

/**
 * Pairs a ManagePlaylistDataRequest with a ManagePlaylistDataScene parser under operation 5637.
 */
public class RequestManagePlaylistDataScene extends SceneReqResp {

    /**
     * Both objects are created once. Every create call returns these same instances rather than
     * new ones.
     */
    private ManagePlaylistDataRequest requestPack;
    private ManagePlaylistDataScene responsePack;

    public RequestManagePlaylistDataScene() {
        requestPack = new ManagePlaylistDataRequest();
        responsePack = new ManagePlaylistDataScene();
    }

    @Override
    public int getOP() {
        return 5637;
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
