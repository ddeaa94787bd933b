package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.SubscribedChatRoomListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.SubscribedChatRoomListReqResp;

/**
 * Sends name as the keyword of a SubscribedChatRoomListReqResp request, using the scene field for both
 * dispatch and getCmdId.
 */
public class RequestSubscribedChatRoomList extends NetScene implements ResponseHandle {

    public SubscribedChatRoomListReqResp scene = new SubscribedChatRoomListReqResp();
    public String name;


    public RequestSubscribedChatRoomList(String name){
        this.name = name;
    }

    @Override
    public int getSceneType() {
        SubscribedChatRoomListRequest subscribedChatRoomListRequest = (SubscribedChatRoomListRequest) scene.buildRequest();
        // name is passed through unchanged, null included.
        subscribedChatRoomListRequest.keyword = name;
        // page is always 1, and this class offers no way to ask for another page.
        subscribedChatRoomListRequest.page = 1;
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
