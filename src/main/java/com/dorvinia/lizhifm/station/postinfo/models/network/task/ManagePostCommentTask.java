/*
 * Sends one comment management operation. The constructor only stores the station, post, comment
 * and user ids, the content and the action code, and attaches a new management scene. Nothing
 * reaches the request packet until getSceneType copies the stored values into it and dispatches
 * it. The result goes back through the inherited end callback along with this task.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.task;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.ManagePostCommentRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.reqresp.ManagePostCommentScene;

/**
 * Sends a management operation on a post comment.
 */
public class ManagePostCommentTask extends NetScene<LZPodcastBusinessPtlbuf.ResponseManagePostComment> implements ResponseHandle {

    private long stationId;
    private long postId;
    private long commentId;
    private long userId;
    private String content;
    private int manageAction;
    
    public ManagePostCommentTask(long stationId, long postId,long commentId,long userId,String content,int action) {
        this.stationId = stationId;
        this.postId = postId;
        this.commentId = commentId;
        this.userId = userId;
        this.content = content;
        this.manageAction = action;
        setReqResp(new ManagePostCommentScene());
    }

    @Override
    public int getSceneType() {
        // The cast assumes buildRequest returns the packet made by the attached
        // ManagePostCommentScene. Any other type throws ClassCastException here.
        ManagePostCommentRequest request = (ManagePostCommentRequest) reqResp.buildRequest();
        request.commentId = stationId;
        request.postId = postId;
        request.content = content;
        request.targetId = userId;
        request.operation = manageAction;
        request.userId = commentId;
        return dispatch(reqResp,this);
    }

    @Override
    public void onResponse(int taskId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode,errMsg,this);
    }

    @Override
    public int getCmdId() {
        // Reports the scene's fixed operation code.
        return reqResp.getOP();
    }
}
