/*
 * Describes one request/response exchange for the SceneReqResp base: operation 1541 with no URI, a
 * GetJoinedQunsScene packet to send and a GetJoinedQunsParser to read the reply. The packet and
 * parser are fields built with this object, so each one lasts as long as the scene does.
 */
package com.dorvinia.lizhifm.messagebusiness.message.models.network.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class JoinedQunsReqResp extends SceneReqResp {

    /**
     * Returns the field rather than a new packet, so values put into it stay for the life of this
     * scene.
     */
    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int getOP() {
        return 1541;
    }

    @Override
    public String getUri() {
        return null;
    }

    /**
     * Created once with the scene; createRequestPacket returns this exact instance each time.
     */
    private com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetJoinedQunsScene request = new com.dorvinia.lizhifm.messagebusiness.message.network.scene.clientpackets.GetJoinedQunsScene();
    /**
     * Created once with the scene and returned by createResponseParser on every call.
     */
    private com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetJoinedQunsParser response = new com.dorvinia.lizhifm.messagebusiness.message.qun.parser.GetJoinedQunsParser();

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
