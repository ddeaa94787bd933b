/*
 * Runs a feedback submission. The constructor captures the user input and device name and attaches
 * a FeedbackScene. getSceneType copies those values into the scene's request packet and dispatches
 * it, and onResponse hands the outcome to endCallback.
 */
package com.dorvinia.lizhifm.voicebusiness.common.models.feedback.response;

import android.os.Build;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.common.models.feedback.request.FeedbackRequest;
import com.dorvinia.lizhifm.voicebusiness.common.models.feedback.scene.FeedbackScene;

public class FeedbackResponse extends NetScene<LZUserCommonPtlbuf.ResponseFeedBack> implements ResponseHandle{

    public String content;
    public String contact;
    public ByteString attachment;
    public String deviceInfo;

    public FeedbackResponse(String content, String contact, ByteString attachment) {
        this.content = content;
        this.contact = contact;
        this.attachment = attachment;
        // Example: manufacturer "maker" and model "m1" give "maker m1". Callers cannot pass this
        // value in; they can only overwrite the public field afterwards.
        this.deviceInfo = Build.MANUFACTURER + " " + Build.MODEL;
        setReqResp(new FeedbackScene());
    }

    @Override
    public int getSceneType() {
        // The packet is filled here rather than in the constructor, so changes to the public
        // fields made before dispatch are still sent.
        FeedbackRequest feedbackRequest = (FeedbackRequest) reqResp.buildRequest();
        feedbackRequest.content = content;
        feedbackRequest.contact = contact;
        feedbackRequest.attachment = attachment;
        feedbackRequest.deviceInfo = deviceInfo;
        return dispatch(reqResp, this);
    }

    @Override
    public void onResponse(int type, int errorCode, int errorSubCode, String message, ITReqResp iTReq) {
        // Every response type is forwarded the same way, so endCallback must be set before
        // dispatch.
        endCallback.end(errorCode, errorSubCode, message, this);
    }

    @Override
    public int getCmdId() {
        // Returns the scene's operation code, so the command id and the scene op stay the same
        // value.
        return reqResp.getOP();
    }

}
