/*
 * Requests a podcast card section list. Five constructor values are stored privately and written
 * into a PodcastCardSectionListRequest when getSceneType dispatches. onResponse forwards the
 * result codes to the end callback without parsing the reply.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestPodcastCardSectionListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.PodcastCardSectionListRequest;

public class PodcastCardSectionScene extends NetScene<LZPodcastBusinessPtlbuf.ResponsePodcastCardSectionList> implements ResponseHandle {

    /**
     * These fields are private and set only in the constructor, so each different request needs a
     * new scene.
     */
    private long podcastId;
    private String tagName;
    private int pageSize;
    private String cursor;
    private String sectionId;

    public PodcastCardSectionScene(long podcastId, String tagName, int pageSize, String cursor, String sectionId) {
        this.podcastId = podcastId;
        this.tagName = tagName;
        this.pageSize = pageSize;
        this.cursor = cursor;
        this.sectionId = sectionId;
        setReqResp(new RequestPodcastCardSectionListScene());
    }

    @Override
    public int getSceneType() {
        PodcastCardSectionListRequest operation = (PodcastCardSectionListRequest) reqResp.buildRequest();
        // Each field is sent under a different request name: podcastId as sectionId, tagName as
        // sectionType, pageSize as position, cursor as sectionTitle and sectionId as extra. The
        // scene's own sectionId field therefore does not reach the request's sectionId.
        operation.sectionId = podcastId;
        operation.sectionType = tagName;
        operation.position = pageSize;
        operation.sectionTitle = cursor;
        operation.extra = sectionId;
        return dispatch(reqResp,this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        endCallback.end(errType,errCode,errMsg,this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
