/*
 * Pairs a DeleteTrendMessageRequest packet with a DeleteTrendMessageScene parser under op 5135,
 * with a null URI and flag 0. Both objects are built once in the constructor and returned
 * unchanged by each create call.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.DeleteTrendMessageRequest;
import com.dorvinia.lizhifm.network.response.DeleteTrendMessageScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserModeReqResp extends SceneReqResp {
    private DeleteTrendMessageRequest request;
    private DeleteTrendMessageScene response;

    public UserModeReqResp() {
        this.request = new DeleteTrendMessageRequest();
        this.response = new DeleteTrendMessageScene();
    }

    @Override
    public int getOP() {
        return 5135;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public int reqRespFlag() {
        // Flag 0, the same as PersonalSocialSettingsReqResp, while the other three scenes return
        // 1.
        return 0;
    }
}
