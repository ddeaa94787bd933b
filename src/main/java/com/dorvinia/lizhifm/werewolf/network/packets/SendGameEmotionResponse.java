/*
 * Parses the send-emotion reply into the typed response field inherited from ProtoScene and
 * returns its rcode; any parse failure is swallowed and returns -1.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class SendGameEmotionResponse extends ProtoScene<LZGamePtlbuf.ResponseSendGameEmotion> {
    @Override public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            response = LZGamePtlbuf.ResponseSendGameEmotion.parseFrom(data);
            rcode = response.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }
}
