/*
 * Describes operation 5140 to the SceneReqResp base. The two protected create methods return the
 * objects built in the constructor rather than new ones, so repeated calls on one instance see the
 * same packet and parser, and reqRespFlag reports 1.
 */
package com.dorvinia.lizhifm.network.reqresp;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.PromoImageDialogRequest;
import com.dorvinia.lizhifm.network.response.PromoImageDialogScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Sends operation 5140 with a promo image dialog packet and parser, both created once per
 * instance.
 */
public class PromoImageDialogReqResp extends SceneReqResp {
    /**
     * Private with no accessor here, so code outside this class reaches the packet only through
     * the protected createRequestPacket.
     */
    private PromoImageDialogRequest packet;
    private PromoImageDialogScene responseParser;

    public PromoImageDialogReqResp() {
        this.packet = new PromoImageDialogRequest();
        this.responseParser = new PromoImageDialogScene();
    }

    @Override
    public int getOP() {
        return 5140;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return this.packet;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return this.responseParser;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
