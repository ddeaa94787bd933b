/*
 * Binds the follow-users-doing-thing request packet to a FollowUserDoingResponse parser under op
 * 1554. Each instance creates one request and one parser and returns those same objects on every
 * call. Fields set on the request therefore persist, and the parser keeps its last parsed reply.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.scenes.FollowUsersDoingThingScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.response.FollowUserDoingResponse;

public class FollowAllUserDoingScene extends SceneReqResp {
    private FollowUsersDoingThingScene request = new FollowUsersDoingThingScene();
    private FollowUserDoingResponse response = new FollowUserDoingResponse();

    @Override
    protected BaseClientPacket createRequestPacket() {
        // Returns the same instance each time, so values a model writes into it stay until
        // overwritten.
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public int getOP() {
        // Only this op code sets this class apart from FollowUserDoingScene, which uses 1562 with
        // the same packet and parser types.
        return 1554;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
