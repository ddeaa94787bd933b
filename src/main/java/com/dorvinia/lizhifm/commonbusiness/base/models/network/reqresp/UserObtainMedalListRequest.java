/*
 * Supplies UserObtainMedalListScene with a fixed op code, a UserMedalListScene packet for the user
 * id and medal type, and a UserObtainMedalListResponse parser for the reply. The packet and the
 * parser are made once, when the object is created, and the create methods hand back those same
 * objects on every call.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.reqresp;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.responses.UserObtainMedalListResponse;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes.UserMedalListScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UserObtainMedalListRequest extends SceneReqResp {

    private UserMedalListScene scene = new UserMedalListScene();
    private UserObtainMedalListResponse response = new UserObtainMedalListResponse();

    @Override
    public int getOP() {
        return 5758;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return scene;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public int reqRespFlag() {
        return 1;
    }
}
