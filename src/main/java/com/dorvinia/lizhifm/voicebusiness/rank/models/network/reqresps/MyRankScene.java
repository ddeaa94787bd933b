/*
 * Binds a field-less my-rank request packet to its response parser for MyRankTask. It keeps the
 * base buildResponse and getResponse rather than narrowing them. getOP supplies the task's command
 * id.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.models.network.reqresps;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.voicebusiness.rank.models.network.requests.MyRankRequest;

public class MyRankScene extends SceneReqResp {
    /**
     * MyRankTask dispatches this packet without setting anything on it, so only the common head is
     * written.
     */
    private MyRankRequest request = new MyRankRequest();
    private com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.MyRankResponse response = new com.dorvinia.lizhifm.voicebusiness.rank.models.network.responses.MyRankResponse();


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
        return 5694;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }

    @Override
    public String getUri() {
        return null;
    }
}
