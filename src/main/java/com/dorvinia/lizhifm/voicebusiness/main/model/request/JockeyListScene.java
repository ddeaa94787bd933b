/*
 * Requests a page of the jockey list. Five constructor arguments are stored in fields and copied
 * into a JockeyListRequest when getSceneType dispatches. onResponse only passes the outcome to the
 * end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestJockeyListScene;
import com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.JockeyListRequest;

/**
 * 电台主播列表scene
 */
public class JockeyListScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseJockeyList> implements ResponseHandle {

    public long jockeyId;
    public long tagId;
    public String keyword;
    public String source;
    public String sort;

    /**
     * The arguments land in fields whose names differ from the parameters: tagName goes to
     * keyword, pageSize to tagId, source to sort and sort to source.
     */
    public JockeyListScene(long jockeyId, String tagName, long pageSize, String source, String sort) {
        this.jockeyId = jockeyId;
        this.tagId = pageSize;
        this.keyword = tagName;
        this.sort = source;
        this.source = sort;
        setReqResp(new RequestJockeyListScene());
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, final ITReqResp resp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getSceneType() {
        JockeyListRequest operation = (JockeyListRequest) reqResp.buildRequest();
        // Following both hops, the request gets lastId from jockeyId, tagName from the tagName
        // argument, pageSize from the pageSize argument, keyword from the source argument and
        // sortOrder from the sort argument. For example, new JockeyListScene(7, "a", 20, "s", "d")
        // sends keyword "s" and sortOrder "d".
        operation.lastId = jockeyId;
        operation.tagName = keyword;
        operation.pageSize = tagId;
        operation.keyword = sort;
        operation.sortOrder = source;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
