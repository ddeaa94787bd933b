/*
 * Parses a ResponseGoToGameSeat from the reply bytes into response248 and returns its rcode; if
 * parsing throws, response248 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GoToGameSeatResponse extends ProtoScene {

    public LZGamePtlbuf.ResponseGoToGameSeat response248;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response248 = LZGamePtlbuf.ResponseGoToGameSeat.parseFrom(buffer);
            return response248.getRcode();
        } catch (Exception ex) {

        }

        return -1;
    }

}
