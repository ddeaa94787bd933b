/*
 * Ties a fixed op code, which MaybeInterestedUserListScene reports through getCmdId, to one
 * MaybeInterestedUsersScene packet and one MaybeInterestedUserListResponse parser. The scene
 * writes its paging values into that packet and later reads the decoded reply back from the
 * parser.
 */
package com.dorvinia.lizhifm.commonbusiness.base.models.network.reqresp;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.responses.MaybeInterestedUserListResponse;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.scenes.MaybeInterestedUsersScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class MaybeInterestedUserListRequest extends SceneReqResp {

    /**
     * Built once per request object; createRequestPacket returns this instance on every call.
     */
    private MaybeInterestedUsersScene scene = new MaybeInterestedUsersScene();
    private MaybeInterestedUserListResponse response = new MaybeInterestedUserListResponse();

    @Override
    public int getOP() {
        return 5143;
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
