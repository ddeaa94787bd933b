/*
 * Parses the reply bytes into a ResponseOpenLiveRoom held in the typed response field and returns
 * the message's rcode.
 */
package com.dorvinia.lizhifm.common.netwoker.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class OpenLiveRoomResponse extends ProtoScene<LZLivePtlbuf.ResponseOpenLiveRoom> {

    @Override
    public int parseResponse(byte[] resp) {
        int retCode = -1;
        try {
            response = LZLivePtlbuf.ResponseOpenLiveRoom.parseFrom(resp);
            retCode = response.getRcode();
        } catch (Exception e) {
            // Logs the exception, and retCode keeps its -1 start value, so callers see -1 for any
            // payload parseFrom rejects.
            LogUtils.error(e);
        }
        return retCode;
    }
}
