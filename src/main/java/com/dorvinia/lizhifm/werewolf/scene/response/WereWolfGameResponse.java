/*
 * Parses a ResponseWereWolfGame from the reply bytes into response254 and returns its rcode; if
 * parsing throws, response254 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class WereWolfGameResponse extends ProtoScene {
    public LZGamePtlbuf.ResponseWereWolfGame response254;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response254 = LZGamePtlbuf.ResponseWereWolfGame.parseFrom(buffer);
            return response254.getRcode();
        } catch (Exception ex) {

        }

        return -1;
    }

}
