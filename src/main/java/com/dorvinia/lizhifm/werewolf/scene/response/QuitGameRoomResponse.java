/*
 * Parses a ResponseQuitGameRoom from the reply bytes into response252 and returns its rcode; if
 * parsing throws, response252 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class QuitGameRoomResponse extends ProtoScene {
    public LZGamePtlbuf.ResponseQuitGameRoom response252;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response252 = LZGamePtlbuf.ResponseQuitGameRoom.parseFrom(buffer);
            return response252.getRcode();
        } catch (Exception ex) {

        }

        return -1;
    }
}
