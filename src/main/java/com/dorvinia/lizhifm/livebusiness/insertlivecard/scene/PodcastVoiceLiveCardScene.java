/*
 * Builds a podcast voice live card scene and copies the caller's tags, includeHosts and keyword
 * into its request packet.
 */
package com.dorvinia.lizhifm.livebusiness.insertlivecard.scene;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.insertlivecard.request.PodcastVoiceLiveCardRequest;
import com.dorvinia.lizhifm.livebusiness.insertlivecard.response.PodcastVoiceLiveCardResponse;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;

import java.util.List;

public class PodcastVoiceLiveCardScene extends BaseLiveScene {

    public PodcastVoiceLiveCardScene(List<String> tags, boolean includeHosts, String keyword) {
        // The cast relies on getRequest returning the packet of the response that createScene
        // builds. Returning another response type from createResponse would break it.
        PodcastVoiceLiveCardRequest request = (PodcastVoiceLiveCardRequest) getRequest();
        request.tags = tags;
        request.includeHosts = includeHosts;
        request.keyword = keyword;
    }

    @Override
    protected SceneReqResp createScene() {
        return createResponse();
    }

    protected PodcastVoiceLiveCardResponse createResponse() {
        return new PodcastVoiceLiveCardResponse();
    }
}
