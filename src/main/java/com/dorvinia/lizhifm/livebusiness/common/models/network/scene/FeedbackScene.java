/*
 * Submits a feedback entry (an id, text and optional image bytes) together with the device's
 * manufacturer and model string. The request fields are copied from the scene only when
 * getSceneType runs, and the reply is logged and then passed straight to the end callback.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.network.scene;

import android.os.Build;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.FeedBackProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.FeedBackRequest;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class FeedbackScene extends NetScene implements ResponseHandle {

    public String feedBackId;
    public String feedBackContent;
    public ByteString feedBackData;
    public long timeout = 0;
    public String deviceModel;

    public FeedBackProtocol packet = new FeedBackProtocol();

    public FeedbackScene(String id, String content, ByteString data) {
        this.feedBackId = id;
        this.feedBackContent = content;
        this.feedBackData = data;
        // Built once at construction: manufacturer M and model X give "M X", which is sent as the
        // request's contact field.
        deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
    }

    @Override
    public int getSceneType() {
        FeedBackRequest req = (FeedBackRequest) packet.buildRequest();
        req.title = this.feedBackId;
        req.content = this.feedBackContent;
        req.image = this.feedBackData;
        req.contact = deviceModel;
        return dispatch(packet, this);
    }

    @Override
    public int getCmdId() {
        return packet.getOP();
    }

    @Override
    public long getTimeout() {
        // A custom timeout is used only when it is strictly between 0 and 60000 ms, so 30000 is
        // used, while the default 0 or a value such as 90000 falls back to the base timeout.
        return (this.timeout > 0 && this.timeout < 60000L ? this.timeout : super.getTimeout());
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp response) {
        LogUtils.error("ITFeedBackScene onResponse errType=%s,errCode=%s ,errMsg=%s", errType, errCode, errMsg);
        endCallback.end(errType, errCode, errMsg, this);
    }
}
