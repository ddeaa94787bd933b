/*
 * Binds a FanMedalRankScene request to a FanMedalRankResponse parser for one SceneReqResp round
 * trip, creating both in the constructor and returning them from the factory overrides. Both
 * response accessors funnel into getResponseScene, which narrows the result of the base
 * buildResponse.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.protocol.request.FanMedalRankScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.FanMedalRankResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class FanMedalRankReqResp extends SceneReqResp {
    private FanMedalRankScene request;
    private FanMedalRankResponse response;

    public FanMedalRankReqResp() {
        super();
        request = new FanMedalRankScene();
        response = new FanMedalRankResponse();
    }

    @Override
    public int getOP() {
        return 4755;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        // Returns 1, whereas most scene classes in this package return 0.
        return 1;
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
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    public FanMedalRankResponse getResponseScene() {
        // The super call keeps this from looping back into the buildResponse override. A result
        // that is not a FanMedalRankResponse throws ClassCastException.
        return (FanMedalRankResponse) super.buildResponse();
    }
}
