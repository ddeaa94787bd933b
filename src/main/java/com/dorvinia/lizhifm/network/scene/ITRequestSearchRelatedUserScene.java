/*
 * Sends a relation-based user search and reports completion. The constructor stores the keyword,
 * user, relation type, session id and flag, and getSceneType maps them onto the request fields at
 * dispatch. onResponse only logs the relation count on success; it does not store the results, and
 * then ends the scene.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.SearchRelatedUserRequest;
import com.dorvinia.lizhifm.network.request2.SearchRelatedUserReqResp;
import com.dorvinia.lizhifm.network.response.SearchRelatedUserResponse;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class ITRequestSearchRelatedUserScene extends NetScene implements ResponseHandle {
    public static int RELATION_FOLLOW = 1;
    public static int RELATION_FRIEND = 2;
    /**
     * Holds the value of RELATION_FOLLOW, which is 1, when the class initialises.
     */
    public static int RELATION_DEFAULT = RELATION_FOLLOW;
    public static int RELATION_NONE = 0;

    public SearchRelatedUserReqResp request;
    public String content;
    public int relation;
    public String performanceId;
    public long rFlag;
    public long userId;

    /**
     * 强关系搜索
     *
     * @param content       搜索内容
     * @param userId        搜索者用户
     * @param relation      搜索关系类型
     * @param performanceId 搜索session标识
     * @param rFlag         搜索标识
     */
    public ITRequestSearchRelatedUserScene(String content, long userId, int relation,
                                           String performanceId, long rFlag) {
        request = new SearchRelatedUserReqResp();
        this.content = content;
        this.userId = userId;
        this.relation = relation;
        this.performanceId = performanceId;
        this.rFlag = rFlag;
        LogUtils.debug("content=%s,userId=%s,relation=%s,performanceId=%s,rFlag=%s", content, userId, relation,
                performanceId, rFlag);
    }

    @Override
    public int getSceneType() {
        SearchRelatedUserRequest request166 = (SearchRelatedUserRequest) request.buildRequest();
        // content is sent as keyword, relation as searchType, performanceId as source, and rFlag
        // as lastId.
        request166.keyword = content;
        request166.userId = userId;
        request166.searchType = relation;
        request166.source = performanceId;
        request166.lastId = rFlag;
        return dispatch(request, this);
    }


    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        LogUtils.debug("onResponse netId=%s,errType=%s,errCode=%s,errMsg=%s,packet=%s", sceneType, errType, errCode, errMsg, iTReqResp);
        // Types 0 and 4 both allow the body to be read, but only with a non-null req/resp.
        if ((errType == 0 || errType == 4) && iTReqResp != null) {
            // The response is built from this scene's own req/resp, not from the passed object.
            LZCommonBusinessPtlbuf.ResponseSearchRelatedUser response166 = ((SearchRelatedUserResponse) request.buildResponse()).responseSearchRelatedUser;
            if (response166 != null && response166.hasRcode() && response166.getRcode() == 0) {
                LogUtils.debug("onResponse getRelationsCount=%s", response166.getRelationsCount());
            }
        }
        // Reached for every outcome, so callers are always notified.
        endCallback.end(errType, errCode, errMsg, this);
    }

}
