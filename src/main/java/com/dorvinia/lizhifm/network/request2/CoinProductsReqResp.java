package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.CoinProductsRequest;
import com.dorvinia.lizhifm.network.response.CoinProductsResponse;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 266 scene pairing a CoinProductsRequest with a CoinProductsResponse response parser.
 */
public class CoinProductsReqResp extends SceneReqResp {
    private CoinProductsRequest request;
    private CoinProductsResponse response;

    /**
     * Built once per scene and never replaced, so every request and parser lookup returns these
     * same instances; fresh ones need a new scene.
     */
    public CoinProductsReqResp() {
        this.request = new CoinProductsRequest();
        this.response = new CoinProductsResponse();
    }

    @Override
    public int getOP() {
        return 266;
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
        return 0;
    }
}
