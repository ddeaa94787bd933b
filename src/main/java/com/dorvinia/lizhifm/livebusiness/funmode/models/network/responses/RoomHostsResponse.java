/*
 * Parses a room-hosts reply into response94 and hands back its rcode. If the bytes cannot be
 * decoded, the exception is logged and -1 is returned.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.models.network.responses;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class RoomHostsResponse extends ProtoScene {

    public LZLiveBusinessPtlbuf.ResponseLiveFunRoomHosts response94;

    @Override
    public int parseResponse(byte[] bytes) {
        // If parsing throws, -1 is returned and response94 is not replaced.
        int ret = -1;
        try {
            response94 = LZLiveBusinessPtlbuf.ResponseLiveFunRoomHosts.parseFrom(bytes);
            ret = response94.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return ret;
    }
}
