/*
 * Wires the gift product listing request and its GiftProductsResponse parser to op 4688. Both
 * objects are made in the constructor and returned by the factory overrides. getResponseModel
 * casts the base's built response for callers.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftProductsRequest;
import com.dorvinia.lizhifm.livebusiness.gift.response.GiftProductsResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveGiftProductsScene extends SceneReqResp {

    /**
     * Held for the scene's life; every createRequestPacket call returns this one object.
     */
    private LiveGiftProductsRequest request;
    private GiftProductsResponse response;

    public LiveGiftProductsScene() {
        this.request = new LiveGiftProductsRequest();
        this.response = new GiftProductsResponse();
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
        return 4688;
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

    public GiftProductsResponse getResponseModel() {
        // A ClassCastException follows if the base returns a type other than GiftProductsResponse.
        return (GiftProductsResponse) super.buildResponse();
    }
}
