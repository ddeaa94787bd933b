/*
 * Saves a manually ordered list of home tag ids. The constructor keeps the list, getSceneType puts
 * it on the request built by the scene and dispatches it with this object as the handler, and
 * onResponse passes the result to the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.request;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.main.model.scene.RequestSaveHomeTagsManualSequenceScene;

import java.util.List;

public class SaveHomeTagsManualSequenceRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseSaveHomeTagsManualSequence>
        implements ResponseHandle {

    /**
     * This holds the caller's list reference as given, not a copy, and a null list is stored as
     * is.
     */
    public List<Long> tagIds;

    public SaveHomeTagsManualSequenceRequest(List<Long> tagIds) {
        this.tagIds = tagIds;
        setReqResp(new RequestSaveHomeTagsManualSequenceScene());
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.SaveHomeTagsManualSequenceRequest request = (com.dorvinia.lizhifm.voicebusiness.main.model.request.podcast.SaveHomeTagsManualSequenceRequest) reqResp.buildRequest();
        // The same list object is handed to the request, so any changes the caller makes to it
        // before this point are what gets sent.
        request.tagIds = tagIds;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int cmd, int errType, int errCode, String msg, ITReqResp itReqresp) {
        // The reply is not parsed here; the end callback receives the raw error values and
        // message.
        endCallback.end(errType, errCode, msg, this);
    }
}
