/*
 * Fetches user records for a list of user ids. The constructor stores the ids and the search type
 * and registers a UserListFromIdListScene. getSceneType passes both into the built request and
 * dispatches it, and onResponse relays the result codes to endCallback.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.request2;

import com.dorvinia.lizhifm.commonbusiness.search.models.scene2.UserListFromIdListScene;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.UserListFromIdListRequest;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

import java.util.List;

public class UserListFromIdsRequest extends NetScene<LZPodcastBusinessPtlbuf.ResponseUserListFromIdList> implements ResponseHandle {
    public List<Long> ids;
    public int type;

    public UserListFromIdsRequest(List<Long> ids, int type) {
        this.ids = ids;
        this.type = type;
        setReqResp(new UserListFromIdListScene());
    }

    @Override
    public int getSceneType() {
        UserListFromIdListRequest req = ((UserListFromIdListRequest)reqResp.buildRequest());
        // The caller's list object itself is assigned, not a copy, so the request holds the same
        // elements as the caller.
        req.userIds = ids;
        req.searchType = type;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

}
