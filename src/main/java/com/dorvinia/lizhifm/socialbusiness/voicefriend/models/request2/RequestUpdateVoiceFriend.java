/*
 * Builds a SendGameGiftAltRequest from stored fields and dispatches it through
 * VoiceFriend4168Scene, which both constructors pass to ProtoNetScene as reqResp. The full
 * constructor copies its varargs ids into ids; the empty one leaves every field at its default for
 * the caller to set. getSceneType fills the request and dispatches reqResp with this object as the
 * handler, and onResponse forwards the result to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SendGameGiftAltRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.VoiceFriend4168Scene;

import java.util.ArrayList;
import java.util.List;

public class RequestUpdateVoiceFriend extends ProtoNetScene implements ResponseHandle {
    public long userId;
    public long targetId;
    public String content;
    public int status;
    public int type;
    /**
     * Starts as an empty list, so without varargs or later additions an empty list is sent rather
     * than null.
     */
    public List<Long> ids = new ArrayList<>();

    public RequestUpdateVoiceFriend() {
        super(new VoiceFriend4168Scene());
    }

    /**
     * status comes before content and type in the parameter list. Example: (1, 2, 3, "hi", 4, 7,
     * 8) sends giftId 1, receiverId 2, count 3, message "hi", giftType 4 and receiverIds [7, 8].
     */
    public RequestUpdateVoiceFriend(long userId, long targetId, int status, String content, int type, long... receiverIds) {
        super(new VoiceFriend4168Scene());
        this.userId = userId;
        this.targetId = targetId;
        this.type = type;
        this.content = content;
        this.status = status;
        // Each long is boxed and appended in order; duplicates are kept.
        for (long id : receiverIds) {
            ids.add(id);
        }
    }

    @Override
    public int getSceneType() {
        SendGameGiftAltRequest sendGameGiftAltRequest = (SendGameGiftAltRequest) reqResp.buildRequest();
        sendGameGiftAltRequest.giftId = userId;
        sendGameGiftAltRequest.receiverId = targetId;
        // The list object itself goes into the request, so anything added to ids before dispatch
        // is included.
        sendGameGiftAltRequest.receiverIds = ids;
        sendGameGiftAltRequest.giftType = type;
        sendGameGiftAltRequest.message = content;
        sendGameGiftAltRequest.count = status;
        return dispatch(reqResp, this);
    }

    /**
     * 请求结束回调，子类必须实现
     *
     * @param type 网络异常错误码
     * @param code 业务异常错误码
     * @param msg  错误消息
     * @param reqResp {@link ITReqResp}
     */
    @Override
    public void onResponse(int taskId, int type, int code, String msg, ITReqResp reqResp) {
        endCallback.end(type, code, msg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    protected ProtoScene getSceneSender() {
        return reqResp.buildResponse();
    }
}
