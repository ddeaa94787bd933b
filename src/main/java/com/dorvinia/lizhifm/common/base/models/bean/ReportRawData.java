/*
 * Copies the target id and raw report bytes from the protocol message; fields the message lacks
 * stay 0 or null.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.google.protobuf.ByteString;

public class ReportRawData {
    public long targetId;
    public ByteString content;

    public ReportRawData(LZModelsPtlbuf.reportRawData src) {
        if (src.hasTargetId()) targetId = src.getTargetId();
        if (src.hasContent()) content = src.getContent();
    }
}
