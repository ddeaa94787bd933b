/*
 * Parses a ResponseCreateGameRoom from the reply bytes into response245 and returns its rcode; if
 * parsing throws, response245 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class CreateGameRoomResponse extends ProtoScene {
    public LZGamePtlbuf.ResponseCreateGameRoom response245;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response245 = LZGamePtlbuf.ResponseCreateGameRoom.parseFrom(buffer);
            return response245.getRcode();
        } catch (Exception ex) {

        }

        return -1;
    }
}
