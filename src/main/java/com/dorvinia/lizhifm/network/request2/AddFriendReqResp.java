package com.dorvinia.lizhifm.network.request2;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.AddFriendRequest;
import com.dorvinia.lizhifm.network.response.AddFriendScene;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

/**
 * Op 85 scene pairing an AddFriendRequest with an AddFriendScene response parser.
 */
public class AddFriendReqResp extends SceneReqResp {
    private AddFriendRequest request;
    private AddFriendScene response;

    /**
     * Created once and never reassigned, so every call on this scene returns these same instances;
     * a fresh pair needs a new scene.
     */
    public AddFriendReqResp() {
        this.request = new AddFriendRequest();
        this.response = new AddFriendScene();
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
    public int getOP() {
        return 85;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
