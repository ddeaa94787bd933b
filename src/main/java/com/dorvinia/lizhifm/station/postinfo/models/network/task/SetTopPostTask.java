/*
 * Pins or unpins a post according to a caller-supplied flag. The post id and flag are stored at
 * construction and copied into the pin scene's request packet when getSceneType runs. The packet
 * is then dispatched with this task as handler. onResponse reports the error type, code and
 * message through the inherited end callback.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.task;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.SetTopPostRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.reqresp.SetTopPostScene;

/**
 * Pins or unpins a post.
 */
public class SetTopPostTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseSetTopPost> implements ResponseHandle {
    
    private long postId;
    private int topFlag;
    
    public SetTopPostTask(long postId,int topFlag){
        this.postId = postId;
        this.topFlag = topFlag;
        setReqResp(new SetTopPostScene());
    }

    @Override
    public int getSceneType() {
        SetTopPostRequest request = (SetTopPostRequest) reqResp.buildRequest();
        // The flag is forwarded untouched as topType, and no range check happens here.
        request.topType = topFlag;
        request.postId = postId;
        return dispatch(reqResp,this);
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode,errMsg,this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }
}
