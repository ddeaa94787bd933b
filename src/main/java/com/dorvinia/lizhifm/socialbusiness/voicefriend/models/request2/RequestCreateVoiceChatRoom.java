/*
 * Carries the three constructor values into a CreateVoiceChatRoomRequest when the scene is sent.
 * The constructor only stores them. getSceneType builds the request from scene, copies the values
 * in and dispatches scene with this object as the handler. onResponse then passes the result and
 * this scene to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.CreateVoiceChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.CreateVoiceChatRoomReqResp;

/**
 * Sends name, type and photo through its own CreateVoiceChatRoomReqResp field, which both dispatch and
 * getCmdId use.
 */
public class RequestCreateVoiceChatRoom extends NetScene implements ResponseHandle {
    /**
     * Created with the object. It is public and not final, so reassigning it changes both the
     * request that is sent and the op code getCmdId reports.
     */
    public CreateVoiceChatRoomReqResp scene = new CreateVoiceChatRoomReqResp();
    public String name;
    public int type;
    public LZModelsPtlbuf.photoReqUpload photo;

    public RequestCreateVoiceChatRoom(String name, int type, LZModelsPtlbuf.photoReqUpload photo) {
        this.name = name;
        this.type = type;
        this.photo = photo;
    }

    @Override
    public int getSceneType() {
        CreateVoiceChatRoomRequest createVoiceChatRoomRequest = (CreateVoiceChatRoomRequest) scene.buildRequest();
        createVoiceChatRoomRequest.roomName = name;
        // The type argument is sent as maxSeats.
        createVoiceChatRoomRequest.maxSeats = type;
        // photo is placed in cover by reference; nothing here checks it for null.
        createVoiceChatRoomRequest.cover = photo;
        return dispatch(scene, this);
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
        return scene.getOP();
    }
}
