/*
 * Fetches the main data for entering a live room and, when the reply is usable, saves its pieces
 * into shared caches before the end callback runs. The live, the enter data, the state with its
 * pull-stream URL, the user-plus profile and the user's own live each go to their cache only when
 * the reply has them. A performance id is stored only when the reply does not ask to close and the
 * scene was created with flag 1.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveMainDataProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveMainDataRequest;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class LiveMainDataScene extends NetScene implements ResponseHandle {

    private long    liveId;  //直播间id
    private String  performanceId; //演出id
    private long    entryTime;
    private int     netFlag;
    private int     rFlag;

    public LiveMainDataProtocol packet = new LiveMainDataProtocol();

    /**
     * flag is kept as netFlag: it goes into the request, and it also decides in onResponse whether
     * the performance id is saved.
     */
    public LiveMainDataScene(long liveid, String performanceId, long entryTime, int flag, int rFlag) {
        this.liveId = liveid;
        this.performanceId = performanceId;
        this.entryTime = entryTime;
        this.netFlag = flag;
        this.rFlag = rFlag;
        LogUtils.debug(
                "ITLiveMainDataScene liveId= %s,performanceId= %s,entryTime= %s,flag= %s,rFlag= %s,",
                liveid, performanceId, entryTime, flag, rFlag);
    }

    @Override
    public int getSceneType() {
        LiveMainDataRequest req = (LiveMainDataRequest) packet.buildRequest();
        req.liveId = this.liveId;
        req.extra = this.performanceId;
        req.userId = this.entryTime;
        req.tabType = this.netFlag;
        req.page = this.rFlag;
        return dispatch(packet, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        LogUtils.debug(
                "ITLiveMainDataScene netId= %s,errType= %s,errCode= %s,errMsg= %s,",
                netId, errType, errCode, errMsg);

        // This uses the same gate as LiveAssistDataScene: errType 0, or errType 4 with a non-null
        // response. On any other path nothing is cached.
        if (errType == 0 || (errType == 4 && response != null)) {
            //解析数据
            LZLiveBusinessPtlbuf.ResponseLiveMainData responseLiveMainData =
                    ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveMainDataScene) ((LiveMainDataProtocol) response).buildResponse()).response;

            if (responseLiveMainData != null && responseLiveMainData.getRcode() == 0) {
                if (responseLiveMainData.hasLive()) {
                    LiveCache.getInstance().save(responseLiveMainData.getLive());
                }
                if (responseLiveMainData.hasLiveEnterData()) {
                    LiveCache.getInstance().save(responseLiveMainData.getLiveEnterData());
                }
                if (responseLiveMainData.hasState()) {
                    // State updates are stored under this scene's live id, not an id taken from
                    // the reply.
                    LiveCache.getInstance().updateLiveState(this.liveId, responseLiveMainData.getState(), responseLiveMainData.getPullStreamUrl());
                }
                if (responseLiveMainData.hasUserPlus()) {
                    UserPlusStorage.getInstance().saveProto(responseLiveMainData.getUserPlus());
                }
                // When the user's own live has a nested live set, that live is also saved into
                // LiveCache.
                if (responseLiveMainData.hasMyLive()) {
                    MyLive myLive = new MyLive(responseLiveMainData.getMyLive());
                    if (myLive != null) {
                        MyLiveCache.getInstance().save(myLive);
                        if (myLive.live != null) {
                            LiveCache.getInstance().save(myLive.live);
                        }
                    }
                }
                // shouldClose defaults to false, so a reply without the field counts as not
                // closing. For example, an absent field with netFlag 1 and a performance id in the
                // reply saves that id.
                boolean shouldClose = false;
                if (responseLiveMainData.hasShouldClose()) {
                    shouldClose = responseLiveMainData.getShouldClose();
                }
                if (!shouldClose) {
                    if (responseLiveMainData.hasPerformanceId() && netFlag == 1) {
                        LiveCache.getInstance().savePerformanceId(this.liveId, responseLiveMainData.getPerformanceId());
                    }
                }
            }
        }

        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }

    /**
     * Compares only live id, flag and rFlag; performance id and entry time are ignored, so two
     * scenes that differ only in those count as the same.
     */
    public boolean isSameLive(long liveId, int flag, int rFlag) {
        return liveId == this.liveId && flag == this.netFlag && rFlag == this.rFlag;
    }
}
