/*
 * Connects gift polling to the scene framework. A LiveGiftPollingRequest and a GiftPollingResponse
 * are built in the constructor and supplied to the base class through createRequestPacket and
 * createResponseParser under op 4693. getResponseModel gives the typed parse result.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftPollingRequest;
import com.dorvinia.lizhifm.livebusiness.gift.response.GiftPollingResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveGiftPollingScene extends SceneReqResp {

    /**
     * Reused across sends; the same instance is returned each time the base asks for the packet.
     */
    private LiveGiftPollingRequest request;
    private GiftPollingResponse response;

    public LiveGiftPollingScene() {
        this.request = new LiveGiftPollingRequest();
        this.response = new GiftPollingResponse();
    }

    @Override
    public ProtoScene buildResponse() {
        return this.getResponseModel();
    }

    @Override
    public NetResponse getResponse() {
        return this.getResponseModel();
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int getOP() {
        return 4693;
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
        return 1;
    }

    public GiftPollingResponse getResponseModel() {
        // The cast to GiftPollingResponse assumes the base builds its result from the parser given
        // by createResponseParser.
        return (GiftPollingResponse) super.buildResponse();
    }
}
