/*
 * Parses a song-info reply body into response187 and returns its rcode, or -1 when parsing fails.
 */
package com.dorvinia.lizhifm.socialbusiness.common.models.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class SongInfoResponse extends ProtoScene {
    public LZGamePtlbuf.ResponseGetSongInfo response187;

    @Override
    public int parseResponse(byte[] body) {
        int rcode = -1;
        try {
            // A failed parse leaves response187 at its previous value; the exception is only
            // logged at debug level.
            response187 = LZGamePtlbuf.ResponseGetSongInfo.parseFrom(body);
            rcode = response187.getRcode();
        } catch (Exception e) {
            LogUtils.debug(e);
        }
        return rcode;
    }

}
