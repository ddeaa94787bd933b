/*
 * Collects room settings in public fields and sends them as one UpdateVoiceChatRoomRequest. The
 * no-argument constructor only installs UpdateVoiceChatRoomReqResp as reqResp, so callers set the
 * fields directly before getSceneType runs. That method copies every field into the request built
 * by reqResp and dispatches reqResp with this object as the handler. getCmdId and getSceneSender
 * also read reqResp, and onResponse forwards the outcome to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.ProtoNetScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.UpdateVoiceChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.UpdateVoiceChatRoomReqResp;

public class RequestUpdateVoiceChatRoom extends ProtoNetScene implements ResponseHandle {
    public long id;
    public String name;
    public String description;
    public String avatar;
    /**
     * mode starts at -1 and is sent as category, so a caller that never sets it sends -1. gender
     * defaults to 0 and is sent as maxSeats.
     */
    public int mode = -1, gender;
    public String notice;
    public LZModelsPtlbuf.photoReqUpload cover, background;
    /**
     * These are boxed Booleans, so each can stay null and is passed to the request as null when
     * left unset; hidePopularity behaves the same way.
     */
    public Boolean allowInvite, allowSpeak, allowRecord;
    /**
     * The room's popularity switch (the owner hides or shows the popularity count).
     */
    public Boolean hidePopularity;

    public RequestUpdateVoiceChatRoom() {
        super(new UpdateVoiceChatRoomReqResp());
    }

    @Override
    public int getSceneType() {
        UpdateVoiceChatRoomRequest updateVoiceChatRoomRequest = (UpdateVoiceChatRoomRequest) reqResp.buildRequest();
        updateVoiceChatRoomRequest.roomId = id;
        updateVoiceChatRoomRequest.name = name;
        // Fields cross over here: description becomes announcement and avatar becomes
        // introduction, while notice is sent as notice.
        updateVoiceChatRoomRequest.announcement = description;
        updateVoiceChatRoomRequest.introduction = avatar;
        updateVoiceChatRoomRequest.category = mode;
        updateVoiceChatRoomRequest.maxSeats = gender;
        updateVoiceChatRoomRequest.cover = cover;
        updateVoiceChatRoomRequest.background = background;
        updateVoiceChatRoomRequest.notice = notice;
        updateVoiceChatRoomRequest.allowSpeak = allowSpeak;
        updateVoiceChatRoomRequest.allowInvite = allowInvite;
        updateVoiceChatRoomRequest.allowRecord = allowRecord;
        updateVoiceChatRoomRequest.hidePopularity = hidePopularity;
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
