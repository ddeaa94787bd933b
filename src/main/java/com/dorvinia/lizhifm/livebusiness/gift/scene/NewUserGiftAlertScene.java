/*
 * Connects the new-user gift alert request to a NewUserGiftAlertResponse parser under op 4643. The
 * constructor creates both objects, and the base class gets them through createRequestPacket and
 * createResponseParser. getResponseModel returns the parse result with its concrete type.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.gift.request2.NewUserGiftAlertRequest;
import com.dorvinia.lizhifm.livebusiness.gift.response.NewUserGiftAlertResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class NewUserGiftAlertScene extends SceneReqResp {

    /**
     * This request has no fields of its own, but the same instance is still returned on every
     * createRequestPacket call.
     */
    private NewUserGiftAlertRequest request;
    private NewUserGiftAlertResponse response;

    public NewUserGiftAlertScene() {
        this.request = new NewUserGiftAlertRequest();
        this.response = new NewUserGiftAlertResponse();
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
        return 4643;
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

    public NewUserGiftAlertResponse getResponseModel() {
        // The cast holds as long as the base builds its response from the parser returned by
        // createResponseParser.
        return (NewUserGiftAlertResponse) super.buildResponse();
    }
}
