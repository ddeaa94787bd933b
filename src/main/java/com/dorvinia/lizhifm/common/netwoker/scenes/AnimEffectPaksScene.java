/*
 * Asks the server which animation-effect packages changed since the given key and applies the
 * answer to local effect storage. getSceneType copies the key into the request packet and
 * dispatches, and onResponse handles the result. For errType 0 or 4 with rcode 0, added and
 * removed effects are synced and any performance id is saved. Every response, failed ones
 * included, then resets the live module's scene, hands pending effects to the download step and
 * calls endCallback.
 */
package com.dorvinia.lizhifm.common.netwoker.scenes;

import com.dorvinia.lizhifm.common.base.models.bean.live.AnimEffect;
import com.dorvinia.lizhifm.common.base.models.storage.AnimEffectStorage;
import com.dorvinia.lizhifm.common.base.models.storage.PerformanceStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.netwoker.packets.AnimEffectPaksRequest;
import com.dorvinia.lizhifm.common.netwoker.reqresps.AnimEffectPaksReqResp;
import com.dorvinia.lizhifm.common.netwoker.responses.AnimEffectPaksResponse;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

public class AnimEffectPaksScene extends NetScene implements ResponseHandle {

    /**
     * Key sent as the request packet's version field.
     */
    private String effectKey;
    /**
     * onResponse reads the parsed response from this object, not from the reqResp argument.
     */
    public AnimEffectPaksReqResp request = new AnimEffectPaksReqResp();

    public AnimEffectPaksScene(String key) {
        this.effectKey = key;
    }

    @Override
    public int getSceneType() {
        AnimEffectPaksRequest req = (AnimEffectPaksRequest) this.request.buildRequest();
        req.version = effectKey;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return this.request.getOP();
    }


    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.info("ITAnimEffectPaksScene onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg, reqResp);
        // Any other errType, or a null reqResp, skips every storage update but still runs the
        // reset, download and end steps below.
        if ((errType == 0 || errType == 4) && reqResp != null) {
            LZCommonPartPtlbuf.ResponseAnimEffectPaks response = ((AnimEffectPaksResponse) this.request.buildResponse()).responseAnimEffectPaks;

            if (response != null && response.hasRcode()) {
                switch (response.getRcode()) {
                    // Only rcode 0 is handled; any other code leaves storage untouched.
                    case 0:
                        AnimEffectStorage.getInstance().syncEffects(response.getIncsList(), response.getDecsList());

                        if (response.hasPerformanceId()) {
                            PerformanceStorage.getInstance().savePerformance(0L, 3L, response.getPerformanceId(), 0, 0);
                        }
                        break;
                }
            }
        }
        //重置请求关卡
        ServiceLocator.LiveServices.liveModule.resetITAnimEffectPaksScene();
        // Read after the sync so the list reflects this response's additions and removals; on
        // failure it still holds whatever was already pending.
        List<AnimEffect> pendingEffects = AnimEffectStorage.getInstance().getPendingEffects();
        ServiceLocator.LiveServices.liveModule.downloadAnimEffectList(pendingEffects);
        endCallback.end(errType, errCode, errMsg, this);
    }

}
