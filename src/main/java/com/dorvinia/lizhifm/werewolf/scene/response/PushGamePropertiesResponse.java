/*
 * Parses a ResponsePushGameProperties from the reply bytes into response251 and returns its rcode;
 * if parsing throws, response251 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class PushGamePropertiesResponse extends ProtoScene {
    public LZGamePtlbuf.ResponsePushGameProperties response251;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response251 = LZGamePtlbuf.ResponsePushGameProperties.parseFrom(buffer);
            return response251.getRcode();
        } catch (Exception ex) {

        }

        return -1;
    }
}
