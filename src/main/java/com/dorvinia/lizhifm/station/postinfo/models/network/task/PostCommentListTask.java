/*
 * Requests one page of a post's comments. The post id, cursor and page size are kept until
 * getSceneType writes them into the list scene's request packet and dispatches it. The outcome is
 * signalled through the inherited end callback with this task, while the decoded body stays in the
 * list parser's response field.
 */
package com.dorvinia.lizhifm.station.postinfo.models.network.task;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.postinfo.models.network.clientpackets.PostCommentListRequest;
import com.dorvinia.lizhifm.station.postinfo.models.network.reqresp.PostCommentListScene;

/**
 * Loads a page of comments of a post, starting at the given cursor.
 */
public class PostCommentListTask extends NetScene<LZPodcastBusinessPtlbuf.ResponsePostCommentList> implements ResponseHandle {
    private long postId;
    private int pageSize;
    private String cursor;

    public PostCommentListTask(long postId,String cursor,int pageSize) {
        this.postId = postId;
        this.pageSize = pageSize;
        this.cursor = cursor;
        setReqResp(new PostCommentListScene());
    }

    @Override
    public int getSceneType() {
        PostCommentListRequest request = (PostCommentListRequest) reqResp.buildRequest();
        // The cursor is passed on as given, including null, so the caller decides where the page
        // starts. pageSize goes out as the request limit.
        request.cursor = cursor;
        request.postId = postId;
        request.limit = pageSize;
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
