/*
 * Parses a user auth state reply, keeps it in a public field and returns its rcode, or -1 for
 * bytes that fail to decode.
 */
package com.dorvinia.lizhifm.network.response;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;

public class UserAuthStateResponse extends ProtoScene {
    public LZCommonBusinessPtlbuf.ResponseUserAuthState responseUserAuthState;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseUserAuthState = LZCommonBusinessPtlbuf.ResponseUserAuthState.parseFrom(buffer);
           return responseUserAuthState.getRcode();
        } catch (InvalidProtocolBufferException e) {
            // Prints the trace to standard error instead of the logging utility; only parse errors
            // are caught, so other exceptions propagate.
            e.printStackTrace();
        }
        return -1;
    }
}
