/*
 * Sends a request to hide one recommended item and, once the server accepts it, removes the
 * matching card from the local recommendation cache. getSceneType sends the request with this
 * object as its response handler. onResponse checks the transport result and the server rcode
 * before deleting the card, and then calls endCallback in every case.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestHideRecommendDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.HideRecommendDataRequest;

public class HideRecommendDataScene extends NetScene implements ResponseHandle {

    public RequestHideRecommendDataScene request = new RequestHideRecommendDataScene();
    public long groupId;
    public String exId;
    public long adId;
    public int type;

    public HideRecommendDataScene(long groupId, String exId, long adId, int type) {
        this.groupId = groupId;
        this.exId = exId;
        this.adId = adId;
        this.type = type;
        LogUtils.error("ITRequestHideRecommendDataScene groupId=%s,exId=%s，adId=%s,type=%s", groupId, exId, adId, type);
    }

    @Override
    public int getSceneType() {
        // Only exId goes into the request, as recommendKey. groupId, adId and type are kept only
        // to find the cached card after a successful reply.
        HideRecommendDataRequest hideRecommendDataRequest = (HideRecommendDataRequest) request.buildRequest();
        hideRecommendDataRequest.recommendKey = exId;
        return dispatch(request, this);

    }

    @Override
    public int getCmdId() {
        // The command id comes from the OP of the same request wrapper that is dispatched, so the
        // two always match.
        return request.getOP();
    }

    @Override
    public void onResponse(int type, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.error("ITRequestHideRecommendDataScene errType=%s,errCode=%s", errType, errCode);
        if (errType == 0 && resp != null) {
            // The fully qualified name is needed because the network-layer response class has the
            // same simple name as this class.
            LZRadioProgramPtlbuf.ResponseHideRecommendData responseHideRecommendData = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.HideRecommendDataScene) resp.getResponse()).pbResponse;
            // The card is deleted only when errType is 0 and rcode is 0. The delete call uses
            // this.type because the onResponse parameter named type hides the field.
            if (responseHideRecommendData != null && responseHideRecommendData.getRcode() == 0) {
                //删除缓存中的数据
                RecommendVoiceCardStorage.getInstance().deleteCard(groupId, adId, this.type);
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }

}
