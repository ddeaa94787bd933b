/*
 * Parses a ResponseReportPlayer from the reply bytes into response253 and returns its rcode; if
 * parsing throws, response253 keeps its prior value and -1 is returned.
 */
package com.dorvinia.lizhifm.werewolf.scene.response;

import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;

public class ReportPlayerResponse extends ProtoScene {
    public LZGamePtlbuf.ResponseReportPlayer response253;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
            response253 = LZGamePtlbuf.ResponseReportPlayer.parseFrom(buffer);
            return response253.getRcode();
        } catch (Exception ex) {

        }

        return -1;
    }
}
