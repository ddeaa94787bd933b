/*
 * Decodes the update-room reply into response244 and returns its rcode; if parsing throws, it
 * returns -1 and response244 keeps its earlier value.
 */
package com.dorvinia.lizhifm.werewolf.network.packets;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class UpdateGameRoomResponse extends ProtoScene {

    public LZGamePtlbuf.ResponseUpdateGameRoom response244;

    @Override
    public int parseResponse(byte[] data) {
        int rcode = -1;
        try {
            response244 = LZGamePtlbuf.ResponseUpdateGameRoom.parseFrom(data);
            rcode = response244.getRcode();
        } catch (Exception e) {
        }
        return rcode;
    }

}
