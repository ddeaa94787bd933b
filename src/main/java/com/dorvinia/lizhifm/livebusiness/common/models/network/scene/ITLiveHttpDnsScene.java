/*
 * Sends a live HTTP DNS request that carries no fields set by this scene, and reports only the
 * error status to the end callback.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveHttpDnsProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveHttpDnsRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;

public class ITLiveHttpDnsScene extends NetScene implements ResponseHandle {

    public LiveHttpDnsProtocol packet = new LiveHttpDnsProtocol();

    public ITLiveHttpDnsScene() {
    }

    @Override
    public int getSceneType() {
        LiveHttpDnsRequest req = (LiveHttpDnsRequest) packet.buildRequest();
        return dispatch(packet, this);
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        // Nothing from the reply is read here, so any parsed result can only be reached through
        // the public packet field.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }
}
