/*
 * Connects the bubble-effects request packet and response parser to the base request/response
 * scene, hands them out through the factory overrides, and exposes the parsed reply typed as
 * BubbleEffectsResponse.
 */
package com.dorvinia.lizhifm.livebusiness.comment.bubble.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.request.BubbleEffectsRequest;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.response.BubbleEffectsResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class BubbleEffectsScene extends SceneReqResp {
    /**
     * Created once in the constructor, so createRequestPacket and createResponseParser return
     * these same instances on every call.
     */
    private BubbleEffectsRequest request;
    private BubbleEffectsResponse response;

    public BubbleEffectsScene() {
        request = new BubbleEffectsRequest();
        response = new BubbleEffectsResponse();
    }

    @Override
    public ProtoScene buildResponse() {
        return getBubbleResponse();
    }

    @Override
    public NetResponse getResponse(){
        return getBubbleResponse();
    }

    @Override
    public int getOP() {
        return 4631;
    }

    @Override
    public String getUri(){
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

    @Override
    public int reqRespFlag() {
        return 1;
    }
    
    /**
     * Both buildResponse and getResponse route here, and the cast throws ClassCastException if the
     * base buildResponse yields any other ProtoScene type.
     */
    public BubbleEffectsResponse getBubbleResponse(){
        return (BubbleEffectsResponse) super.buildResponse();
    }
}
