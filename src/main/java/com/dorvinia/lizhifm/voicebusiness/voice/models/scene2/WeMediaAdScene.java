/*
 * Fetches the media ad for a reference id and ad type and keeps local ad storage in step with the
 * reply. The constructor registers the model and logs the inputs, and getSceneType sends them.
 * When the error type is 0 and rcode is 0, onResponse saves the returned ad. If the reply has no
 * ad, it deletes the stored ad for the same id and type instead.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.scene2;

import com.dorvinia.lizhifm.common.base.models.bean.ad.WeMediaAd;
import com.dorvinia.lizhifm.common.base.models.storage.WeMediaAdStorage;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene.RequestWeMediaAdScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.WeMediaAdRequest;

public class WeMediaAdScene extends NetScene<LZRadioOptionsPtlbuf.ResponseWeMediaAd> implements ResponseHandle {

    private long refId;
    private int type;
    /**
     * Sent as request.position; the saved ad takes its timeStamp from the response instead.
     */
    private int timeStamp;

    public RequestWeMediaAdScene model = new RequestWeMediaAdScene();

    public WeMediaAdScene(long refId, int type, int timeStamp) {
        this.refId = refId;
        this.type = type;
        this.timeStamp = timeStamp;
        // Registers the model with the base class, while the methods below keep using the model
        // field directly.
        setReqResp(model);
        LogUtils.info(" refId = %s, type = %s, timeStamp = %s", refId, type, timeStamp);
    }

    @Override
    public int getSceneType() {
        WeMediaAdRequest request = (WeMediaAdRequest) model.buildRequest();
        request.radioId = refId;
        request.adType = type;
        request.position = timeStamp;
        return dispatch(model, this);
    }

    @Override
    public int getCmdId() {
        return model.getOP();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp resp) {
        LogUtils.info(" onResponse: errType = %s, errCode = %s, errMsg = %s, packet = %s", errType, errCode, errMsg,
                resp);
        // Only error type 0 is accepted here; type 4 skips the storage update.
        if ((errType == 0) && resp != null) {
            LZRadioOptionsPtlbuf.ResponseWeMediaAd response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.WeMediaAdScene) model.buildResponse()).response;
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                LogUtils.debug("hasThirdAd=%s,hasWeMediaAd=%s", response.hasThirdAd(), response.hasWeMediaAd());
                if (response.hasWeMediaAd()) {
                    WeMediaAd weMediaAd = new WeMediaAd();
                    weMediaAd.copyWithPtlbuf(response.getWeMediaAd());
                    // The ad is tagged with this scene's type and refId, the same pair the delete
                    // in the else branch uses.
                    weMediaAd.timeStamp = response.getTimeStamp();
                    weMediaAd.type = type;
                    weMediaAd.refId = refId;
                    WeMediaAdStorage.getInstance().saveAd(weMediaAd);
                } else {
                    // A successful reply without an ad removes the stored entry; for example,
                    // refId 12 with type 1 and no ad deletes the ad saved for that pair.
                    WeMediaAdStorage.getInstance().deleteByRefIdAndType(refId,type);
                }
            }
        }

        // Reached on every path, after any save or delete.
        endCallback.end(errType, errCode, errMsg, this);
    }
}
