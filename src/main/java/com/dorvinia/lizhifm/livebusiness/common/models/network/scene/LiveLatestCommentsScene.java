/*
 * Polls the latest comments for a live room: getSceneType sends the live id, performance id and a
 * count, and the reply stays in packet for later reads. getLatestComments, getRequestInterval2 and
 * getCommentsBean all read that stored reply, so they return null or 0 while the protocol yields
 * no response.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCommentsBundle;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveCommentsWrapper;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveLatestCommentsProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveLatestCommentsRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;

public class LiveLatestCommentsScene extends NetScene implements ResponseHandle {

    public LiveLatestCommentsProtocol packet = new LiveLatestCommentsProtocol();

    private long liveId;
    private String performanceId;
    private int rFlag;

    public LiveLatestCommentsScene(long liveId, String performanceId, int rFlag) {
        this.liveId = liveId;
        this.performanceId = performanceId;
        this.rFlag = rFlag;
    }

    public long getLiveId() {
        return liveId;
    }

    @Override
    public int getSceneType() {
        LiveLatestCommentsRequest req = (LiveLatestCommentsRequest) packet.buildRequest();
        req.liveId = this.liveId;
        req.extra = this.performanceId;
        req.count = this.rFlag;
        return dispatch(packet, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }

    @Override
    public long getTimeout() {
        // The timeout is fixed at 8000 ms, and no field on this scene can change it.
        return 8000;
    }

    public LZLiveBusinessPtlbuf.ResponseLiveLatestComments getLatestComments() {
        // buildResponse is called twice, once for the null check and once for the cast; a non-null
        // response of another type throws ClassCastException.
        return packet.buildResponse() != null ? ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveLatestCommentsScene) packet.buildResponse()).response : null;
    }

    public int getRequestInterval2() {
        LZLiveBusinessPtlbuf.ResponseLiveLatestComments responseLiveLatestComments = getLatestComments();
        if (responseLiveLatestComments != null) {
            return responseLiveLatestComments.getRequestInterval();
        }
        // Returns 0 when there is no reply, so a caller cannot tell this apart from a reply whose
        // own interval is 0.
        return 0;
    }

    public LiveCommentsBundle getCommentsBean() {
        LiveCommentsBundle liveCommentsBundle = null;
        LZLiveBusinessPtlbuf.ResponseLiveLatestComments responseLiveLatestComments = getLatestComments();
        // Stays null unless the reply exists and carries a wrapper, and the parsed comments are
        // tagged with this scene's live id.
        if (responseLiveLatestComments != null && responseLiveLatestComments.hasWrapper()) {
            liveCommentsBundle = new LiveCommentsWrapper(responseLiveLatestComments.getWrapper()).parseComments(
                    this.liveId);
        }
        return liveCommentsBundle;
    }
}
