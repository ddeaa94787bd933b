/*
 * Parses a transaction records reply into a public protobuf field and returns its rcode.
 */
package com.dorvinia.lizhifm.network.response;

import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

public class TransactionRecordsResponse extends ProtoScene {
    public LZPayPtlbuf.ResponseTransactionRecords responseTransactionRecords;

    @Override
    public int parseResponse(byte[] buffer) {
        try {
           responseTransactionRecords = LZPayPtlbuf.ResponseTransactionRecords.parseFrom(buffer);
           return responseTransactionRecords.getRcode();
        } catch (Exception x) {
            // Logs the exception's text joined to a fixed prefix, then falls through to return -1;
            // the field is not updated.
            LogUtils.error("ResponseGeneralComments.read() :" + x);
        }
        return -1;
    }
}
