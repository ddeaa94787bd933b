/*
 * Builds a live-scene call for the official channel live list that sets no request fields and
 * answers with a ChannelLiveListResponse.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.ChannelLiveListRequest;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response.ChannelLiveListResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class OfficialChannelLiveListScene extends BaseLiveScene {

    public OfficialChannelLiveListScene() {
        ChannelLiveListRequest request = (ChannelLiveListRequest) getRequest();
    }

    protected ChannelLiveListResponse createProtocol() {
        return new ChannelLiveListResponse();
    }

    /**
     * createScene returns a new ChannelLiveListResponse on each call, by way of createProtocol.
     */
    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }
}
