/*
 * Parses a ResponseGamePlayer from the reply bytes into response246 and returns its rcode; if
 * parsing throws, response246 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GamePlayerResponse extends ProtoScene {

    public LZGamePtlbuf.ResponseGamePlayer response246;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response246 = LZGamePtlbuf.ResponseGamePlayer.parseFrom(buffer);
            return response246.getRcode();
        } catch (Exception ex) {
        }
        return -1;
    }

}
