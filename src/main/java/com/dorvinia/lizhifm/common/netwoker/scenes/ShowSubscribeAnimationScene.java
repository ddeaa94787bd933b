/*
 * Sends a program id and a user id for the subscribe-animation request and passes only the
 * transport result back through endCallback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.netwoker.packets.SubscribeAnimationPacket;
import com.dorvinia.lizhifm.common.netwoker.scenes2.ShowSubscribeAnimationReqResp;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class ShowSubscribeAnimationScene extends NetScene<LZPodcastBusinessPtlbuf.ResponseShowSubscribeAnimation> implements ResponseHandle {

    public long programId;
    public long userId;

    public ShowSubscribeAnimationScene(long programId, long userId){
        this.programId = programId;
        this.userId = userId;
        // The request/response pair goes into the inherited reqResp, which getSceneType and
        // getCmdId read.
        setReqResp(new ShowSubscribeAnimationReqResp());
    }

    @Override
    public int getSceneType() {
        SubscribeAnimationPacket packet = (SubscribeAnimationPacket) this.reqResp.buildRequest();
        packet.programId = this.programId;
        packet.userId = this.userId;
        return dispatch(reqResp, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp req) {

        // The response body is never read here. Callers get only errType, errCode and errMsg, with
        // this scene as the source.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
