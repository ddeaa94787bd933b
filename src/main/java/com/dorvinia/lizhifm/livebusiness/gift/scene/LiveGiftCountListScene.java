/*
 * Pairs a LiveGiftCountListRequest with a GiftCountListResponse under op 4692. Both are created in
 * the constructor and handed to the base class through createRequestPacket and
 * createResponseParser. getResponseModel returns the parsed result with its concrete type.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftCountListRequest;
import com.dorvinia.lizhifm.livebusiness.gift.response.GiftCountListResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveGiftCountListScene extends SceneReqResp {

    /**
     * Single request instance, returned each time the base asks for the packet.
     */
    private LiveGiftCountListRequest request;
    private GiftCountListResponse response;

    public LiveGiftCountListScene() {
        this.request = new LiveGiftCountListRequest();
        this.response = new GiftCountListResponse();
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
    protected BaseClientPacket createRequestPacket() {
        return this.request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.response;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int getOP() {
        return 4692;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }

    public GiftCountListResponse getResponseModel() {
        // The cast to GiftCountListResponse holds as long as the base builds its response from the
        // parser returned by createResponseParser.
        return (GiftCountListResponse) super.buildResponse();
    }
}
