/*
 * Syncs the state of a batch of lives and spreads the returned properties. getSceneType sends the
 * id list and sends the int as count. onResponse logs the result and notifies endCallback first.
 * Then, for a reply with rcode 0 and at least one property, it pushes the same property list to
 * the live player service and to the host module.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.SyncLivesProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.SyncLivesRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class SyncLivesScene extends NetScene implements ResponseHandle {
    /**
     * The caller's list is held by reference, so edits to it before getSceneType change what is
     * sent.
     */
    public List<Long> liveIds;
    public int type;
    public SyncLivesProtocol model;

    public SyncLivesScene(List<Long> liveId, int type) {
        model = new SyncLivesProtocol();
        this.liveIds = liveId;
        this.type = type;
    }

    @Override
    public int getSceneType() {
        SyncLivesRequest request = (SyncLivesRequest) model.buildRequest();
        request.liveIds = this.liveIds;
        // type is sent as the request's count.
        request.count = this.type;
        return dispatch(model, this);
    }

    @Override
    public int getCmdId() {
        return model.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.debug("ITRequestSyncLivesScene onResponse errType=%s,errCode=%s", errType, errCode);
        // endCallback runs before the properties are pushed, so listeners are notified before the
        // player and the host module get the new values.
        endCallback.end(errType, errCode, errMsg, SyncLivesScene.this);
        // Only errType 0 is handled here; errType 4 is not, unlike in the comment and latest-live
        // scenes.
        if (errType == 0 && reqResp != null) {
            com.dorvinia.lizhifm.livebusiness.common.models.network.responses.SyncLivesScene body =
                    (com.dorvinia.lizhifm.livebusiness.common.models.network.responses.SyncLivesScene) reqResp.getResponse();
            LZLivePtlbuf.ResponseSyncLives rts = body.response;
            // A body without rcode, or with a non-zero rcode, pushes nothing.
            if (rts != null && rts.hasRcode() && rts.getRcode() == 0) {
                LogUtils.debug("ITRequestSyncLivesScene onResponse count=%s", rts.getPropertiesCount());
                // When the property list is empty, neither update is called.
                if (rts.getPropertiesCount() > 0) {
                    ServiceLocator.LiveServices.livePlayer.updateLiveProperties(rts.getPropertiesList());
                    ServiceLocator.HostServices.hostModule.updateLiveProperties(rts.getPropertiesList());
                }
            }

        }
    }
}
