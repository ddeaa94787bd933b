package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.GetChatRoomTabListRequest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.ChatRoomTabListReqResp;

/**
 * Sends one tab name through ChatRoomTabListReqResp. name is private and is set only by the
 * constructor.
 */
public class RequestChatRoomTabList extends NetScene<LZGamePtlbuf.ResponseGetChatRoomTabList> implements ResponseHandle {

    private String name;

    public RequestChatRoomTabList(String name) {
        setReqResp(new ChatRoomTabListReqResp());
        this.name = name;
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
        // taskId and reqResp are not used here. Only type, code and msg reach endCallback.
        endCallback.end(type, code, msg, this);
    }

    @Override
    public int getCmdId() {
        return reqResp.getOP();
    }

    @Override
    public int getSceneType() {
        GetChatRoomTabListRequest getChatRoomListTabsRequest = (GetChatRoomTabListRequest) reqResp.buildRequest();
        // name is passed as tabName unchanged, null included.
        getChatRoomListTabsRequest.tabName = name;
        return dispatch(reqResp, this);
    }
}
