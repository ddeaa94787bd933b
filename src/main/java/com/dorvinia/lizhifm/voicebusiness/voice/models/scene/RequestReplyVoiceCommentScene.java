package com.dorvinia.lizhifm.voicebusiness.voice.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ReplyVoiceCommentScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.ReplyVoiceCommentRequest;

/**
 * Pairs a ReplyVoiceCommentRequest with a ReplyVoiceCommentScene parser under operation 5662.
 */
public class RequestReplyVoiceCommentScene extends SceneReqResp {
    /**
     * These are private and set only in the constructor. The create methods return these same
     * instances every time.
     */
    private ReplyVoiceCommentRequest requestPack;
    private ReplyVoiceCommentScene responsePack;

    public RequestReplyVoiceCommentScene() {
        requestPack = new ReplyVoiceCommentRequest();
        responsePack = new ReplyVoiceCommentScene();
    }

    @Override
    public int getOP() {
        return 5662;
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
     * Returns 0, matching operations 67, 5637 and 5763.
     */
    @Override
    public int reqRespFlag() {
        return 0;
    }


}
