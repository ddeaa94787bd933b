package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomTypeRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.ChatRoomTypeReqResp;

/**
 * Sends a ChatRoomTypeReqResp request with no fields of its own. The scene field serves both
 * dispatch and getCmdId.
 */
public class RequestChatRoomType extends NetScene implements ResponseHandle {

    public ChatRoomTypeReqResp scene = new ChatRoomTypeReqResp();


    public RequestChatRoomType(){
    }

    @Override
    public int getSceneType() {
        GetChatRoomTypeRequest getChatRoomTypeRequest = (GetChatRoomTypeRequest) scene.buildRequest();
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
        // Passes type, code and msg to endCallback with this scene. taskId and reqResp are not
        // used.
        endCallback.end(type, code, msg, this);
    }

    @Override
    public int getCmdId() {
        return scene.getOP();
    }
}
