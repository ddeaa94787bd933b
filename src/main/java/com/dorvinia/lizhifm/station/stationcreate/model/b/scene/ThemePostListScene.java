package com.dorvinia.lizhifm.station.stationcreate.model.b.scene;

import com.dorvinia.lizhifm.itnet.network.NetResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.station.stationcreate.model.b.request.ThemePostListRequest;
import com.dorvinia.lizhifm.station.stationcreate.model.b.response.StationThemePostListResponse;

/**
 * Binds ThemePostListRequest and StationThemePostListResponse to the SceneReqResp base class. It
 * narrows the response accessors to the station type. buildResponse and getResponse both go
 * through getThemePostListResponse, which casts the result of the base class's buildResponse.
 * Callers therefore get the typed response from any of the three methods without a cast of their
 * own.
 */
public class ThemePostListScene extends SceneReqResp {

    private StationThemePostListResponse response = new StationThemePostListResponse();
    private ThemePostListRequest request = new ThemePostListRequest();

    /**
     * Calls super.buildResponse() rather than buildResponse(), because the override below
     * delegates here and would recurse without end. The cast throws ClassCastException if the base
     * returns anything other than a StationThemePostListResponse.
     */
    public StationThemePostListResponse getThemePostListResponse() {
        return (StationThemePostListResponse) super.buildResponse();
    }

    @Override
    public ProtoScene buildResponse() {
        return getThemePostListResponse();
    }

    @Override
    public NetResponse getResponse() {
        return getThemePostListResponse();
    }

    @Override
    public int getOP() {
        return 5687;
    }

    @Override
    public String getUri() {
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
}
