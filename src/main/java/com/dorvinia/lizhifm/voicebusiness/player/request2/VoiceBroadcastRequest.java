/*
 * Sends a voice broadcast request with an id, a user id and an optional value. getSceneType copies
 * these into the request built by RequestVoiceBroadcastScene and dispatches it. The reply is only
 * passed on to the end callback.
 */
package com.dorvinia.lizhifm.voicebusiness.player.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.player.request.RequestVoiceBroadcastScene;

public class VoiceBroadcastRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseVoiceBroadcast> implements ResponseHandle {

    private long voiceId;
    private long userId;
    private long broadcastId;


    public VoiceBroadcastRequest(long voiceId, long userId, long broadcastId) {
        this.voiceId = voiceId;
        this.userId = userId;
        this.broadcastId = broadcastId;
        setReqResp(new RequestVoiceBroadcastScene());
    }

    @Override
    public int getSceneType() {
        com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceBroadcastRequest request = (com.dorvinia.lizhifm.voicebusiness.player.requests.VoiceBroadcastRequest) reqResp.buildRequest();
        // The voiceId argument goes into the request's broadcastId field, not into any field named
        // after voices.
        request.broadcastId = voiceId;
        request.userId = userId;
        // Zero means no timestamp is written. For example, new VoiceBroadcastRequest(5, 9, 0)
        // sends broadcastId 5 and userId 9, and the timestamp keeps whatever value the built
        // request already had.
        if (broadcastId != 0) {
            request.timestamp = broadcastId;
        }
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int i, int errType, int errCode, String errMsg, ITReqResp itReqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
