/*
 * Asks the server for current properties of live rooms the client already holds. The scene is
 * built with their ids, and on a good response the returned properties are pushed to the live
 * player service and to LiveCardCache. The end callback is made before this update.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.SyncLivesRequest;
import com.dorvinia.lizhifm.network.request2.SyncLivesReqResp;
import com.dorvinia.lizhifm.network.response.SyncLivesResponse;
import com.dorvinia.lizhifm.page.json.utils.LiveCardCache;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

/**
 * 直播同步客户端已有电台的属性
 */
public class ITRequestSyncLivesScene extends NetScene implements ResponseHandle {
    public SyncLivesReqResp request;
    public List<Long> ids;
    public int type;

    public ITRequestSyncLivesScene(List<Long> ids, int type) {
        request = new SyncLivesReqResp();
        this.ids = ids;
        this.type = type;
    }

    @Override
    public int getSceneType() {
        SyncLivesRequest sceneRequest = (SyncLivesRequest) request.buildRequest();
        // type is sent in the request's count field.
        sceneRequest.liveIds = ids;
        sceneRequest.count = type;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp scenePtlbuf) {
        LogUtils.debug("ITRequestSyncLivesScene onResponse errType=%s,errCode=%s", errType, errCode);
        // Runs before the properties below are applied, so a listener reacting to the end sees the
        // old cached values.
        this.endCallback.end(errType, errCode, errMsg, this);
        if (errType == 0 && scenePtlbuf != null) {
            LZLivePtlbuf.ResponseSyncLives response = ((SyncLivesResponse) scenePtlbuf.getResponse()).responseSyncLives;
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                LogUtils.debug("ITRequestSyncLivesScene onResponse count=%s",response.getPropertiesCount());
                // Both the player and the card cache get the same list; an empty list updates
                // neither.
                if (response.getPropertiesCount() > 0) {
                    ServiceLocator.LiveServices.livePlayer.updateLiveProperties(response.getPropertiesList());
                    LiveCardCache.getInstance().updateLiveProperties(response.getPropertiesList());
                }
            }

        }

    }
}
