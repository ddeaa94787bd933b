/*
 * Requests app start data and, when the response carries a push ad, hands it to ShadowlessKick for
 * display. The constructor stores the start type and version, and getSceneType copies them into
 * the request. onResponse inspects the body only on a clean result, then always ends the scene.
 */
package com.dorvinia.lizhifm.network.scene;

import com.dorvinia.lizhifm.core.component.shadowlesskick.ShadowlessKick;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.model.sk.PushAd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.request.StartAppDataRequest;
import com.dorvinia.lizhifm.network.request2.StartAppDataReqResp;
import com.dorvinia.lizhifm.network.response.StartAppDataResponse;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 请求启动数据，返回推送广告时进行展示
 */
public class ITRequestStartAppDataScene extends NetScene implements ResponseHandle {
    public StartAppDataReqResp request;
    public int startType;
    public int version;

    public ITRequestStartAppDataScene(int startType, int version) {
        request = new StartAppDataReqResp();
        this.startType = startType;
        this.version = version;
        LogUtils.debug(ShadowlessKick.TAG + " ITRequestStartAppDataScene startType=%s,ver=%s", startType, version);
    }

    @Override
    public int getSceneType() {
        StartAppDataRequest request167 = (StartAppDataRequest) request.buildRequest();
        request167.startType = startType;
        // The version value is sent in the request's adType field.
        request167.adType = version;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp iTReqResp) {
        LogUtils.debug(ShadowlessKick.TAG + " ITRequestStartAppDataScene onResponse errType=%s,errCode=%s", errType, errCode);
        // Only errType 0 is accepted here; type 4 does not lead to display.
        if (errType == 0 && iTReqResp != null) {
            // The body comes from the req/resp passed to the callback rather than from this
            // scene's request field.
            LZAdPtlbuf.ResponseStartAppData response167 = ((StartAppDataResponse) iTReqResp.getResponse()).responseStartAppData;
            if (response167 != null && response167.getRcode() == 0) {
                // A push ad is displayed only when the response has a hasCmd field and a plain
                // push ad.
                if (response167.hasHasCmd()) {
                    if (response167.hasPushAd()) {
                        PushAd pushAd = new PushAd();
                        pushAd.copyWithProtoBufPushAd(response167.getPushAd());
                        // The proto ad is copied into a PushAd model first, so display works on
                        // the app model.
                        ShadowlessKick.getInstance().display(pushAd);
                    } else if (response167.hasEncryptPushAd()) {
                    }
                }
            }
        }
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
