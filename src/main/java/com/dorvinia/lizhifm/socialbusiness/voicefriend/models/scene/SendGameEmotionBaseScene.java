/*
 * Abstract base giving a SendGameEmotionRequest packet, a SendGameEmotionScene parser, a null URI
 * and flag 0. It leaves getOP to a subclass or to SceneReqResp. The request and parser are private
 * fields made per instance, reached only through the two create methods.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SendGameEmotionScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SendGameEmotionRequest;

public abstract class SendGameEmotionBaseScene extends SceneReqResp {

    private SendGameEmotionRequest request = new SendGameEmotionRequest();
    private SendGameEmotionScene response = new SendGameEmotionScene();

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        // Returns 0, the same as ReportSong and SelectSong, while ReportPlayerBaseScene returns 1.
        return 0;
    }
}
