/*
 * A call's id and state, copied from the protocol message only where those fields are set, with
 * helpers that build notification keys per call.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
public class Call {
    public long id;
    public int callState;
    public static String notificationHandleOnKey(long callId) {
        // The key embeds the call id, so id 42 gives "callHandleOnKey=42" and each call gets its
        // own key; the off and sync keys work the same way.
        return String.format("callHandleOnKey=%d", callId);
    }

    public static String notificationHandleOffKey(long callId) {
        return String.format("callHandleOffKey=%d", callId);
    }

    public static String notificationSyncKey(long callId) {
        return String.format("callSyncKey=%d", callId);
    }

    public Call() {
    }

    public Call(LZModelsPtlbuf.Call src) {
        Call dst = this;
        if (src.hasId()) dst.id = src.getId();
        if (src.hasState()) dst.callState = src.getState();
    }
}
