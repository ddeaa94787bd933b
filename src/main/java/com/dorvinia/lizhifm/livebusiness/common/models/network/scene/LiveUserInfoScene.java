/*
 * Requests live-user info for a user, a live id and a list of user ids, and on a usable reply
 * caches the returned user in LiveUserCache before calling the end callback. The id list's
 * elements are copied at construction, so later changes to the caller's list do not reach the
 * request. getUserInfoResponse returns the whole parsed reply, not just the cached user.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveUserInfoProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveUserInfoRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import java.util.ArrayList;
import java.util.List;

public class LiveUserInfoScene extends NetScene implements ResponseHandle {

    public long userId, liveId;
    public List<Long> userIds = new ArrayList<>();
    public LiveUserInfoProtocol packet = new LiveUserInfoProtocol();

    public LiveUserInfoScene(long user_id, long live_id, List<Long> user_ids) {
        this.liveId = live_id;
        this.userId = user_id;
        // A null list leaves userIds empty rather than null, so the request always receives a
        // list.
        if (user_ids != null) {
            this.userIds.addAll(user_ids);
        }
    }

    @Override
    public int getSceneType() {
        LiveUserInfoRequest req = (LiveUserInfoRequest) packet.buildRequest();
        req.userId = this.userId;
        req.targetId = this.liveId;
        // The request's field points to this scene's list, not to a copy of it.
        req.userIds = this.userIds;
        return dispatch(packet, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        // Parsing happens for errType 0 or 4 only with errCode below 246, so errType 0 with
        // errCode 245 parses while errCode 246 skips to the callback. The reply is read through
        // response.getResponse() rather than buildResponse.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZLiveBusinessPtlbuf.ResponseLiveUserInfo responseLiveUserInfo =
                    ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveUserInfoScene) response.getResponse()).response;
            if (responseLiveUserInfo != null && responseLiveUserInfo.hasRcode()) {
                // Only rcode 0 caches anything; every other rcode, and a reply with no rcode,
                // leaves LiveUserCache unchanged.
                switch (responseLiveUserInfo.getRcode()) {
                    case 0:
                        if (responseLiveUserInfo.hasUser()) {
                            LZModelsPtlbuf.liveUser anotherUser = responseLiveUserInfo.getUser();
                            if (anotherUser != null) {
                                LiveUser anotherLiveUser = new LiveUser(anotherUser);
                                if (anotherLiveUser != null) {
                                    LiveUserCache.getInstance().putUser(anotherLiveUser);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        endCallback.end(errType, errCode, errMsg, this);
    }

    /**
     * Returns null when the packet's response is not a com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveUserInfoScene. That includes a null
     * response, since instanceof is false for null.
     */
    public LZLiveBusinessPtlbuf.ResponseLiveUserInfo getUserInfoResponse() {
        return (packet == null || !(packet.buildResponse() instanceof com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveUserInfoScene)) ? null
                : ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveUserInfoScene) packet.buildResponse()).response;
    }
}
