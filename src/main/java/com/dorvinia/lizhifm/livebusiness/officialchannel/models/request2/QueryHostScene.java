/*
 * Builds a live-scene call that sends a host name in a QueryHostRequest and answers with a
 * QueryHostResponse.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.models.request2;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.request.QueryHostRequest;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.response.QueryHostResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class QueryHostScene extends BaseLiveScene {

    public QueryHostScene(String hostName) {
        QueryHostRequest request = (QueryHostRequest) getRequest();
        // The name is copied as given, with no null or empty check here.
        request.hostName = hostName;
    }

    protected QueryHostResponse createProtocol() {
        return new QueryHostResponse();
    }

    /**
     * createScene delegates to createProtocol for a new response object.
     */
    @Override
    protected SceneReqResp createScene() {
        return createProtocol();
    }
}
