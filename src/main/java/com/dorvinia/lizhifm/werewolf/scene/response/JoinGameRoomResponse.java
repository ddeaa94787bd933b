/*
 * Parses a ResponseJoinGameRoom from the reply bytes into response249 and returns its rcode; if
 * parsing throws, response249 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class JoinGameRoomResponse extends ProtoScene {
    public LZGamePtlbuf.ResponseJoinGameRoom response249;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response249 = LZGamePtlbuf.ResponseJoinGameRoom.parseFrom(buffer);
            return response249.getRcode();
        } catch (Exception ex) {

        }

        return -1;
    }

}
