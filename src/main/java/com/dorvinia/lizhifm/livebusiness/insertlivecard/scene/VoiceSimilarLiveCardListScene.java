/*
 * Builds a scene that asks for live cards similar to a given live, storing the live id and
 * optional source tag on its request packet.
 */
package com.dorvinia.lizhifm.livebusiness.insertlivecard.scene;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.insertlivecard.request.VoiceSimilarLiveCardListRequest;
import com.dorvinia.lizhifm.livebusiness.insertlivecard.response.VoiceSimilarLiveCardListResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

public class VoiceSimilarLiveCardListScene extends BaseLiveScene {

    public VoiceSimilarLiveCardListScene(long liveId, String sourceTag) {
        // Works only while createScene yields a VoiceSimilarLiveCardListResponse, whose packet is
        // the request type cast to here.
        VoiceSimilarLiveCardListRequest request = (VoiceSimilarLiveCardListRequest) getRequest();
        request.sourceTag = sourceTag;
        request.liveId = liveId;
    }

    @Override
    protected SceneReqResp createScene() {
        return createResponse();
    }

    protected VoiceSimilarLiveCardListResponse createResponse() {
        return new VoiceSimilarLiveCardListResponse();
    }
}
