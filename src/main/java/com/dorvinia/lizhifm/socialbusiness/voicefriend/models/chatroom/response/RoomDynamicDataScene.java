/*
 * Parses the room dynamic data reply and returns its rcode or -1; with ProtoScene used raw, the
 * decoded message is stored in this class's own public field instead of response.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf.ResponseGetRoomDynamicData;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * *  =====================================
 * *  desc         :   获取房间动态数据
 * *  =====================================
 */
public class RoomDynamicDataScene extends ProtoScene {

    /**
     * Written only after parseFrom succeeds, so a failed parse leaves the previous message here.
     */
    public ResponseGetRoomDynamicData roomDynamicData;

    @Override
    public int parseResponse(byte[] body) {
        int ret;
        try {
            roomDynamicData = ResponseGetRoomDynamicData.parseFrom(body);
            ret = roomDynamicData.getRcode();
        } catch (Exception e) {
            // The error goes to the debug log and the method reports -1; roomDynamicData is
            // untouched on this path.
            LogUtils.debug(e);
            ret = -1;
        }
        return ret;
    }
}
