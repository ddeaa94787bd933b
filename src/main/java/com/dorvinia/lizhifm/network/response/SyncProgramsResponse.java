/*
 * Parses a program sync reply into a public field and returns its rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class SyncProgramsResponse extends ProtoScene {
    public LZRadioOptionsPtlbuf.ResponseSyncPrograms responseSyncPrograms;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseSyncPrograms = LZRadioOptionsPtlbuf.ResponseSyncPrograms.parseFrom(buffer);
           return responseSyncPrograms.getRcode();
        } catch (Exception x) {
        }
        // Reached after any exception in parsing; the catch block is empty, so a failure shows
        // only as -1 with no log entry.
        return -1;
    }
}
