/*
 * Requests auxiliary data for a live room and, on a usable reply, pushes its parts into shared
 * singletons: user roles into RoleManager, user status to CacheRegistry, and an intimacy-rank
 * intro into IntimacyRankIntroCache keyed by live id. Each part is applied only if the reply has
 * it, so an absent field leaves the earlier cached value alone. The end callback runs after these
 * updates on every path, so listeners see the caches already refreshed.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.common.base.models.bean.UserRole;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.livebusiness.common.managers.CacheRegistry;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveAssistDataProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveAssistDataRequest;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.IntimacyRankIntroCache;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveAssistDataScene extends NetScene implements ResponseHandle {

    private long    liveId;
    private String  performanceId;
    private int     rFlag;

    public LiveAssistDataProtocol packet = new LiveAssistDataProtocol();

    public LiveAssistDataScene(long liveid, String performanceId, int rFlag) {
        this.liveId = liveid;
        this.performanceId = performanceId;
        this.rFlag = rFlag;
        LogUtils.debug(
                "ITLiveAssistDataScene liveId= %s,performanceId= %s,rFlag= %s,",
                liveid, performanceId, rFlag);
    }

    @Override
    public int getSceneType() {
        LiveAssistDataRequest req = (LiveAssistDataRequest) packet.buildRequest();
        req.liveId = this.liveId;
        req.extra = this.performanceId;
        req.type = this.rFlag;
        return dispatch(packet, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        // Parsing happens when errType is 0, or when it is 4 and a response object exists; any
        // other errType skips straight to the callback. The cast below requires the response to be
        // this scene's LiveAssistDataProtocol.
        if (errType == 0 || (errType == 4 && response != null)) {
            //解析数据
            LZLiveBusinessPtlbuf.ResponseLiveAssistData responseLiveAssistData =
                    ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveAssistDataScene) ((LiveAssistDataProtocol) response).buildResponse()).response;
            // Any nonzero rcode skips all cache updates, so rcode 1, for example, leaves roles,
            // status and intimacy data untouched.
            if (responseLiveAssistData != null && responseLiveAssistData.getRcode() == 0) {
                if (responseLiveAssistData.hasUserRole()) {
                    UserRole userRole = new UserRole(responseLiveAssistData.getUserRole());
                    RoleManager.getInstance().getLiveRoles().updateRoles(userRole.targetId, userRole.infos);
                }
                if (responseLiveAssistData.hasUserStatus()) {
                    UserStatus userStatus = new UserStatus(responseLiveAssistData.getUserStatus());
                    CacheRegistry.getInstance().dispatchRecord(userStatus);
                }

                LogUtils.debug("hasIntimacyRankIntro=%s", responseLiveAssistData.hasIntimacyRankIntro());
                if (responseLiveAssistData.hasIntimacyRankIntro()) {
                    // The entry is keyed by the live id this scene was constructed with, not by an
                    // id taken from the reply.
                    IntimacyRankIntroCache.getInstance().addIntimacyRankIntro(this.liveId,
                            responseLiveAssistData.getIntimacyRankIntro());
                }
            }
        }

        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }

}
