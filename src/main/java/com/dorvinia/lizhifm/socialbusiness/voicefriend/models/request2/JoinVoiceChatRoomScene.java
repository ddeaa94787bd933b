/*
 * Builds a voice chat room join request from values captured at construction and sends it. The
 * public fields are copied into the request only when getSceneType runs, so changes made to them
 * before that call are what get sent. The reply's error values go straight to endCallback.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2;

import com.dorvinia.lizhifm.itnet.network.ITReqResp;
import com.dorvinia.lizhifm.itnet.network.ResponseHandle;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.scene.JoinVoiceChatRoomReqResp;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request.JoinVoiceChatRoomRequest;

public class JoinVoiceChatRoomScene extends NetScene implements ResponseHandle {
    /**
     * Created with the scene, so each instance owns one request object that getSceneType fills in.
     */
    public JoinVoiceChatRoomReqResp protocol = new JoinVoiceChatRoomReqResp();
    public long roomId;
    public String roomNumber;
    public String password;
    public boolean mandatoryEntry;//是否强制进入
    /**
     * Stays null when the four-argument constructor is used, and that null is what goes into
     * joinNote.
     */
    public String extra;

    public JoinVoiceChatRoomScene(long id, String number, String password, boolean isEntry) {
        // The log prints "***" in place of any non-null password, and null otherwise, so the
        // password text itself is not written out.
        LogUtils.debug("[zhangsan voice] ITJoinVoiceChatRoomScene, id:%d, number:%s, password:%s, mandatoryEntry:%b", (Object)id, (Object)number, (Object)(password != null ? "***" : null), (Object)isEntry);
        roomId = id;
        roomNumber = number;
        this.password = password;
        mandatoryEntry = isEntry;
    }

    public JoinVoiceChatRoomScene(long id, String str, String password, boolean isEntry, String extras) {
        // Delegates so the four shared fields and the log line are set in one place, then adds the
        // extra text.
        this(id, str, password, isEntry);
        extra = extras;
    }

    @Override
    public int getSceneType() {
        // Field mapping is not name for name: roomNumber goes out as roomName and mandatoryEntry
        // as isSecret. The cast throws ClassCastException if the protocol's request is not a
        // JoinVoiceChatRoomRequest.
        JoinVoiceChatRoomRequest request = (JoinVoiceChatRoomRequest)protocol.getRequest();
        request.roomId = roomId;
        request.roomName = roomNumber;
        request.password = password;
        request.isSecret = mandatoryEntry;
        request.joinNote = extra;
        return dispatch(protocol, this);
    }

    @Override
    public void onResponse(int sceneType, int errType, int errCode, String errMsg, ITReqResp resp) {
        // Errors are not inspected here; type, code and message are forwarded with this scene, and
        // resp is dropped.
        endCallback.end(errType, errCode, errMsg, this);
    }

    @Override
    public int getCmdId() {
        // The command id is whatever the protocol object reports, tying it to the request being
        // sent.
        return protocol.getOP();
    }
}
