/*
 * Parses a ResponsePushGameBulletin from the reply bytes into response250 and returns its rcode;
 * if parsing throws, response250 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PushGameBulletinResponse extends ProtoScene {
    public LZGamePtlbuf.ResponsePushGameBulletin response250;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response250 = LZGamePtlbuf.ResponsePushGameBulletin.parseFrom(buffer);
            return response250.getRcode();
        } catch (Exception ex) {
        }

        return -1;
    }
}
