/*
 * Sends UserListFromIdListRequest under the fixed operation code 5753 and exposes the reply as the
 * scene3 UserListScene parser. buildResponse(), getResponse() and typedResponse() all return the
 * object obtained by casting the base class's buildResponse(). The request and parser are created
 * once and reused.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.scene2;

import com.dorvinia.lizhifm.commonbusiness.search.models.request.UserListFromIdListRequest;
import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserListFromIdListScene extends SceneReqResp {

    private UserListFromIdListRequest request;
    /**
     * The parser type is UserListScene, which does not share a name with this class.
     */
    private com.dorvinia.lizhifm.commonbusiness.search.models.scene3.UserListScene response;

    public UserListFromIdListScene() {
        this.request = new UserListFromIdListRequest();
        this.response = new com.dorvinia.lizhifm.commonbusiness.search.models.scene3.UserListScene();
    }
    
    @Override
    public ProtoScene buildResponse() {
        // This goes through typedResponse() to super.buildResponse(), avoiding recursion into this
        // override.
        return typedResponse();
    }

    @Override
    public NetResponse getResponse() {
        // Returns the same object as buildResponse(), so the parser also serves as the
        // NetResponse.
        return typedResponse();
    }

    @Override
    public int getOP() {
        // Fixed code, not obtained from the voice module.
        return 5753;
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
        return 1;
    }

    public com.dorvinia.lizhifm.commonbusiness.search.models.scene3.UserListScene typedResponse() {
        // The cast fails with ClassCastException unless the base buildResponse() returns a scene3
        // UserListScene.
        return (com.dorvinia.lizhifm.commonbusiness.search.models.scene3.UserListScene) super.buildResponse();
    }
}
