package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.SendMsgScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.SendMsgRequest;

/**
 * Pairs a SendMsgRequest with a SendMsgScene parser under operation 192. It is the only scene here
 * that does not override reqRespFlag, so it takes the inherited behaviour.
 */
public class RequestSendMsgScene extends SceneReqResp {

    /**
     * Both objects are built once. Each create call returns these same instances.
     */
    private SendMsgRequest requestPack;
    private SendMsgScene responsePack;

    public RequestSendMsgScene() {
        requestPack = new SendMsgRequest();
        responsePack = new SendMsgScene();
    }

    @Override
    public int getOP() {
        return 192;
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
}
