/*
 * Decodes a lab entrance list reply into the protobuf message held in the inherited response field
 * and returns its result code.
 */
package com.dorvinia.lizhifm.usercenter.lab.parser;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;

public class LabEntranceResponseParser extends ProtoScene<LZPodcastBusinessPtlbuf.ResponseGetLabEntranceList> {
    @Override
    public int parseResponse(byte[] buffer) {
        // Starts at -1, so a buffer that fails to parse returns -1 and response keeps whatever it
        // held before.
        int rcode = -1;
        try {
            response = LZPodcastBusinessPtlbuf.ResponseGetLabEntranceList.parseFrom(buffer);
            rcode = response.getRcode();
        } catch (Exception e) {
            // unparsable response: rcode stays -1
        }
        return rcode;
    }
}
