/*
 * Binds a LiveGiftGroupRequest and a GiftGroupResponse to op 4690 for the scene base class. The
 * constructor creates both, and the factory overrides return those same instances.
 * getResponseModel casts the base's built response to the group response type.
 */
package com.dorvinia.lizhifm.livebusiness.gift.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftGroupRequest;
import com.dorvinia.lizhifm.livebusiness.gift.response.GiftGroupResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class LiveGiftGroupScene extends SceneReqResp {

    /**
     * One request object per scene; createRequestPacket hands back this same instance each time.
     */
    private LiveGiftGroupRequest request;
    private GiftGroupResponse response;

    public LiveGiftGroupScene() {
        this.request = new LiveGiftGroupRequest();
        this.response = new GiftGroupResponse();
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
        return 4690;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
    
    public GiftGroupResponse getResponseModel() {
        // Throws ClassCastException if the base ever returns something other than a
        // GiftGroupResponse.
        return (GiftGroupResponse) super.buildResponse();
    }
}
