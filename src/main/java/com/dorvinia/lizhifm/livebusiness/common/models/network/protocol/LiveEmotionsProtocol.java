/*
 * Supplies SceneReqResp with a LiveEmotionsRequest to send and a LiveEmotionsScene to parse into,
 * both made once per protocol object and reused on every call. getResponseScene narrows the base's
 * built response to LiveEmotionsScene, and buildResponse and getResponse both return that narrowed
 * value.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.protocol;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveEmotionsRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveEmotionsScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveEmotionsProtocol extends SceneReqResp {

    private LiveEmotionsRequest request = new LiveEmotionsRequest();
    /**
     * The parser returned by createResponseParser is this single field, so repeated calls share
     * it.
     */
    private LiveEmotionsScene response = new LiveEmotionsScene();

    @Override
    public ProtoScene buildResponse() {
        return getResponseScene();
    }

    @Override
    public NetResponse getResponse() {
        return getResponseScene();
    }

    @Override
    public int getOP() {
        return 4625;
    }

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

    /**
     * Returns 1, like most protocols in this package; only TarotGameInfoProtocol and
     * TarotLotteryResultProtocol return 0.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }

    /**
     * Goes to super.buildResponse directly so the override above does not call itself.
     */
    public LiveEmotionsScene getResponseScene() {
        return (LiveEmotionsScene) super.buildResponse();
    }
}
