/*
 * Builds a live-scene call that carries an id and an operation type in a ManageHostsRequest and is
 * answered by a ManageHostsResponse.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.ManageHostsRequest;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response.ManageHostsResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class ManageSequenceStatusScene extends BaseLiveScene {

    public ManageSequenceStatusScene(long sequenceId, int operationType) {
        ManageHostsRequest request = (ManageHostsRequest) getRequest();
        // The sequenceId argument is stored in the request's userId field, and operationType is
        // stored in action.
        request.userId = sequenceId;
        request.action = operationType;
    }

    protected ManageHostsResponse createProtocol() {
        return new ManageHostsResponse();
    }

    /**
     * Each call to createScene returns a new ManageHostsResponse made by createProtocol.
     */
    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }
}
