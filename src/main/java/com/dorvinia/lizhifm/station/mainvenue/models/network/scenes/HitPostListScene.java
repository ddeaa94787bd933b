/*
 * Request-response scene for the hit-post list. The constructor creates one RequestHitPostList and
 * one HitPostResponseParser, which the SceneReqResp base obtains through createRequestPacket and
 * createResponseParser. Both buildResponse and getResponse go through typedResponse, which casts
 * the base result to HitPostResponseParser.
 */
package com.dorvinia.lizhifm.station.mainvenue.models.network.scenes;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.mainvenue.models.network.clientpackets.RequestHitPostList;
import com.dorvinia.lizhifm.station.mainvenue.response.HitPostResponseParser;

public class HitPostListScene extends SceneReqResp {

    private RequestHitPostList request;
    private HitPostResponseParser response;

    /**
     * Both objects are created once, so every factory call below returns the same instances.
     */
    public HitPostListScene() {
        request = new RequestHitPostList();
        response = new HitPostResponseParser();
    }

    @Override
    protected BaseClientPacket createRequestPacket() {
        return request;
    }

    @Override
    protected ProtoScene createResponseParser() {
        return response;
    }

    /**
     * Returns 1, as HitStationListScene does, while the other two scenes here return 0.
     */
    @Override
    public int reqRespFlag() {
        return 1;
    }

    @Override
    public int getOP() {
        return 5681;
    }

    @Override
    public String getUri() {
        return null;
    }

    @Override
    public ProtoScene buildResponse() {
        return typedResponse();
    }

    /**
     * Calls super.buildResponse explicitly, because calling the overridden buildResponse would
     * recurse forever. The cast throws ClassCastException if the base returns another type.
     */
    public HitPostResponseParser typedResponse() {
        return (HitPostResponseParser) super.buildResponse();
    }

    @Override
    public NetResponse getResponse() {
        return typedResponse();
    }
}
