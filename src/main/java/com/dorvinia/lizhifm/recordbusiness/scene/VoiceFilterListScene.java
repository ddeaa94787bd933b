/*
 * Sends the device model and OS version in a voice-filter-list query with a fixed source tag.
 * getSceneType fills the protocol's request and dispatches it with this scene as handler.
 * onResponse passes the error code, type and message to endCallback.
 */
package com.dorvinia.lizhifm.recordbusiness.scene;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.recordbusiness.protocol.VoiceFilterListProtocol;
import com.dorvinia.lizhifm.recordbusiness.request.VoiceFilterListRequest;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class VoiceFilterListScene extends NetScene implements ResponseHandle {
    public VoiceFilterListProtocol protocol;
    private String model;
    private String osVersion;

    public VoiceFilterListScene(String _model, String osVersion) {
        this.protocol = new VoiceFilterListProtocol();
        // Logs the values as passed, nulls included.
        LogUtils.debug("-----model=" + _model + " osVersion=" + osVersion);
        this.model = _model;
        this.osVersion = osVersion;
    }

    @Override
    public void onResponse(int op, int errCode, int errType, String emsg, ITReqResp resp) {
        endCallback.end(errCode, errType, emsg, this);
    }

    @Override
    public int getSceneType() {
        VoiceFilterListRequest request = (VoiceFilterListRequest) protocol.buildRequest();
        request.model = model;
        request.osVersion = osVersion;
        // Source is always "lizhi_record" and cannot be set from outside.
        request.source = "lizhi_record";
        return dispatch(protocol, this);
    }

    @Override
    public int getCmdId() {
        // Hard-coded rather than read from protocol.getOP(); it must stay equal to
        // VoiceFilterListProtocol's op.
        return 5152;
    }

}
