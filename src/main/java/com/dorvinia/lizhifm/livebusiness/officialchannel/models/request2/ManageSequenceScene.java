/*
 * Builds a live-scene call that fills a ManageSequenceRequest with a sequence id, a host name, a
 * start time and an operation type, and answers with a ManageSequenceResponse.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.ManageSequenceRequest;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response.ManageSequenceResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class ManageSequenceScene extends BaseLiveScene {

    public ManageSequenceScene(long sequenceId, String hostName, long startTime, int operationType) {
        // The cast throws ClassCastException unless the base class hands back a
        // ManageSequenceRequest.
        ManageSequenceRequest request = (ManageSequenceRequest) getRequest();
        request.sequenceId = sequenceId;
        request.name = hostName;
        // The start time is stored in the request's offset field and the operation type in mode.
        request.offset = startTime;
        request.mode = operationType;
    }

    protected ManageSequenceResponse createProtocol() {
        return new ManageSequenceResponse();
    }

    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }
}
