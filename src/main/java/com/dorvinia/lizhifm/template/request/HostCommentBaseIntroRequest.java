/*
 * Encodes hostId and commentId, with a header built anew on each call, into a
 * RequestHostCommentBaseIntro message, and write() returns its bytes.
 */
package com.dorvinia.lizhifm.template.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRecordBusinessPtlbuf;

public class HostCommentBaseIntroRequest extends BaseClientPacket {
    /**
     * Both ids stay at 0, the long default, if write() runs before they are assigned.
     */
    public long hostId;
    public long commentId;

    @Override
    public byte[] write() {
        LZRecordBusinessPtlbuf.RequestHostCommentBaseIntro.Builder builder = LZRecordBusinessPtlbuf.RequestHostCommentBaseIntro.newBuilder();
        builder.setHead(RequestHeaders.buildHead()).setHostId(hostId).setCommentId(commentId);
        return builder.build().toByteArray();
    }
}
