/*
 * Pairs the follow-users-doing-thing request packet with a FollowUserDoingResponse parser under op
 * 1562. A single request and a single parser are created per instance and returned on every call.
 * State written to the request and the last parsed reply therefore live as long as the scene.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.scene;

import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.gamerequests.scenes.FollowUsersDoingThingScene;
import com.dorvinia.lizhifm.socialbusiness.common.models.response.FollowUserDoingResponse;

public class FollowUserDoingScene extends SceneReqResp {
    private FollowUsersDoingThingScene request = new FollowUsersDoingThingScene();
    private FollowUserDoingResponse response = new FollowUserDoingResponse();

    @Override
    protected BaseClientPacket createRequestPacket() {
        // The same packet object is returned each call, so FollowUserDoingModel's writes to it are
        // what gets sent.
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
        // FollowAllUserDoingScene shares this packet and parser type but uses op 1554.
        return 1562;
    }

    @Override
    public int reqRespFlag() {
        return 0;
    }
}
