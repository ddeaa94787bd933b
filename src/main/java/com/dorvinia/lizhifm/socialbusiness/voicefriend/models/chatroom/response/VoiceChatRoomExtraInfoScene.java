/*
 * Decodes the voice chat room extra info reply into a public field of this class, since ProtoScene
 * is used raw, and returns its rcode or -1 on a parse failure.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetVoiceChatRoomExtraInfo;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         : 获取声音聊天室拓展数据
 * *  =====================================
 */
public class VoiceChatRoomExtraInfoScene extends ProtoScene {

    /**
     * Set only after parseFrom returns, so it keeps the prior message when a later parse fails.
     */
    public ResponseGetVoiceChatRoomExtraInfo voiceChatRoomExtraInfo;

    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            voiceChatRoomExtraInfo = ResponseGetVoiceChatRoomExtraInfo.parseFrom(body);
            ret = voiceChatRoomExtraInfo.getRcode();
        } catch (Exception e) {
            // The failure goes to the debug log and is reported as -1; voiceChatRoomExtraInfo is
            // left untouched.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
