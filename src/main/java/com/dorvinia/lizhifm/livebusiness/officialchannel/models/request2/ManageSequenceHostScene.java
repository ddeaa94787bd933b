/*
 * Builds a live-scene call that sends a sequence id and a host name in a HostsSequenceRequest and
 * answers with a HostsSequenceResponse.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.HostsSequenceRequest;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response.HostsSequenceResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class ManageSequenceHostScene extends BaseLiveScene {

    public ManageSequenceHostScene(long sequenceId, String hostName) {
        // The cast throws ClassCastException unless the base class hands back a
        // HostsSequenceRequest.
        HostsSequenceRequest request = (HostsSequenceRequest) getRequest();
        request.sequenceId = sequenceId;
        request.name = hostName;
    }

    protected HostsSequenceResponse createProtocol() {
        return new HostsSequenceResponse();
    }

    /**
     * createScene delegates to createProtocol, so the response type is chosen in one place.
     */
    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }
}
