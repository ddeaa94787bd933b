/*
 * Packs a feedback text, a contact string, an optional screenshot and a device string into a
 * feedback request and dispatches it. toBytes and getSceneType copy the same four fields into the
 * one shared request object, so both produce the same payload. The reply is never read: onResponse
 * only logs the error values and forwards them to the end callback.
 */
package com.dorvinia.lizhifm.network.scene;

import android.os.Build;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.reqresp.FeedbackReqResp;
import com.dorvinia.lizhifm.network.request.FeedbackRequest;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class FeedBackScene extends NetScene
        implements ResponseHandle {
    public String content;
    public String contact;
    public String deviceInfo;
    public ByteString screenshot;
    /**
     * The value 0 means the base timeout applies; see getTimeout for the accepted range.
     */
    public long timeout = 0;
    public FeedbackReqResp request;

    public FeedBackScene(String content, String contact, ByteString screenshot) {
        request = new FeedbackReqResp();
        this.content = content;
        this.contact = contact;
        this.screenshot = screenshot;
        // This is captured once, as manufacturer and model joined by a space. For example, "acme"
        // and "X1" give "acme X1".
        this.deviceInfo = (Build.MANUFACTURER + " " + Build.MODEL);
    }

    /**
     * Serialises the filled request without dispatching it. It writes into the same request object
     * that getSceneType later sends.
     */
    public byte[] toBytes() {
        FeedbackRequest r = (FeedbackRequest) request.getRequest();
        r.content = this.content;
        r.contact = this.contact;
        r.image = this.screenshot;
        r.logInfo = this.deviceInfo;
        return r.write();
    }

    @Override
    public int getSceneType() {
        FeedbackRequest r = (FeedbackRequest) request.getRequest();
        r.content = this.content;
        r.contact = this.contact;
        r.image = this.screenshot;
        r.logInfo = this.deviceInfo;
        return dispatch(request, this);
    }

    @Override
    public int getCmdId() {
        return request.getOP();
    }

    @Override
    public long getTimeout() {
        // A caller-set timeout is used only when it is strictly between 0 and 60000 ms. For
        // example, 30000 is kept, while 0, a negative value or 60000 falls back to the base
        // timeout.
        return this.timeout > 0L && this.timeout < 60000L ? this.timeout : super.getTimeout();
    }

    @Override
    public void onResponse(int netId, int errType, int errCode, String errMsg, ITReqResp reqResp) {
        LogUtils.error("ITFeedBackScene onResponse errType=%s,errCode=%s ,errMsg=%s",
                Integer.valueOf(errType), Integer.valueOf(errCode), errMsg);
        this.endCallback.end(errType, errCode, errMsg, this);
    }
}
