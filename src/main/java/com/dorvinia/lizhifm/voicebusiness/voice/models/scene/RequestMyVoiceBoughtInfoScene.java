package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.MyVoiceBoughtInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.MyVoiceBoughtInfoRequest;

/**
 * Pairs a MyVoiceBoughtInfoRequest with a MyVoiceBoughtInfoScene parser under operation 5763.
 */
public class RequestMyVoiceBoughtInfoScene extends SceneReqResp {

    /**
     * These are private and set only in the constructor. Each create call returns the same
     * objects.
     */
    private MyVoiceBoughtInfoRequest requestPack;
    private MyVoiceBoughtInfoScene responsePack;

    public RequestMyVoiceBoughtInfoScene() {
        requestPack = new MyVoiceBoughtInfoRequest();
        responsePack = new MyVoiceBoughtInfoScene();
    }

    @Override
    public int getOP() {
        return 5763;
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
     * Returns 0, matching operations 5637, 67 and 5662 rather than the scenes returning 1.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }
}
