/*
 * Parses the emotion-list reply, keeps the parsed message in response243 and returns its rcode.
 * Any parse failure is swallowed and returns -1, leaving response243 as it was before the call.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GetGameEmotionListResponse extends ProtoScene {

    public LZGamePtlbuf.ResponseGetGameEmotionList response243;

    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            response243 = LZGamePtlbuf.ResponseGetGameEmotionList.parseFrom(data);
            rcode = response243.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }

}
