/*
 * Parses a ResponseGetGameOnlookerList from the reply bytes into response247 and returns its
 * rcode; if parsing throws, response247 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class GetGameOnlookerListResponse extends ProtoScene {

    public LZGamePtlbuf.ResponseGetGameOnlookerList response247;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response247 = LZGamePtlbuf.ResponseGetGameOnlookerList.parseFrom(buffer);
            return response247.getRcode();
        } catch (Exception ex) {

        }

        return -1;
    }
}
