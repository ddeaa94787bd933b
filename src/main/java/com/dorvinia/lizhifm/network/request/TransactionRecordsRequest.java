/*
 * Serializes a transaction records query into protobuf bytes. flag, status, mode and sessionId are
 * always set, content only when non-null, and a head is attached at write time.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;

/**
 * Asks for a page of the user's transaction records.
 */
public class TransactionRecordsRequest extends BaseClientPacket {
    public int flag;
    public int status;
    public int mode;
    public String content;
    public long sessionId;

    @Override
    public byte[] write() {
        LZPayPtlbuf.RequestTransactionRecords.Builder builder = LZPayPtlbuf.RequestTransactionRecords.newBuilder();
        builder.setFlag(flag);
        builder.setStatus(status);
        builder.setMode(mode);
        // Protobuf string setters reject null, so a null content leaves the field unset.
        if (content != null) {
            builder.setContent(content);
        }
        builder.setSessionId(sessionId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
