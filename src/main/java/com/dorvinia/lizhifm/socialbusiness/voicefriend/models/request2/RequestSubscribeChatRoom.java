/*
 * Sends a subscribe request for one id with an int mode. Construction only stores the two values.
 * getSceneType builds a SubscribeChatRoomRequest from scene, copies them in and dispatches scene
 * with this object as the handler. onResponse then passes the result and this scene to
 * endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SubscribeChatRoomRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SubscribeChatRoomReqResp;

/**
 * Uses its own SubscribeChatRoomReqResp field for both dispatch and getCmdId.
 */
public class RequestSubscribeChatRoom extends NetScene implements ResponseHandle {

    public SubscribeChatRoomReqResp scene = new SubscribeChatRoomReqResp();
    public long userId;
    /**
     * count is sent as the request's subscribeType.
     */
    public int count;


    public RequestSubscribeChatRoom(long userId, int count){
        this.userId = userId;
        this.count = count;
    }

    @Override
    public int getSceneType() {
        SubscribeChatRoomRequest subscribeChatRoomRequest = (SubscribeChatRoomRequest) scene.buildRequest();
        // Example: new RequestSubscribeChatRoom(5, 1) sends roomId 5 and subscribeType 1.
        subscribeChatRoomRequest.roomId = userId;
        subscribeChatRoomRequest.subscribeType = count;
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
